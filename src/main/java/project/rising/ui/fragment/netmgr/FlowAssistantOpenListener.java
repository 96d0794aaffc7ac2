/*
 * On click, starts FunctionContentActivity with the integer extra FunctionContentType set to 41,
 * using the owner fragment's activity as the context.
 */
package project.rising.ui.fragment.netmgr;

import android.content.Intent;
import android.view.View;

import project.rising.ui.activity.FunctionContentActivity;

class FlowAssistantOpenListener implements View.OnClickListener {

	final FlowAssistantFragment owner;

	FlowAssistantOpenListener(FlowAssistantFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, FunctionContentActivity.class);
		intent.putExtra("FunctionContentType", 41);
		owner.startActivity(intent);
	}
}
