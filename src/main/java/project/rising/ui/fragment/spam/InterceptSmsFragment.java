/*
 * Lists intercepted SMS log entries read from the interceptor's user-log storage (log type 2001)
 * as rows that expand to show Delete, Report and More buttons. onActivityCreated sets up the
 * adapter, obtains and starts the interceptor module and builds the quick menu; getItems and every
 * delete go through interceptor, so they rely on initInterceptor having run. Row buttons open
 * dialogs whose listeners call back through the static entry points to delete or add records. Each
 * deletion also rewrites the stored SMS intercept count and posts message 100 to handler. Tapping
 * a row toggles its enabled flag, which shows or hides its button container.
 */
package project.rising.ui.fragment.spam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.module.function.callbelong.BelongTextFormatter;
import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.storage.UserListInfo;
import com.module.function.interceptor.storage.UserLog;
import com.module.sqlite.storage.record.StorageRecord;
import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.CheckBoxItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.list.model.UserLogData;
import project.rising.ui.view.QuickMenuItem;

public class InterceptSmsFragment extends BaseListLoaderFragment implements ExpandGroupItemListener {
    /**
     * Labels of the More dialog's entries, in display order; showMoreMenu builds one MenuEntry per
     * id, so this length sets its row count.
     */
    private static final int[] menuLabelIds = new int[] { R.string.restore_inbox, R.string.unknown_call_button3 };
    /**
     * Pattern year.month.day hour:minute, shared by every row bound in bindItemView.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    /**
     * Assigned in initInterceptor; all storage and settings access goes through it.
     */
    InterceptorService interceptor;
    /**
     * Receives message 100 after each deletion.
     */
    Handler handler = new InterceptSmsHandler(this);
    /**
     * Holds the dialog most recently built by showAddNumberDialog, showMoreMenu or
     * showDeleteConfirm; showConfirmDialog keeps its dialog in a local instead.
     */
    CustomDialog dialog;

    private EditText numberInput;

    /**
     * The storage id is read before the list entry is removed, because after remove(position) that
     * index points at the next record. Both branches store the new list size: deleting position 1
     * of 3 stores 2, deleting the only record stores 0.
     */
    private void deleteRecord(int position)
    {
        interceptor.getUserLogStorage().deleteByIds(new long[] { items.get(position).id });

        items.remove(position);

        if (items.size() > 0)
        {
            interceptor.getSettings().setSmsInterceptCount(items.size());
        }
        else
        {
            interceptor.getSettings().setSmsInterceptCount(0);
        }

        // Posted only after the list and count are both updated.
        handler.sendEmptyMessage(100);
    }

    /**
     * Strips "+86", dashes and spaces before storing, so "+86 123-4567" is saved as "1234567". A
     * null number skips this and is stored as null. message is always 0, while flag and action go
     * into type and call.
     */
    private void addRecord(int flag, int action, String name, String number)
    {
        if (number != null)
        {
            number = number.replace("+86", "");
            number = number.replace("-", "");
            number = number.replace(" ", "");
        }

        UserListInfo info = new UserListInfo();
        info.name = name;
        info.phone = number;

        info.message = 0;
        info.type = flag;
        info.call = action;

        interceptor.getUserListStorage().insertAll(new UserListInfo[] { info });
    }

    // Entry points for the dialog listeners, which live outside this class.
    static void removeRecord(InterceptSmsFragment fragment, int position)
    {
        // position indexes the current items list, so it must come from the same list the dialog
        // was opened for.
        fragment.deleteRecord(position);
    }

    /**
     * Passes the caller's values through unchanged; number normalisation happens in addRecord.
     */
    static void insertListRecord(InterceptSmsFragment fragment, int flag, int action, String name, String number)
    {
        fragment.addRecord(flag, action, name, number);
    }

