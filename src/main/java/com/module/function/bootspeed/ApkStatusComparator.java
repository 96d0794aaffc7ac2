/*
 * Orders SdcardApk entries by their status string with a Collator for the default locale. Enabled
 * apps have status "0" and disabled ones "1", so enabled apps come first.
 */
package com.module.function.bootspeed;

import com.module.function.bootspeed.bean.SdcardApk;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class ApkStatusComparator implements Comparator {
	final BootSpeedManager manager;

	Collator collator;

	ApkStatusComparator(BootSpeedManager manager) {
		this.manager = manager;
		collator = Collator.getInstance(Locale.getDefault());
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareStatus((SdcardApk) arg0, (SdcardApk) arg1);
	}

	public int compareStatus(SdcardApk ai1, SdcardApk ai2) {
		int compare = collator.compare(ai1.status, ai2.status);
		return compare;
	}
}
