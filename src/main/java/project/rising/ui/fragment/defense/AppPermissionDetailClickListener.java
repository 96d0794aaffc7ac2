package project.rising.ui.fragment.defense;

import android.view.View;

import com.module.base.util.FileOpener;

class AppPermissionDetailClickListener implements View.OnClickListener {

	final AppPermissionDetailFragment owner;
	
	AppPermissionDetailClickListener(AppPermissionDetailFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		// Opens the app whose package name the owning fragment is currently showing.
		FileOpener.openApp(owner.context,
				owner.configData.packageName);
	}

}
