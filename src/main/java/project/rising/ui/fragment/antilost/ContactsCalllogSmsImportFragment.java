/*
 * Builds a checkable list of numbers to import from contacts, the call log or SMS, chosen by the
 * "contactsCalllogSms" intent extra that onActivityCreated stores in sourceType. getItems turns
 * the chosen source into Common$TImportData rows and sorts the call-log and SMS rows with
 * ImportNameComparator. onLoadFinished passes the loaded list to onDataLoaded, which sets up the
 * header and letter bar. Each row tap flips that row's checked flag and calls
 * updateSelectionState, which keeps the count badge, import button and select-all box matching the
 * flags. sourceType is shared by getItems, bindItem and onDataLoaded, so it must be set before any
 * of them runs.
 */
package project.rising.ui.fragment.antilost;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.module.base.calllog.CallLogManager;
import com.module.base.calllog.ICallLogItem;
import com.module.base.contacts.ContactsEngine;
import com.module.base.contacts.IContactItem;
import com.module.base.message.MessageItem;
import com.module.base.message.SmsQuery;
import com.module.base.util.DateUtils;
import com.module.base.util.PinyinUtils;
import com.module.function.callbelong.BelongTextFormatter;
import com.module.function.interceptor.common.Common$TImportData;
import com.module.sqlite.storage.record.StorageRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.log.Logger;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.R;

