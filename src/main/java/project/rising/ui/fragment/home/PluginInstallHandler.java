/*
 * Turns plugin-install events into UI on HmAppFragemt: msg.obj carries the event type, and for
 * DOWNLOAD, msg.what carries the progress. Download progress shows or updates the progress dialog,
 * completion launches the plugin, and failure shows a toast. Network and Wi-Fi problems open
 * dialogs, and the Wi-Fi dialog offers a retry through RetryClickListener.
 */
package project.rising.ui.fragment.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.module.function.droidplugin.IInstallPluginListener$PluginEventType;

import project.rising.ui.fragment.base.BaseFragment;
import project.rising.R;

class PluginInstallHandler extends Handler {
	final HmAppFragemt fragment;

	PluginInstallHandler(HmAppFragemt fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be this enum type; any other object fails the cast, and null throws in the
		// switch.
		switch((IInstallPluginListener$PluginEventType)msg.obj){
			case DOWNLOAD:
				// what carries the download progress; -1 means failure, 1000 completion
				if(msg.what == -1){
					Toast.makeText(fragment.context, "初始化失败，请重试", Toast.LENGTH_SHORT).show();
					if(fragment.progressDialog != null){
						fragment.progressDialog.dismiss();
						fragment.progressDialog = null;
					}
				}else if(msg.what == 1000){
					fragment.progressBar.setProgress(100);
					fragment.pluginEngine.startPlugin(fragment, false);
					if(fragment.progressDialog != null){
						fragment.progressDialog.dismiss();
						fragment.progressDialog = null;
					}
				}else if(msg.what == 0){
					fragment.showProgressDialog();
				}else{
					fragment.showProgressDialog();
					fragment.progressBar.setProgress(msg.what);
					fragment.percentText.setText(msg.what + "%");
				}
				break;
			case NET_DISABLED:
				fragment.showErrorDialog(fragment.getString(R.string.tip_connect_network));
				break;
			case WIFI_DISABLED:
				BaseFragment.showConfirmDialog(fragment.context, fragment.getString(R.string.dialog_prompt_title),
						fragment.getString(R.string.tip_connect_wifi), fragment.getString(R.string.ok), 
						fragment.getString(R.string.cancel),
						new RetryClickListener(PluginInstallHandler.this));
				break;
		}
	}
}
