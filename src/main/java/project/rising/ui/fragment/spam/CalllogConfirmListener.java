package project.rising.ui.fragment.spam;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Confirm button of the call-log dialog; position picks the entry the worker acts on.
 */
class CalllogConfirmListener implements android.content.DialogInterface.OnClickListener {
	
	final InterceptReportCalllogFragment fragment;
	final int position;
	
	CalllogConfirmListener(InterceptReportCalllogFragment fragment,int position){
		this.fragment = fragment;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Blank or whitespace-only input shows a toast and keeps the dialog open.
		if (TextUtils.isEmpty(fragment.editText.getText().toString().trim())) {
			Toast.makeText(fragment.context, 2131231007,
					Toast.LENGTH_SHORT).show();
		} else {
			dialog.dismiss();
			fragment.showLoading(2131231009);
			// The work runs off the UI thread; CalllogDeleteTask posts back through the handler when
			// done.
			new Thread(new CalllogDeleteTask(this)).start();
		}
	}
}
