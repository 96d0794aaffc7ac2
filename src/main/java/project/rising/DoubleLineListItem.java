/*
 * Builds a two-line list row in code: a vertical LinearLayout holding a smaller white label above
 * a larger white value, both of which updateView can change later.
 */
package project.rising;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DoubleLineListItem extends LinearLayout
{
	private TextView mFirstTextView = null;
	private TextView mSecondTextView = null;
	/**
	 * Leaves both text views null, so updateView works only on rows made with the three-argument
	 * constructor.
	 */
	public DoubleLineListItem(Context context)
	{
		super(context);
	}
	
	public DoubleLineListItem(Context context,String firstText,String secondText)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		mFirstTextView = new TextView(context);
		mFirstTextView.setTextSize(14.0f);
		mFirstTextView.setText(firstText);
		mFirstTextView.setTextColor(Color.WHITE);
		mSecondTextView = new TextView(context);
		mSecondTextView.setTextSize(20.0f);
		mSecondTextView.setText(secondText);
		mSecondTextView.setTextColor(Color.WHITE);
		LayoutParams firstParam = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		// Both lines share a left margin of 20; the first line's top margin and the second line's
		// bottom margin pad the pair as one block.
		firstParam.setMargins(20, 10, 5, 0);
		addView(mFirstTextView, firstParam);
		LayoutParams secondParam = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		secondParam.setMargins(20, 0, 5, 10);
		addView(mSecondTextView, secondParam);
	}
	
	public void updateView(String firstText,String secondText)
	{
		mFirstTextView.setText(firstText);
		mSecondTextView.setText(secondText);
	}
}
