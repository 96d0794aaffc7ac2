/*
 * Wraps an inflated icon_title_progress layout that holds an icon, a one-line name, a state text
 * and a progress bar out of 100. The two full constructors differ only in taking the icon as a
 * resource id or as a Drawable. The matching updateView overloads refresh all four views in place
 * so the item can be reused.
 */
package project.rising;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class IconTitleProgressItem extends LinearLayout
{
	/**
	 * These fields are unset after the context-only constructor, so updateView only works on items
	 * built by a full constructor.
	 */
	private ImageView mImageView;
	private TextView mNameTextView = null;
	private TextView mStateTextView = null;
	private ProgressBar mStateProgressBar;

	public IconTitleProgressItem(Context context)
	{
		super(context);
	}
	
	public IconTitleProgressItem(Context context, int index,
			String nameText, String stateText, int progressStep)
	{
		super(context);

		// The layout is inflated with no parent, so the FILL_PARENT params passed to addView below
		// decide its size.
		View view = LayoutInflater.from(context).inflate(
				R.layout.icon_title_progress, null);

		mImageView = (ImageView)view.findViewById(R.id.mImageView);
		mImageView.setImageResource(index);

		mNameTextView = (TextView)view.findViewById(R.id.nameTextView);
		mNameTextView.setText(nameText);
		// Limited to one line, so a long name does not make the row taller.
		mNameTextView.setLines(1);
		
		mStateTextView = (TextView)view.findViewById(R.id.stateTextView);
		mStateTextView.setText(stateText);

		mStateProgressBar = (ProgressBar)view.findViewById(R.id.persentProgress);
		// The max is set before the progress, so progressStep acts as a percentage. For example,
		// 45 fills 45 of 100, and values above 100 are clamped to the max.
		mStateProgressBar.setMax(100);
		mStateProgressBar.setProgress(progressStep);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(view, param);
	}

	public IconTitleProgressItem(Context context, Drawable index,
			String nameText, String stateText, int progressStep)
	{
		super(context);

		View view = LayoutInflater.from(context).inflate(
				R.layout.icon_title_progress, null);

		mImageView = (ImageView)view.findViewById(R.id.mImageView);
		mImageView.setImageDrawable(index);

		mNameTextView = (TextView)view.findViewById(R.id.nameTextView);
		mNameTextView.setText(nameText);
		mNameTextView.setLines(1);
		
		mStateTextView = (TextView)view.findViewById(R.id.stateTextView);
		mStateTextView.setText(stateText);

		mStateProgressBar = (ProgressBar)view.findViewById(R.id.persentProgress);
		mStateProgressBar.setMax(100);
		mStateProgressBar.setProgress(progressStep);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(view, param);
	}
	public void updateView(int index, String nameText, String stateText, int progressStep)
    {
        mImageView.setImageResource(index);
        mNameTextView.setText(nameText);
        mStateTextView.setText(stateText);
        // The max is reset to 100 on every update, so progressStep stays a percentage.
        mStateProgressBar.setMax(100);
        mStateProgressBar.setProgress(progressStep);
    }
    public void updateView(Drawable index, String nameText, String stateText, int progressStep)
    {
        mImageView.setImageDrawable(index);
        mNameTextView.setText(nameText);
        mStateTextView.setText(stateText);
        mStateProgressBar.setMax(100);
        mStateProgressBar.setProgress(progressStep);
    }
	
}