    /**
     * Builds the report prompt for one row. "No" sits in the positive slot and only reaches
     * InterceptSmsCancelListener, while "Yes" sits in the negative slot and hands position to
     * SmsSpamMarkListener.
     */
    private void showAddNumberDialog(final int position)
    {
        // Inflates the number input layout on every call and replaces numberInput with its
        // EditText.
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.intercept_sms_number_input, null);
        numberInput = (EditText) view.findViewById(R.id.number_edit);

        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(R.string.dialog_prompt_title);
        builder.setMessage(R.string.spam_report_dialog_message);

        builder.setPositiveButton(getString(R.string.no), new InterceptSmsCancelListener(this));

        builder.setNegativeButton(getString(R.string.yes), new SmsSpamMarkListener(this, position));
        dialog = builder.create();
        dialog.show();
    }

    /**
     * "OK" is the negative button and gives position to InterceptSmsDeleteListener, while "Cancel"
     * goes to InterceptSmsDismissListener. The local dialog shadows the field, so the field still
     * refers to any earlier dialog.
     */
    private void showConfirmDialog(String message, final int position)
    {
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setMessage(message);
        builder.setTitle(getString(R.string.dialog_title_str));

        builder.setNegativeButton(getString(R.string.ok), new InterceptSmsDeleteListener(this, position));

        builder.setPositiveButton(getString(R.string.cancel), new InterceptSmsDismissListener(this));
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Runs the module with the application database as its only argument before any storage or
     * settings call.
     */
    private void initInterceptor()
    {
        interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
        interceptor.execute(new Object[] { AntiVirusApplication.getDatabase() });
    }

    /**
     * Every MenuEntry carries the same row position, so whichever More entry is clicked acts on
     * the row that opened the menu.
     */
    private void showMoreMenu(int position)
    {
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.spam_dialog_list, null);

        List<MenuEntry> list = new ArrayList<MenuEntry>();
        for (int i = 0; i < menuLabelIds.length; i++)
        {
            MenuEntry entry = new MenuEntry();
            entry.label = context.getString(menuLabelIds[i]);
            entry.position = position;
            list.add(entry);
        }

        InterceptSmsFragment$MoreListAdapter dataAdapter = new InterceptSmsFragment$MoreListAdapter(this, context, list);
        ListView listView = (ListView) view.findViewById(R.id.sms_spam_more);
        listView.setAdapter(dataAdapter);
        listView.setItemsCanFocus(false);
        // Multiple-choice mode with non-focusable items lets row clicks reach the container
        // listeners that the adapter sets.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A cache colour hint of 0 is transparent.
        listView.setCacheColorHint(0);
        listView.setSelector(context.getResources().getDrawable(R.drawable.list_item_selector));

        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setCustomView(view);
        builder.setTitle(getString(R.string.more_str));
        dialog = builder.create();
        // The menu has no buttons, so touching outside is the way to close it without choosing an
        // entry.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Same button layout as the other prompts: "Yes" (negative slot) hands index to
     * SmsSpamDeleteListener, and "No" goes to SmsDismissListener.
     */
    final void showDeleteConfirm(int index)
    {
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(R.string.dialog_prompt_title).setMessage(getString(R.string.spam_message_system_mail_message))
                .setNegativeButton(R.string.yes, new SmsSpamDeleteListener(this, index))
                .setPositiveButton(R.string.no, new SmsDismissListener(this));
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Issues one storage delete per record, not a single batch. The count is reset only when there
     * were records; an empty list just clears and posts message 100.
     */
    final void deleteAllRecords()
    {
        for (int i = 0; i < items.size(); i++)
        {
            interceptor.getUserLogStorage().deleteByIds(new long[] { items.get(i).id });
        }

        if (items.size() > 0)
        {
            interceptor.getSettings().setSmsInterceptCount(0);
        }

        items.clear();
        handler.sendEmptyMessage(100);
    }

    @Override
    protected void initData()
    {
        // The top layout is hidden for this screen, and the header shows the SMS-intercept title.
        topLayout.setVisibility(View.GONE);
        headerView.setTitle(R.string.intercept_sms_str);

    }

    /**
     * 
     * 方法描述：设置item的样式
     * 
     * @see BaseListLoaderFragment#bindItemView
     */
    @Override
    protected <T extends StorageRecord> void bindItemView(int position, T item, ListItem holder)
    {
        // The casts assume setupAdapter was given CheckBoxItemViewHolder and that items hold the
        // UserLogData built in getItems. Every visibility is set on each bind because rows are
        // recycled: time and message text show, and the belong text starts hidden.
        CheckBoxItemViewHolder viewHolder = ((CheckBoxItemViewHolder) holder);
        UserLogData data = (UserLogData) item;
        viewHolder.secondText.setVisibility(View.GONE);
        viewHolder.thirdText.setVisibility(View.GONE);
        viewHolder.fourthText.setVisibility(View.VISIBLE);
        viewHolder.fifthText.setVisibility(View.GONE);
        viewHolder.sixthText.setVisibility(View.VISIBLE);
        viewHolder.checkBox.setVisibility(View.GONE);
        viewHolder.firstButton.setVisibility(View.GONE);
        viewHolder.checkBox.setVisibility(View.GONE);
        viewHolder.firstButton.setVisibility(View.GONE);

        // packageName holds the log's name. When it is non-empty the row reads "Name<12345>";
        // otherwise it shows only the number.
        String label = data.packageName.length() > 0 ? data.packageName + "<" + data.label + ">"
                : data.label;
        viewHolder.firstText.setText(label);

        String timeText = dateFormat.format(new Date(data.timestamp));
        viewHolder.fourthText.setText(timeText);

        String number = data.label;
        // The belong text for the number is looked up with Locale.CHINA. fifthText becomes visible
        // only when that text is non-null and non-empty, so it otherwise stays hidden from the
        // reset above.
        String belong = BelongTextFormatter.getBelongText(AntiVirusApplication.createCallBelongHelper(context), number,
                false, Locale.CHINA);
        if (belong != null && !"".equals(belong))
        {
            viewHolder.fifthText.setVisibility(View.VISIBLE);
            viewHolder.fifthText.setText(belong);
        }
        viewHolder.sixthText.setText(data.message);

        // Button captions: second Delete, third Report, fourth More.
        viewHolder.secondButton.setText(getResources().getString(R.string.delete));
        viewHolder.thirdButton.setText(getResources().getString(R.string.report_str));
        viewHolder.fourthButton.setText(getResources().getString(R.string.more_str));
        // The button container shows only for rows whose enabled flag onListItemClick has switched
        // on.
        viewHolder.container.setVisibility(data.enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDataLoaded(Loader loader, List data) {
        // The delete-all bar is enabled only when at least one record loaded.
        super.onDataLoaded(loader, data);
        if(items.size()>0){
            progressLayout.setEnabled(true);
        }
        else
        {
            progressLayout.setEnabled(false);
        }
    }

    /**
     * 
     * 方法描述：点击项目中按钮的点击监听
     * 
     * @see ExpandGroupItemListener#onChildClick
     */
    @Override
    public void onChildClick(View clickedView, int index, int position)
    {
        // Index 0 asks to confirm deleting the row, 1 opens the report prompt and 2 opens the More
        // menu; any other index does nothing.
        UserLogData data = (UserLogData) items.get(position);
        switch (index)
        {
            case 0:// 取消此条记录
                showConfirmDialog(getString(R.string.dialog_prompt_message), position);
                break;

            case 1:
                showAddNumberDialog(position);
                break;

            case 2:
                showMoreMenu(position);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onListItemClick(AdapterView<?> v, View view, int index, long id)
    {
        UserLogData data = (UserLogData) items.get(index);

        // Toggling and then notifying rebinds the rows, so bindItemView expands or collapses this
        // one's button container.
        data.enabled = !data.enabled;

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews()
    {
        // progressLayout serves as the "delete all" bar, labelled through firstText, and its
        // clicks go to InterceptSmsAddClickListener.
        progressLayout.setVisibility(View.VISIBLE);
        firstText.setText(R.string.delete_all_str);
        progressLayout.setOnClickListener(new InterceptSmsAddClickListener(this));
    }

    @Override
    protected boolean onListItemLongClick(AdapterView<?> v, View view, int index, long id)
    {
        // Long clicks are not consumed.
        return false;
    }

    @Override
    protected void initEvents()
    {
    }

    @Override
    public List<? extends StorageRecord> getItems()
    {

        List<StorageRecord> list = new ArrayList<StorageRecord>();
        // Reads logs of type 2001. Each UserLog is copied field by field: phone becomes label,
        // content becomes message, name becomes packageName and date becomes timestamp. logId,
        // logState and logThread go into duration, count and type.
        List<UserLog> smsList = interceptor.getUserLogStorage().getLogsByType(2001);

        for (int i = 0; i < smsList.size(); i++)
        {
            UserLog log = smsList.get(i);
            UserLogData data = new UserLogData();
            data.id = log.id;
            data.label = log.phone;
            data.message = log.content;
            data.packageName = log.name;
            data.timestamp = log.date;

            data.duration = log.logId;
            data.count = log.logState;
            data.type = log.logThread;

            list.add(data);
        }

        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // The adapter is set up first, then the interceptor, which getItems and the delete paths
        // need, and then the quick menu.
        super.onActivityCreated(savedInstanceState);
        setupAdapter(CheckBoxItemViewHolder.class, this);
        initInterceptor();
        loadMenuItems();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data)
    {
        // Forwards to onDataLoaded so the delete-all bar's enabled state follows every load.
        onDataLoaded(loader, (List) data);
    }

    /**
     * 
     * 方法描述：设置icon中菜单项并加载
     */
    private void loadMenuItems()
    {
        // Builds six entries. A header for this screen has no intent. The rest open
        // FunctionListActivity with FunctionListType 31 for calls, 32 for the blacklist and the
        // whitelist, then 33 and 34 for the two report lists.
        List<QuickMenuItem> items = new ArrayList<QuickMenuItem>();
        QuickMenuItem recordItem = new QuickMenuItem();
        recordItem.label = getString(R.string.intercept_sms_str);
        recordItem.header = true;
        items.add(recordItem);

        QuickMenuItem sms_spam = new QuickMenuItem();
        sms_spam.label = getString(R.string.intercept_tel_str);
        sms_spam.intent = new Intent(context, FunctionListActivity.class);
        sms_spam.intent.putExtra("FunctionListType", 31);
        items.add(sms_spam);
        
        QuickMenuItem black = new QuickMenuItem();
        black.label = getString(R.string.title_blacklist_name);
        Intent intent = new Intent(context, FunctionListActivity.class);
        intent.putExtra("FunctionListType", 32);
        // The blacklist and whitelist share type 32 and differ only by the enum name in the
        // "blackWhite" extra.
        intent.putExtra("blackWhite", InterceptBlackWhiteListFragment$Type.Black.name());
        black.intent = intent;
        items.add(black);
        
        QuickMenuItem white = new QuickMenuItem();
        white.label = getString(R.string.title_whitelist_name);
        Intent intent2 = new Intent(context, FunctionListActivity.class);
        intent2.putExtra("FunctionListType", 32);
        intent2.putExtra("blackWhite", InterceptBlackWhiteListFragment$Type.White.name());
        white.intent = intent2;
        items.add(white);
        
        QuickMenuItem strangerList = new QuickMenuItem();
        strangerList.label = getString(R.string.title_report_message_name);
        Intent mIntent = new Intent(context, FunctionListActivity.class);
        mIntent.putExtra("FunctionListType", 33);
        strangerList.intent = mIntent;
        items.add(strangerList);
        
        QuickMenuItem action_report = new QuickMenuItem();
        action_report.label = getString(R.string.title_report_calllog_name);
        Intent actionIntent = new Intent(context, FunctionListActivity.class);
        actionIntent.putExtra("FunctionListType", 34);
        action_report.intent = actionIntent;
        items.add(action_report);

        setupQuickMenu(items);
    }

}
