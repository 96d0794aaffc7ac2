/*
 * Shows the log of intercepted text messages and the actions offered for each entry. onCreate
 * fetches the interceptor module, binds the list to an empty SmsLogAdapter and builds the
 * navigation menu with this screen as its header. Each onResume resets the stored SMS count to
 * zero and starts SmsLoadTask on a new thread. Single deletes and clear-all remove ids from the
 * interceptor's log storage first, then edit adapter.items, then send message 100 to the handler.
 * The dialogs pass the row position to listener classes that call back into this activity.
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
import android.widget.EditText;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.storage.UserListInfo;
import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.service.NotificationService;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.list.model.UserLogData;
import project.rising.ui.view.QuickMenuItem;

public class InterceptSmsActivity extends BaseActivity implements View.OnClickListener {
	SmsLogAdapter adapter;
	InterceptorService interceptor;
	Button deleteAllButton;
	Button deleteAllDisableButton;
	private ScrollBackListView listView;
	/**
	 * Shared static formatter giving text in the form year.month.day hour:minute.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	Context context;
	private LayoutInflater inflater;
	private NotificationService notificationService;
	/**
	 * Labels for the more dialog's rows, in display order; showMoreDialog makes one option per
	 * entry, so the dialog has two rows.
	 */
	private static final int restoreStrings[] = {R.string.restore_inbox, R.string.unknown_call_button3};
	CustomDialog dialog;
	private EditText descriptionEdit;
	/**
	 * Handler built on this activity; every storage change in this class ends by sending it empty
	 * message 100.
	 */
	Handler handler = new SmsHandler(this);

	private void initInterceptor() {
		interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		// interceptor is assigned before the try, so a failure in execute is only logged and later
		// calls still use the same module.
		try { interceptor.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("InterceptSmsActivity", ex); }
	}

	/**
	 * The log entry is deleted by its id. Storage is updated first, then the in-memory row at
	 * the same index; position must be valid
	 * for adapter.items.
	 */
	void deleteRecord(int position) {
		interceptor.getUserLogStorage().deleteByIds(new long[]{adapter.items.get(position).id});
		adapter.items.remove(position);
		handler.sendEmptyMessage(100);
	}

	/**
	 * Adds one entry to the interceptor's user list with message set to 0 and the category stored
	 * in the call field. The number is normalised first, and a null number is stored as null.
	 */
	void saveInterceptRecord(int type, int category, String name, String number) {
		//去掉+86
		if (number != null) {
			// Each replace removes every occurrence, so "+86 123-4567" becomes " 123-4567", then "
			// 1234567", then "1234567"; a "+86" inside the number is removed too.
			number = number.replace("+86", "");
			//去掉-
			number = number.replace("-", "");
			//去掉空格
			number = number.replace(" ", "");
		}

		UserListInfo record = new UserListInfo();
		record.name = name;
		record.phone = number;
		record.message = 0;
		record.type = type;
		record.call = category;
		interceptor.getUserListStorage().insertAll(new UserListInfo[]{record});
	}

	/**
	 * OK passes position to OkClickListener. This dialog is shown without being kept in the dialog
	 * field.
	 */
	void showConfirmDialog(String message, final int position) {
		CustomDialogBuilder dialog = new CustomDialogBuilder(context);
		dialog.setMessage(message);
		dialog.setTitle(InterceptSmsActivity.this.getString(R.string.dialog_title_str));
		dialog.setPositiveButton(InterceptSmsActivity.this.getString(R.string.ok), new OkClickListener(this, position));
		dialog.setNegativeButton(getString(R.string.cancel), new DialogDismissListener());
		dialog.create().show();
	}

	/**
	 * Only resets the interceptor's stored SMS count to zero; the list contents come from
	 * startLoading.
	 */
	private void loadRecords() {
		interceptor.getSettings().setSmsCount(0);
	}

	private void startLoading() {
		// A new thread is started on each call, and onResume calls this on every resume.
		new Thread(new SmsLoadTask(this)).start();
	}

	/**
	 * Asks whether to report the entry at position, and Yes goes to YesClickListener.
	 * descriptionEdit is taken from a freshly inflated report layout, and the built dialog
	 * replaces the dialog field.
	 */
	void showReportDialog(final int position) {
		View layout = inflater.inflate(R.layout.spam_report_dialog, null);
		descriptionEdit = (EditText) layout.findViewById(R.id.descrptionEdit);
		CustomDialogBuilder b = new CustomDialogBuilder(context);
		b.setTitle(R.string.dialog_prompt_title);
		b.setMessage(R.string.spam_report_dialog_message);
		b.setNegativeButton(getString(R.string.no), new DialogDismissListener());
		b.setPositiveButton(getString(R.string.yes), new YesClickListener(this, position));
		dialog = b.create();
		dialog.show();
	}

	private void initListView() {
		listView = (ScrollBackListView) findViewById(R.id.listview);
		// The adapter starts with an empty list; deleteRecord and clearRecords edit this same list
		// through adapter.items.
		adapter = new SmsLogAdapter(this, context, new ArrayList<UserLogData>());
		listView.setAdapter(adapter);
	}

	/**
	 * Builds a list dialog with one row per restoreStrings label. Every option carries the same
	 * log position, so whichever row is tapped acts on that one entry.
	 */
	final void showMoreDialog(final int position) {
		final View view = inflater.inflate(R.layout.privacy_contacts_add_list_layout, null);
		final ListView myListView = (ListView) view.findViewById(R.id.mListView);
		List<MoreOption> lists = new ArrayList<MoreOption>();

		for (int i = 0; i < restoreStrings.length; i++) {
			MoreOption option = new MoreOption();
			option.text = context.getString(restoreStrings[i]);
			option.position = position;
			lists.add(option);
		}

		InterceptSmsActivity$MoreListAdapter adapter = new InterceptSmsActivity$MoreListAdapter(this, context, lists);
		myListView.setAdapter(adapter);
		myListView.setItemsCanFocus(false);
		myListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		myListView.setCacheColorHint(0);
		myListView.setSelector(context.getResources().getDrawable(R.drawable.list_item_selector));
		CustomDialogBuilder customDialog = new CustomDialogBuilder(context);
		customDialog.setCustomView(view);
		customDialog.setTitle(getString(R.string.more_str));
		dialog = customDialog.create();
		dialog.show();
	}

	/**
	 * Yes passes position to YesMailClickListener, and the built dialog replaces the dialog field.
	 */
	final void showSystemMailDialog(final int position) {
		CustomDialogBuilder dialog = new CustomDialogBuilder(context);
		dialog.setTitle(R.string.dialog_prompt_title)
				.setMessage(getString(R.string.spam_message_system_mail_message)).setPositiveButton(R.string.yes,
						new YesMailClickListener(this, position))
				.setNegativeButton(R.string.no, new DialogDismissListener());
		this.dialog = dialog.create();
		this.dialog.show();
	}

	/**
	 * The SMS item is flagged as header and has no intent, marking this screen. The other five
	 * items open the call log, black list, white list and the two report screens. The list type is
	 * passed as the blackWhite extra by enum name.
	 */
	private void initMenu() {
		List<QuickMenuItem> menuItems = new ArrayList<QuickMenuItem>();
		QuickMenuItem item = new QuickMenuItem();
		item.label = getString(R.string.intercept_sms_str);
		item.header = true;
		menuItems.add(item);
		item = new QuickMenuItem();
		item.label = getString(R.string.intercept_tel_str);
		item.intent = new Intent(context, InterceptTelActivity.class);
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
	 * Deletes each entry by id one call at a time, then clears the list and posts a single
	 * refresh.
	 */
	final void clearRecords() {
		for (int i = 0; i < adapter.items.size(); i++) {
			interceptor.getUserLogStorage().deleteByIds(new long[]{adapter.items.get(i).id});
		}
		// The list is cleared only after the loop, so the indices read inside the loop stay valid.
		adapter.items.clear();
		handler.sendEmptyMessage(100);
	}

	@Override
	public void onClick(View v) {
		// Only the delete-all button is handled; when the list is empty it returns without showing
		// the prompt.
		switch (v.getId()) {
		case R.id.delete_all_btn:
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
		// The layout is set through setTitleRes before any findViewById call in this method.
		super.setTitleRes(R.layout.intercept_spam_sms, R.string.intercept_sms_str);
		// context is this activity and is used by every dialog builder and intent in the class.
		context = this;
		initInterceptor();
		notificationService = new NotificationService(context);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		deleteAllButton = (Button) findViewById(R.id.delete_all_btn);
		deleteAllButton.setOnClickListener(this);
		// On start the live delete-all button is hidden and the disabled one is shown.
		deleteAllButton.setVisibility(ViewGroup.GONE);
		deleteAllDisableButton = (Button) findViewById(R.id.delete_all_btn_disable);
		deleteAllDisableButton.setVisibility(ViewGroup.VISIBLE);

		initListView();
		initMenu();
	}

	@Override
	protected void onResume() {
		// The count is reset before the load thread starts, on every return to the screen.
		loadRecords();
		startLoading();
		super.onResume();
	}
}
