/*
 * Shows a banking warning dialog when started with the activity_bank_warn extra set, and otherwise
 * finishes at once. Each such resume starts a 20-second Timer countdown, builds an
 * EBankMessageDialog with the message extra and clears the flag in the intent. The countdown posts
 * messages to the handler. The dialog's cancel listener stops the timer, and onDestroy cancels it
 * too.
 */
package project.rising.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.module.function.ebank.OnFinishListener;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import project.rising.R;
import project.rising.ui.view.EBankMessageDialog;

public class EBankMessageActivity extends Activity implements OnFinishListener {

	/**
	 * Lets any holder of this activity as an OnFinishListener close it.
	 */
	@Override
	public void onFinish() {
		finish();
	}

	private String message;
	int countdownSeconds;
	Timer countdownTimer;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the activity and is still passed on to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (getIntent().getBooleanExtra("activity_bank_warn", false)) {
			// 打开网银提示动画
			message = getIntent().getStringExtra("message");
			countdownSeconds = 20;
			// A timer left from an earlier resume is cancelled before a new one replaces it.
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			countdownTimer = new Timer();
			// Ticks start at once and repeat every 1000 ms; each posts 10 and decrements the
			// count. Starting from 20, the count reaches 0 on the 20th tick, at 19 s, when 20 is
			// posted and the timer is cancelled.
			countdownTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(10);
					--countdownSeconds;
					if (countdownSeconds <= 0) {
						handler.sendEmptyMessage(20);
						countdownTimer.cancel();
					}
				}
			}, 0, 1000);
			// Clearing the flag makes a later resume with the same intent finish instead of
			// showing a second dialog.
			getIntent().putExtra("activity_bank_warn", false);
			final EBankMessageDialog dialog = new EBankMessageDialog(this, this, message,
					R.style.customer_dialog);
			dialog.showMessage();
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					countdownTimer.cancel();
				}
			});
		} else {
			finish();
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
