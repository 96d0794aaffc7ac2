/*
 * On a header click, runs the action listener if set; if a toggle listener is set, flips the
 * toggle button first and then reports its new checked state.
 */
package project.rising.ui.view;

import android.view.View;

class HeaderToggleClickListener implements View.OnClickListener {
	final HeaderView header;

	HeaderToggleClickListener(HeaderView header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		if (header.actionListener != null) {
			header.actionListener.onAction();
		}

		if (header.toggleListener != null) {
			header.toggleButton.toggle();
			header.toggleListener.onToggle(header.toggleButton.isChecked());
		}
	}
}
