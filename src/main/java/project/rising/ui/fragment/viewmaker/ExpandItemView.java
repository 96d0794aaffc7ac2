/*
 * A list row with the same trailing-control choices as the detail row, but its summary text is
 * written into mTextMark. setDataToView returns a new row built from a FuncItem rather than
 * filling this one.
 */
package project.rising.ui.fragment.viewmaker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.view.ItemLayout;

/** 详细布局
 */
public class ExpandItemView extends ItemLayout{

	public ExpandItemView(Context context) {
		super(context);
	}
	
	public ExpandItemView(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Same type codes as the other rows: 0 arrow, 1 check box, 2 switch, 3 radio button; anything
	 * else shows none.
	 */
	public ExpandItemView(Context context,int type) {
		super(context);
		mContext=context;
		loadView(context);
		
		switch (type) {
		case 0:
			mNextImg.setVisibility(View.VISIBLE);
			break;
		case 1:
			mCheckBox.setVisibility(View.VISIBLE);
			break;
		case 2:
			mSwitchBox.setVisibility(View.VISIBLE);
			break;
		case 3:
			mRadioButton.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
	public ExpandItemView(Context context,String text,String detailText,BaseFragment$FuncItemType type) {
		super(context);
		switch (type) {
		case ARROW:
			mNextImg.setVisibility(View.VISIBLE);
			break;
		case SWITCHBTN:
			mSwitchBox.setVisibility(View.VISIBLE);
			break;
		case CHECKBOX:
			mCheckBox.setVisibility(View.VISIBLE);
			break;
		case RADIOBTN:
			mRadioButton.setVisibility(View.VISIBLE);
		default:
			break;
		}
		if(!TextUtils.isEmpty(text))
		{
			mText.setText(text);
		}
		// Unlike the detail row, this does not change mTextMark's visibility, so the summary only
		// shows if the layout already displays that field.
		if(!TextUtils.isEmpty(detailText))
		{
			mTextMark.setText(detailText);
		}
	}

	@Override
	public ItemLayout setDataToView(FuncItem item) {
		ExpandItemView expandItem=new ExpandItemView(mContext,item.getTitle(),item.getSummary(),item.getType());
		return expandItem;
	}

}
