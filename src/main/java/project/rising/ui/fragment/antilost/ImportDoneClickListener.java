package project.rising.ui.fragment.antilost;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.module.function.interceptor.common.Common$TImportData;

import java.util.ArrayList;

/**
 * Returns only the checked items, under the key given by sourceType, then closes the
 * activity.
 */
class ImportDoneClickListener implements View.OnClickListener {
	private final ContactsCalllogSmsImportFragment fragment;

	ImportDoneClickListener(ContactsCalllogSmsImportFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void onClick(View view) {
		ArrayList<Common$TImportData> items = new ArrayList<Common$TImportData>();
		for (int i = 0; i < fragment.items.size(); i++) {
			Common$TImportData item = (Common$TImportData) fragment.items.get(i);
			// If nothing is checked, an empty list is still returned with RESULT_OK.
			if (item.checked)
				items.add(item);
		}

		Intent intent = new Intent();
		intent.putParcelableArrayListExtra(fragment.sourceType, items);
		fragment.getActivity().setResult(Activity.RESULT_OK, intent);
		fragment.getActivity().finish();
	}
}
