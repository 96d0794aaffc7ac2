/*
 * Main-thread handler for InterceptReportMessageFragment. Message 0 refreshes the buttons and the
 * list. Message 1, posted when reporting ends, shows the success toast, hides loading, then posts
 * 0 to refresh.
 */
package project.rising.ui.fragment.spam;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import project.rising.R;

class MessageHandler extends Handler {

	final InterceptReportMessageFragment fragment;
	
	MessageHandler(InterceptReportMessageFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.updateButtons();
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
