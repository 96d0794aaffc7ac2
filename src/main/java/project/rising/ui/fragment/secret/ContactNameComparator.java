/*
 * Orders UserListData entries by name, using a collator for the default locale. Two names that
 * differ are compared only on their first character, so "Bob" and "Bill" compare as equal.
 */
package project.rising.ui.fragment.secret;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import project.rising.ui.list.model.UserListData;

class ContactNameComparator implements Comparator {
	final PrivacyContactFragment fragment;
	Collator collator;

	ContactNameComparator(PrivacyContactFragment fragment) {
		this.fragment = fragment;
		collator = Collator.getInstance(Locale.getDefault());
	}

	public int compareNames(final UserListData left, final UserListData right) {
		final String leftKey = left.name;
		final String rightKey = right.name;
		final int diff;
		if (!leftKey.equals(rightKey)) {
			// An empty name falls back to comparing the whole strings, because substring(0, 1)
			// would throw on an empty string.
			if (leftKey.length() > 0 && rightKey.length() > 0)
				diff = collator.compare(leftKey.substring(0, 1), rightKey.substring(0, 1));
			else
				diff = collator.compare(leftKey, rightKey);
		} else
			diff = collator.compare(left.name, right.name);
		return diff;

	}

	public int compare(Object left, Object right) {
		return compareNames((UserListData) left, (UserListData) right);
	}
}
