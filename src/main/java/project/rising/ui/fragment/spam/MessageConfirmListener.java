/*
 * Confirm handler for the message report dialog. Blank or whitespace-only text gives a toast and
 * is not dismissed here. Otherwise it dismisses the dialog, shows loading and runs
 * MessageReportTask on a new thread.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;
import project.rising.R;

class MessageConfirmListener implements DialogInterface.OnClickListener {
	
	final InterceptReportMessageFragment fragment;
	
	MessageConfirmListener(InterceptReportMessageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (TextUtils.isEmpty(fragment.editText.getText().toString().trim())) {
			Toast.makeText(fragment.context, R.string.spam_report_dialog_text_empty,
					Toast.LENGTH_SHORT).show();
		} else {
			dialog.dismiss();
			fragment.showLoading(R.string.spam_reporting);
			new Thread(new MessageReportTask(this)).start();

		}
	}
}
