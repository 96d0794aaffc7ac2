package cn.com.ixvolio.trusttracker.apps;

import java.util.Comparator;

final class InstallTimeComparator implements Comparator {

	private int order;

	InstallTimeComparator(AppListProvider appListProvider, int order) {
		this.order = order;
	}

	// with order 1, later installs sort first
	@Override
	public final int compare(Object a, Object b) {
		// Equal install times return 0, so the two apps are treated as equal.
		if (((AppInfo2) a).getInstallTime() == ((AppInfo2) b).getInstallTime()) {
			return 0;
		}
		return (((AppInfo2) a).getInstallTime() > ((AppInfo2) b)
				.getInstallTime()) ? -order : order;
	}

}
