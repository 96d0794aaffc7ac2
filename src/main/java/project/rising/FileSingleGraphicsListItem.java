/*
 * Lays out an icon beside a centred label as one horizontal list row. The icon-and-text
 * constructor builds both views, and updateView swaps the icon and text in place so the same row
 * can be reused.
 */
package project.rising;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FileSingleGraphicsListItem extends LinearLayout
{
	/**
	 * Stays null after the context-only constructor, so updateView needs the icon-and-text
	 * constructor to have run first.
	 */
	private ImageView mImageView = null;
	private TextView  mTextView  = null;

	public FileSingleGraphicsListItem(Context context)
	{
		super(context);
	}
	
	public FileSingleGraphicsListItem(Context context, int index ,String promtp)
	{
		super(context);

		setOrientation(HORIZONTAL);

		mImageView = new ImageView(context);
		mTextView = new TextView(context);

		mImageView.setImageResource(index);
		mImageView.setMaxHeight(32);
		mImageView.setMaxWidth(32);
		
		mTextView.setText(promtp);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

		// Both children share these params, so each gets a 5-unit margin on the left, top and
		// right, and none at the bottom.
		param.setMargins(5 , 5, 5, 0);
		addView(mImageView, param);

		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextSize(16.0f);
		mTextView.setTextColor(getResources().getColorStateList(R.drawable.selector_text));
		addView(mTextView, param);
	}
	
	public void updateView(int index ,String promtp)
	{
	    mImageView.setImageResource(index);
	    mTextView.setText(promtp);
	}
}
