/*
 * Screen that lists carrier SMS replies about the account balance. On resume it empties the list,
 * disables the bottom button and starts a scan through SmsExchange, which passes messages to
 * onSms. Messages from a carrier number are appended, and any other message re-enables the button.
 * The button opens a carrier picker whose tapped row selects the query code to send. An SMS
 * content observer shares the items list and posts to the handler, which redraws the list and
 * re-enables the button. No loading dialog is shown at any point.
 */
package project.rising.ui.fragment.phonechargeassistant;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;

import com.module.function.anticharge.DataCollectEngine;
import com.module.function.anticharge.SmsBaseModelObserver;
import com.module.function.anticharge.SmsExchange;
import com.module.function.anticharge.SmsListener;
import com.module.sqlite.storage.record.StorageRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import project.rising.R;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.view.ScrollBackListView;

/**
 * 话费余额，查询功能
 */
public class ChargeRemainFragment extends BaseListLoaderFragment implements SmsListener,ExpandGroupItemListener{
	CustomDialog operatorDialog = null;
	String[] operatorNames = new String[]{"中国移动","中国联通","中国电信"};
	String[] operatorNumbers = new String[]{"10086","10010","10001"};
	String[] queryCodes = new String[]{"cxye","ye","ZHYE"};
	
	/**
	 * True only when sender and body are both non-empty and the sender begins with one of
	 * operatorNumbers; for example, a sender of 100101234 matches 10010, while a message with an
	 * empty sender never matches.
	 */
	private boolean isFromOperator(DataCollectEngine sms) {
		if(!(TextUtils.isEmpty(sms.address)||TextUtils.isEmpty(sms.body))) {
			for(String s:operatorNumbers){
				if(sms.address.startsWith(s)) return true;
			}
		}
		return false;
	}
	private SmsExchange queryHelper;
	SmsBaseModelObserver smsObserver = null;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//初始化adapter
		setupAdapter(ImageItemViewHolder.class, this);
		// The observer is given this fragment's items list and reports through handler.
		smsObserver = new SmsBaseModelObserver(handler, context);
		smsObserver.setMessages(items);
		if(smsObserver != null){
			getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
		}
		// onResume calls start2 on queryHelper, so this assignment must happen before the first
		// resume, which the fragment lifecycle provides.
		queryHelper = new SmsExchange(context, this);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated.
		if(smsObserver != null){
			getActivity().getContentResolver().unregisterContentObserver(smsObserver);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The button stays disabled until onSms sees a message that is not from an operator.
		// The list is emptied first, as the new scan lists the same messages again.
		items.clear();
		adapter.notifyDataSetChanged();
		progressLayout.setEnabled(false);
		queryHelper.start2();
	}
	/**
	 * Builds a new picker dialog on each call. The tapped row position indexes queryCodes, so
	 * operatorNames and queryCodes must keep the same order and length; for example, tapping the
	 * third row sends queryCodes[2].
	 */
	final void showOperatorPicker() {
		ScrollBackListView listContentView = new ScrollBackListView(context);
		ArrayAdapter<String> operatorListAdapter = new ArrayAdapter<String>(context, R.layout.charge_assistant_operator_list_item, operatorNames);
		listContentView.setAdapter(operatorListAdapter);
		// A cache color hint of 0 is transparent, so the list does not draw a solid color behind
		// rows while scrolling.
		listContentView.setCacheColorHint(0);
		listContentView.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_other_list_item_gray_bg_def));
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle("请选择运营商").setCustomView(listContentView).setNegativeButton(R.string.common_cancel, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The row listener refers to operatorDialog, so the dialog is created here before the
		// listener is attached.
		operatorDialog = builder.create();
		listContentView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses the picker and disables the button before sending the chosen code; the
				// button stays disabled until onSms or the handler re-enables it.
				operatorDialog.dismiss();
				progressLayout.setEnabled(false);
				queryHelper.queryByQueryCode2(queryCodes[position]);
			}
		});
		operatorDialog.show();
	}
	/**
	 * SimpleDateFormat is not thread-safe; here it is used only in bindItemView.
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * The observer's message 0: a carrier reply was added to the list; it re-enables the button.
	 */
	Handler handler = new Handler(){
		// msg.what is not checked, so any message redraws the list and re-enables the button.
		public void handleMessage(android.os.Message msg) {
			adapter.notifyDataSetChanged();
			progressLayout.setEnabled(true);
		};
	};
	
	public ChargeRemainFragment() {
		super();
	}

	@Override
	protected void initData() {
		headerView.setTitleText(R.string.charge_assistant_service_remain);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected <T extends StorageRecord> void bindItemView(int viewPosition, T portMessage,ListItem item) {
		final ImageItemViewHolder gridItemViewHolder = (ImageItemViewHolder) item;
		DataCollectEngine sms = (DataCollectEngine) portMessage;
		// sms.date is read as epoch milliseconds; the first line shows the sender, three spaces,
		// and the date formatted to the second. The third image is shown and every checkbox and
		// the first image are hidden.
		gridItemViewHolder.firstText.setText(sms.address + "   " + dateFormat.format(new Date(sms.date)));
		gridItemViewHolder.secondText.setVisibility(View.VISIBLE);
		gridItemViewHolder.secondText.setText(sms.body);
		gridItemViewHolder.firstCheckBox.setVisibility(View.GONE);
		gridItemViewHolder.secondCheckBox.setVisibility(View.GONE);
		gridItemViewHolder.thirdImage.setVisibility(View.VISIBLE); 
		gridItemViewHolder.thirdCheckBox.setVisibility(View.GONE);
		gridItemViewHolder.firstImage.setVisibility(View.GONE); 
	}
	
	@Override
	protected void initViews() {
		setBottomButtonVisible(true);
		setLoadingVisible(true);
		firstText.setText(R.string.charge_assistant_query_again);
		progressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The query is sent to the carrier the user picks; its reply is added by the SMS
				// observer.
				showOperatorPicker();
			}
		});
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	public List<? extends StorageRecord> getItems() {
		// Loading returns an empty list, so rows come only from onSms appending to items.
		return new ArrayList<DataCollectEngine>();
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}

	@Override
	public void onSms(DataCollectEngine sms) {
		// A carrier message is appended and drawn with the button left disabled; any other message
		// re-enables the button.
		if (isFromOperator(sms)) {
			items.add(sms);
			adapter.notifyDataSetChanged();
		} else {
			progressLayout.setEnabled(true);
		}	
	}

	@Override
	public void onChildClick(View v, int groupPosition, int childPosition) {
		
	}

}
