/*
 * Manages one black or white list of phone numbers kept by the interceptor service. initData picks
 * the list from the blackWhite intent extra, getItems copies the matching records into
 * UserListData rows, and bindItemView draws them with edit and delete buttons that a tap reveals.
 * New numbers return through onActivityResult from the screens that the quick menu opens.
 * importData checks them for duplicates, stores new ones through saveItem and appends them to
 * items, and collects already-known numbers in existList for showExistDialog. onActivityCreated
 * must run before any import, since it sets the inflater and the interceptor these methods use.
 */
package project.rising.ui.fragment.spam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.common.Common$TImportData;
import com.module.function.interceptor.storage.UserListInfo;
import com.module.sqlite.storage.record.StorageRecord;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.antilost.ContactsCalllogSmsImportFragment$Type;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.list.model.UserListData;
import project.rising.ui.view.QuickMenuItem;
import project.rising.ui.view.ScrollBackListView;

public class InterceptBlackWhiteListFragment extends BaseListLoaderFragment implements
		ExpandGroupItemListener
{
	/**
	 * Numbers turned away as duplicates; it grows across imports and is what the exist dialog
	 * lists.
	 */
	List<String>		existList	= new ArrayList<String>();
	/**
	 * Receives message 100 once at the end of every importData call.
	 */
	Handler				handler		= new BlackWhiteHandler(
											InterceptBlackWhiteListFragment.this);
	/**
	 * Kept so showExistDialog can tell whether its dialog is still on screen.
	 */
	private CustomDialog dialog;
	private LayoutInflater inflater4;
	private InterceptorService interceptor;
	private String listType;

	/**
	 * Stores one number in the current list and returns the record, or null when insertAll reports
	 * a negative result. The type is 0 for the White list and 1 for anything else, so Black and
	 * VIP both store 1. The phone first loses +86, dashes and spaces; for example "+86 012-3456"
	 * becomes "0123456".
	 */
	private UserListInfo saveItem(int message, int call, String name, String phone)
	{
		int type = listType.equals(InterceptBlackWhiteListFragment$Type.White.name()) ? 0 : 1;
		if (phone != null)
		{
			phone = phone.replace("+86", "");
			phone = phone.replace("-", "");
			phone = phone.replace(" ", "");
		}
		UserListInfo info = new UserListInfo();
		info.name = name;
		info.phone = phone;
		info.type = type;
		info.message = message;
		info.call = call;
		if (interceptor.getUserListStorage().insertAll(new UserListInfo[] { info }) < 0)
		{
			return null;
		}
		return info;
	}

	/**
	 * Shows the clear-list dialog; does nothing when the list is empty. The argument is ignored.
	 */
	void showClearListDialog(String letter)
	{
		if (items.size() == 0)
		{
			return;
		}
		CustomDialogBuilder builder1 = new CustomDialogBuilder(context);
		builder1.setMessage(getString(R.string.spam_manage_delete_spam_log));
		builder1.setTitle(getString(R.string.dialog_title_str));
		builder1.setNegativeButton(getString(R.string.ok),
				new ClearBlackListListener(InterceptBlackWhiteListFragment.this));
		builder1.setPositiveButton(getString(R.string.cancel),
				new ClearWhiteListListener(InterceptBlackWhiteListFragment.this));
		builder1.setNeutralButton(getString(R.string.close),
				new ExistCancelListener(InterceptBlackWhiteListFragment.this));
		CustomDialog dialog = builder1.create();
		dialog.show();
	}

	/**
	 * Adds each imported entry whose number is not yet in either list. Entries with a null phone
	 * are skipped without notice, and a match sends the raw number to existList instead of storing
	 * it. When the entry's name equals the unknow_name_prompt string, its remark is saved as the
	 * name. Message 100 is sent even when nothing was added.
	 */
	private void importData(ArrayList<Common$TImportData> inputData)
	{
		// The query runs once; numbers added during this loop are appended to it, so later entries
		// of the same batch are compared against them.
		List<UserListInfo> existing = interceptor.getUserListStorage().getWhiteAndBlackDatas();
		String remark = null;
		for (int i = 0; i < inputData.size(); i++)
		{
			int flag = 0;
			String existSuffix = null;
			String phone = inputData.get(i).phone;
			if (phone != null)
			{
				// numbers are matched on their last nine digits only, stripped as saveItem stores them
				phone = phone.replace("+86", "").replace("-", "").replace(" ", "");
				// Example: "0123456789" has ten digits, so its suffix is "123456789", and a stored
				// "9123456789" counts as the same number; numbers of nine digits or fewer are
				// compared whole.
				String phoneSuffix = (phone.length() > 9) ? phone.substring(phone.length() - 9,
						phone.length()) : phone;
				for (int j = 0; j < existing.size(); j++)
				{
					remark = existing.get(j).phone;
					existSuffix = (remark.length() > 9) ? remark.substring(remark.length() - 9, remark
							.length()) : remark;
					int type = existing.get(j).type;
					if (phoneSuffix.equals(existSuffix))
					{
						flag = 1;
						UserListInfo info = new UserListInfo();
						info.phone = existing.get(j).phone;
						info.type = type;
						break;
					}
				}
				if (flag == 0)
				{
					// Both message and call are set to 1, and the unstripped phone is passed
					// because saveItem strips it itself.
					UserListInfo saved = saveItem(
							1,
							1,
							inputData.get(i).name.equals(getString(R.string.unknow_name_prompt)) ? inputData
									.get(i).remark : inputData.get(i).name, inputData.get(i).phone);
					// A failed insert is neither added to items nor listed as existing.
					if (saved != null)
					{
						existing.add(saved);
						UserListData data = new UserListData();
						data.message = saved.message;
						data.call = saved.call;
						data.name = saved.name;
						data.phone = saved.phone;
						data.type = saved.type;
						data.id = saved.id;
						items.add(data);
					}
				}
				else
				{
					existList.add(inputData.get(i).phone);
				}
			}
		}
		handler.sendEmptyMessage(100);
	}

	private void replaceItem(UserListData item, int position)
	{
		items.set(position, item);
	}

	/**
	 * Removes the stored record with the id of items[position]; the items list itself is not
	 * changed here. The phone is looked up before the delete because the lookup goes by id. With
	 * isDeleteLog, all log and blocked entries for that phone are removed as well. The settings'
	 * SMS and call intercept counts are then recounted from the remaining logs of types 2001 and
	 * 1002.
	 */
	void deleteItem(boolean isDeleteLog, int position)
	{
		String phone = interceptor.getUserListStorage().getPhoneById(
				String.valueOf(items.get(position).id));
		interceptor.getUserListStorage().deleteByIds(new long[] { items.get(position).id });
		if (isDeleteLog)
		{
			interceptor.getUserLogStorage().deleteByPhone(phone);
			interceptor.getUserLogStorage().deleteBlockedByPhone(phone);
			interceptor.getSettings().setSmsInterceptCount(interceptor.getUserLogStorage().getLogsByType(2001).size());
			interceptor.getSettings().setCallInterceptCount(interceptor.getUserLogStorage().getLogsByType(1002).size());
		}
	}

	/**
	 * The yes and no buttons each get a delete listener carrying the row position; close gets a
	 * cancel listener.
	 */
	private void showItemOptions(String phone, int position)
	{
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setMessage(getString(R.string.spam_manage_delete_spam_log));
		builder.setTitle(getString(R.string.dialog_title_str));
		builder.setNegativeButton(getString(R.string.yes), new BlackWhiteDeleteListener(InterceptBlackWhiteListFragment.this, position));
		builder
				.setPositiveButton(getString(R.string.no),
						new BlackListDeleteListener(InterceptBlackWhiteListFragment.this, position));
		builder.setNeutralButton(getString(R.string.close), new BlackListCancelListener(InterceptBlackWhiteListFragment.this));
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Fetches the shared interceptor module and hands it the application database; every storage
	 * call in this class goes through the interceptor set here.
	 */
	private void initInterceptor()
	{
		interceptor = (InterceptorService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		interceptor.execute(new Object[] { AntiVirusApplication.getDatabase() });
	}

	private void initFunctionList()
	{
		// Menu order is contacts, SMS, call log, then hand input; each request code (100, 300,
		// 200, 400) matches a case in onActivityResult.
		List<QuickMenuItem> items = new ArrayList<QuickMenuItem>();

		QuickMenuItem item1 = new QuickMenuItem();
		item1.label = getString(R.string.add_from_contacts_str);
		item1.startForResult = true;
		item1.intent = new Intent(context, FunctionListActivity.class);
		item1.intent.putExtra("FunctionListType", 96);
		item1.intent.putExtra("contactsCalllogSms", ContactsCalllogSmsImportFragment$Type.Contacts.name());
		item1.requestCode = 100;
		items.add(item1);

		QuickMenuItem item4 = new QuickMenuItem();
		item4.label = getString(R.string.add_from_sms_str);
		item4.startForResult = true;
		item4.intent = new Intent(context, FunctionListActivity.class);
		item4.intent.putExtra("FunctionListType", 96);
		item4.intent.putExtra("contactsCalllogSms",  ContactsCalllogSmsImportFragment$Type.Sms.name());
		item4.requestCode = 300;
		items.add(item4);

		QuickMenuItem item2 = new QuickMenuItem();
		item2.label = getString(R.string.add_from_calllog_str);
		item2.startForResult = true;
		item2.intent = new Intent(context, FunctionListActivity.class);
		item2.intent.putExtra("FunctionListType", 96);
		item2.intent.putExtra("contactsCalllogSms",  ContactsCalllogSmsImportFragment$Type.Calllog.name());
		item2.requestCode = 200;
		items.add(item2);

		QuickMenuItem item3 = new QuickMenuItem();
		item3.label = getString(R.string.add_hand_str);
		item3.startForResult = true;
		item3.intent = new Intent(context, FunctionListActivity.class);
		item3.intent.putExtra("FunctionListType", 35);
		// The hand-input screen receives listType under the same key that the import screens use
		// for their source.
		item3.intent.putExtra("contactsCalllogSms",  listType);
		item3.requestCode = 400;
		items.add(item3);

		setupQuickMenu(items);
	}

	/**
	 * Shows the numbers in existList at most one dialog at a time: it returns when the list is
	 * empty or a dialog from an earlier call is still showing. It needs inflater4, which
	 * onActivityCreated sets.
	 */
	final void showExistDialog()
	{
		if (existList.size() == 0 || (dialog != null && dialog.isShowing()))
		{
			return;
		}
		View view = inflater4.inflate(R.layout.spam_dialog_list, null);
		InterceptBlackWhiteListFragment$ExsitListAdapter adapter = new InterceptBlackWhiteListFragment$ExsitListAdapter(
				this, context, existList);
		ScrollBackListView listView = (ScrollBackListView) view
				.findViewById(R.id.fragmentUserListSplitExternalListView);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		listView.setCacheColorHint(0);
		listView
				.setSelector(context.getResources().getDrawable(R.drawable.list_item_selector));
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setCustomView(view);
		builder.setTitle(getString(R.string.import_contacts_calllog_sms_exist));
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.setOnCancelListener(new BlackWhiteCancelListener(InterceptBlackWhiteListFragment.this));
	}

	@Override
	protected void initData()
	{
		topLayout.setVisibility(View.GONE);
		// The extra must be present, since equals is called on it; InterceptFragment passes Black
		// or White, and any value other than White gets the blacklist title.
		listType = getActivity().getIntent().getStringExtra("blackWhite");
		int title = 
			listType.equals(InterceptBlackWhiteListFragment$Type.White.name()) ? R.string.title_whitelist_name
				: R.string.title_blacklist_name;
		headerView.setTitle(title);
	}

	@Override
	protected <T extends StorageRecord> void bindItemView(int position, T data, ListItem holder)
	{
		ImageItemViewHolder nodeHolder = (ImageItemViewHolder) holder;
		UserListData item = (UserListData) data;

		nodeHolder.firstText.setText(item.phone);
		nodeHolder.secondText.setVisibility(View.VISIBLE);
		nodeHolder.secondText.setSingleLine(true);
		nodeHolder.secondText.setText(item.name);
		nodeHolder.thirdImage.setVisibility(View.GONE);
		nodeHolder.firstCheckBox.setVisibility(View.GONE);
		nodeHolder.thirdCheckBox.setVisibility(View.GONE);
		nodeHolder.firstImage.setVisibility(View.GONE);
		// The button row shows only for rows toggled to selected by onListItemClick.
		nodeHolder.container.setVisibility(item.selected ? View.VISIBLE : View.GONE);

		nodeHolder.secondButton.setVisibility(View.VISIBLE);
		nodeHolder.thirdButton.setVisibility(View.GONE);
		nodeHolder.fourthButton.setVisibility(View.VISIBLE);
		nodeHolder.secondButton.setText(getResources().getString(R.string.editc_contact));
		nodeHolder.fourthButton.setText(getResources().getString(R.string.delete_str));
	}

	@Override
	public void onDataLoaded(Loader loader, List data)
	{
		super.onDataLoaded(loader, data);
		// progressLayout, whose text initViews sets to delete_all_str, is enabled only while items
		// has rows.
		if (items.size() > 0)
		{
			progressLayout.setEnabled(true);
		}
		else
		{
			progressLayout.setEnabled(false);
		}
	}

	@Override
	public void onChildClick(View view, int id, int position)
	{
		// Id 0 reopens the input form in edit mode with this row and its position under request
		// 400, so that onActivityResult can put the edited row back at the same index. Id 2 asks
		// about deleting, and other ids do nothing.
		UserListData item = (UserListData) items.get(position);
		switch (id)
		{
		case 0:
			Intent intent = new Intent(context, FunctionListActivity.class);
			intent.putExtra("FunctionListType", 35);
			intent.putExtra("inputData", item);
			intent.putExtra("inputPosition", position);
			startActivityForResult(intent, 400);
			break;
		case 2:
			showItemOptions(getString(R.string.spam_manage_delete_spam_log), position);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onListItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		UserListData item = (UserListData) items.get(position);
		// Toggling selected and redrawing makes bindItemView show or hide this row's buttons.
		item.selected = !item.selected;
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initViews()
	{
		firstText.setText(R.string.delete_all_str);
		progressLayout.setVisibility(View.VISIBLE);
		progressLayout.setEnabled(false);
		progressLayout.setOnClickListener(new BlackWhiteAddListener(InterceptBlackWhiteListFragment.this));
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		return false;
	}

	@Override
	protected void initEvents()
	{
		headerView
				.setRightButton(getResources().getString(R.string.add),
						new BlackWhitePopupListener(InterceptBlackWhiteListFragment.this));
	}

	@Override
	public List<? extends StorageRecord> getItems()
	{
		List<StorageRecord> data = new ArrayList<StorageRecord>();
		try
		{
			List<UserListInfo> records = null;
			// Only Black and White load records; VIP or any other value yields an empty list. An
			// exception is swallowed, returning whatever rows were copied before it.
			if (listType.equals(InterceptBlackWhiteListFragment$Type.Black.name()))
			{
				records = interceptor.getUserListStorage().getBlackDatas();
			}
			else if (listType.equals(InterceptBlackWhiteListFragment$Type.White.name()))
			{
				records = interceptor.getUserListStorage().getWhiteDatas();
			}
			if (records != null)
			{
				for (int i = 0; i < records.size(); i++)
				{
					UserListInfo item = records.get(i);
					UserListData userListData = new UserListData();
					userListData.id = item.id;
					userListData.name = item.name;
					userListData.phone = item.phone;
					userListData.message = item.message;
					userListData.call = item.call;
					userListData.type = item.type;
					data.add(userListData);
				}
			}
		}
		catch (Exception ignored)
		{
		}
		return data;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setupAdapter(ImageItemViewHolder.class, InterceptBlackWhiteListFragment.this);
		inflater4 = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initInterceptor();
		initFunctionList();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only successful results are handled; the adapter refreshes after any of them, and super
		// always runs.
		if (resultCode == Activity.RESULT_OK)
		{
			ArrayList<Common$TImportData> list;
			switch (requestCode)
			{
			case 100:
				list = data.getParcelableArrayListExtra(ContactsCalllogSmsImportFragment$Type.Contacts.name());
				if (list != null)
				{
					importData(list);
				}
				break;
			case 200:
				list = data.getParcelableArrayListExtra(ContactsCalllogSmsImportFragment$Type.Calllog.name());
				if (list != null)
				{
					importData(list);
				}
				break;
			case 300:
				list = data.getParcelableArrayListExtra(ContactsCalllogSmsImportFragment$Type.Sms.name());
				if (list != null)
				{
					importData(list);
				}
				break;
			case 400:
				UserListData item = (UserListData) data.getParcelableExtra("inputData");
				int position = data.getIntExtra("inputPosition", -1);
				// Request 400 serves two flows. An edit returns the row with its position and
				// replaces that entry in items only, while a new hand entry returns an "input"
				// list that is imported like the others.
				if (item != null && position > -1)
				{
					replaceItem(item, position);
				}
				else
				{
					list = data.getParcelableArrayListExtra("input");
					if (list != null)
					{
						importData(list);
					}
				}
				break;
			}
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data)
	{
		onDataLoaded(loader, (List) data);
	}
}
