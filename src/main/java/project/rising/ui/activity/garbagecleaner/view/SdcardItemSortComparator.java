package project.rising.ui.activity.garbagecleaner.view;

import java.util.Comparator;

/** Orders the APK rows by section title, so that the rows of one section stand together. */
class SdcardItemSortComparator implements Comparator<GarbageView$TData> {
	final GarbageSdcardApkView view;

	SdcardItemSortComparator(GarbageSdcardApkView view) {
		this.view = view;
	}

	@Override
	public int compare(GarbageView$TData a, GarbageView$TData b) {
		return a.sectionTitle.compareTo(b.sectionTitle);
	}
}
