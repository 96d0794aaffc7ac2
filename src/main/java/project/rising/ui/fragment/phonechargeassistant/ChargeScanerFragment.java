/*
 * Scan screen that lists SMS messages whose sender begins with 106. The bottom button shows a
 * loading dialog, disables itself and starts a scan through SmsExchange.start3. onSms appends each
 * matching message, and any other message re-enables the button and closes the dialog. Leaving by
 * the header back button or the Back key finishes the activity with RESULT_OK and a result Intent
 * that carries the number of listed messages.
 */
package project.rising.ui.fragment.phonechargeassistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.anticharge.DataCollectEngine;
import com.module.function.anticharge.SmsExchange;
import com.module.function.anticharge.SmsListener;
import com.module.sqlite.storage.record.StorageRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.view.LoadingDialog;

/**
 * 服务短信扫描
 */
public class ChargeScanerFragment extends BaseListLoaderFragment implements SmsListener,ExpandGroupItemListener{
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//初始化adapter
		setupAdapter(ImageItemViewHolder.class, this);
		queryHelper = new SmsExchange(context, this);
		// The header back button leaves the screen the same way as the Back key, so both report
		// the message count.
		headerView.setLeftButton(R.drawable.common_back_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToFunction();
			}
		});
	}
	
	/**
	 * Assigned in onActivityCreated and used only from the bottom button's click handler.
	 */
	SmsExchange queryHelper;
	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public ChargeScanerFragment() {
		super();
	}
	
	private LoadingDialog loadingDialog11;
	private boolean isServiceSms(DataCollectEngine sms) {
		// True only for a non-empty sender and body where the sender starts with 106; for example,
		// 10690000 matches, 10086 does not, and an empty body never matches.
		return (!(TextUtils.isEmpty(sms.address)||TextUtils.isEmpty(sms.body))&&sms.address.startsWith("106"));
	}
	
	/**
	 * Each call creates a new dialog and replaces the field, so onSms can dismiss only the most
	 * recent one; being cancelable, it can also be closed with Back.
	 */
	final void showLoadingDialog() { 	
		loadingDialog11 = new LoadingDialog(context, getResources().getString(R.string.charge_assistant_query_waiting)); 	
		loadingDialog11.setCancelable(true); 
		loadingDialog11.show(); 
	}

	@Override
	protected void initData() {
		headerView.setTitleText(R.string.charge_assistant_service_sms);
		// The top layout is hidden on this screen, leaving the list and the bottom button.
		topLayout.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected <T extends StorageRecord> void bindItemView(int viewPosition, T portMessage,ListItem item) {
		final ImageItemViewHolder gridItemViewHolder = (ImageItemViewHolder) item;
		DataCollectEngine sms = (DataCollectEngine) portMessage;
		gridItemViewHolder.firstText.setText(sms.address + "   " + dateFormat.format(new Date(sms.date)));
		gridItemViewHolder.secondText.setVisibility(View.VISIBLE);
		gridItemViewHolder.secondText.setText(sms.body);
		gridItemViewHolder.firstCheckBox.setVisibility(View.GONE);
		gridItemViewHolder.secondCheckBox.setVisibility(View.GONE);
		// Unlike the query screens, the third image is hidden as well, so rows show only the two
		// text lines.
		gridItemViewHolder.thirdImage.setVisibility(View.GONE); 
		gridItemViewHolder.thirdCheckBox.setVisibility(View.GONE);
		gridItemViewHolder.firstImage.setVisibility(View.GONE); 
	}
	
	@Override
	protected void initViews() {
		setBottomButtonVisible(true);
		setLoadingVisible(true);
		firstText.setText(R.string.charge_assistant_start_scanning); 
		progressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// items is not cleared here before the scan starts. The button stays disabled
				// until onSms receives a message that does not match.
				showLoadingDialog();
				progressLayout.setEnabled(false);
				queryHelper.start3();
			}
		});
	}

	@Override
	protected void initEvents() {

	}

	@Override
	public List<? extends StorageRecord> getItems() {
		return new ArrayList<DataCollectEngine>();
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onSms(DataCollectEngine sms) {
		// A matching message is appended and drawn while the wait continues; any other message
		// re-enables the button and closes the loading dialog.
		if (isServiceSms(sms)) {
			items.add(sms);
			adapter.notifyDataSetChanged();
		} else {
			progressLayout.setEnabled(true);
			loadingDialog11.dismiss();
		}	
		
	}

	@Override
	public void onChildClick(View v, int groupPosition, int childPosition) {
	}
	
	/**
	 * 监听Back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the Back key leads to returnToFunction.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToFunction();
		}
		// Every key is reported as handled by returning true, including keys other than Back.
		return true;
	}
	
	// 返回功能界面
	void returnToFunction() {
		// The count goes into a Bundle under messageCount, and putExtras merges it with
		// FunctionType 14 in the same extras; for example, with 3 listed messages the result
		// carries messageCount 3 and FunctionType 14. setResult comes before finish so the result
		// is set when the activity closes.
		Intent data = new Intent(context, FunctionActivity.class);
		Bundle b = new Bundle();
		b.putInt("messageCount", items.size());
		data.putExtra("FunctionType", 14);
		data.putExtras(b);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

}
