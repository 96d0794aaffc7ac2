/*
 * Builds a horizontal row with an icon on the left and a centered text label on the right, in size
 * 18 and the app text color. The three-argument constructors create both child views and add them
 * in that order. The two updateView methods then swap the icon and text in place. The Drawable
 * variants fall back to the built-in about icon and a fixed placeholder text when given null.
 */
package project.rising;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 左侧是一个图标，右侧是一段文字
 */
public class PhoneStateSingleGraphicsListItem extends LinearLayout {
	/**
	 * Both children stay null when the one-argument constructor is used, so updateView can only be
	 * called on items built by one of the other constructors.
	 */
	private ImageView mImageView = null;
	private TextView mTextView = null;

	public PhoneStateSingleGraphicsListItem(Context context) {
		super(context);
	}

	public PhoneStateSingleGraphicsListItem(Context context, int imageIndex,
			int promtp) {
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		mImageView = new ImageView(context);
		mTextView = new TextView(context);
		mImageView.setImageResource(imageIndex);
		mImageView.setMaxHeight(28);
		mImageView.setMaxWidth(28);
		mTextView.setText(promtp);
		// One params object serves both children: wrap the content width, fill the row height, and
		// keep a 5-pixel margin on every side.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		param.setMargins(5, 5, 5, 5);
		addView(mImageView, param);
		mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(18);
        mTextView.setTextColor(getResources().getColor(R.color.apptextcolor));
		addView(mTextView, param);
	}

	public PhoneStateSingleGraphicsListItem(Context context, int imageIndex,
			String promtp) {
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		mImageView = new ImageView(context);
		mTextView = new TextView(context);
		mImageView.setImageResource(imageIndex);
		mImageView.setMaxHeight(28);
		mImageView.setMaxWidth(28);
		mTextView.setText(promtp);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		param.setMargins(5, 5, 5, 5);
		addView(mImageView, param);
		mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(18);
        mTextView.setTextColor(getResources().getColor(R.color.apptextcolor));
		addView(mTextView, param);
	}

	public PhoneStateSingleGraphicsListItem(Context context,
			Drawable image, String promtp) {
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		// Only this variant draws the platform dark header behind the row, and only it sizes both
		// children to wrap their content in both directions.
		this.setBackgroundResource(android.R.drawable.dark_header);
		mImageView = new ImageView(context);
		mTextView = new TextView(context);
		mImageView.setMaxHeight(28);
		mImageView.setMaxWidth(28);
		// With adjustViewBounds on, the 28-pixel caps set above limit the size the icon is drawn
		// at.
		mImageView.setAdjustViewBounds(true);
		if (image != null) {
			mImageView.setImageDrawable(image);
		} else {
			mImageView.setImageResource(R.drawable.about);
		}

		if (promtp != null) {
			mTextView.setText(promtp);
		} else {
			mTextView.setText("Unkown");
		}
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(5, 5, 5, 5);
		addView(mImageView, param);
		mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(18);
        mTextView.setTextColor(getResources().getColor(R.color.apptextcolor));
		addView(mTextView, param);
	}
	
	/**
	 * Replaces the icon and text directly, with no null fallback, unlike the Drawable overload
	 * below.
	 */
	public void updateView(int imageIndex, String content){
		mImageView.setImageResource(imageIndex);
		mTextView.setText(content);
	}
	
	/**
	 * Uses the same fallbacks as the Drawable constructor: a null drawable shows the about icon,
	 * and null content shows the placeholder text.
	 */
	public void updateView(Drawable imageIndex, String content){
		if (imageIndex != null) {
			mImageView.setImageDrawable(imageIndex);
		} else {
			mImageView.setImageResource(R.drawable.about);
		}
		if (content != null) {
			mTextView.setText(content);
		} else {
			mTextView.setText("Unkown");
		}
	}

}
