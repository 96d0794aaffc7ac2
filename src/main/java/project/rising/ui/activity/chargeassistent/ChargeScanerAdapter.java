package project.rising.ui.activity.chargeassistent;

import android.content.Context;

import java.util.List;

/** {@link ChargePackageAdapter} on the scan screen. */
class ChargeScanerAdapter extends ChargePackageAdapter
{
	ChargeScanerAdapter(ChargeScanerActivity activity, Context context, List<Object> items)
	{
		super(context, items, activity.dateFormat);
	}
}
