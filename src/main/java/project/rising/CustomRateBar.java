/*
 * Draws a rating as a row of five star images from a float, rebuilding the row on each setRate
 * call.
 */
package project.rising;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class CustomRateBar extends LinearLayout {
	Context mContext;
	ArrayList<ImageView> mImageArray;
	public CustomRateBar(Context context) {
		super(context);
		mContext = context;
	}
	
	public CustomRateBar(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
	}
	
	public void setRate(float mRate){
		// Removes the previous stars so that repeated calls do not stack rows.
		removeAllViews();
		int templ = 0;
		int count = 0;
		ImageView mImageView;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param.rightMargin = 5;
		//添加满星
		while(templ < (int)mRate){
			mImageView = new ImageView(mContext);
			mImageView.setImageResource(R.drawable.widget_star_on);
			addView(mImageView,param);
			count++;
			templ++;
		}
		//添加半星
		if(mRate > (int)mRate){
			mImageView = new ImageView(mContext);
			mImageView.setImageResource(R.drawable.widget_star_half);
			addView(mImageView,param);
			count++;
		}
		//添加空星
		if(count<5){
			for(int i=5;i>count;i--){
				mImageView = new ImageView(mContext);
				mImageView.setImageResource(R.drawable.widget_star_off);
				addView(mImageView,param);
			}
		}
	}
	
	
}
