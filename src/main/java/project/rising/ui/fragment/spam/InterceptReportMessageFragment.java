/*
 * Lists SMS messages whose text has not been reported as spam, ten per page, with a checkbox on
 * each row and a report button that acts on all checked rows. Checked rows are tracked as
 * positions in selectedPositions. onListItemClick, selectAll and updateButtons keep that set in
 * step, and updateButtons also enables the report button. getItems resets paging and builds the
 * first page through SmsQuery; loadMore reuses the same query, ids and offset to append pages as
 * scrolling reaches the end. reportSelectedItems stores each checked message body in the spam
 * report storage, which both loaders check in order to filter rows out.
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
import android.widget.CheckBox;
import android.widget.EditText;

import com.module.base.message.MessageItem;
import com.module.base.message.SmsQuery;
import com.module.base.util.DateUtils;
import com.module.function.callbelong.BelongTextFormatter;
import com.module.function.interceptor.InterceptorService;
import com.module.sqlite.storage.record.StorageRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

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

public class InterceptReportMessageFragment extends BaseListLoaderFragment
		implements OnScrollListener, ExpandGroupItemListener {
	/**
	 * Indexes into items of the checked rows. They match the right rows only while items keeps its
	 * order, which is why reporting clears them.
	 */
	private Set<Integer> selectedPositions = new HashSet<Integer>();
	private CustomDialog dialog;
	Handler handler = new MessageHandler(this);
	EditText editText;
	/**
	 * Ids of all messages, from getItems; loadMore pages through them.
	 */
	private ArrayList<Integer> smsIds;

	/**
	 * Created in getItems; loadMore does nothing while it is null.
	 */
	private SmsQuery smsQuery;

	private InterceptorService interceptorService;

	@Override
	protected void initData() {
		headerView.setTitle(R.string.report_sms);
		topView.setVisibility(View.GONE);
	}

	@Override
	protected <T extends StorageRecord> void bindView(int position, T item,
			ListItem view) {
		CheckBoxItemViewHolder checkBoxItem = (CheckBoxItemViewHolder) view;
		MessageItemData data = (MessageItemData) item;
		// The sender address is the main text and the body is a single-line sixth text.
		checkBoxItem.firstText.setText(data.address);
		checkBoxItem.secondText.setVisibility(View.GONE);
		checkBoxItem.thirdText.setVisibility(View.GONE);
		checkBoxItem.fourthText.setVisibility(View.VISIBLE);
		checkBoxItem.fifthText.setVisibility(View.GONE);
		checkBoxItem.sixthText.setVisibility(View.VISIBLE);
		checkBoxItem.checkBox.setVisibility(View.VISIBLE);
		String belongText = BelongTextFormatter.getBelongText(
				AntiVirusApplication.createCallBelongHelper(context), data.address,
				false, Locale.CHINA);
		if (belongText != null && !"".equals(belongText)) {
			checkBoxItem.secondText.setVisibility(View.VISIBLE);
			checkBoxItem.secondText.setText(belongText);
		}
		checkBoxItem.fourthText.setText(DateUtils.formatDateSmart(data.date));
		checkBoxItem.sixthText.setSingleLine(true);
		checkBoxItem.sixthText.setText(data.body);
		// Rows are re-bound on every adapter refresh, so the checkbox is set from
		// selectedPositions here each time.
		checkBoxItem.checkBox.setChecked(selectedPositions.contains(position));
	}

	@Override
	public void onDataLoaded(Loader loader, List items) {
		super.onDataLoaded(loader, items);
	}

	@Override
	public void onChildClick(View view, int groupPosition, int childPosition) {
	}

	@Override
	protected void initViews() {
		// The progress layout serves as the report button. It starts disabled, and updateButtons
		// enables it once a row is checked.
		progressLayout.setVisibility(View.VISIBLE);
		progressLayout.setEnabled(false);
		firstText.setText(R.string.report);
		this.progressLayout.setOnClickListener(new ReportButtonListener(this));
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Flips the row's checkbox and mirrors the new state in selectedPositions, then redraws
		// rows and updates the header and button.
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.cleaner_clean_item_checkbox);
		checkBox.setChecked(!checkBox.isChecked());
		if (checkBox.isChecked()) {
			selectedPositions.add(position);
		} else {
			selectedPositions.remove(position);
		}
		adapter.notifyDataSetChanged();
		updateButtons();
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	protected void initEvents() {
		headerView.setOnSelectAllListener(new MessageCheckListener(this));
	}

	private void onItemDeleted(MessageItemData data) {

	}

	/**
	 * Replaces the selection. It is cleared first, then filled with every index of the loaded rows
	 * when value is true, e.g. 0 to 19 after two pages. Rows are not redrawn here.
	 */
	void selectAll(boolean value) {
		selectedPositions.clear();
		if (value) {
			for (int i = 0; i < items.size(); i++) {
				selectedPositions.add(i);
			}
		}
	}

	private void initInterceptor() {
		interceptorService = (InterceptorService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		interceptorService.execute(AntiVirusApplication.getDatabase());
	}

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
		menuItem.intent.putExtra("blackWhite",
				InterceptBlackWhiteListFragment$Type.Black.name());
		menus.add(menuItem);

		menuItem = new QuickMenuItem();
		menuItem.label = getString(R.string.white_list);
		menuItem.intent = new Intent(context, FunctionListActivity.class);
		menuItem.intent.putExtra("FunctionListType", 32);
		menuItem.intent.putExtra("blackWhite",
				InterceptBlackWhiteListFragment$Type.White.name());
		menus.add(menuItem);

		menuItem = new QuickMenuItem();
		menuItem.label = getString(R.string.report_sms);
		menuItem.header = true;
		menus.add(menuItem);

		menuItem = new QuickMenuItem();
		menuItem.label = getString(R.string.intercept_report_calllog);

		menuItem.intent = new Intent(context, FunctionListActivity.class);
		menuItem.intent.putExtra("FunctionListType", 34);
		menus.add(menuItem);

		setupQuickMenu(menus);
	}

	final void updateButtons() {
		int size = selectedPositions.size();
		if (size == 0) {
			// With nothing checked, both select-all and the report button are turned off.
			headerView.setSelectAllChecked(false);
			progressLayout.setEnabled(false);
		} else {
			progressLayout.setEnabled(true);
			// Select-all is ticked only when every loaded row is selected.
			headerView.setSelectAllChecked(size == items.size());
		}
	}

	/**
	 * Walks items in order, so the result keeps list order. For example, with positions {3, 1}
	 * checked it returns rows 1 then 3.
	 */
	private List<MessageItemData> getSelectedItems() {
		List<MessageItemData> selected = new ArrayList<MessageItemData>();
		for (int i = 0; i < items.size(); i++) {
			if (selectedPositions.contains(i)) {
				selected.add((MessageItemData) items.get(i));
			}
		}
		return selected;
	}

	// Marks the selected messages as reported and removes them from the list.
	final void reportSelectedItems() {
		List<MessageItemData> selected = getSelectedItems();
		if (selected != null && selected.size() > 0) {
			for (int i = 0; i < selected.size(); i++) {
				MessageItemData data = selected.get(i);
				// The message body, not the address, is stored, matching what getItems and
				// loadMore check.
				interceptorService.getSpamReportStorage().add(data.body,
						InterceptSmsFragment$SpamType.MESSAGE.ordinal());
				onItemDeleted(data);
				// Removing by object rather than by index means earlier removals in this loop do
				// not shift which rows are taken. The now-stale positions are cleared afterwards.
				items.remove(data);
			}
			selectedPositions.clear();
		}
	}

	/**
	 * Builds the report dialog around the custom_report_type layout, with cancel as the positive
	 * button and confirm as the negative one. No row index is passed to the confirm listener.
	 */
	final void showReportDialog() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View reportView = inflater.inflate(R.layout.custom_report_type, null);
		editText = (EditText) reportView.findViewById(R.id.et_report);

		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle(R.string.plaease_input_report_type);
		builder.setCustomView(reportView);
		builder.setPositiveButton(this.getString(R.string.cancel),
				new MessageCancelListener(this));
		builder.setNegativeButton(this.getString(R.string.confirm),
				new MessageConfirmListener(this));
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Builds a fresh query and id list and resets offset to 0 before reading the first page, then
	 * advances offset by pageSize. Rows whose body is already reported as MESSAGE spam are
	 * skipped, so a page may hold fewer than ten rows. Exceptions are logged and the rows built so
	 * far are returned.
	 */
	@Override
	public List<? extends StorageRecord> getItems() {

		List<MessageItemData> array = new ArrayList<MessageItemData>();

		try {
			smsQuery = new SmsQuery(context);
			smsIds = smsQuery.getMessageIds(context);
			offset = 0;
			// The end index is offset + pageSize - 1, so the first page asks for messages 0
			// through 9.
			List<MessageItem> messageItems = smsQuery.getMessageItemsRange(
					context, smsIds, offset, offset + pageSize - 1);

			offset += pageSize;
			for (int i = 0; i < messageItems.size(); i++) {
				MessageItem data = messageItems.get(i);

				if (!interceptorService.getSpamReportStorage().contains(
						data.getBody(), InterceptSmsFragment$SpamType.MESSAGE.ordinal())) {
					MessageItemData item = new MessageItemData();
					item.address = data.getAddress();
					item.body = data.getBody();
					item.date = data.getDate();
					item.dateTime = data.getDateTime();
					item.id = data.getId();
					item.name = data.getName();
					item.read = data.getRead();
					item.type = data.getType();
					item.isClicked = false;
					array.add(item);
				}
			}
		} catch (Exception ex) {
			Logger.logException("InterceptReportMessageFragment", "Exception", ex);
		}

		return array;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupAdapter(CheckBoxItemViewHolder.class, this);
		buildQuickMenu();
		// getItems, loadMore and reportSelectedItems call into interceptorService, so it must be
		// set before any of them runs.
		initInterceptor();
		listView.setOnScrollListener(this);

	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		List<? extends StorageRecord> items = (List<? extends StorageRecord>) data;
		onDataLoaded(loader, items);

	}

	/**
	 * Rows requested per page; offset is the index of the next message to request.
	 */
	public final int pageSize = 10;
	public int offset;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads more whenever the last loaded row is in view, e.g. first 4 plus 6 visible against
		// a total of 10.
		if (visibleItemCount + firstVisibleItem == totalItemCount) {
			loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:// 空闲状态
			// Being idle at the bottom also loads, then control falls into the shared break.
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
		// Nothing happens until getItems has set the query and the ids.
		if (smsQuery != null && smsIds != null) {
			int lastVisiblePosition = listView.getLastVisiblePosition();
			List<MessageItemData> array = new ArrayList<MessageItemData>();
			try {
				ArrayList<MessageItem> messageItems = smsQuery
						.getMessageItemsRange(context, smsIds, offset, offset
								+ pageSize - 1);
				// A null range leaves offset and the list unchanged.
				if (messageItems == null) {
					return;
				}
				offset += pageSize;

				for (int i = 0; i < messageItems.size(); i++) {
					MessageItem data =messageItems.get(i);

					if (!interceptorService.getSpamReportStorage().contains(
							data.getBody(), InterceptSmsFragment$SpamType.MESSAGE.ordinal())) {
						MessageItemData item = new MessageItemData();
						item.address = data.getAddress();
						item.body = data.getBody();
						item.date = data.getDate();
						item.dateTime = data.getDateTime();
						item.id = data.getId();
						item.name = data.getName();
						item.read = data.getRead();
						item.type = data.getType();
						item.isClicked = false;
						array.add(item);
					}
				}
			} catch (Exception ex) {
				Logger.logException("InterceptReportMessageFragment", "Exception", ex);
			}
			// Rows built before an exception are still added. Existing selected positions still
			// point at the same rows, because new rows are only appended.
			items.addAll(array);
			// Returns the list to the row that was last visible before the append, then redraws.
			listView.setSelection(lastVisiblePosition);
			adapter.notifyDataSetChanged();
		}

	}

}
