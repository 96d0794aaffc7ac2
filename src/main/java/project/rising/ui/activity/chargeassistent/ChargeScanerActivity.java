/*
 * Lists text messages whose sender starts with "106". A scan button's listener receives this
 * activity. onSms adds each matching message to the adapter's items list, and any other message
 * re-enables the button and dismisses the wait dialog. Unlike the balance and plan screens, it
 * registers no content observer, and it does not start SmsExchange on resume.
 */
package project.rising.ui.activity.chargeassistent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.anticharge.DataCollectEngine;
import com.module.function.anticharge.SmsExchange;
import com.module.function.anticharge.SmsListener;

import java.text.SimpleDateFormat;

import project.rising.R;
import project.rising.ui.activity.base.BaseListTitleBtnActivity;
import project.rising.ui.view.LoadingDialog;

/**
 * 恶意扣费查询页
 * 
 */
public class ChargeScanerActivity extends BaseListTitleBtnActivity implements
		SmsListener {
	final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private LoadingDialog loadingDialog;

	SmsExchange queryHelper;

	/**
	 * 点击条目
	 */
	@Override
	protected void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

	}

	/**
	 * Package-visible, unlike the other screens, so classes in this package holding this activity
	 * can open the wait dialog.
	 */
	final void showLoadingDialog() {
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

		button.setText(R.string.antivirus_scan_str);
		button.setOnClickListener(new ChargeScanerQueryListener(this));

	}

	@Override
	protected void loadList() {
		adapter = new ChargeScanerAdapter(this, this, items);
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
		setMiddleTitleRes(R.string.charge_steel_scan_text);

		// The helper reports each message back to onSms, because this activity is its listener.
		this.queryHelper = new SmsExchange(this,
				this);
	}

	// 判断是否为服务短信
	private boolean isShortCodeMessage(DataCollectEngine item) {
		// For example, "1065800" with a body passes, "10086" fails the prefix, and an empty body
		// fails regardless of the address.
		if (!TextUtils.isEmpty(item.address)) {
			if (!TextUtils.isEmpty(item.body)) {
				if (item.address.startsWith("106")) {
					return true;
				}

				return false;
			}
		}

		return false;
	}

	@Override
	public void onSms(DataCollectEngine item) {
		// Any non-matching message re-enables the button and closes the wait dialog.
		if (this.isShortCodeMessage(item)) {
			items.add(item);
			adapter.notifyDataSetChanged();
		} else {
			button.setEnabled(true);
			loadingDialog.dismiss();
		}
	}

}
