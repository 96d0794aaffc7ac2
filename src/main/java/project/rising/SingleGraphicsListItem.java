/*
 * Builds a horizontal list row holding an icon and a text, and in one constructor also a checkbox
 * whose changes go to a RealWatcherListener. Each constructor creates its own child views with its
 * own sizes and margins. updateView later replaces the icon and text in place, so it needs a row
 * from a constructor that creates mImageView and mTextView. A null drawable falls back to the
 * about icon and null text to "Unkown".
 */
package project.rising;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.rising.Interface.RealWatcherListener;

public class SingleGraphicsListItem extends LinearLayout {
    private ImageView mImageView = null;
    private TextView mTextView = null;
    private CheckBox mCheckBox = null;
    private TextPaint textPaint;
    /**
     * Receives checkbox changes; set only by the checkbox constructor.
     */
    private RealWatcherListener mListener; 

    /**
     * Creates no child views, so updateView must not be called on a row built this way.
     */
    public SingleGraphicsListItem(Context context) {
        super(context);

    }

    /**
     * promtp is a string resource id here, not text.
     */
    public SingleGraphicsListItem(Context context, int imageIndex,
            int promtp) {
        super(context);
        
        this.setOrientation(LinearLayout.HORIZONTAL);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);

        mImageView.setImageResource(imageIndex);
        
        // With adjustViewBounds on, the icon is held to at most 32 px and keeps its aspect ratio.
        mImageView.setMaxHeight(32);
        mImageView.setMaxWidth(32);
        mImageView.setAdjustViewBounds(true);
        
        mTextView.setText(promtp);

        // One params object serves both children, so icon and text share margins 20, 8, 8, 5 and
        // fill the row height.
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.FILL_PARENT);
        param.setMargins(20, 8, 8, 5);
        addView(mImageView, param);

        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(24);
        mTextView.setTextColor(getResources().getColor(R.color.apptextcolor));
        addView(mTextView, param);
    }


    /**
     * The icon is fixed at 40x40 by imageParam, which is passed to addView.
     */
    public SingleGraphicsListItem(Context context, int imageIndex,
            String promtp) {
        super(context);
        
        this.setOrientation(LinearLayout.HORIZONTAL);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
                
        LayoutParams imageParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        imageParam.height = 40;
        imageParam.width = 40;
        
        mImageView.setImageResource(imageIndex);
        mImageView.setLayoutParams(imageParam);
        
        mTextView.setText(promtp);

        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.FILL_PARENT);
        param.setMargins(10, 10, 10, 10);
        // Margins set here still apply to the icon because imageParam is the same object passed to
        // addView just below.
        imageParam.setMargins(10, 10, 10, 10);
        addView(mImageView, imageParam);

        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(20);
        textPaint = mTextView.getPaint();
        mTextView.setTextColor(getResources().getColor(R.color.apptextcolor));
        addView(mTextView, param);
    }    
    
    public SingleGraphicsListItem(Context context, int image,
            String promtp, boolean isOptimize) {
        super(context);

        this.setOrientation(LinearLayout.HORIZONTAL);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);

        mImageView.setImageResource(R.drawable.about);
        mImageView.setMaxHeight(28);
        mImageView.setMaxWidth(28);
        mImageView.setAdjustViewBounds(true);

        // A null prompt shows the fixed text "Unkown".
        if(null != promtp)
            mTextView.setText(promtp);
        else
            mTextView.setText("Unkown");
        
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.FILL_PARENT);
        param.setMargins(20, 15, 5, 15);
        addView(mImageView, param);

        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(20);
        mTextView.setTextColor(getResources().getColor(R.color.apptextcolor));
        addView(mTextView, param);
    }    
    
    
    public SingleGraphicsListItem(Context context, Drawable image,
            String promtp) {
        super(context);

        this.setOrientation(LinearLayout.HORIZONTAL);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);

        // A null drawable falls back to the about icon.
        if(null != image)
            mImageView.setImageDrawable(image);
        else
            mImageView.setImageResource(R.drawable.about);
                
        mImageView.setMaxHeight(32);
        mImageView.setMaxWidth(32);

        if(null != promtp)
            mTextView.setText(promtp);
        else
            mTextView.setText("Unkown");
        
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.FILL_PARENT);
        param.setMargins(20, 8, 8, 5);
        addView(mImageView, param);

        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(24);
        mTextView.setTextColor(getResources().getColor(R.color.apptextcolor));
        addView(mTextView, param);
    }
    
    public SingleGraphicsListItem(Context context, boolean isChecked, RealWatcherListener listener) {
        super(context);
        
        this.setOrientation(LinearLayout.HORIZONTAL);
        
        // Must be non-null: the checkbox callback calls it without a check.
        mListener = listener;
        
        mImageView = new ImageView(context);
        mTextView = new TextView(context);

        mImageView.setImageResource(R.drawable.intall_watcher);        
        mImageView.setMaxHeight(32);
        mImageView.setMaxWidth(32);

        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.FILL_PARENT);
        param.setMargins(20, 8, 8, 5);
        addView(mImageView, param);

        mTextView.setText(R.string.scan_list_item_6);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(20);
        mTextView.setTextColor(getResources().getColor(R.color.apptextcolor));
        addView(mTextView, param);
        
        mCheckBox = new CheckBox(context);
        // The initial state is set before the listener is attached, so building the row does not
        // report a change.
        mCheckBox.setChecked(isChecked);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    					mListener.onCheckBoxStateChanged(isChecked);
    			}
		});
        addView(mCheckBox, param);
    }
    
    /**
     * Replaces icon and text of an existing row; both children must exist, so rows from the
     * no-argument constructor cannot use it.
     */
    public void updateView(int imageIndex,
            String content) {
    	mImageView.setImageResource(imageIndex);
    	mTextView.setText(content);
    }
    
    
    /**
     * Same null fallbacks as the Drawable constructor: the about icon and "Unkown".
     */
    public void updateView(Drawable imageIndex,
            String content) {
    	if(null != imageIndex)
    		mImageView.setImageDrawable(imageIndex);
    	else
    		mImageView.setImageResource(R.drawable.about);
                
    	if(null != content)
    		mTextView.setText(content);
    	else
    		 mTextView.setText("Unkown");
    }

}
