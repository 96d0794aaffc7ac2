/*
 * Starts DaemonService with the boolean extra "ticket_close" set to true, then finishes at once,
 * so the activity shows nothing and only passes the close request to the service.
 */
package project.rising.ui.activity.ticketer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import project.rising.service.DaemonService;
import project.rising.ui.BaseActivity;

/**
 * 启动后通知DaemonService收起窗口。
 *
 */
public class TicketAssistantWindowCloseActivity extends BaseActivity {
	/**
	 * 上下文
	 */
	private Context context;

	/* (non-Javadoc)
	 * @see project.rising.ui.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Intent intent = new Intent(context, DaemonService.class);
		intent.putExtra("ticket_close", true);
		startService(intent);
		finish();
	}
}
