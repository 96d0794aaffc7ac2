/*
 * Wraps the phone_state_list_item layout as a row with an icon, two lines of text and a checkbox,
 * filled from a Common.TData2. The checkbox starts checked only when mIntValue_4 is 0. When
 * mStringValue_2 equals this app's package name, the checkbox is disabled and forced off.
 */
package project.rising;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.rising.Function.Common;

public class PhoneStateDoubleLineListItem extends LinearLayout{
	TextView mFirstTextView = null;
	TextView mSecondTextView= null;
	ImageView mAppIcon = null;
	CheckBox mCheckBtn = null;
	private Context mContext;
	
	/**
	 * Creates an empty row whose view fields stay null.
	 */
	public PhoneStateDoubleLineListItem(Context context) {
		super(context);
	}

	public PhoneStateDoubleLineListItem(Context context,Common.TData2 data,int alignInt)
	{	
		super(context);
		mContext = context;				
		
		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(R.layout.phone_state_list_item, null);						
		
		mAppIcon = (ImageView)textEntryView.findViewById(R.id.mAppImageView);
		mAppIcon.setImageDrawable(data.mIcon);		
		
		mFirstTextView = (TextView)textEntryView.findViewById(R.id.appNameTextView);
		mSecondTextView = (TextView)textEntryView.findViewById(R.id.appDetailView);
		mFirstTextView.setText(data.mStringValue_1);
		// The second line shows mStringValue_3 here, while mStringValue_2 is compared with the
		// package name below.
		mSecondTextView.setText(data.mStringValue_3);
		
		mCheckBtn = (CheckBox)textEntryView.findViewById(R.id.selectCheckBox);		
		mCheckBtn.setChecked((data.mIntValue_4 == 0) ? true : false);
		if(data.mStringValue_2.equals(getContext().getPackageName())){
			mCheckBtn.setEnabled(false);
			if(mCheckBtn.isChecked())
				mCheckBtn.setChecked(false);
		}		
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT
				,LinearLayout.LayoutParams.FILL_PARENT);								
		// The inflated view is added as the only child and fills this layout.
		addView(textEntryView,param);
	}
	
	public CheckBox getCheckBox()
	{
		return mCheckBtn;
	}
	
	/**
	 * Refreshes the icon, text and check state from new data. The second line takes
	 * mStringValue_3, and the checkbox stays off for this app's own package.
	 */
	public void updateView(Common.TData2 data){
		mAppIcon.setImageDrawable(data.mIcon);		
		mFirstTextView.setText(data.mStringValue_1);		
		mSecondTextView.setText(data.mStringValue_3);
		mCheckBtn.setChecked((data.mIntValue_4 == 0 && !data.mStringValue_2.equals(getContext().getPackageName())) ? true : false);
	}
}
