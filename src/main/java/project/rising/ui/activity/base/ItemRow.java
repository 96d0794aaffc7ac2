package project.rising.ui.activity.base;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.view.ItemLayout;

/**
 * A row of the older screens' lists: a title, an optional count, and by its type (ItemLayout's
 * NEXT_ARROW, NORMAL_CHECKBOX, SWITCH_CHECKBOX, RADIO) an arrow, a check box, a switch or a
 * radio button. The rows of each screen are subclasses of it.
 */
public class ItemRow extends ItemLayout
{
	/** The box this row's type shows (null for an arrow row). */
	public CheckBox checkBox;

	private CompoundButton button;

	public ItemRow(Context context)
	{
		this(context, NEXT_ARROW);
	}

	public ItemRow(Context context, int type)
	{
		super(context);
		setType(type);
	}

	public void setType(int type)
	{
		mNextImg.setVisibility(type == NEXT_ARROW ? View.VISIBLE : View.GONE);
		mCheckBox.setVisibility(type == NORMAL_CHECKBOX ? View.VISIBLE : View.GONE);
		mSwitchBox.setVisibility(type == SWITCH_CHECKBOX ? View.VISIBLE : View.GONE);
		mRadioButton.setVisibility(type == RADIO ? View.VISIBLE : View.GONE);
		checkBox = type == NORMAL_CHECKBOX ? mCheckBox : type == SWITCH_CHECKBOX ? mSwitchBox : null;
		button = type == RADIO ? mRadioButton : checkBox;
		if(null != button)
		{
			button.setClickable(false);
		}
	}

	public void setTitle(int resId)
	{
		mText.setText(resId);
	}

	public void setTitle(String title)
	{
		mText.setText(title);
	}

	public void setCountText(String text)
	{
		mTextDetail.setVisibility(View.VISIBLE);
		mTextDetail.setText(text);
	}

	public String getCountText()
	{
		return mTextDetail.getText().toString();
	}

	public void setChecked(boolean checked)
	{
		if(null != button)
		{
			button.setChecked(checked);
		}
	}

	public boolean isChecked()
	{
		return null != button && button.isChecked();
	}

	/** A check box or switch row flips; a radio or arrow row keeps its state. */
	public void toggle()
	{
		if(null != checkBox)
		{
			checkBox.toggle();
		}
	}

	@Override
	public ItemLayout setDataToView(FuncItem item)
	{
		return this;
	}
}
