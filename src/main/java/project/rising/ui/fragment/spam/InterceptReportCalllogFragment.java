/*
 * Lists call log entries whose numbers have not yet been reported as spam, ten at a time, and lets
 * the user report a number from its row button. getItems builds the first page through a
 * CallLogManager and keeps that manager and the id list. loadMore reuses both, together with the
 * shared offset, to append pages when scrolling reaches the end. Reporting goes from onChildClick
 * to a dialog. deleteItem stores the number in the interceptor's spam report storage, writes user
 * log entries and drops the row. The interceptor service must be set up in onActivityCreated
 * before any loading or reporting touches it.
 */
package project.rising.ui.fragment.spam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.EditText;

import com.module.base.calllog.CallLogManager;
import com.module.base.calllog.ICallLogItem;
import com.module.base.contacts.ContactsEngine;
import com.module.base.util.DateUtils;
import com.module.function.callbelong.BelongTextFormatter;
import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.storage.UserLog;
import com.module.sqlite.storage.record.StorageRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.CheckBoxItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.view.QuickMenuItem;

public class InterceptReportCalllogFragment extends BaseListLoaderFragment
		implements OnScrollListener, ExpandGroupItemListener {

	/**
	 * Shared formatter that turns each call's millisecond date into a fourteen-digit
	 * year-to-second string, which is stored in the item's address field.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	Handler handler = new CalllogHandler(this);
	private CustomDialog dialog;
	/**
	 * Points at the input field of the most recently built report dialog and is replaced on every
	 * showDeleteDialog call.
	 */
	EditText editText;
	/**
	 * Ids of all call log entries, fetched in getItems; loadMore pages through them and does
	 * nothing while this is null.
	 */
	private ArrayList<Integer> callLogIds;

	private InterceptorService interceptorService;


	/**
	 * Created in getItems and reused by loadMore; null until the first load.
	 */
	private CallLogManager callLogManager;

	@Override
	protected void initData() {

		topView.setVisibility(View.GONE);
		headerView.setTitle(R.string.intercept_report_calllog);
	}

	@Override
	protected <T extends StorageRecord> void bindView(int position, T item,
			ListItem view) {
		CheckBoxItemViewHolder checkBoxItem = (CheckBoxItemViewHolder) view;
		CallLogItemData data = (CallLogItemData) item;
		// The row's main text is the phone number, because body holds the number for call items.
		checkBoxItem.firstText.setText(data.body);
		checkBoxItem.secondText.setVisibility(View.GONE);
		checkBoxItem.thirdText.setVisibility(View.GONE);
		checkBoxItem.fourthText.setVisibility(View.VISIBLE);
		checkBoxItem.fifthText.setVisibility(View.VISIBLE);
		checkBoxItem.sixthText.setVisibility(View.GONE);
		checkBoxItem.checkBox.setVisibility(View.GONE);
		checkBoxItem.firstButton.setVisibility(View.VISIBLE);
		// The secondary text is shown only when the belong lookup gives a non-empty result;
		// otherwise it stays hidden.
		String belongText = BelongTextFormatter.getBelongText(
				AntiVirusApplication.createCallBelongHelper(context),
				data.body, false, Locale.CHINA);
		if (belongText != null && !"".equals(belongText)) {
			checkBoxItem.secondText.setVisibility(View.VISIBLE);
			checkBoxItem.secondText.setText(belongText);
		}
		checkBoxItem.fourthText.setText(DateUtils.formatDateSmart(data.date));
		String text = "";
		// Offsetting the call type by 1010 maps types 1, 2 and 3 to the three cases. For example,
		// a type of 2 becomes 1012 and shows the outgoing label. Any other type leaves the fifth
		// text empty.
		switch (data.type + 1010) {
		case 1011:
			text = context.getString(R.string.interceptor_type_call_incoming);
			break;
		case 1012:
			text = context.getString(R.string.interceptor_type_call_outcoming);
			break;
		case 1013:
			text = context.getString(R.string.interceptor_type_call_miss);
			break;
		default:
			break;
		}
		checkBoxItem.fifthText.setText(text);
		checkBoxItem.firstButton.setText(R.string.report);
	}

	@Override
	public void onDataLoaded(Loader loader, List items) {
		super.onDataLoaded(loader, items);
	}

	@Override
	public void onChildClick(View view, int groupPosition, int childPosition) {

		// The child position is passed on as the row index for the report dialog.
		showDeleteDialog(childPosition);

	}

	@Override
	protected void initViews() {
		// This screen has no bulk action button; reporting is done per row.
		progressLayout.setVisibility(View.GONE);

	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {

	}
	@Override
	protected boolean onListItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	protected void initEvents() {

	}

	/**
	 * Reports the number at the given position. It is added to the spam report storage under the
	 * CALL type, so later page loads filter it out. User log entries are then written and the row
	 * is removed from items. No adapter refresh happens here, and position must be a valid index
	 * into items.
	 */
	void deleteItem(int position) {

		CallLogItemData trashItem = (CallLogItemData) items.get(position);

		interceptorService.getSpamReportStorage().add(trashItem.body,
				InterceptSmsFragment$SpamType.CALL.ordinal());
		
		logInterceptedCalls(trashItem.body);
	
		onItemDeleted(trashItem);
		items.remove(position);
	}

	// Writes a user log entry for every call log record of the given number.
	private void logInterceptedCalls(String phone) {
		// Uses its own contacts engine and manager instead of the field, so it does not depend on
		// getItems having run.
		ContactsEngine contactsEngine=new ContactsEngine(context);
		CallLogManager callLogManager =new CallLogManager(context,contactsEngine);
		List<ICallLogItem> calllogItems = callLogManager.getCallLogsByNumber(phone);
		// Nothing is logged when the number has no call records.
		if(calllogItems==null||calllogItems.size()==0) return;
		for (int i = 0; i < calllogItems.size(); i++) {
			ICallLogItem iCallLogItem = calllogItems.get(i);
			// One log entry is written per matching call record, each with the same fixed type and
			// log id and the current time rather than the call's time. For example, three past
			// calls from the number give three entries.
			UserLog userLog = new UserLog();
			userLog.name=contactsEngine.findNameByPhone(iCallLogItem.getPhoneNO());
			userLog.phone=iCallLogItem.getPhoneNO();
			userLog.type=1002;
			userLog.logId=1010L;
			userLog.date=System.currentTimeMillis();
			interceptorService.getUserLogStorage().insertAll(new UserLog[]{userLog});
		}
		
	}

	private void onItemDeleted(CallLogItemData data) {
	}

	/**
	 * Loads the first page for the loader. It fetches all call log ids, reads the entries from
	 * offset to offset + pageSize - 1, advances offset by pageSize, and keeps only numbers not yet
	 * reported as CALL spam. Offset is not reset here, so reading continues from its current
	 * value. Any exception is logged and the rows built so far are returned.
	 */
	@Override
	public List<? extends StorageRecord> getItems() {
		List<CallLogItemData> array = new ArrayList<CallLogItemData>();

		try {
			ContactsEngine contactsEngine = new ContactsEngine(context);
			callLogManager = new CallLogManager(context,
					contactsEngine);
			callLogIds = callLogManager.getCallLogIds(context);
			// For example, offset 0 asks for entries 0 through 9, after which offset becomes 10.
			List<ICallLogItem> callLogItems = callLogManager.getCallLogItemsRange(context, callLogIds, offset, offset + pageSize - 1);

			offset += pageSize;
			for (int i = 0; i < callLogItems.size(); i++) {

				ICallLogItem data = callLogItems.get(i);
				// Filtered rows still count toward the page, so a page can hold fewer than ten
				// rows, or even none.
				if (!interceptorService.getSpamReportStorage().contains(
						data.getPhoneNO(), InterceptSmsFragment$SpamType.CALL.ordinal())) {
					CallLogItemData item = new CallLogItemData();
					item.body = data.getPhoneNO();
					item.date = data.getDate();
					item.address = dateFormat.format(new Date(item.date));
					item.id = data.getId();
					item.name = data.getName();
					item.type = data.getType();
					array.add(item);
				}
			}
		} catch (Exception ex) {
			Logger.logException("InterceptReportCalllogFragment", "Exception", ex);
		}

		return array;
	}
	
	/**
	 * Builds the report dialog around the custom_report_type layout. The button labelled cancel is
	 * set as the positive button and the one labelled confirm as the negative button. The confirm
	 * listener is given index as the row to act on.
	 */
	private void showDeleteDialog(final int index) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View deleteView = inflater.inflate(
				R.layout.custom_report_type, null);
		editText = (EditText) deleteView
				.findViewById(R.id.et_report);

		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle(R.string.plaease_input_report_type);
		builder.setCustomView(deleteView);
		builder.setPositiveButton(
				this.getString(R.string.cancel),
				new CalllogCancelListener(this));
		
		builder.setNegativeButton(
				this.getString(R.string.confirm),
				new CalllogConfirmListener(this,index));
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * getItems, loadMore and deleteItem all call into interceptorService, so this must run first;
	 * execute receives the application database.
	 */
	private void initInterceptor() {
		interceptorService = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		interceptorService.execute(AntiVirusApplication.getDatabase());
	}

	/**
	 * Each entry opens FunctionListActivity with a FunctionListType extra. The black and white
	 * list entries share 32 and are told apart by the blackWhite extra. The last entry, this
	 * screen, is a header with no intent.
	 */
	private void buildQuickMenu() {
		List<QuickMenuItem> menus = new ArrayList<QuickMenuItem>();
		QuickMenuItem menuItem = new QuickMenuItem();
		menuItem.label = getString(R.string.smartly_intercept);
		menuItem.intent = new Intent(context, FunctionListActivity.class);
		menuItem.intent.putExtra("FunctionListType", 30);
		menus.add(menuItem);
		
		menuItem = new QuickMenuItem();
		menuItem.label = getString(R.string.intercept_record);
		menuItem.intent = new Intent(context, FunctionListActivity.class);
		menuItem.intent.putExtra("FunctionListType", 31);
		menus.add(menuItem);
		
		menuItem = new QuickMenuItem();
		menuItem.label = getString(R.string.black_list);
		menuItem.intent = new Intent(context, FunctionListActivity.class);
		menuItem.intent.putExtra("FunctionListType", 32);
		menuItem.intent.putExtra("blackWhite", InterceptBlackWhiteListFragment$Type.Black.name());
		menus.add(menuItem);
		
		menuItem = new QuickMenuItem();
		menuItem.label = getString(R.string.white_list);
		menuItem.intent = new Intent(context, FunctionListActivity.class);
		menuItem.intent.putExtra("FunctionListType", 32);
		menuItem.intent.putExtra("blackWhite", InterceptBlackWhiteListFragment$Type.White.name());
		menus.add(menuItem);
		
		menuItem = new QuickMenuItem();
		menuItem.label = getString(R.string.report_sms);
		
		menuItem.intent = new Intent(context, FunctionListActivity.class);
		menuItem.intent.putExtra("FunctionListType", 33);
		menus.add(menuItem);

		menuItem = new QuickMenuItem();
		menuItem.label = getString(R.string.intercept_report_calllog);
		menuItem.header = true;
		menus.add(menuItem);
		
		setupQuickMenu(menus);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupAdapter(CheckBoxItemViewHolder.class, this);
		initInterceptor();
		buildQuickMenu();
		listView.setOnScrollListener(this);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		List<? extends StorageRecord> items = (List<? extends StorageRecord>) data;
		onDataLoaded(loader, items);

	}

	/**
	 * Rows requested per page; offset is the index of the next call log entry to request.
	 */
	public final int pageSize = 10;
	public int offset;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last visible row is the last loaded row, e.g. first 3 plus 7 visible
		// equals a total of 10. It can fire repeatedly while the end stays in view.
		if (visibleItemCount + firstVisibleItem == totalItemCount) {
			loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:// 空闲状态
			// Being idle at the bottom also loads; control then falls into the shared break below.
			if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
				loadMore();
			}
		case OnScrollListener.SCROLL_STATE_FLING:// 滚动状态
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 触摸后滚动状态
			break;
		default:
			break;
		}
	}

	private void loadMore() {
		// Does nothing until getItems has set the manager and the id list.
		if (callLogManager != null && callLogIds != null) {
			int lastVisiblePosition=listView.getLastVisiblePosition();
			List<CallLogItemData> array = new ArrayList<CallLogItemData>();
			try {
				List<ICallLogItem> callLogItems = callLogManager.getCallLogItemsRange(context, callLogIds, offset, offset + pageSize - 1);
				// A null range returns before offset moves or the list changes.
				if (callLogItems == null) {
					return;
				}
				offset += pageSize;
				for (int i = 0; i < callLogItems.size(); i++) {
					ICallLogItem data =callLogItems.get(i);
					if (!interceptorService.getSpamReportStorage().contains(data.getPhoneNO(), InterceptSmsFragment$SpamType.CALL.ordinal())) {
						CallLogItemData item = new CallLogItemData();
						item.body = data.getPhoneNO();
						item.date = data.getDate();
						item.address = dateFormat.format(new Date(item.date));
						item.id = data.getId();
						item.name = data.getName();
						item.type = data.getType();
						array.add(item);
					}
				}
			} catch (Exception ex) {
				Logger.logException("InterceptReportCalllogFragment", "Exception", ex);
			}
			// Rows built before an exception are still appended. By then offset has already
			// advanced if the range call succeeded.
			items.addAll(array);
			// Returns the list to the row that was last visible before the append, then redraws.
			listView.setSelection(lastVisiblePosition);
			adapter.notifyDataSetChanged();
		}
	}

}
