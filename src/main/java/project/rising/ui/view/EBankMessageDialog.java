/*
 * Dialog that shows a message with every digit colored red, a close button wired to
 * EBankCloseListener, and a centered window 90% of the screen wide. Nothing is laid out or shown
 * until showMessage is called.
 */
package project.rising.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.function.ebank.OnFinishListener;

import project.rising.R;

public class EBankMessageDialog extends Dialog {
	private String message;
	private Context context;
	private Window window;
	OnFinishListener listener;

	public EBankMessageDialog(Context context, OnFinishListener listener, String message, int theme) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.message = message;
	}

	public void showMessage() {
		setContentView(R.layout.ebank_message_dialog);
		TextView messageText = (TextView) findViewById(R.id.text1);
		SpannableString spanText = new SpannableString(message);
		// Each digit gets its own one-character red span. For "code 1234", positions 4 to 7 are
		// colored.
		for (int i = 0; i < spanText.length(); i++) {
			if (Character.isDigit(spanText.charAt(i))) {
				spanText.setSpan(new ForegroundColorSpan(0xffff0000), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		messageText.setText(spanText);
		Button btn = (Button) findViewById(R.id.close);
		btn.setOnClickListener(new EBankCloseListener(this));
		adjustWindowSize();
		// Touching outside does not close the dialog, so it closes only through the close button.
		setCanceledOnTouchOutside(false);
		show();
	}

	public void adjustWindowSize() {
		window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		// For example, a 720-pixel-wide screen gives a window 648 pixels wide.
		int width = (int) (PhoneInfo.getScreenWidth(context) * 0.9);
		lp.width = width;
		window.setAttributes(lp);
	}
}
