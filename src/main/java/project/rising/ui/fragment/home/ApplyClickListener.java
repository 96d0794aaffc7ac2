/*
 * Negative-button handler for the accessibility confirm dialog: after closing it, it sets the
 * force-stop item's check mark to whether the accessibility service is really enabled, then
 * redraws the list.
 */
package project.rising.ui.fragment.home;

import android.content.DialogInterface;

import project.rising.config.ChannelHelper;

class ApplyClickListener implements DialogInterface.OnClickListener {

	final SettingItemClickListener listener;
	ApplyClickListener(SettingItemClickListener listener){
		this.listener=listener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		listener.fragment.forceStopItem.setChecked(ChannelHelper.isAccessibilityServiceEnabled(listener.fragment.context));
		listener.fragment.adapter.notifyDataSetChanged();
	}
}
