package project.rising.ui.activity.chargeassistent;

import android.view.View;

/**
 * The scan button: the inbox is searched again for paid service numbers.
 */
class ChargeScanerQueryListener implements View.OnClickListener
{
	final ChargeScanerActivity activity;

	ChargeScanerQueryListener(ChargeScanerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.items.clear();
		activity.adapter.notifyDataSetChanged();
		activity.showLoadingDialog();
		activity.button.setEnabled(false);
		activity.queryHelper.start3();
	}
}
