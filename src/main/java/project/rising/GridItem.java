/*
 * Stacks an icon above a centred white label to form one vertical grid cell. The label comes from
 * a string resource id, and updateView swaps the icon and label in place.
 */
package project.rising;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridItem extends LinearLayout
{
	private ImageView mImageView = null;
	private TextView  mTextView  = null;

	public GridItem(Context context)
	{
		super(context);
	}
	
	public GridItem(Context context, int index ,int promtp)
	{
		super(context);

		setOrientation(VERTICAL);

		mImageView = new ImageView(context);
		mTextView = new TextView(context);

		mImageView.setImageResource(index);
		mTextView.setText(promtp);

		setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Both children share weight 1, so they split the cell's spare height evenly.
		param.weight = 1;
		addView(mImageView, param);

		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextSize(20);
		mTextView.setTextColor(0xffffffff);
		addView(mTextView, param);
	}
	
	public void updateView(int index ,int promtp)
	{
	    mImageView.setImageResource(index);
	    mTextView.setText(promtp);
	}
}
