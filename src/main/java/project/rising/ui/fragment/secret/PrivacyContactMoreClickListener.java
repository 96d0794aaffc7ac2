package project.rising.ui.fragment.secret;

import android.content.Intent;
import android.view.View;

import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.fragment.spam.InterceptBlackWhiteListFragment$Type;
import project.rising.ui.list.model.UserListData;

/**
 * Handles taps in the contact more-menu. The tapped view's tag selects both the menu entry and the
 * action to run.
 */
class PrivacyContactMoreClickListener implements View.OnClickListener {
	final PrivacyContactFragment$MoreListAdapter adapter;

	PrivacyContactMoreClickListener(PrivacyContactFragment$MoreListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (adapter.fragment.dialog != null) {
			adapter.fragment.dialog.dismiss();
		}
		// The tag must be an Integer, and it must be a valid index into the adapter's items.
		int viewId = (Integer) view.getTag();
		PrivacyMenuItem menuItem = adapter.items.get(viewId);
		// Tag 0 opens the content screen for the chosen contact, and tag 1 opens that contact's
		// item menu. Any other tag only closes the dialog.
		switch (viewId) {
		case 0:
			Intent intent1 = new Intent(adapter.fragment.context, FunctionContentActivity.class);
			intent1.putExtra("FunctionContentType", 20);
			// menuItem.position is an index into the fragment's contact list, not into the menu.
			intent1.putExtra("inputData",
					(UserListData) adapter.fragment.items.get(menuItem.position));
			intent1.putExtra("contactsCalllogSms",
					InterceptBlackWhiteListFragment$Type.VIP.name());
			adapter.fragment.startActivity(intent1);
			break;
		case 1:
			adapter.fragment.showItemMenu(menuItem.position);
			break;
		}
	}
}
