/*
 * Orders ProcessNetSummary entries for the app list. Entries with Wi-Fi or mobile selected come
 * before entries with neither. Within a group, larger monthValue comes first, and case-insensitive
 * first name decides when both values are zero or below.
 */
package project.rising.ui.fragment.netmgr;

import com.module.function.netmonitor.model.ProcessNetSummary;

import java.util.Comparator;

class FlowAppListComparator implements Comparator<Object> {

	final FlowAppListFragment owner;

	FlowAppListComparator(FlowAppListFragment fragment) {
		super();
		owner = fragment;
	}

	public int compareEntries(ProcessNetSummary entry1, ProcessNetSummary entry2) {

		int ret;

		if ((entry1.selectedWifi | entry1.selected3g) == (entry2.selectedWifi | entry2.selected3g)) {

			if (entry1.monthValue <= 0 && entry2.monthValue <= 0) { // order by name
				ret = String.CASE_INSENSITIVE_ORDER.compare(entry1.names[0], entry2.names[0]);
			} else { // order by data usage descending
				// Sorts descending: entry1 at 300 against entry2 at 100 gives -1, so 300 sorts
				// first; 0 against 50 also lands here and puts 50 first.
				ret = (entry1.monthValue >= entry2.monthValue) ? ((entry1.monthValue == entry2.monthValue) ? 0 : -1) : 1;
			}

		} else if (entry1.selectedWifi || entry1.selected3g) {
			ret = -1;
		} else {
			ret = 1;
		}

		return ret;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareEntries((ProcessNetSummary) lhs, (ProcessNetSummary) rhs);
	}
}
