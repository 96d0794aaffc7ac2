package project.rising.ui.activity.vip;

import java.util.Comparator;

/** Orders the hidden apps' rows by label. */
class AppGoneComparator implements Comparator<AppGoneItem> {
	final PrivacyApplicationActivity activity;

	AppGoneComparator(PrivacyApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(AppGoneItem a, AppGoneItem b) {
		return a.label.compareToIgnoreCase(b.label);
	}
}
