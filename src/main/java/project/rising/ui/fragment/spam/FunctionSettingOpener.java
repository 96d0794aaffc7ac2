/*
 * Refresh callback that opens FunctionSettingActivity from the fragment's activity. It passes a
 * Bundle whose int extra "FunctionSettingType" is 4, so a refresh leads to that settings screen.
 */
package project.rising.ui.fragment.spam;

import android.content.Intent;
import android.os.Bundle;

import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.view.OnRefreshListener;

class FunctionSettingOpener implements OnRefreshListener {
	
	final InterceptFragment fragment;

	FunctionSettingOpener(InterceptFragment fragment){
		this.fragment = fragment;
	}
	
	@Override	
	public void onRefresh() {
		Intent i = new Intent(fragment.activity,FunctionSettingActivity.class);
		Bundle b = new Bundle();
		b.putInt("FunctionSettingType", 4);
		i.putExtras(b);
		fragment.startActivity(i);
	}
}
