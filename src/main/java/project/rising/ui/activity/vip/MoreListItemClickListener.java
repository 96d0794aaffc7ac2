package project.rising.ui.activity.vip;

import android.content.Intent;
import android.view.View;

import project.rising.ui.activity.spam.InputImportActivity;

/** A choice of a contact's more dialog: update it (the hand entry, editing) or delete it. */
class MoreListItemClickListener implements View.OnClickListener {
	final PrivacyContactActivity$MoreListAdapter adapter;

	MoreListItemClickListener(PrivacyContactActivity$MoreListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		PrivacyContactActivity activity = adapter.activity;
		activity.dialog.dismiss();
		MoreItem item = adapter.items.get(((Integer) v.getTag()).intValue());
		if ((Integer) v.getTag() == 0) {
			activity.startActivity(new Intent(activity, InputImportActivity.class)
					.putExtra("inputData", activity.adapter.items.get(item.position)).putExtra("inputPosition", item.position));
		} else {
			PrivacyContactActivity.accessShowDeleteDialog(activity, item.position);
		}
	}
}
