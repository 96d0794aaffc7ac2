package project.rising.ui.activity.chargeassistent;

import android.view.View;
import android.widget.AdapterView;

/**
 * The chosen carrier: its query code is sent; the reply comes in as an SMS.
 */
class ChargePackageItemClickListener implements AdapterView.OnItemClickListener
{
	final ChargePackageActivity activity;

	ChargePackageItemClickListener(ChargePackageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.dialog.dismiss();
		activity.queryHelper.queryByQueryCode2(activity.queryCodes[position]);
	}
}
