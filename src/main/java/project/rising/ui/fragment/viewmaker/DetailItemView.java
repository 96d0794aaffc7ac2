/*
 * A list row whose trailing control (arrow, check box, switch or radio button) is chosen at
 * construction, with optional detail text shown in mTextDetail. setDataToView builds a fresh row
 * from a FuncItem's title, summary and type instead of filling this one, so callers use the
 * returned view.
 */
package project.rising.ui.fragment.viewmaker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.view.ItemLayout;

/**
 * 多条目布局
 */
public class DetailItemView extends ItemLayout {

	public DetailItemView(Context context) {
		super(context);
	}

	public DetailItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Type codes: 0 shows the arrow, 1 the check box, 2 the switch and 3 the radio button; any
	 * other value leaves all four hidden.
	 */
	public DetailItemView(Context context, int type) {
		super(context);
		mContext = context;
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
	
	public DetailItemView(Context context, String text, String detailText,
			BaseFragment$FuncItemType type) {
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
		// Null or empty text leaves the current title untouched, and the detail field only becomes
		// visible when its text is non-empty.
		if (!TextUtils.isEmpty(text)) {
			mText.setText(text);
		}
		if (!TextUtils.isEmpty(detailText)) {
			mTextDetail.setVisibility(View.VISIBLE);
			mTextDetail.setText(detailText);
		}
	}

	@Override
	public ItemLayout setDataToView(FuncItem item) {
		DetailItemView detailView = new DetailItemView(mContext, item.getTitle(),
				item.getSummary(), item.getType());
		return detailView;
	}

}
