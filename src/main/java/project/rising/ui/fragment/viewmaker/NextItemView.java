/*
 * A list row whose summary goes into mExpandText, with the same choice of trailing control as the
 * other rows. The int constructor calls loadView and picks the control by a numeric code, while
 * the String constructor picks it from a FuncItemType and sets title and summary. setDataToView
 * builds and returns a new row from a FuncItem's title, summary and type, leaving this instance
 * unchanged.
 */
package project.rising.ui.fragment.viewmaker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.view.ItemLayout;

public class NextItemView extends ItemLayout {

    public NextItemView(Context context) {
        super(context);
    }

    public NextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NextItemView(Context context, int type) {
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

    public NextItemView(Context context, String text, String detailText, BaseFragment$FuncItemType type) {
        super(context);
        // ARROW, SWITCHBTN and CHECKBOX each show one control; RADIOBTN shows the radio button,
        // and any other type shows none.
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
        if (!TextUtils.isEmpty(text)) {
            mText.setText(text);
        }
        // mExpandText is revealed only for a non-empty summary; for example, null or "" leaves it
        // in its initial state.
        if (!TextUtils.isEmpty(detailText)) {
            mExpandText.setVisibility(View.VISIBLE);
            mExpandText.setText(detailText);
        }
    }

    @Override
    public ItemLayout setDataToView(FuncItem item) {
        NextItemView nextItem = new NextItemView(mContext, item.getTitle(), item.getSummary(), item.getType());
        return nextItem;
    }

}
