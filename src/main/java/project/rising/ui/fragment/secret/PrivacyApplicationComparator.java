package project.rising.ui.fragment.secret;

import java.util.Comparator;

import project.rising.ui.list.model.AppModel;

/**
 * Sorts AppModel entries in ascending order of their integer category.
 */
class PrivacyApplicationComparator implements Comparator {
	final PrivacyApplicationFragment fragment;

	PrivacyApplicationComparator(PrivacyApplicationFragment fragment) {
		this.fragment = fragment;
	}

	public int compare(Object obj1, Object obj2) {
		AppModel modelA = (AppModel) obj1;
		AppModel modelB = (AppModel) obj2;
		// For example, categories 2 and 5 give -1, and equal categories give 0.
		return modelA.category > modelB.category ? 1 : modelA.category < modelB.category ? -1 : 0;
	}
}
