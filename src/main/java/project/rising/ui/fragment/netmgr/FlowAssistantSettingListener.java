/*
 * A refresh action opens FunctionSettingActivity, passing FunctionSettingType 7 in an extras
 * Bundle; the owner's activity is the context and the fragment starts it.
 */
package project.rising.ui.fragment.netmgr;

import android.content.Intent;
import android.os.Bundle;

import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.view.OnRefreshListener;

class FlowAssistantSettingListener implements OnRefreshListener {

	final FlowAssistantFragment owner;

	FlowAssistantSettingListener(FlowAssistantFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onRefresh() {

		Intent intent = new Intent(owner.activity, FunctionSettingActivity.class);

		Bundle extras = new Bundle();

		extras.putInt("FunctionSettingType", 7);

		// putExtras copies the bundle's entries into the intent's own extras.
		intent.putExtras(extras);

		owner.startActivity(intent);
	}

}