public class ContactsCalllogSmsImportFragment extends
        BaseListLoaderFragment implements ExpandGroupItemListener {
    /**
     * Holds the intent extra as read, compared against Type constant names such as "Calllog"; a
     * value that matches no source gives an empty list and the contacts title.
     */
    String sourceType;

    /**
     * Makes one row per distinct number from the call log, keeping the first entry seen for each
     * number as judged by isDuplicatePhone. Entries with no name get emptyName and the remark
     * emptyTag, and each row keeps the call time as readable text, as a digits-only key and as the
     * raw millisecond value.
     */
    private List<Common$TImportData> buildCallLogItems(String emptyName, String emptyTag) {
        List<Common$TImportData> result = new ArrayList<Common$TImportData>();
        ContactsEngine contacts_engine = new ContactsEngine(context);
        List<ICallLogItem> calls = new CallLogManager(
                context, contacts_engine).getAllCallLogs();
        if (calls != null) {
            for (ICallLogItem c : calls) {
                Common$TImportData data = new Common$TImportData();
                data.name = c.getName();
                data.phone = c.getPhoneNO();
                // The duplicate test runs against rows already accepted, so later calls from the
                // same number (matching on the last nine characters) are dropped before any
                // formatting work is done.
                if (isDuplicatePhone(data.phone, result)) {
                    continue;
                }
                // Both formats read the same timestamp: dateText is for display, while dateKey
                // packs the same fields into fourteen digits with no separators.
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd hh:mm:ss");
                SimpleDateFormat format1 = new SimpleDateFormat(
                        "yyyyMMddhhmmss");
                String time = format.format(new Date(c.getDate()));
                String time1 = format1.format(new Date(c.getDate()));
                if (data.name == null || TextUtils.isEmpty(data.name)) {
                    data.name = emptyName;
                    data.remark = emptyTag;
                }
                data.dateText = time;
                data.dateKey = time1;
                data.date = c.getDate();
                result.add(data);
            }
        }
        return result;

    }

    /**
     * Changes only the model flags on every row. It neither redraws the adapter nor calls
     * updateSelectionState, so a caller must do both for the change to show.
     */
    void setAllChecked(boolean childChecked) {
        for (int i = 0; i < items.size(); i++) {
            Common$TImportData item = (Common$TImportData) items
                    .get(i);
            item.checked = childChecked;
        }
    }

    /**
     * Makes one row per message with no duplicate filtering, unlike the call-log path. Rows whose
     * address is null or empty are dropped.
     */
    private List<Common$TImportData> buildSmsItems(String emptyName, String emptyTag) {
        List<Common$TImportData> result = new ArrayList<Common$TImportData>();
        SmsQuery smsQuery = new SmsQuery(context);
        List<MessageItem> messages = smsQuery.getAllMessages();
        if (messages != null) {
            for (MessageItem item : messages) {
                Common$TImportData data = new Common$TImportData();
                // The name always starts blank, so the check below gives every SMS row emptyName
                // and emptyTag.
                data.name = "";
                data.phone = item.getAddress();
                // Only dateKey and the raw date are set here. dateText is left unset for SMS rows.
                data.dateKey = new SimpleDateFormat("yyyyMMddhhmmss")
                        .format(new Date(item.getDate()));
                data.date = item.getDate();
                if (data.name == null || TextUtils.isEmpty(data.name)) {
                    data.name = emptyName;
                    data.remark = emptyTag;
                }
                if (data.phone != null && !"".equals(data.phone))
                    result.add(data);
            }
        }
        return result;
    }

    /**
     * Sorts the caller's list in place, since sorted is the same list object and not a copy. The
     * order is whatever ImportNameComparator defines, built with this fragment.
     */
    private void sortByPhone(List<Common$TImportData> list) {
        List<Common$TImportData> sorted = list;
        Collections.sort(sorted, new ImportNameComparator(this));

    }

    /**
     * Refreshes the selected-count badge and the import button. The header's select-all box is
     * set only when every row is checked and cleared otherwise.
     */
    final void updateSelectionState() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            Common$TImportData item = (Common$TImportData) items
                    .get(i);
            if (item.checked)
                count++;
        }
        secondText.setText(count + "");
        secondText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // With nothing checked the import button is disabled. For example, 3 of 5 checked enables
        // it and clears select-all, while 5 of 5 enables it and sets select-all.
        if (count == 0) {
            headerView.setSelectAllChecked(false);
            progressLayout.setEnabled(false);
        } else {
            progressLayout.setEnabled(true);
            headerView.setSelectAllChecked(count == items.size());
        }

    }

    /**
     * Makes one unsorted row per contact with no duplicate filtering. Only the first phone number
     * is kept, so a contact with no numbers gets a null phone, and a null name is stored as is,
     * with no fallback text.
     */
    private List<Common$TImportData> loadContacts() {
        List<Common$TImportData> result = new ArrayList<Common$TImportData>();
        final List<IContactItem> contacts = new ContactsEngine(
                context).getAllContacts();
        if (contacts != null) {
            for (IContactItem contact : contacts) {
                Common$TImportData data = new Common$TImportData();
                data.name = contact.getName();
                if (contact.getPhones() != null
                        && contact.getPhones().size() > 0) {
                    data.phone = contact.getPhones().get(0);
                }
                // getName() is trimmed; a contact whose name is null is treated as empty.
                data.sortKey = PinyinUtils.filterAlphanumeric(PinyinUtils
                        .toPinyin(contact.getName() == null ? "" : contact.getName().trim()));
                result.add(data);
            }
        }
        return result;
    }

    /**
     * The top area is not used on this screen.
     */
    @Override
    protected void initData() {
        topLayout.setVisibility(View.GONE);
    }

    /**
     * Every row shows its name and number with the check box matching the checked flag. Rows from
     * any source other than Contacts also show a smart-formatted date and a location text looked
     * up from the number.
     */
    @Override
    protected <T extends StorageRecord> void bindItem(int groupPosition, T item,
            ListItem listItem) {
        ImageItemViewHolder viewHolder = (ImageItemViewHolder) listItem;
        Common$TImportData data = null;
        data = (Common$TImportData) item;
        viewHolder.firstImage.setVisibility(View.GONE);

        viewHolder.firstText.setText(data.name);
        viewHolder.secondText.setVisibility(View.VISIBLE);
        viewHolder.secondText.setText(data.phone);
        if (!sourceType.equals(ContactsCalllogSmsImportFragment$Type.Contacts.name())) {
            String content = BelongTextFormatter.getBelongText(
                    AntiVirusApplication.createCallBelongHelper(context),
                    data.phone);
            viewHolder.thirdText.setVisibility(View.VISIBLE);
            viewHolder.thirdText.setText(DateUtils
                    .formatDateSmart(data.date));
            viewHolder.fourthText.setVisibility(View.VISIBLE);
            viewHolder.fourthText.setText(content);

        }

        viewHolder.thirdImage.setVisibility(View.GONE);
        viewHolder.thirdCheckBox.setVisibility(View.GONE);
        viewHolder.firstCheckBox.setChecked(data.checked);
    }

    /**
     * When the load is empty the select-all box is disabled, the letter bar is hidden and a toast
     * reports it. Otherwise the letter bar appears only for contacts, the one source that fills
     * sortKey, and updateSelectionState sets the badge and import button from the loaded flags.
     */
    @Override
    public void onDataLoaded(Loader loader, List data) {
        super.onDataLoaded(loader, data);
        if (items.size() == 0) {
            headerView.setSelectAllEnabled(false);
            letterBar.setVisibility(View.GONE);
            Toast.makeText(context, R.string.contacts_calllog_sms_import_empty, Toast.LENGTH_SHORT)
                    .show();
        } else {
            headerView.setSelectAllEnabled(true);
            if (sourceType.equals(ContactsCalllogSmsImportFragment$Type.Contacts.name())) {
                letterBar.setVisibility(View.VISIBLE);
            }
            updateSelectionState();
        }

    }

    /**
     * Rows here have no child actions, so selection is handled by onListItemClick alone.
     */
    @Override
    public void onChildClick(View v, int groupPosition, int childPosition) {

    }

    /**
     * position indexes items directly. The redraw shows the new check state and the recount keeps
     * the badge and button in step.
     */
    @Override
    protected void onListItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        Common$TImportData data = (Common$TImportData) items
                .get(position);
        data.checked = !data.checked;
        adapter.notifyDataSetChanged();
        updateSelectionState();
    }

    /**
     * Casts the loader result to a raw List and routes it through onDataLoaded, so both paths
     * share the empty-list handling.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onDataLoaded(loader, (List) data);
    }

    /**
     * Compares only the last nine characters of each number, so "0012345678901" and "12345678901"
     * both reduce to "345678901" and count as duplicates. Shorter numbers are compared whole.
     * Scanning stops at the first list entry with a null phone, so entries after it are not
     * compared. phone must be non-null whenever the list is non-empty.
     */
    public boolean isDuplicatePhone(String phone,
            List<Common$TImportData> list) {
        boolean containsFlag = false;
        for (int i = 0; i < list.size(); i++) {
            String phoneAdd = list.get(i).phone;
            if (phoneAdd == null)
                break;
            if (phone.length() > 9) {
                phone = phone.substring(phone.length() - 9, phone.length());
            }
            if (phoneAdd.length() > 9)
                phoneAdd = phoneAdd.substring(phoneAdd.length() - 9,
                        phoneAdd.length());
            if (phone.equals(phoneAdd)) {
                containsFlag = true;
                break;
            }
        }
        return containsFlag;
    }

    /**
     * The bottom button is labelled OK, and its clicks go to ImportDoneClickListener.
     */
    @Override
    protected void initViews() {
        setBottomButtonVisible(true);
        firstText.setText(getResources().getString(
                R.string.ok));
        progressLayout.setOnClickListener(new ImportDoneClickListener(this));
    }

    @Override
    protected boolean onListItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        return false;
    }

    /**
     * The header's select-all box is handled by ImportCheckListener.
     */
    @Override
    protected void initEvents() {
        headerView.setOnSelectAllListener(new ImportCheckListener(this));

    }

    /**
     * Any exception is logged and yields the list held at that moment, which is the initial empty
     * list if the loader threw, so the screen shows the empty toast. VIP and unmatched source
     * values also return the empty list, and contacts are returned unsorted.
     */
    @Override
    public List<? extends StorageRecord> getItems() {
        List<Common$TImportData> result = new ArrayList<Common$TImportData>();
        try {
            String emptyName = getString(R.string.unknow_name_prompt);
            if (sourceType.equals(ContactsCalllogSmsImportFragment$Type.Contacts.name())) {
                result = loadContacts();
            } else if (sourceType.equals(ContactsCalllogSmsImportFragment$Type.Calllog.name())) {
                result = buildCallLogItems(emptyName,
                        getString(R.string.call_log_unknow_name));
                sortByPhone(result);
            } else if (sourceType.equals(ContactsCalllogSmsImportFragment$Type.Sms.name())) {
                result = buildSmsItems(emptyName,
                        getString(R.string.message_unknow_name));
                sortByPhone(result);
            }
        } catch (Exception e) {
            Logger.logException("ContactsCalllogSmsImportFragment",
                    "Exception", e);
        }
        return result;
    }

    /**
     * sourceType is assigned first because the title choice and later loading and binding all
     * branch on it. A missing extra leaves it null, and the equals call then throws. The contacts
     * title is the default for Contacts and for any value not listed below.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sourceType = getActivity().getIntent().getStringExtra(
                "contactsCalllogSms");
        int titleResource = R.string.add_from_contacts_str;
        if (sourceType.equals(ContactsCalllogSmsImportFragment$Type.Calllog.name())) {
            titleResource = R.string.add_from_calllog_str;
        } else if (sourceType.equals(ContactsCalllogSmsImportFragment$Type.Sms.name())) {
            titleResource = R.string.add_from_sms_str;
        }
        setTitleRes(titleResource);
        setupAdapter(ImageItemViewHolder.class, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
