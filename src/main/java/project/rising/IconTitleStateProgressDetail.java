/*
 * Wraps the inflated state_list_item layout, which holds an icon, a one-line name, a state text, a
 * detail text and a progress bar out of 100. The int constructor takes a resource id and sets the
 * name to size 18. The Drawable constructor falls back to the platform default app icon when given
 * null, and styles the name and detail in white at sizes 20 and 14. The updateView overloads
 * refresh all five views in place and leave the text sizes and colours as the constructor set
 * them.
 */
package project.rising;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 显示图标、状态、细节+进度条
 */
public class IconTitleStateProgressDetail extends LinearLayout
{
	/**
	 * Unset after the context-only constructor, so updateView needs a full constructor to have run
	 * first.
	 */
	private ImageView mImageView;
	private TextView mNameTextView = null;
	private TextView mStateTextView = null;
	private TextView mDetailTextView = null;
	private ProgressBar mStateProgressBar;
	
	public IconTitleStateProgressDetail(Context context)
	{
		super(context);
	}
	
	public IconTitleStateProgressDetail(Context context, int index,
			String nameText, String stateText,String detailText, int progressStep)
	{
		super(context);

		// Inflated without a parent, so the FILL_PARENT params passed to addView set the child's
		// size.
		View view = LayoutInflater.from(context).inflate(
				R.layout.state_list_item, null);

		mImageView = (ImageView)view.findViewById(R.id.mImageView);
		mImageView.setImageResource(index);

		mNameTextView = (TextView)view.findViewById(R.id.nameTextView);
		mNameTextView.setText(nameText);
		mNameTextView.setLines(1);
		mNameTextView.setTextSize(18);
		
		mStateTextView = (TextView)view.findViewById(R.id.stateTextView);
		mStateTextView.setText(stateText);
		
		mDetailTextView = (TextView)view.findViewById(R.id.detailsTextView);
		mDetailTextView.setText(detailText);

		mStateProgressBar = (ProgressBar)view.findViewById(R.id.persentProgress);
		// Progress runs on a 0 to 100 scale. For example, a progressStep of 30 shows the bar 30
		// percent full.
		mStateProgressBar.setMax(100);
		mStateProgressBar.setProgress(progressStep);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(view, param);
	}

	public IconTitleStateProgressDetail(Context context, Drawable index,
			String nameText, String stateText,String detailText, int progressStep)
	{
		super(context);

		View view = LayoutInflater.from(context).inflate(
				R.layout.state_list_item, null);

		mImageView = (ImageView)view.findViewById(R.id.mImageView);
		LinearLayout.LayoutParams imageLL = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		imageLL.height = 40;
		imageLL.width = 40;
		
		// A null Drawable shows android.R.drawable.sym_def_app_icon rather than an empty icon.
		if(index != null)
		mImageView.setImageDrawable(index);
		else 
		mImageView.setImageResource(android.R.drawable.sym_def_app_icon);

		mNameTextView = (TextView)view.findViewById(R.id.nameTextView);
		mNameTextView.setText(nameText);
		mNameTextView.setLines(1);
		mNameTextView.setTextSize(20);
		mNameTextView.setTextColor(Color.WHITE);
		
		mStateTextView = (TextView)view.findViewById(R.id.stateTextView);
		mStateTextView.setText(stateText);
		
		mDetailTextView = (TextView)view.findViewById(R.id.detailsTextView);
		mDetailTextView.setText(detailText);
		mDetailTextView.setTextSize(14);
		mDetailTextView.setTextColor(Color.WHITE);

		mStateProgressBar = (ProgressBar)view.findViewById(R.id.persentProgress);
		mStateProgressBar.setMax(100);
		mStateProgressBar.setProgress(progressStep);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(view, param);
	}
	public void updateView(int index, String nameText, String stateText, String detailText,int progressStep)
    {
        mImageView.setImageResource(index);
        mNameTextView.setText(nameText);
        mStateTextView.setText(stateText);
        mDetailTextView.setText(detailText);
        // The max is reset to 100 so progressStep keeps its percentage meaning across updates.
        mStateProgressBar.setMax(100);
        mStateProgressBar.setProgress(progressStep);
    }
    public void updateView(Drawable index, String nameText, String stateText, String detailText, int progressStep)
    {
        // Unlike the Drawable constructor, this overload has no null fallback, so a null Drawable
        // leaves the icon empty.
        mImageView.setImageDrawable(index);
        mNameTextView.setText(nameText);
        mStateTextView.setText(stateText);
        mDetailTextView.setText(detailText);
        mStateProgressBar.setMax(100);
        mStateProgressBar.setProgress(progressStep);
    }
}
