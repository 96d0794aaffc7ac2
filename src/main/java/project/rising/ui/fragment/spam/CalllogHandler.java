/*
 * Main-thread handler for InterceptReportCalllogFragment. Message 1 shows the success toast, hides
 * loading and posts message 0; message 0 refreshes the list adapter. Other codes are ignored.
 */
package project.rising.ui.fragment.spam;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import project.rising.R;

class CalllogHandler extends Handler {

	final InterceptReportCalllogFragment fragment;

	CalllogHandler(InterceptReportCalllogFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.adapter.notifyDataSetChanged();
			break;
		case 1:
			Toast.makeText(fragment.context, R.string.spam_report_sucess,
					Toast.LENGTH_SHORT).show();
			fragment.hideLoading();
			fragment.handler.sendEmptyMessage(0);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
