/*
 * An inflated panel that wraps a title, subtitle, FuncStateView, arrow and footer action button,
 * all found by id in onFinishInflate. Level changes are forwarded to the state view, and recycle
 * frees its bitmaps. The setters reach the child views directly, so they must only be called after
 * inflation has finished.
 */
package project.rising.ui.view;

import project.rising.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FunctionAreaView extends LinearLayout
{
	private TextView titleView;
	private TextView subtitleView;
	private FuncStateView stateView;
	private ImageView arrowView;
	private LinearLayout footerLayout;
	private Button actionButton;
	private Context context;
	
	/**
	 * Stored copy of the last level; the state view keeps its own.
	 */
	private int level;
	
	public FunctionAreaView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.context = context;
	}
	
	public void recycle()
	{
		if(stateView != null)
			stateView.recycleBitmaps();
	}
	
	public void setLevel(int lv)
	{
		level = lv;
		if(stateView != null)
			stateView.setLevel(lv);
	}
	
	/**
	 * The visibility applies to the whole footer. A null or empty text keeps the button's current
	 * label.
	 */
	public void setActionButton(int visibility, String text)
	{
		footerLayout.setVisibility(visibility);
		if(!TextUtils.isEmpty(text))
			actionButton.setText(text);
	}
	
	public void setActionListener(View.OnClickListener listener)
	{
		actionButton.setOnClickListener(listener);
	}
	
	public void setTitle(String title)
	{
		if(titleView != null)
			titleView.setText(title);
	}
	
	public void setTexts(String title, String subtitle)
	{
		if(titleView != null)
			titleView.setText(title);
		if(subtitleView != null)
			subtitleView.setText(subtitle);
	}
	
	public void setActionEnabled(boolean enable)
	{
		actionButton.setEnabled(enable);
	}
	
	public void animateArrow()
	{
		// A fresh animation is loaded on each call, so each call restarts the arrow animation from
		// the beginning.
		Animation arrowAnim = AnimationUtils.loadAnimation(context, R.anim.arrow_anim);
		arrowAnim.setInterpolator(new DecelerateInterpolator());
		if(arrowView != null && arrowAnim != null)
			arrowView.startAnimation(arrowAnim);
	}
	
	public void setStateVisibility(int visibility)
	{
		stateView.setVisibility(visibility);
		arrowView.setVisibility(visibility);
	}
	
	@Override
    protected void onFinishInflate() 
    {
    	super.onFinishInflate();  
    	// A missing id leaves its field null. The title, subtitle, level, arrow and recycle
    	// methods check for null; the button and visibility methods do not.
    	titleView = (TextView)findViewById(R.id.funcarea_title);
		subtitleView = (TextView)findViewById(R.id.funcarea_subtitle);
		stateView = (FuncStateView)findViewById(R.id.func_state);
		arrowView = (ImageView)findViewById(R.id.func_arrow);
		footerLayout = (LinearLayout)findViewById(R.id.function_area_footer);
		actionButton = (Button)findViewById(R.id.function_area_button);
    }
}
