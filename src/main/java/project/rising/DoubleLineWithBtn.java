/*
 * Builds a list row for one detected virus from an inflated layout, showing the virus name above
 * its source and a button that reports the row's position to the IProcessVirus listener. The
 * position is fixed when the row is built, so a row shown for another index has to be built again.
 */
package project.rising;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.rising.Function.Common;
import project.rising.Interface.IProcessVirus;

public class DoubleLineWithBtn extends  LinearLayout
{
	TextView mFirstTextView = null;
	TextView mSecondTextView = null;
	ImageView mDeleteBtn = null;
	private Context  mContext;
	IProcessVirus mBtnListener;
	/**
	 * Position handed back to onProcessVirus when the button is tapped.
	 */
	int mItemPosition;
	public DoubleLineWithBtn(Context context)
	{
		super(context);
	}

	public DoubleLineWithBtn(Context context,Common.TVirusInfo data,int screenWidth,
			int pos,IProcessVirus listener)
	{
		super(context);
		mContext = context;
		mBtnListener = listener;
		mItemPosition = pos;
		View view = LayoutInflater.from(context).inflate(R.layout.double_line_btn_list_item,
				null);
		mFirstTextView = (TextView)view.findViewById(R.id.appNameTextView);
		mSecondTextView = (TextView)view.findViewById(R.id.appDetailView);
		mSecondTextView.setText(data.mSourceName);
		mFirstTextView.setText(data.mVirusName);
		mDeleteBtn = (ImageView)view.findViewById(R.id.deleteButton);
		// A focusable child would stop the ListView from receiving clicks on the row itself, so
		// the button gives up focus.
		mDeleteBtn.setFocusable(false);
		// Both virus types get the same icon; any other value keeps the icon set in the layout.
		switch(data.mVirusType)
		{
		case EProcessType:
			mDeleteBtn.setImageResource(R.drawable.selector_uninstall_btn_icon);
			break;
		case EFileType:
			mDeleteBtn.setImageResource(R.drawable.selector_uninstall_btn_icon);
			break;
		}
		mDeleteBtn.setOnClickListener(
				new OnClickListener()
				{

					@Override
					public void onClick(View v) 
					{
						mBtnListener.onProcessVirus(mItemPosition);
					}
				
				});
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(view, param);
	}
	
	
	
}
