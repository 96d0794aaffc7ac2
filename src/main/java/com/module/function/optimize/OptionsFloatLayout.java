/*
 * Builds the expanded panel content: one inflated layout holding three headers, a state icon, a
 * smile text and four cleanup rows. Construction runs initInflater, then inflateContent, which
 * calls setupHeaders and setupItems to look views up in the inflated tree before it is added to
 * this layout. Setters change the state icon and smile text, and getters hand out the four rows so
 * callers can switch their check mode.
 */
package com.module.function.optimize;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.rising.R;
import project.rising.ui.view.HeaderView;

public class OptionsFloatLayout extends LinearLayout implements View.OnClickListener {
	protected HeaderView middleHeader;
	protected HeaderView leftHeader;
	protected HeaderView rightHeader;
	protected LayoutInflater inflater;
	private LinearLayout contentLayout;
	private OptimizeItemLayout memItem;
	private OptimizeItemLayout processItem;
	private OptimizeItemLayout garbageItem;
	private OptimizeItemLayout cacheItem;
	private ImageView stateIcon;
	private TextView smileText;

	/**
	 * Delegates with null attributes, so code-created and XML-inflated instances share one setup
	 * path.
	 */
	public OptionsFloatLayout(Context context) {
		this(context, null);
	}

	public OptionsFloatLayout(Context context, AttributeSet attrset) {
		super(context, attrset);
		initInflater();
	}

	private void initInflater() {
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflateContent();
	}

	/**
	 * setupHeaders and setupItems must run after contentLayout is assigned, since both search
	 * inside it.
	 */
	private void inflateContent() {
		contentLayout = (LinearLayout) inflater.inflate(R.layout.options_layout, null);
		setupHeaders();
		setupItems();
		// 将View添加到显示的界面中 (必须的操作)
		addView(contentLayout);
	}

	public void setupHeaders() {
		middleHeader = (HeaderView)contentLayout.findViewById(R.id.middleHeaderView);
		leftHeader = (HeaderView)contentLayout.findViewById(R.id.leftHeaderView);
		rightHeader = (HeaderView)contentLayout.findViewById(R.id.rightHeaderView);

		ColorStateList cm = this.getContext().getResources().getColorStateList(R.color.header_middle_text);
		middleHeader.setTextColor(cm);
		middleHeader.setTextSize(14);
		ColorStateList cl = this.getContext().getResources().getColorStateList(R.color.header_leftAndRight_text);

		leftHeader.setTextColor(cl);
		rightHeader.setTextColor(cl);

		leftHeader.setTextSize(16);
		rightHeader.setTextSize(16);
		middleHeader.applyTitleStyle();

		middleHeader.setText(getResources().getString(R.string.rising_contect_your_phone));
		leftHeader.setText(getResources().getString(R.string.setting));
		rightHeader.setText(getResources().getString(R.string.close));

	}

	/**
	 * LauncherFloatingView passes animation resources here, and its startSmileAnimation casts this
	 * background to AnimationDrawable, so it must stay an animation.
	 */
	public void setStateBackground(int resId){
		stateIcon.setBackgroundResource(resId);
	}
	
	public void setupItems() {

		stateIcon = (ImageView) contentLayout.findViewById(R.id.state);
		smileText= (TextView) contentLayout.findViewById(R.id.smileText);
		memItem = (OptimizeItemLayout) contentLayout.findViewById(R.id.mem);
		processItem = (OptimizeItemLayout) contentLayout
				.findViewById(R.id.process);
		garbageItem = (OptimizeItemLayout) contentLayout
				.findViewById(R.id.garbage);
		cacheItem = (OptimizeItemLayout) contentLayout
				.findViewById(R.id.cache);

		// The process row gets the optimize tip; the memory, garbage and cache rows share the
		// clean tip.
		memItem.setTitle(R.string.mem);
		memItem.setTipText(R.string.clean_tip_text);
		processItem.setTitle(R.string.process);
		processItem.setTipText(R.string.opti_tip_text);
		garbageItem.setTitle(R.string.garbage);
		garbageItem.setTipText(R.string.clean_tip_text);
		cacheItem.setTitle(R.string.cache);
		cacheItem.setTipText(R.string.clean_tip_text);
	}
	
	public void setSmileText(int resId){
		smileText.setText(resId);
	}
	
	public ImageView getStateIcon(){
		return stateIcon;
	}
	
	/**
	 * Padding is set after the background because a background resource can bring its own padding;
	 * this keeps 10 px on every side.
	 */
	public void setSmileBackground(int resId){
		smileText.setBackgroundResource(resId);
		smileText.setPadding(10, 10, 10, 10);
	}
	
	public OptimizeItemLayout getMemItem() {
		return memItem;
	}

	public OptimizeItemLayout getProcessItem() {
		return processItem;
	}

	public OptimizeItemLayout getGarbageItem() {
		return garbageItem;
	}

	public OptimizeItemLayout getCacheItem() {
		return cacheItem;
	}

	@Override
	public void onClick(View v) {
	}
}
