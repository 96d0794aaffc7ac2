/*
 * Forwards a click on the header's back control to its back listener, if one is set.
 */
package project.rising.ui.view;

import android.view.View;

class HeaderBackClickListener implements View.OnClickListener {
	final HeaderView header;

	HeaderBackClickListener(HeaderView header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		if (header.backListener != null) {
			header.backListener.onAction();
		}
	}
}
