/*
 * Shows a bottom-anchored, full-width dialog that lists optimization log entries through
 * OptimizeProcessAdapter; its button only dismisses it. setDisplay fills the log with ten entries,
 * "test0" to "test9", all with the same icon, before initilizeCheckBox hands that array to the
 * adapter.
 */
package project.rising;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import project.rising.Adapter.OptimizeProcessAdapter;
import project.rising.Function.Common;

public class PhoneOptimizeProcessDialog extends Dialog{	
	Window window = null;	
	ArrayList<Common.TData> mOptimizeLogArray;
	OptimizeProcessAdapter mOptimizeAdapter;
	ListView mProcessingListView;
	Button mOptimizeBtn;
	LinearLayout mMainLayout;	
	Context mContext;
	
	public PhoneOptimizeProcessDialog(Context context) {
		super(context);
		mContext  = context;		
	}
	
	/**
	 * Needs the content layout already set, since every view here comes from findViewById.
	 */
	void initilizeCheckBox()
	{
		mMainLayout = (LinearLayout)findViewById(R.id.mainLayout);		
		mOptimizeBtn = (Button)findViewById(R.id.optimizeBtn);
		mProcessingListView = (ListView)findViewById(R.id.scanViewList);
		mProcessingListView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
		mOptimizeAdapter = new OptimizeProcessAdapter(mContext,mOptimizeLogArray);
		mProcessingListView.setAdapter(mOptimizeAdapter);
		mProcessingListView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));		
		
		mOptimizeBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				dismiss();		
			}
		});
	}
		
	public void setDisplay()
	{
		setContentView(R.layout.phone_optimize_process_page);
		// The array is created and filled before initilizeCheckBox builds the adapter; reversing
		// the order would give the adapter a null list.
		mOptimizeLogArray = new  ArrayList<Common.TData>();
		//test data
		for(int i=0;i<10;i++)
		{
			Common.TData tempData = new Common.TData();
			tempData.mIntValue_1 = R.drawable.app_lite_icon;
			tempData.mStringValue_1 = "test"+i;
			mOptimizeLogArray.add(tempData);
		}
		initilizeCheckBox();
		setProperty();
		setTitle(getContext().getString(R.string.optimize_end_text));
		show();
	}
	
	public void setProperty()
	{
		window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Same placement as the choice dialog: anchored to the bottom, lifted by 180, spanning the
        // full width.
        wl.y = 180;
        wl.alpha = 1.0f;        
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.FILL_PARENT;        
        window.setAttributes(wl);
	}		
	
}
