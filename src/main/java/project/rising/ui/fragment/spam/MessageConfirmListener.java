package project.rising.ui.fragment.spam;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Confirm button; empty input keeps the dialog open, otherwise reporting runs on a new thread.
 */
class MessageConfirmListener implements DialogInterface.OnClickListener {
	
	final InterceptReportMessageFragment fragment;
	
	MessageConfirmListener(InterceptReportMessageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (TextUtils.isEmpty(fragment.editText.getText().toString().trim())) {
			Toast.makeText(fragment.context, 2131231007,
					Toast.LENGTH_SHORT).show();
		} else {
			dialog.dismiss();
			// Loading is shown before the thread starts; MessageHandler case 1 hides it.
			fragment.showLoading(2131231009);
			new Thread(new MessageReportTask(this)).start();

		}
	}
}
