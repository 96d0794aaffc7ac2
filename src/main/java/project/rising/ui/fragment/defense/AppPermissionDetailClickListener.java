/*
 * Click handler that launches the app named by the owning detail fragment's configuration package
 * name, using that fragment's context.
 */
package project.rising.ui.fragment.defense;

import android.view.View;

import com.module.base.phoneinfo.PhoneInfo;

class AppPermissionDetailClickListener implements View.OnClickListener {

	final AppPermissionDetailFragment owner;
	
	AppPermissionDetailClickListener(AppPermissionDetailFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		PhoneInfo.launchApp(owner.context,
				owner.configData.packageName);
	}

}
