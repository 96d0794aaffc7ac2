package project.rising.ui.view;

import android.view.View;

/**
 * The close button of the e-bank message dialog: closes it and tells its listener.
 */
class EBankCloseListener implements View.OnClickListener {
	final EBankMessageDialog dialog;

	EBankCloseListener(EBankMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.listener != null) {
			dialog.listener.onFinish();
		}
	}
}
