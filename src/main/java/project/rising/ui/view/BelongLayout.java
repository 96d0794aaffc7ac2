/*
 * A floating overlay panel that inflates belong_container into itself at the display width minus
 * 50 pixels. It exposes the title, subtitle, summary, footer, icon and close views to callers.
 * setTexts fills the text views and hides each optional line that is left empty. The close
 * button's listener comes from the caller.
 */
package project.rising.ui.view;

import project.rising.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BelongLayout extends FloatLayout 
{
	protected LayoutInflater inflater;
	public  LinearLayout container;
	private Context context;
	public  TextView titleView;
	public  TextView subtitleView;
	public  TextView summaryView;
	public  TextView footerView;
	public  ImageView iconView;
	public  View closeButton;
	public BelongLayout(Context context) 
	{
		super(context);
		this.context = context;
		init();
	}
	
	public BelongLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init()
	{
		inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the root's XML layout params are ignored and the explicit
		// size passed to addView applies.
		container = (LinearLayout)inflater.inflate(R.layout.belong_container, null);
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// Display width is in pixels, so a 1080-pixel display gives a 1030-pixel-wide container.
		int width = wm.getDefaultDisplay().getWidth();
		width -= 50;
		int margin = width / 2 + 20;
		addView(container, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Lookups go through this layout after addView, so these ids must exist in
		// belong_container.
		summaryView = (TextView)findViewById(R.id.textview_summary);
		titleView = (TextView)findViewById(R.id.textview_title);
		subtitleView = (TextView)findViewById(R.id.textview_subtitle);
		footerView = (TextView)findViewById(R.id.textview_footer_title);
		titleView.setTextSize(18);
		subtitleView.setTextSize(18);
		iconView = (ImageView)findViewById(R.id.image_view_belong);
		closeButton = container.findViewById(R.id.belong_close_button);
	}
	
	public void setCloseClickListener(OnClickListener click)
	{
		closeButton.setOnClickListener(click);
	}

	public void setTexts(String summary, String title, String subtitle, String footer)
	{
		// The title is always visible and is cleared to empty text when missing. Subtitle, summary
		// and footer switch to GONE when null or empty, so they take no space.
		if(!TextUtils.isEmpty(title))
			titleView.setText(title);
		else
			titleView.setText("");
		if(!TextUtils.isEmpty(subtitle))
		{
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setText(subtitle);	
		}
		else
		{
			subtitleView.setVisibility(View.GONE);
			subtitleView.setText("");	
		}
		if(!TextUtils.isEmpty(summary))
		{
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText(summary);	
		}
		else
		{
			summaryView.setVisibility(View.GONE);
			summaryView.setText("");
		}
		if(!TextUtils.isEmpty(footer))
		{
			footerView.setVisibility(View.VISIBLE);
			footerView.setText(footer);	
		}
		else
		{
			footerView.setVisibility(View.GONE);
			footerView.setText("");	
		}
	}
}
