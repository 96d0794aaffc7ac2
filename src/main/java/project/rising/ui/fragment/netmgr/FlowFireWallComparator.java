/*
 * Orders entries like the app list but by todayValue. Entries with Wi-Fi or mobile selected come
 * first, then today's usage descending, then case-insensitive first name when neither entry used
 * any data today.
 */
package project.rising.ui.fragment.netmgr;

import com.module.function.netmonitor.model.ProcessNetSummary;

import java.util.Comparator;

class FlowFireWallComparator implements Comparator<Object> {

	final FlowFireWallFragment owner;

	FlowFireWallComparator(FlowFireWallFragment fragment) {
		super();
		owner = fragment;
	}

	public int compareEntries(ProcessNetSummary entry1,
			ProcessNetSummary entry2) {

		int ret;

		// Non-short-circuit OR on booleans: two entries share a group when both have some
		// selection or both have none.
		if ((entry1.selectedWifi | entry1.selected3g) == (entry2.selectedWifi | entry2.selected3g)) {

			if (entry1.todayValue <= 0 && entry2.todayValue <= 0) { // order by
																// name
				ret = String.CASE_INSENSITIVE_ORDER.compare(entry1.names[0],
						entry2.names[0]);
			} else { // order by data usage descending
				ret = (entry1.todayValue >= entry2.todayValue) ? ((entry1.todayValue == entry2.todayValue) ? 0
						: -1)
						: 1;
			}

		} else if (entry1.selectedWifi || entry1.selected3g) {
			ret = -1;
		} else {
			ret = 1;
		}

		return ret;
	}

	@Override
	public int compare(Object e1, Object e2) {
		return compareEntries((ProcessNetSummary) e1, (ProcessNetSummary) e2);
	}
}
