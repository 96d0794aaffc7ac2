package project.rising.ui.activity.chargeassistent;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * An entry of the charge assistant: its title and an arrow.
 */
class ChargeEntryView extends ItemRow
{
	ChargeEntryView(PhoneChargeAssistorActivity activity, Context context)
	{
		super(context);
	}

	void setEntryTitle(int resId)
	{
		setTitle(resId);
	}
}
