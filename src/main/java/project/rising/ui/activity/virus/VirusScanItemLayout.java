package project.rising.ui.activity.virus;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * A risk kind's row of the scan screen: its title and the count found.
 */
class VirusScanItemLayout extends ItemRow
{
	VirusScanItemLayout(VirusScanActivity activity, Context context)
	{
		super(context);
	}

	void setTitleRes(int resId)
	{
		setTitle(resId);
	}

	void setCount(String count)
	{
		setCountText(count);
	}

	String getCount()
	{
		return getCountText();
	}

	String getLabel()
	{
		return getText();
	}
}
