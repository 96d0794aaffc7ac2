/*
 * Shows a permission-intercept dialog for one package over the lock screen and reports the user's
 * allow or reject decision to DaemonService. onCreate reads the "package" and "type" extras and
 * shows a PermissionInterceptDialog with this activity as its InterceptListener. onResume starts a
 * one-second Timer that counts down from 10 and passes each value through the handler to the
 * dialog's reject button, rejecting automatically when the count reaches zero. onAllow and
 * onReject stop the timer, send the result to the service and finish.
 */
package project.rising.ui.activity.defense;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Filter;

import com.module.function.defense.DefenseEngine.ERejectType;

import java.util.Timer;
import java.util.TimerTask;

import project.rising.R;
import project.rising.service.DaemonService;

public class DefensePermissionInterceptActivity extends Activity implements
		Filter.FilterListener, InterceptListener {
	private Context context;
	private int interceptType;
	private String packageName;
	PermissionInterceptDialog dialog;
	private Timer timer;
	long countdown;

	/**
	 * TimerTask.run executes on the timer's own thread, so countdown values are posted here to
	 * reach the dialog's views through this Handler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dialog.updateCountdown(msg.arg1);
		}
	};

	final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onAllow() {
		cancelTimer();
		sendQueryResult(ERejectType.ALLOW);
		finish();
	}

	public void sendQueryResult(ERejectType type) {
		Intent intent = new Intent(context, DaemonService.class);
		intent.setAction("defense_query_result");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("package", packageName);
		// Only the enum ordinal is sent, so the service's reading of the "filter" extra depends on
		// the declaration order of ERejectType.
		intent.putExtra("filter", type.ordinal());
		startService(intent);
	}

	@Override
	public void onReject() {
		cancelTimer();
		sendQueryResult(ERejectType.REJECT);
		finish();
	}

	@Override
	public void onAttachedToWindow() {
		Window window = getWindow();
		window.setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		super.onAttachedToWindow();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		context = this;
		Intent intent = getIntent();

		if (intent == null) {
			finish();
		}

		packageName = intent.getStringExtra("package");
		interceptType = intent.getIntExtra("type", -2);

		dialog = new PermissionInterceptDialog(context, this,
				R.style.customer_dialog, packageName, interceptType);

		dialog.showDialog();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onFilterComplete(int count) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so the user cannot leave without a decision and the countdown
		// keeps running.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The countdown restarts at 10 on every resume. The first tick runs at delay 0 and shows
		// 9. The tenth tick, about nine seconds later, brings the count to 0 and calls onReject
		// from the timer thread.
		countdown = 10l;

		// Any earlier timer is cancelled first so that two tasks never decrement the same counter.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdown--;
				Message msg = Message.obtain();
				msg.arg1 = (int) countdown;
				handler.sendMessage(msg);

				if (countdown <= 0) {
					onReject();
				}
			}
		}, 0, 1000);
		super.onResume();
	}
}
