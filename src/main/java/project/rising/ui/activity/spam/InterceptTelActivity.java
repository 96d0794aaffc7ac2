/*
 * Shows the log of intercepted calls, following the same pattern as the SMS screen with fewer
 * actions. onCreate fetches the interceptor module, binds an empty TelLogAdapter and builds the
 * menu with the call entry as its header. Each onResume resets the stored call-intercept count to
 * zero and starts TelLoadTask on a new thread. Single deletes and clear-all remove ids from the
 * log storage before editing adapter.items, then send message 100 to the handler.
 */
package project.rising.ui.activity.spam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import com.module.function.interceptor.InterceptorService;
import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.list.model.UserLogData;
import project.rising.ui.view.QuickMenuItem;

public class InterceptTelActivity extends BaseActivity implements View.OnClickListener {
	TelLogAdapter adapter;
	InterceptorService interceptor;
	Button deleteAllButton;
	Button deleteAllDisableButton;
	private ScrollBackListView listView;
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	Context context;
	private LayoutInflater inflater;
	private CustomDialog dialog;
	/**
	 * The handler is an SmsHandler built on this activity, the same handler class the SMS screen
	 * uses.
	 */
	Handler handler = new SmsHandler(this);

	private void initInterceptor() {
		interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		// Errors from execute are logged under this class's tag and otherwise ignored, leaving
		// interceptor assigned.
		try { interceptor.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("InterceptTelActivity", ex); }
	}

	/**
	 * The log entry is removed by id first, then the row at the same index. Position must
	 * be within adapter.items.
	 */
	void deleteRecord(int position) {
		interceptor.getUserLogStorage().deleteByIds(new long[]{adapter.items.get(position).id});
		adapter.items.remove(position);
		handler.sendEmptyMessage(100);
	}

	/**
	 * OK passes position to OkClickListener. This dialog is shown without being stored in the
	 * dialog field.
	 */
	void showConfirmDialog(String message, final int position) {
		CustomDialogBuilder dialog = new CustomDialogBuilder(context);
		dialog.setMessage(message);
		dialog.setTitle(InterceptTelActivity.this.getString(R.string.dialog_title_str));
		dialog.setPositiveButton(InterceptTelActivity.this.getString(R.string.ok), new OkClickListener(this, position));
		dialog.setNegativeButton(getString(R.string.cancel), new DialogDismissListener());
		dialog.create().show();
	}

	/**
	 * Unlike the SMS version, no description layout is inflated. Yes passes position to
	 * YesClickListener, and the built dialog is stored in the dialog field.
	 */
	void showReportDialog(final int position) {
		CustomDialogBuilder b = new CustomDialogBuilder(context);
		b.setTitle(R.string.dialog_prompt_title);
		b.setMessage(R.string.spam_report_dialog_message);
		b.setNegativeButton(getString(R.string.no), new DialogDismissListener());
		b.setPositiveButton(getString(R.string.yes), new YesClickListener(this, position));
		dialog = b.create();
		dialog.show();
	}

	private void loadRecords() {
		// Only zeroes the interceptor's call-intercept count; the entries themselves come from
		// startLoading.
		interceptor.getSettings().setCallInterceptCount(0);
	}

	private void startLoading() {
		// A new thread is started on each call, and onResume calls this on every resume.
		new Thread(new TelLoadTask(this)).start();
	}

	private void initListView() {
		listView = (ScrollBackListView) findViewById(R.id.listview);
		// adapter.items starts empty and is the list that the delete methods edit.
		adapter = new TelLogAdapter(this, context, new ArrayList<UserLogData>());
		listView.setAdapter(adapter);
	}

	private void initMenu() {
		List<QuickMenuItem> menuItems = new ArrayList<QuickMenuItem>();
		QuickMenuItem item = new QuickMenuItem();
		// Unlike the SMS menu, every item here has an intent, including this screen's own header
		// item.
		item.label = getString(R.string.intercept_sms_str);
		item.intent = new Intent(context, InterceptSmsActivity.class);
		menuItems.add(item);
		item = new QuickMenuItem();
		item.label = getString(R.string.intercept_tel_str);
		item.intent = new Intent(context, InterceptTelActivity.class);
		item.header = true;
		menuItems.add(item);
		item = new QuickMenuItem();
		item.label = getString(R.string.title_blacklist_name);
		Intent intent = new Intent(context, InterceptBlackWhiteActivity.class);
		intent.putExtra("blackWhite", InterceptBlackWhiteActivity.Type.Black.name());
		item.intent = intent;
		menuItems.add(item);
		item = new QuickMenuItem();
		item.label = getString(R.string.title_whitelist_name);
		intent = new Intent(context, InterceptBlackWhiteActivity.class);
		intent.putExtra("blackWhite", InterceptBlackWhiteActivity.Type.White.name());
		item.intent = intent;
		menuItems.add(item);
		item = new QuickMenuItem();
		item.label = getString(R.string.title_report_message_name);
		item.intent = new Intent(context, InterceptReportMessageActivity.class);
		menuItems.add(item);
		item = new QuickMenuItem();
		item.label = getString(R.string.title_report_calllog_name);
		item.intent = new Intent(context, InterceptReportCalllogActivity.class);
		menuItems.add(item);
		super.showNavigationMenu(menuItems);
	}

	/**
	 * Deletes each entry by id, then clears the list and posts one refresh.
	 */
	final void clearRecords() {
		for (int i = 0; i < adapter.items.size(); i++) {
			interceptor.getUserLogStorage().deleteByIds(new long[]{adapter.items.get(i).id});
		}
		// The list is cleared only after the loop, so the indices used inside the loop stay valid.
		adapter.items.clear();
		handler.sendEmptyMessage(100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_all_btn:
			// An empty list skips the prompt; the delete-all button is the only id handled.
			if (adapter.items.size() == 0) {
				return;
			}

			super.showPromptDialog(new DeleteAllCallback(this));
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitleRes(R.layout.intercept_spam_sms, R.string.intercept_tel_str);
		context = this;
		initInterceptor();

		deleteAllButton = (Button) findViewById(R.id.delete_all_btn);
		deleteAllButton.setOnClickListener(this);
		// The live delete-all button starts hidden, and the disabled one starts visible.
		deleteAllButton.setVisibility(ViewGroup.GONE);
		deleteAllDisableButton = (Button) findViewById(R.id.delete_all_btn_disable);
		deleteAllDisableButton.setVisibility(ViewGroup.VISIBLE);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initListView();
		initMenu();
	}

	@Override
	protected void onResume() {
		// The call count is zeroed before each load thread starts.
		loadRecords();
		startLoading();
		super.onResume();
	}
}
