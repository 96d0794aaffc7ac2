/*
 * Retry button of the Wi-Fi dialog: it closes the dialog and calls startPlugin with true, where
 * AppItemClickListener's first attempt passes false.
 */
package project.rising.ui.fragment.home;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final PluginInstallHandler handler;
	RetryClickListener(PluginInstallHandler handler){
		this.handler=handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.fragment.pluginEngine.startPlugin(handler.fragment, true);
	}
}
