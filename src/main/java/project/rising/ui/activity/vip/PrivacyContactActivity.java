/*
 * Manages the private contact list. Contacts are read from the interceptor's user-list storage
 * into a ContactListAdapter and sorted, and each load ends by sending message 100 to the handler;
 * a load starts on a new thread at every resume. Picked contacts, call logs, messages or manual
 * input come back in onActivityResult, and importRecords passes them to a worker thread behind a
 * loading dialog. importMatchedRecords saves each number not already stored, and addContact then
 * copies that number's SMS and call-log entries into the user-log storage and removes them from
 * the system stores. Static access methods let listener and runnable classes call the private
 * dialog and task methods.
 */
package project.rising.ui.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.module.base.calllog.CallLogManager;
import com.module.base.calllog.ICallLogItem;
import com.module.base.contacts.ContactsEngine;
import com.module.base.message.MessageEngine;
import com.module.base.message.MessageItem;
import com.module.base.message.SMSBoxMonitor;
import com.module.function.interceptor.common.Common$TImportData;
import com.module.function.apphidden.AppHiddenManager;
import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.storage.UserListInfo;
import com.module.function.interceptor.storage.UserLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.ContactsCalllogSmsImportActivity$Type;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.view.LoadingDialog;
import project.rising.ui.list.model.UserListData;
import project.rising.ui.view.QuickMenuItem;

