/*
 * Builds a Toast that shows an app icon and white text side by side, placed near the top of the
 * screen. display shows it and starts a CustomerHandler that shows it again every 1000 ms. Those
 * repeated shows keep it visible past the normal toast duration until disappear cancels the toast
 * and stops the loop. The time value is stored but only logged; values below 100 skip building the
 * toast until display is called.
 */
package project.rising.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import project.rising.R;

public class CustomToast {

	private Context context;
	private String text;
	private Toast toast;
	private int duration = Toast.LENGTH_LONG;
	private int time;
	CustomerHandler handler;

	public CustomToast(Context context, String text) {
		this.context = context;
		this.text = text;
		// 100 is the smallest time that still builds the toast, because onCreateToast skips
		// anything below it.
		this.onCreateToast(100);
	}

	public CustomToast(Context context, String text, int time) {
		this.context = context;
		this.text = text;
		this.onCreateToast(time);
	}

	private void onCreateToast(int time) {
		// When this returns early, toast stays null; getToast then returns null until display
		// rebuilds the toast with time 100.
		if (time < 100) {
			return;
		}
		this.time = time;
		toast = Toast.makeText(context, text, duration);
		// The cast relies on the default toast view being a LinearLayout; its children are
		// replaced with the icon and text.
		LinearLayout mlayout = (LinearLayout) toast.getView();
		mlayout.setOrientation(LinearLayout.HORIZONTAL);
		mlayout.setGravity(Gravity.CENTER);
		mlayout.removeAllViews();
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.icon);
		mlayout.addView(imageView);
		TextView  textView  = new TextView(context);
		textView.setTextSize(20);
		textView.setText(this.text);
		textView.setTextColor(Color.WHITE);
		mlayout.addView(textView);
		WindowManager  wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int  windowHeight = wManager.getDefaultDisplay().getHeight();
		// The y offset is a tenth of the screen height, e.g. 1920/10 = 192 px below the top.
		toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, windowHeight/10);
	}

	public Toast getToast() {
		return this.toast;
	}

	public void display() {
		if (((toast == null))) {
			this.onCreateToast(100);
		}
		// Each call creates a new handler; the first message triggers the repeating re-show loop.
		this.handler = new CustomerHandler();
		Log.i("test", "customToast");
		toast.show();
		handler.sendEmptyMessage(0);
		Log.i("test", this.time + "");
	}

	public void disappear() {
		Log.i("test", "CustomToast  stop");
		if (toast != null) {
			toast.cancel();
			if ((handler != null) && (handler.isRunning())) {
				// handleMessage checks this flag before posting the next message.
				handler.setRunning(false);
				// Removing pending what=0 messages stops the queued re-show as well as future
				// ones.
				handler.removeMessages(0);
				handler = null;
			}
		}
	}

	private void showView() {
		if (toast != null) {
			toast.show();
		}
	}

	@SuppressLint("HandlerLeak")
	class CustomerHandler extends Handler {

		private boolean running = true;

		public void handleMessage(Message msg) {
			if (this.running) {
				Message message = new Message();
				message.what = 0;
				// The next message is queued before the toast is shown again, which repeats the
				// show every second while running stays true.
				handler.sendMessageDelayed(message, 1000);
				showView();
			}
		}

		public boolean isRunning() {
			return this.running;
		}

		public void setRunning(boolean  running) {
			this.running = running;
		}
	}
}
