package project.rising.ui.activity.netmgr;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * A carrier's row of the correction screen: its title and an arrow.
 */
class CarrierItemView extends ItemRow {
	CarrierItemView(Context context, FlowRegActivity activity) {
		super(context);
	}
}
