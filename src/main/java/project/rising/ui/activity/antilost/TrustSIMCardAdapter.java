package project.rising.ui.activity.antilost;

import android.content.Context;

import java.util.List;

/** The trusted SIM cards, each with its edit and delete buttons. */
class TrustSIMCardAdapter extends AntTheftInfoAdapter {
	final TrustSIMCardActivity owner;

	TrustSIMCardAdapter(TrustSIMCardActivity activity, Context context, List<?> items) {
		super(context, items);
		owner = activity;
	}

	@Override
	void edit(int position) {
		owner.openEditPage(position);
	}

	@Override
	void remove(int position) {
		owner.removeSimCard(position);
	}
}
