package project.rising.ui.activity.chargeassistent;

import android.content.Context;

import java.util.List;

/** {@link ChargePackageAdapter} on the remaining-charge screen. */
class ChargeRemainAdapter extends ChargePackageAdapter
{
	ChargeRemainAdapter(ChargeRemainActivity activity, Context context, List<Object> items)
	{
		super(context, items, activity.dateFormat);
	}
}
