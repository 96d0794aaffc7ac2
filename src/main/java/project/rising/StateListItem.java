/*
 * A LinearLayout list row that inflates state_list_item and shows an icon, a one-line name, a
 * state text, a detail text and a progress bar on a 0 to 100 scale. The two full constructors take
 * the icon either as a resource id or as a Drawable, and the matching updateView overloads rewrite
 * the same views in place. updateView needs one of the full constructors, because the context-only
 * constructor leaves every view field null.
 */
package project.rising;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StateListItem extends LinearLayout{
	private ImageView mImageView;
	private ProgressBar mStateProgressBar;
	private TextView mNameTextView = null;
	private TextView mStateTextView = null;
	private TextView mDetailTextView = null;
	
	public StateListItem(Context context) {
		super(context);
	}
	
	/**
	 * progressStep is read as a percentage, for example 45 fills 45 of the 100 steps. setLines(1)
	 * keeps a long name on a single line.
	 */
	public StateListItem(Context context, int image, String nameText,
			String stateText, String detailText, int progressStep) {
		super(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.state_list_item, null);
		mImageView = (ImageView) view.findViewById(R.id.mImageView);
		mImageView.setImageResource(image);
		
		mNameTextView = (TextView) view.findViewById(R.id.nameTextView);
		mNameTextView.setText(nameText);
		mNameTextView.setLines(1);
		mStateTextView = (TextView) view.findViewById(R.id.stateTextView);
		mStateTextView.setText(stateText);
		
		mDetailTextView = (TextView) view.findViewById(R.id.detailsTextView);
		mDetailTextView.setText(detailText);
		
		mStateProgressBar = (ProgressBar) view.findViewById(R.id.persentProgress);
		// 设置进度条总进度
		mStateProgressBar.setMax(100);
		mStateProgressBar.setProgress(progressStep);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// The layout is inflated with no parent and then added with FILL_PARENT parameters, so it
		// fills this row.
		addView(view, param);
	}

	public StateListItem(Context context, Drawable image, String nameText,
			String stateText, String detailText, int progressStep) {
		super(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.state_list_item, null);
		mImageView = (ImageView) view.findViewById(R.id.mImageView);
		mImageView.setImageDrawable(image);
		
		mNameTextView = (TextView) view.findViewById(R.id.nameTextView);
		mNameTextView.setText(nameText);
		mNameTextView.setLines(1);
		mStateTextView = (TextView) view.findViewById(R.id.stateTextView);
		mStateTextView.setText(stateText);
		
		mDetailTextView = (TextView) view.findViewById(R.id.detailsTextView);
		mDetailTextView.setText(detailText);
		
		mStateProgressBar = (ProgressBar) view.findViewById(R.id.persentProgress);
		// 设置进度条总进度
		mStateProgressBar.setMax(100);
		mStateProgressBar.setProgress(progressStep);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		addView(view, param);
	}
	
	/**
	 * setMax(100) runs again so progressStep keeps its percentage meaning even if the maximum was
	 * changed somewhere else.
	 */
	public void updateView(int image, String nameText, String stateText,
			String detailText, int progressStep) {
		mImageView.setImageResource(image);

		mNameTextView.setText(nameText);
		mStateTextView.setText(stateText);
		mDetailTextView.setText(detailText);
		
		mStateProgressBar.setMax(100);
		mStateProgressBar.setProgress(progressStep);
	}

	public void updateView(Drawable image, String nameText, String stateText,
			String detailText, int progressStep) {
		mImageView.setImageDrawable(image);

		mNameTextView.setText(nameText);
		mStateTextView.setText(stateText);
		mDetailTextView.setText(detailText);
		
		mStateProgressBar.setMax(100);
		mStateProgressBar.setProgress(progressStep);
	}
}
