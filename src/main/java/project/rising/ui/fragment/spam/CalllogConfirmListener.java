/*
 * Confirm handler for the call-log report dialog. It needs non-blank text in the fragment's
 * editText; if there is text, it dismisses the dialog, shows the loading view and starts a
 * CalllogDeleteTask for the stored position.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;
import project.rising.R;

class CalllogConfirmListener implements android.content.DialogInterface.OnClickListener {
	
	final InterceptReportCalllogFragment fragment;
	final int position;
	
	CalllogConfirmListener(InterceptReportCalllogFragment fragment,int position){
		this.fragment = fragment;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Because of trim(), text made only of whitespace counts as empty. In that case only a
		// toast appears, and this branch does not dismiss the dialog.
		if (TextUtils.isEmpty(fragment.editText.getText().toString().trim())) {
			Toast.makeText(fragment.context, R.string.spam_report_dialog_text_empty,
					Toast.LENGTH_SHORT).show();
		} else {
			dialog.dismiss();
			fragment.showLoading(R.string.spam_reporting);
			// The work runs off the UI thread; CalllogDeleteTask posts back through the handler when
			// done.
			new Thread(new CalllogDeleteTask(this)).start();
		}
	}
}
