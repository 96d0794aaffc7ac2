/*
 * Opens the RSBiller plugin activity and then closes its own host activity. On creation it checks
 * DroidPluginHelper. If the plugin engine is initialized, it launches straight away. Otherwise it
 * passes itself as the ServiceConnection to unbindPluginService and launches from
 * onServiceConnected.
 */
package project.rising.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.module.function.droidplugin.DroidPluginHelper;

import project.rising.log.Logger;
import project.rising.ui.fragment.base.BaseFragment;

/**
 * 启动 RSBiller 插件的空白界面
 */
public class BlankForRSBillerFragment extends BaseFragment implements
		ServiceConnection {

	/** 检查插件服务状态 */
	public void initPlugin() {
		if (DroidPluginHelper.getInstance().isPluginInitialized()) {
			Logger.logError(tagName,
					"DroidPluginEngine:  PluginInitialized");
			launchRsBiller();
		} else {
			Logger.logError(tagName, "DroidPluginEngine:  addPluginToService");
			DroidPluginHelper.getInstance().unbindPluginService(this);
		}
	}

	/** 启动插件 */
	public void launchRsBiller() {
		Intent intent = new Intent();
		// Targets the plugin's main activity by explicit package and class name; finish then
		// removes the blank host, so back does not return to it.
		intent.setClassName("com.rising.rsbiller", "com.rising.rsbiller.activities.MainActivity");
		startActivity(intent);
		getActivity().finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPlugin();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		launchRsBiller();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}
}
