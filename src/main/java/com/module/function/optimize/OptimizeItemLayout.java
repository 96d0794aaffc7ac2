/*
 * A row view that inflates its own layout into itself and shows a title plus either a tip text or
 * a check box. setCheckMode swaps which of the two is visible, and the setters fill the title and
 * tip from string resources.
 */
package com.module.function.optimize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.rising.R;

public class OptimizeItemLayout extends RelativeLayout {
    protected Context context;
    protected View contentView;
    protected TextView titleText;
    private TextView tipText;
    protected CheckBox checkBox;

    public OptimizeItemLayout(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public OptimizeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }
    
	/**
	 * Both constructors run this. The row is inflated without a parent, so match-parent width and
	 * wrap-content height are set explicitly before it is added.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.optimizeitemlayout, null);
		titleText = (TextView) contentView.findViewById(R.id.text);
		tipText = (TextView) contentView.findViewById(R.id.textTip);
		checkBox = (CheckBox) contentView.findViewById(R.id.checkBox);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(params);
		addView(contentView);
	}
    
    public void setTitle(int titleResId){
    	titleText.setText(titleResId);
    }
    
    /**
     * Exactly one of the two views is visible. INVISIBLE rather than GONE keeps the hidden view's
     * space, so the row does not shift when the mode changes.
     */
    public void setCheckMode(boolean isCheckMode){
    	if (isCheckMode) {
			checkBox.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.INVISIBLE);
		} else {
			checkBox.setVisibility(View.INVISIBLE);
			tipText.setVisibility(View.VISIBLE);
		}
    }
    
    public void setTipText(int tipResId){
    	tipText.setText(tipResId);
    }
}
