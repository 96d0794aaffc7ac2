package project.rising.ui.activity.netmgr;

import android.view.View;

/**
 * Sends the query SMS of the carrier whose row was clicked (the row's tag is its position).
 */
class CarrierItemClickListener implements View.OnClickListener {
	final FlowRegActivity activity;

	CarrierItemClickListener(FlowRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendCarrierSms((Integer) v.getTag());
	}
}
