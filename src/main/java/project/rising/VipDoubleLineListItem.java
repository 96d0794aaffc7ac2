/*
 * A vertical list item showing two white lines of text, a 14 sp line above a 20 sp line. The
 * arguments are reversed: the first is the lower line and the second the upper one, both here
 * and in updateView.
 */
package project.rising;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ListView中的Item，第一行的字体小，第二行字体大
 */
public class VipDoubleLineListItem extends LinearLayout{
	private TextView mFirstTextView = null;
	private TextView mSecondTextView = null;
	/**
	 * This constructor creates no text views, so updateView only works on items built with the
	 * three-argument constructor.
	 */
	public VipDoubleLineListItem(Context context) {
		super(context);		
	}
	public VipDoubleLineListItem(Context context, String secondLineText, String firstLineText){
		super(context);
		setOrientation(VERTICAL);
		/////////////////第一行文字
		mFirstTextView = new TextView(context);
		mFirstTextView.setTextSize(14);
		mFirstTextView.setText(firstLineText);
		mFirstTextView.setTextColor(Color.WHITE);
		/////////////////第二行文字
		mSecondTextView = new TextView(context);
		mSecondTextView.setTextSize(20);
		mSecondTextView.setText(secondLineText);
		mSecondTextView.setTextColor(Color.WHITE);
		////////////////布局
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		param.setMargins(20, 10, 5, 0);
		addView(mFirstTextView, param);
		param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		param.setMargins(20, 0, 5, 10);
		addView(mSecondTextView, param);
	}
	
	/**
	 * 刷新每行要显示的文字内容
	 * @param secondLineText 第二行文字
	 * @param firstLineText 第一行文字
	 * */
	public void updateView(String secondLineText, String firstLineText){
		mFirstTextView.setText(firstLineText);
		mSecondTextView.setText(secondLineText);
	}
}