public class PrivacyContactActivity
  extends BaseActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  /**
   * Row order of the add dialog. Each label's index is the position that ContactsAddListAdapter
   * tags on its row.
   */
  private static final int[] addMenuLabels = { R.string.add_from_contacts_str, R.string.add_from_sms_str, R.string.add_from_calllog_str, R.string.add_hand_str };
  /**
   * Entries of the per-contact "more" dialog, in row order. Each built entry also records the
   * tapped contact's position.
   */
  private static final int[] moreMenuLabels = { R.string.update, R.string.delete };
  private Button addButton;
  ContactListAdapter adapter;
  Context context;
  CustomDialog dialog;
  /**
   * Receives message 100 at the end of loadContactList, even when the load threw.
   */
  Handler handler = new ContactListHandler(this);
  private LayoutInflater inflater;
  private ScrollBackListView listView;
  LoadingDialog loadingDialog;
  private MessageEngine messageEngine;
  CallLogManager callLogManager;
  InterceptorService storage;
  /**
   * Row currently highlighted by onItemClick. It is kept so its selected flag can be cleared when
   * another row is tapped.
   */
  private UserListData selectedUser;


  private void initViews()
  {
    this.addButton = ((Button)findViewById(R.id.privacy_contact_act_btn_add));
    this.addButton.setOnClickListener(this);
    this.listView = ((ScrollBackListView)findViewById(R.id.privacy_contact_act_list));
    // The adapter starts empty. loadContactList clears and refills this same items list in place
    // rather than replacing it.
    this.adapter = new ContactListAdapter(this, new ArrayList());
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(this);
  }

  /**
   * Shows the loading dialog first, then runs DeleteContactRunnable with the row position and the
   * deleteLogs choice on a new thread.
   */
  private void startTask(int position, boolean deleteLogs)
  {
    showLoading();
    new Thread(new DeleteContactRunnable(this, position, deleteLogs)).start();
  }

  /**
   * Normalizes the number, stores it as a new user-list record, then moves its messages and call
   * logs. All three steps use the same normalized number, so the stored contact and its moved logs
   * match. Example: "+86 123-4567-8901" becomes "12345678901". importSms calls replace on the
   * number, so it must not be null; importMatchedRecords only calls this method with non-null
   * numbers.
   */
  private void addContact(String name, String number)
  {
    String phone_number = number;
    if (phone_number != null)
    {
      phone_number = phone_number.replace("+86", "").replace("-", "").replace(" ", "");
    }

    UserListInfo record = new UserListInfo();
    record.name = name;
    record.phone = phone_number;
    // type, message and call are fixed at 2, 1 and 1 for every contact added here, whatever the
    // import source.
    record.type = 2;
    record.message = 1;
    record.call = 1;
    // insertAll takes an array, so the single record is wrapped in a one-element array.
    storage.getUserListStorage().insertAll(new UserListInfo[]{record});

    importSms(phone_number);
    importCallLogs(phone_number);
  }

  /**
   * Shows the loading dialog, then hands the picked records to ImportContactsRunnable on a new
   * thread, so the import does not run on the UI thread.
   */
  private void importRecords(ArrayList<Common$TImportData> records)
  {
    showLoading();
    new Thread(new ImportContactsRunnable(this, records)).start();
  }

  /**
   * These package-visible static bridges take the activity as an argument, so other classes can
   * reach its private methods.
   */
  static void accessShowMoreDialog(PrivacyContactActivity activity, int position)
  {
    activity.showMoreDialog(position);
  }

  static void accessStartTask(PrivacyContactActivity activity, int position, boolean deleteLogs)
  {
    activity.startTask(position, deleteLogs);
  }

  static void accessImportMatchedRecords(PrivacyContactActivity activity, ArrayList records)
  {
    activity.importMatchedRecords(records);
  }

  static void accessShowDeleteDialog(PrivacyContactActivity activity, int position)
  {
    activity.showDeleteDialog(position);
  }

  /**
   * Builds the nine navigation entries in a fixed order. Only this screen's own entry sets header
   * to true.
   */
  private void buildTabs()
  {
    ArrayList tabs = new ArrayList();
    QuickMenuItem noteBookItem = new QuickMenuItem();
    noteBookItem.label = getString(R.string.note_book);
    noteBookItem.intent = new Intent(this.context, project.rising.ui.activity.notebook.PrivacyNoteBookActivity.class);
    tabs.add(noteBookItem);
    QuickMenuItem contactItem = new QuickMenuItem();
    contactItem.label = getString(R.string.privacy_contact);
    contactItem.intent = new Intent(this.context, PrivacyContactActivity.class);
    contactItem.header = true;
    tabs.add(contactItem);
    QuickMenuItem messageItem = new QuickMenuItem();
    messageItem.label = getString(R.string.privacy_msg);
    messageItem.intent = new Intent(this.context, project.rising.ui.activity.secret.PrivacyMessageActivity.class);
    tabs.add(messageItem);
    QuickMenuItem phoneItem = new QuickMenuItem();
    phoneItem.label = getString(R.string.privacy_phone);
    phoneItem.intent = new Intent(this.context, project.rising.ui.activity.secret.PrivacyPhoneActivity.class);
    tabs.add(phoneItem);
    QuickMenuItem photoItem = new QuickMenuItem();
    photoItem.label = getString(R.string.photo);
    photoItem.intent = new Intent(this.context, PrivacyPhotoActivity.class);
    tabs.add(photoItem);
    QuickMenuItem audioItem = new QuickMenuItem();
    audioItem.label = getString(R.string.audio);
    audioItem.intent = new Intent(this.context, PrivacyAudioActivity.class);
    tabs.add(audioItem);
    QuickMenuItem videoItem = new QuickMenuItem();
    videoItem.label = getString(R.string.video);
    videoItem.intent = new Intent(this.context, PrivacyVideoActivity.class);
    tabs.add(videoItem);
    QuickMenuItem applicationItem = new QuickMenuItem();
    applicationItem.label = getString(R.string.application);
    applicationItem.intent = new Intent(this.context, PrivacyApplicationActivity.class);
    tabs.add(applicationItem);
    QuickMenuItem otherFilesItem = new QuickMenuItem();
    otherFilesItem.label = getString(R.string.other_files);
    otherFilesItem.intent = new Intent(this.context, PrivacyOtherFilesActivity.class);
    tabs.add(otherFilesItem);
    showNavigationMenu(tabs);
  }

  /**
   * Checks each picked record against the stored contacts and adds only the new ones. The stored
   * list is read once before the loop, so numbers added during this call are not in it, and two
   * picked records with the same number are both added. Records with a null phone are skipped.
   * Every stored contact's phone must be non-null, because its length is read.
   */
  private void importMatchedRecords(ArrayList<Common$TImportData> records)
  {
    ArrayList matchedRecords = new ArrayList();
    List<UserListInfo> contacts = this.storage.getUserListStorage().getSpecialDatas();
    for (int j = 0; j < records.size(); j++)
    {
      String importNumber = records.get(j).phone;
      // Example: "+8612345678901" has fourteen characters, so its suffix is "345678901". That
      // equals the suffix of a stored "12345678901", so the two match. A number of nine or fewer
      // characters is compared whole.
      if (importNumber != null)
      {
        // Numbers are compared by their last nine digits
        String importSuffix = importNumber.length() > 9 ? importNumber.substring(importNumber.length() - 9, importNumber.length()) : importNumber;
        boolean found = false;
        for (int k = 0; k < contacts.size(); k++)
        {
          String contactNumber = contacts.get(k).phone;
          String contactSuffix = contactNumber.length() > 9 ? contactNumber.substring(contactNumber.length() - 9, contactNumber.length()) : contactNumber;
          int listType = contacts.get(k).type;
          if (importSuffix.equals(contactSuffix))
          {
            UserListInfo matchedRecord = new UserListInfo();
            matchedRecord.phone = contacts.get(k).phone;
            matchedRecord.type = listType;
            matchedRecords.add(matchedRecord);
            found = true;
            // The search stops at the first stored contact with an equal suffix, so a single match
            // is enough to treat the number as present.
            break;
          }
        }
        if (!found)
        {
          // Records whose name equals the unknown-name prompt are stored under their remark
          // instead. The name must be non-null because equals is called on it. The raw phone is
          // passed, and addContact normalizes it.
          addContact(records.get(j).name.equals(getString(R.string.unknow_name_prompt)) ? records.get(j).remark : records.get(j).name,
              records.get(j).phone);
        }
      }
    }
  }

  /**
   * Does nothing when the contact list is empty. Otherwise it offers three buttons: yes and no
   * pass the row position to DeleteLogsListener and KeepLogsListener, and close only needs the
   * activity.
   */
  private void showDeleteDialog(int position)
  {
    if (this.adapter.items.size() != 0)
    {
      CustomDialogBuilder builder = new CustomDialogBuilder(this.context);
      builder.setMessage(getString(R.string.vip_manage_delete_vip_log));
      builder.setTitle(getString(R.string.dialog_title_str));
      builder.setPositiveButton(getString(R.string.yes), new DeleteLogsListener(this, position));
      builder.setNegativeButton(getString(R.string.no), new KeepLogsListener(this, position));
      builder.setNeutralButton(getString(R.string.close), new CloseDialogListener(this));
      builder.create().show();
    }
  }

  /**
   * Runs LoadContactsRunnable on a new thread. Unlike the import and delete tasks, no loading
   * dialog is shown for this refresh.
   */
  private void reloadData()
  {
    new Thread(new LoadContactsRunnable(this)).start();
  }

  /**
   * Builds one MoreItem per label, each stamped with the tapped contact's position, so the chosen
   * entry still identifies its contact. The dialog is kept in the dialog field, replacing any
   * earlier reference.
   */
  private void showMoreDialog(int position)
  {
    View contentView = this.inflater.inflate(R.layout.privacy_contacts_add_list_layout, null);
    ArrayList moreItems = new ArrayList();
    for (int i = 0; i < moreMenuLabels.length; i++)
    {
      MoreItem moreItem = new MoreItem();
      moreItem.label = this.context.getString(moreMenuLabels[i]);
      moreItem.position = position;
      moreItems.add(moreItem);
    }
    PrivacyContactActivity$MoreListAdapter moreListAdapter = new PrivacyContactActivity$MoreListAdapter(this, this.context, moreItems);
    ListView moreListView = (ListView)contentView.findViewById(R.id.mListView);
    moreListView.setAdapter(moreListAdapter);
    moreListView.setItemsCanFocus(false);
    moreListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    moreListView.setCacheColorHint(0);
    moreListView.setSelector(this.context.getResources().getDrawable(R.drawable.list_item_selector));
    CustomDialogBuilder builder = new CustomDialogBuilder(this.context);
    builder.setCustomView(contentView);
    builder.setTitle(getString(R.string.more_str));
    this.dialog = builder.create();
    this.dialog.show();
  }

  /**
   * Rebuilds the adapter's list in place from storage, copying id, name, phone, call and type into
   * new UserListData rows, then sorts them. An exception is logged and leaves whatever rows were
   * added before it. Message 100 is sent in either case, so the handler runs after every load,
   * even a failed one.
   */
  final void loadContactList()
  {
    try
    {
      this.adapter.items.clear();
      List<UserListInfo> contacts = this.storage.getUserListStorage().getSpecialDatas();
      for (int i = 0; i < contacts.size(); i++)
      {
        UserListInfo contactRecord = contacts.get(i);
        UserListData userListData = new UserListData();
        userListData.id = contactRecord.id;
        userListData.name = contactRecord.name;
        userListData.phone = contactRecord.phone;
        userListData.call = contactRecord.call;
        userListData.type = contactRecord.type;
        this.adapter.items.add(userListData);
      }
      sortContacts();
    }
    catch (Exception exception)
    {
      Logger.logError("PrivacyContactActivity", "Exception", exception);
    }
    this.handler.sendEmptyMessage(100);
  }

  /**
   * Copies every system message from this number into the user-log storage, then deletes it from
   * the system store. The log type depends on the app-hidden SpaceUsed option: 3 gives 20000, and
   * any other value gives 2000. Each message is inserted before it is deleted, so a failed delete
   * leaves the message in both places rather than losing it.
   */
  private void importSms(String phone_number)
  {
    int type;
    int space_used = ((AppHiddenManager) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.APPHIDDEN)).getHiddenSettings().readIntOption("SpaceUsed");
    // For numbers coming from addContact, "+86" is already gone, so this replace changes nothing.
    // The resulting address is used for the message query, the thread and name lookups, and the
    // stored phone.
    String address = phone_number.replace("+86", "");
    if (space_used == 3)
      type = 20000;
    else
      type = 2000;

    List<MessageItem> message_list = this.messageEngine.getMessagesByAddress(address);
    if (message_list != null)
    {
      for (int i = 0; i < message_list.size(); i++)
      {
        MessageItem messageItem = message_list.get(i);
        UserLog record = new UserLog();
        record.logThread = storage.getUserLogStorage().getLogThreadByPhone(address);
        record.name = new ContactsEngine(context).findNameByPhone(address);
        record.phone = address;
        record.content = messageItem.getBody();
        record.type = type;
        // Message type 1 gives logId 2011, and type 3 leaves logId at the value a new UserLog
        // holds. Any other type gives 2010.
        if (messageItem.getType() == 1)
          record.logId = 2011L;
        else if (messageItem.getType() != 3)
          record.logId = 2010L;
        record.logState = 0;
        record.date = messageItem.getDate();
        storage.getUserLogStorage().insertAll(new UserLog[]{record});

        // The SMS monitor is paused so that it ignores this deletion
        try {
          SMSBoxMonitor.monitorEnabled = false;
          MessageEngine.deleteSms(context, messageItem.getId());
          SMSBoxMonitor.monitorEnabled = true;
        } catch (Exception e) {
          // monitorEnabled is a static flag, so the pause applies to the whole process.
          // Re-enabling it here keeps a failed delete from leaving the monitor switched off.
          SMSBoxMonitor.monitorEnabled = true;
        }
      }
    }
  }

  /**
   * Sorts the adapter's list in place with ContactComparator, which holds the ordering rule.
   */
  private void sortContacts()
  {
    ContactComparator comparator = new ContactComparator(this);
    Collections.sort(this.adapter.items, comparator);
  }

  /**
   * Copies each call-log entry for the number into the user-log storage, with logId 1010 plus the
   * entry's call type and a log type of 1000. It then deletes the system call logs for that
   * entry's number. The entries are fetched once before the loop, so the deletions do not change
   * what the loop visits. A null caller name is stored as an empty string.
   */
  private void importCallLogs(String phone_number)
  {
    List<ICallLogItem> call_list = callLogManager.getCallLogsByNumber(phone_number);
    if (call_list != null)
    {
      for (int i = 0; i < call_list.size(); i++)
      {
        ICallLogItem call = call_list.get(i);

        UserLog record = new UserLog();
        record.phone = phone_number;
        record.name = call.getName() == null ? "" : call.getName();
        record.logId = (1010 + call.getType());
        record.date = call.getDate();
        record.type = 1000;
        storage.getUserLogStorage().insertAll(new UserLog[]{record});

        callLogManager.deleteCallLogsByNumber(call.getPhoneNO());
      }
    }
  }

  /**
   * Lists the four add sources from addMenuLabels in a dialog, with rows and click handling from
   * ContactsAddListAdapter. The dialog is kept in the dialog field, replacing any earlier
   * reference.
   */
  private void showAddDialog()
  {
    View contentView = this.inflater.inflate(R.layout.privacy_contacts_add_list_layout, null);
    ArrayList addItems = new ArrayList();
    for (int i = 0; i < addMenuLabels.length; i++)
      addItems.add(this.context.getString(addMenuLabels[i]));

    PrivacyContactActivity$ContactsAddListAdapter contactsAddListAdapter = new PrivacyContactActivity$ContactsAddListAdapter(this, this.context, addItems);
    ScrollBackListView addListView = (ScrollBackListView)contentView.findViewById(R.id.mListView);
    addListView.setAdapter(contactsAddListAdapter);
    addListView.setItemsCanFocus(false);
    addListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    addListView.setCacheColorHint(0);
    addListView.setSelector(this.context.getResources().getDrawable(R.drawable.list_item_selector));
    CustomDialogBuilder builder = new CustomDialogBuilder(this.context);
    builder.setCustomView(contentView);
    builder.setTitle(getString(R.string.dialog_select_title));
    this.dialog = builder.create();
    this.dialog.show();
  }

  /**
   * Creates a new LoadingDialog on each call and keeps it in loadingDialog, replacing any earlier
   * reference.
   */
  private void showLoading()
  {
    this.loadingDialog = new LoadingDialog(this.context, getString(R.string.loading));
    this.loadingDialog.show();
  }

  /**
   * Only RESULT_OK is acted on. Request codes 100, 200, 300 and 400 read the contacts, call-log,
   * SMS or "input" extra, and any non-null list goes to importRecords. Other codes and missing
   * lists are ignored, and the superclass call runs in every case.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (resultCode == RESULT_OK)
    {
      switch (requestCode)
      {
      case 100:
      {
        ArrayList contacts = data.getParcelableArrayListExtra(ContactsCalllogSmsImportActivity$Type.Contacts.name());
        if (contacts != null)
        {
          Logger.logDebug("", "===request_contacts.size " + contacts.size());
          importRecords(contacts);
        }
        break;
      }
      case 200:
      {
        ArrayList callLogs = data.getParcelableArrayListExtra(ContactsCalllogSmsImportActivity$Type.Calllog.name());
        if (callLogs != null)
        {
          Logger.logDebug("", "===request_calllog.size " + callLogs.size());
          importRecords(callLogs);
        }
        break;
      }
      case 300:
      {
        ArrayList messages = data.getParcelableArrayListExtra(ContactsCalllogSmsImportActivity$Type.Sms.name());
        if (messages != null)
        {
          Logger.logDebug("", "===request_sms.size " + messages.size());
          importRecords(messages);
        }
        break;
      }
      case 400:
      {
        ArrayList inputs = data.getParcelableArrayListExtra("input");
        if (inputs != null)
        {
          Logger.logDebug("", "===request_input.size " + inputs.size());
          importRecords(inputs);
        }
        break;
      }
      default:
        break;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * The dial and SMS buttons carry the row position tag set in onItemClick, which indexes
   * adapter.items to get the phone number. The add button opens the add dialog.
   */
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.privacy_contact_act_btn_add:
      showAddDialog();
      break;
    case R.id.privacy_contact_list_item_btn_dail:
      CallLogManager.dialNumber(this.context, this.adapter.items.get((Integer)view.getTag()).phone);
      break;
    case R.id.privacy_contact_list_item_btn_sms:
      MessageEngine.openSmsCompose(this.context, this.adapter.items.get((Integer)view.getTag()).phone);
      break;
    default:
      break;
    }
  }

  /**
   * Order matters here. context is set before buildTabs builds intents with it, storage is
   * executed with the application database before any load uses it, and the inflater is created
   * before either dialog can be shown.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setTitleRes(R.layout.privacy_contact_act, R.string.privacy_contact);
    this.context = this;
    this.storage = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
    this.storage.execute(AntiVirusApplication.getDatabase());
    // "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE.
    this.inflater = ((LayoutInflater)getSystemService("layout_inflater"));
    this.messageEngine = new MessageEngine(this.context);
    this.callLogManager = new CallLogManager(this.context);
    initViews();
    buildTabs();
  }

  /**
   * Moves the selected flag from the previous row to the tapped one, then calls
   * notifyDataSetChanged so the list redraws. The tapped row's dial and SMS buttons then get this
   * activity as their listener and the row position as their tag, which onClick reads back.
   */
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
  {
    if (selectedUser != null)
      selectedUser.selected = false;

    selectedUser = (UserListData)adapterView.getItemAtPosition(pos);
    selectedUser.selected = true;
    ((ContactListAdapter)adapterView.getAdapter()).notifyDataSetChanged();
    Button dailButton = (Button)view.findViewById(R.id.privacy_contact_list_item_btn_dail);
    dailButton.setOnClickListener(this);
    dailButton.setTag(pos);

    Button smsButton = (Button)view.findViewById(R.id.privacy_contact_list_item_btn_sms);
    smsButton.setOnClickListener(this);
    smsButton.setTag(pos);
  }

  /**
   * Reloads on every resume, so changes made while the screen was away appear once the background
   * load finishes.
   */
  @Override
  protected void onResume()
  {
    reloadData();
    super.onResume();
  }
}
