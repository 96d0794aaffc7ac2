/*
 * Builds, in code, a horizontal row of checkbox, icon and label, and exposes the checkbox through
 * getCheckBox so callers can read or set its state.
 */
package project.rising;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CheckBoxImageTextView extends LinearLayout {

	ImageView mImageView = null;
	TextView mTextView = null;
	CheckBox mCheckBox = null;

	public CheckBoxImageTextView(Context context, Drawable image, String text) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);

		mImageView = new ImageView(context);
		mTextView = new TextView(context);
		mCheckBox = new CheckBox(context);

		mImageView.setImageDrawable(image);
		
		mImageView.setAdjustViewBounds(true);
		// The 24 px limits only take effect because adjustViewBounds is on.
		mImageView.setMaxHeight(24);
		mImageView.setMaxWidth(24);

		mTextView.setText(text);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The checkbox sits 15 px from the left edge.
		param.setMargins(15, 0, 0, 0);
		addView(mCheckBox, param);

		param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		param.gravity = Gravity.CENTER_VERTICAL;
		addView(mImageView, param);

		// param is the same object the image was added with, so this 5 px left margin and the
		// CENTER_VERTICAL gravity apply to both the image and the text.
		param.setMargins(5, 0, 0, 0);
		mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTextView.setTextColor(getResources().getColor(R.color.apptextcolor));
		
		addView(mTextView, param);
	}

	public CheckBox getCheckBox() {
		return mCheckBox;
	}
}
