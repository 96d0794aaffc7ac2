/*
 * Sorts import items by comparing their date keys with a locale-aware collator. The comparison is
 * reversed, so larger keys come first.
 */
package project.rising.ui.fragment.antilost;

import com.module.function.interceptor.common.Common$TImportData;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders import items by their date key (newest first) using the default locale's collation.
 */
class ImportNameComparator implements Comparator {
	private final ContactsCalllogSmsImportFragment  fragment;
	/**
	 * Created once per comparator with the default locale, so every comparison in a sort uses the
	 * same collation rules.
	 */
	Collator collator;

	ImportNameComparator(ContactsCalllogSmsImportFragment bindingFragment) {
		fragment = bindingFragment;
		collator = Collator.getInstance(Locale.getDefault());
	}

	public int compareByName(Common$TImportData info1,
			Common$TImportData info2) {
		// Passing info2 before info1 reverses the order: if info1's key collates before info2's,
		// the result is positive and info1 is placed after info2.
		return collator.compare(info2.dateKey, info1.dateKey);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByName((Common$TImportData) o1, (Common$TImportData) o2);
	}
}
