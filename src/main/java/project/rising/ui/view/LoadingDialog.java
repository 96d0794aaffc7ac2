/*
 * Shows a modal loading dialog with no title. The message given to the constructor is held until
 * onCreate sets the content view; findViews then puts it in the msg text view and looks up the
 * LoadingView. A touch outside the dialog does not cancel it.
 */
package project.rising.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import project.rising.ui.dialog.LoadingView;
import project.rising.R;

public class LoadingDialog extends Dialog {
	private LoadingView loadingView;
	private String message;
	private TextView messageView;

	public LoadingDialog(Context context, String message) {
		super(context);
		this.message = message;
	}

	/**
	 * Needs setContentView first, because findViewById searches the dialog's content; called
	 * earlier, messageView is null and setText throws.
	 */
	public void findViews() {
		messageView = (TextView) findViewById(R.id.msg);
		messageView.setText(message);
		loadingView = (LoadingView) findViewById(R.id.loadingImage);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.loading_dialog);
		findViews();
	}

}
