/*
 * Reports a click on a result row's uninstall button to the result view's deal listener, passing
 * the row position fixed when the listener was built.
 */
package project.rising.ui.view;

import android.view.View;

import project.rising.ui.interfaces.OnVirusDealClickListener;

class UninstallClickListener implements View.OnClickListener {
	final VirusResultAdapter adapter;
	final int position;

	UninstallClickListener(VirusResultAdapter adapter, int position) {
	    this.adapter = adapter;
	    this.position = position;
    }

	@Override
	public void onClick(View v) {
		adapter.resultView.dealClickListener.onVirusDealClick(position,
				OnVirusDealClickListener.VirusDealType.UNINSTALL);
	}
}
