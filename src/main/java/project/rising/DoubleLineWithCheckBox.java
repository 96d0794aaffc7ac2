/*
 * Builds a two-line list row with a check box from an inflated layout. The owner reads or sets the
 * selection through getCheckBox and can change both texts with updateView.
 */
package project.rising;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DoubleLineWithCheckBox extends LinearLayout
{
	private TextView mFirstTextView = null;
	private TextView mSecondTextView = null;
	private CheckBox mCheckState;
	
	public DoubleLineWithCheckBox(Context context)
	{
		super(context);
	}
	
	public DoubleLineWithCheckBox( Context context,String firstText,String secondText,int width)
	{
		super(context);
		
		View view = LayoutInflater.from(context).inflate(R.layout.double_line_checkbox_list_item,
				null);
		mFirstTextView = (TextView)view.findViewById(R.id.nameTextView);
		// Text sizes are set in code after inflation: 16 for the first line and 14 for the second.
		mFirstTextView.setTextSize(16.0f);
		mFirstTextView.setText(firstText);
		
		mSecondTextView = (TextView)view.findViewById(R.id.phoneTextView);
		mSecondTextView.setTextSize(14.0f);
		mSecondTextView.setText(secondText);
		
		mCheckState = (CheckBox)view.findViewById(R.id.chectState);
		
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view, param);
	}
	
	/**
	 * Returns the row's own check box so the owner can keep the selection in step with its data.
	 */
	public CheckBox getCheckBox( )
	{
		return mCheckState;
	}
	
	public void updateView(String firstText,String secondText)
	{
		mFirstTextView.setText(firstText);
		mSecondTextView.setText(secondText);
	}
}
