package project.rising.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import project.rising.R;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.view.LoadingDialog;

/**
 * Feedback screen; the submit button has no action yet, and the loading and warning helpers are
 * called nowhere here.
 */
public class FeedBackActivity extends BaseActivity {
	Button submitButton;
	EditText feedbackEdit;
	LoadingDialog loadingDialog;
	String pendingText;



	private void initViews() {
		submitButton = (Button) findViewById(R.id.feedback_btn);
		feedbackEdit = (EditText) findViewById(R.id.feedback_edit);

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	final void showLoading() {
		loadingDialog = new LoadingDialog(this, getString(R.string.feed_back_loading));
		// Can be cancelled so the user can leave the wait.
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	final void showWarning(String text) {
		new CustomDialogBuilder(this).setTitle(R.string.dialog_warning_title).setMessage(text)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create().show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_feedback, R.string.app_feedback);
		initViews();

	}
}
