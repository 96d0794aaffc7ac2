/*
 * Lists operator service text messages for a balance query. It is built the same way as the
 * plan-query screen, but it has its own query codes, title, adapter and listeners. onCreate
 * registers an SMS content observer that shares the items list with the adapter. onResume clears
 * the list, shows a wait dialog, disables the button and starts SmsExchange. Its onSms callback
 * then either adds operator messages or ends the wait.
 */
package project.rising.ui.activity.chargeassistent;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.module.function.anticharge.DataCollectEngine;
import com.module.function.anticharge.SmsBaseModelObserver;
import com.module.function.anticharge.SmsListener;
import com.module.function.anticharge.SmsExchange;

import java.text.SimpleDateFormat;

import project.rising.R;
import project.rising.ui.activity.base.BaseListTitleBtnActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.view.LoadingDialog;

/**
 * 话费查询页
 * 
 */
public class ChargeRemainActivity extends BaseListTitleBtnActivity implements
		SmsListener {
	CustomDialog dialog = null;
	/**
	 * Three names, in the order the operator-choice dialog lists them.
	 */
	String[] operatorNames = new String[] { "\u4e2d\u56fd\u79fb\u52a8",
			"\u4e2d\u56fd\u8054\u901a", "\u4e2d\u56fd\u7535\u4fe1" };
	/**
	 * Prefixes that a sender address must begin with for isOperatorMessage to accept it.
	 */
	String[] senderNumbers = new String[] { "10086", "10010", "10001" };
	/**
	 * Three query strings; this class does not read them itself.
	 */
	String[] queryCodes = new String[] { "cxye", "ye", "ZHYE" };
	SmsBaseModelObserver smsObserver = null;
	private LoadingDialog loadingDialog;
	SmsExchange queryHelper;
	final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Handed to SmsBaseModelObserver in onCreate.
	 */
	Handler handler = new ChargeRemainHandler(this);

	/**
	 * 点击条目
	 */
	@Override
	protected void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

	}

	/**
	 * Each resume replaces the field with a new cancelable dialog, and onSms dismisses whichever
	 * dialog is current.
	 */
	private void showLoadingDialog() {
		loadingDialog = new LoadingDialog(this, getResources().getString(
				R.string.sacn_charge_message)); // 创建进度条对话框
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	@Override
	protected void initData() {
		titleText.setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {

		button.setText(R.string.query_button_title);
		button.setOnClickListener(new ChargeRemainQueryListener(this));

	}

	@Override
	protected void loadList() {
		adapter = new ChargeRemainAdapter(this, this, items);
	}

	@Override
	protected void setupHeader() {

	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMiddleTitleRes(R.string.phone_charge_scan_text);

		// The observer and the adapter work on one shared items list.
		smsObserver = new SmsBaseModelObserver(handler, getApplicationContext());
		smsObserver.setMessages(items);
		if (smsObserver != null) {
			getContentResolver().registerContentObserver(
					Uri.parse("content://sms/"), true, smsObserver);
		}
		queryHelper = new SmsExchange(this, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (smsObserver != null) {
			// Undoes the registration made in onCreate.
			getContentResolver().unregisterContentObserver(smsObserver);
		}
	}

	// 判断是否为服务短信
	private boolean isOperatorMessage(DataCollectEngine item) {
		// An empty address or body rejects the message. Otherwise "10010xyz" passes on the second
		// prefix and "95588" fails every prefix.
		if (!TextUtils.isEmpty(item.address)) {
			if (!TextUtils.isEmpty(item.body)) {
				for (String str : this.senderNumbers) {
					if (item.address.startsWith(str)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Shows the operator names in a list inside a cancelable custom dialog and stores that dialog
	 * in the dialog field.
	 */
	final void showOperatorDialog() {
		ScrollBackListView operatorList = new ScrollBackListView(context2);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context2,
				R.layout.custom_list_item, operatorNames);
		operatorList.setAdapter(adapter);
		operatorList.setCacheColorHint(0);
		operatorList.setDivider(getResources().getDrawable(R.drawable.divider));
		Resources res = getResources();
		Drawable drawable = res.getDrawable(R.drawable.list_item_selector);
		operatorList.setBackgroundDrawable(drawable);

		CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context2);
		dialogBuilder.setTitle("请选择运营商").setCustomView(operatorList)
				.setNegativeButton(R.string.cancel, new ChargeRemainCancelListener(this));
		dialog = dialogBuilder.create();
		// Set after the dialog exists, so the dialog field is already assigned by the time any
		// click arrives.
		operatorList.setOnItemClickListener(new ChargeRemainItemClickListener(
				this));
		dialog.show();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onSms(DataCollectEngine item) {
		// Matching messages are appended and the list is refreshed; any other message re-enables
		// the button and closes the wait dialog.
		if (isOperatorMessage(item)) {
			items.add(item);
			adapter.notifyDataSetChanged();
		} else {
			button.setEnabled(true);
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume starts a new scan, so items are cleared first to avoid listing the same
		// messages again.
		items.clear();
		adapter.notifyDataSetChanged();
		showLoadingDialog();
		// Re-enabled only by onSms when it receives a message that is not from an operator.
		button.setEnabled(false);
		queryHelper.start2();
	}

}
