/*
 * A list row that inflates a layout holding an app icon, two text lines and a delete image, and
 * fills them from a Common.TData2 record. The delete image reports taps to the
 * AppManageDeleteListener, passing the group and child ids given to the constructor. The second
 * line shows a storage size when mIntValue_3 is positive and mStringValue_2 otherwise. updateView
 * later replaces the icon and both texts, but it always writes mStringValue_2 as the second line
 * and never wires the button again.
 */
package project.rising;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import project.rising.Function.Common;
import project.rising.Interface.AppManageDeleteListener;

public class DoubleLineWithIconAndBtn extends LinearLayout
{
	TextView mFirstTextView = null;
	TextView mSecondTextView = null;
	
	ImageView mAppIcon = null;
	ImageView mDeleteBtn = null;
	
	AppManageDeleteListener mBtnListener;
	int mGroupId = -1;
	int mChildId = -1;
	private Context mContext;
	
	/**
	 * This constructor leaves every child view null, so updateView works only on rows built by the
	 * other constructor.
	 */
	public DoubleLineWithIconAndBtn(Context context)
	{
		super(context);
	}

	public DoubleLineWithIconAndBtn(Context context,Common.TData2 data,
					int screenWidth,int groupId,int childId,AppManageDeleteListener listener)
	{
		super(context);
		mContext = context;
		mGroupId = groupId;
		mChildId = childId;
		mBtnListener = listener;
		View view =LayoutInflater.from(context).inflate(R.layout.double_line_icon_btn_list_item, null);       
		
        mAppIcon = (ImageView)view.findViewById(R.id.mAppImageView);
        mAppIcon.setImageDrawable(data.mIcon);
        
        mFirstTextView = (TextView)view.findViewById(R.id.appNameTextView);
        mSecondTextView = (TextView)view.findViewById(R.id.appDetailView);
        
        mFirstTextView.setText(data.mStringValue_1);
        if(data.mIntValue_3>0)
        {
        	// Sizes above 1048576 show in MB with one decimal, e.g. 1572864 gives 1.5 and "1.5MB".
        	// Smaller sizes use integer division into KB, e.g. 524288 gives "512KB", and exactly
        	// 1048576 gives "1024KB".
        	if(data.mIntValue_3>1024*1024)
        	{
        		float anum = data.mIntValue_3/1024f/1024f;//mByte
        		float appsize = getRuleFloat(anum);
        		mSecondTextView.setText(mContext.getString(R.string.app_store_usage)
        				+":"+appsize+"MB");
        	}
        	else
        	{
        		mSecondTextView.setText(mContext.getString(R.string.app_store_usage)
        				+":"+data.mIntValue_3/1024+"KB");//KByte
        	}
        }
        else
        {
        	mSecondTextView.setText(data.mStringValue_2);
        }
        
        mDeleteBtn = (ImageView)view.findViewById(R.id.deleteButton);    
        // INVISIBLE hides the button but keeps its space in the row. When mIntValue_4 is 0,
        // mStringValue_2 must be non-null for the package-name check. A row naming this app's own
        // package gets a disabled button with no listener.
        if(data.mIntValue_4!=0)
        {
        	mDeleteBtn.setVisibility(View.INVISIBLE);
        }
        else
        {
        	if(data.mStringValue_2.equals(getContext().getPackageName()))
            {
            	mDeleteBtn.setEnabled(false);
            }
        	else
        	{
        		mDeleteBtn.setOnClickListener(new OnClickListener()
        		{
					@Override
					public void onClick(View v)
					{
						mBtnListener.OnDeleteBtnClick(mGroupId,mChildId);
					}
        		});
        	}
        }       
        
		LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(view,param);
	}
	
	public void updateView(Common.TData2 data)
	{
		mAppIcon.setImageDrawable(data.mIcon);		
		mFirstTextView.setText(data.mStringValue_1);
		mSecondTextView.setText(data.mStringValue_2);
		// This can only hide the button; it never makes it visible again.
		if(data.mIntValue_4!=0)
        {
        	mDeleteBtn.setVisibility(View.INVISIBLE);
        }
	}
	
	/**
	 * BigDecimal is built from the float's exact binary value and rounded half up to one decimal,
	 * e.g. 1.25f becomes 1.3.
	 */
	float getRuleFloat(float fl)
    {
    	final int scale = 1;
    	final int roundm = BigDecimal.ROUND_HALF_UP;
    	BigDecimal bd = new BigDecimal(fl);
    	fl = bd.setScale(scale,roundm).floatValue();
    	return fl;
    }
}
