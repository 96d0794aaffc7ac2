/*
 * Lists intercepted call log entries (log type 1002) as rows that expand to show buttons,
 * mirroring the SMS screen but with fewer actions. onActivityCreated sets up the adapter, starts
 * the interceptor and builds the quick menu; getItems and the delete paths use interceptor, so
 * they rely on initInterceptor having run. Row buttons open prompts whose listeners delete through
 * removeRecord or act on the row index. Deletions rewrite the stored call intercept count and post
 * message 100 to handler.
 */
package project.rising.ui.fragment.spam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.module.function.callbelong.BelongTextFormatter;
import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.storage.UserLog;
import com.module.sqlite.storage.record.StorageRecord;
import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.CheckBoxItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.list.model.UserLogData;
import project.rising.ui.view.QuickMenuItem;
import project.rising.R;

public class InterceptTelFragment extends BaseListLoaderFragment implements ExpandGroupItemListener
{
    /**
     * Pattern year.month.day hour:minute for the time text shown in each row.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    InterceptorService interceptor;
    /**
     * Receives message 100 after each deletion.
     */
    private Handler handler = new TelHandler(this);
    /**
     * Holds only the report prompt from showAddDialog; showConfirmDialog uses a local dialog.
     */
    private CustomDialog dialog;

    /**
     * The record id is read before removal, since afterwards the index points at the next entry.
     * Both branches store the new size: 4 records minus one stores 3, and the last one stores 0.
     */
    private void deleteRecord(int position)
    {
        interceptor.getUserLogStorage().deleteByIds(new long[] { items.get(position).id });

        items.remove(position);
        if (items.size() > 0)
        {
            interceptor.getSettings().setCallInterceptCount(items.size());
        }
        else
        {
            interceptor.getSettings().setCallInterceptCount(0);
        }
        handler.sendEmptyMessage(100);
    }

    // Entry point for the dialog listeners, which live outside this class.
    static void removeRecord(InterceptTelFragment fragment, int position)
    {
        // position indexes the current items list.
        fragment.deleteRecord(position);
    }

    /**
     * "No" (positive slot) goes to TelCancelListener and "Yes" (negative slot) hands the row index
     * to TelSpamMarkListener.
     */
    private void showAddDialog(final int index)
    {
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(R.string.dialog_prompt_title);
        builder.setMessage(R.string.spam_report_dialog_message);
        builder.setPositiveButton(getString(R.string.no), new TelCancelListener(this));

        builder.setNegativeButton(getString(R.string.yes), new TelSpamMarkListener(this, index));
        dialog = builder.create();
        dialog.show();
    }

    /**
     * "OK" (negative slot) gives index to TelDeleteConfirmListener and "Cancel" goes to
     * TelDismissListener.
     */
    private void showConfirmDialog(String message, final int index)
    {
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setMessage(message);
        builder.setTitle(getString(R.string.dialog_title_str));

        builder.setNegativeButton(getString(R.string.ok), new TelDeleteConfirmListener(this, index));

        builder.setPositiveButton(getString(R.string.cancel), new TelDismissListener(this));
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    private void initInterceptor()
    {
        // Runs the module with the application database before any storage or settings access.
        interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
        interceptor.execute(new Object[] { AntiVirusApplication.getDatabase() });
    }

    /**
     * Deletes one id per storage call and resets the count only when records existed. An empty
     * list just clears and posts message 100.
     */
    final void deleteAllRecords()
    {
        for (int i = 0; i < items.size(); i++)
        {
            interceptor.getUserLogStorage().deleteByIds(new long[] { items.get(i).id });
        }
        if (items.size() > 0)
        {
            interceptor.getSettings().setCallInterceptCount(0);
        }
        items.clear();
        handler.sendEmptyMessage(100);
    }

    @Override
    protected void initData()
    {
        topLayout.setVisibility(View.GONE);
        headerView.setTitle(R.string.intercept_tel_str);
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
        // All visibilities are reset on each bind because rows are recycled. Unlike the SMS rows,
        // sixthText stays hidden, so message content is never shown.
        CheckBoxItemViewHolder viewHolder = ((CheckBoxItemViewHolder) holder);
        UserLogData data = (UserLogData) item;

        viewHolder.secondText.setVisibility(View.GONE);
        viewHolder.thirdText.setVisibility(View.GONE);
        viewHolder.fourthText.setVisibility(View.VISIBLE);
        viewHolder.fifthText.setVisibility(View.GONE);
        viewHolder.sixthText.setVisibility(View.GONE);
        viewHolder.checkBox.setVisibility(View.GONE);
        viewHolder.firstButton.setVisibility(View.GONE);
        viewHolder.checkBox.setVisibility(View.GONE);
        viewHolder.firstButton.setVisibility(View.GONE);

        // A non-empty packageName gives "Name<12345>"; otherwise only the number shows.
        String label = data.packageName.length() > 0 ? data.packageName + "<" + data.label + ">"
                : data.label;
        viewHolder.firstText.setText(label);

        String timeText = dateFormat.format(new Date(data.timestamp));
        viewHolder.fourthText.setText(timeText);

        String number = data.label;
        // The belong text uses Locale.CHINA, and fifthText is shown only for a non-null, non-empty
        // result.
        String belong = BelongTextFormatter.getBelongText(AntiVirusApplication.createCallBelongHelper(context), number,
                false, Locale.CHINA);
        if (belong != null && !"".equals(belong))
        {
            viewHolder.fifthText.setVisibility(View.VISIBLE);
            viewHolder.fifthText.setText(belong);
        }

        // The third button is hidden; the second is captioned Delete and the fourth Report.
        viewHolder.thirdButton.setVisibility(View.GONE);
        viewHolder.secondButton.setText(getResources().getString(R.string.delete));
        viewHolder.fourthButton.setText(getResources().getString(R.string.report_str));
        // The container shows only when onListItemClick has set enabled.
        viewHolder.container.setVisibility(data.enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDataLoaded(Loader loader, List data) {
        // The delete-all bar is enabled only when the list is non-empty.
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
        // Index 0 confirms deletion and 2 opens the report prompt; 1 and any other index do
        // nothing.
        UserLogData data = (UserLogData) items.get(position);
        switch (index)
        {
            case 0:
                showConfirmDialog(getString(R.string.dialog_prompt_message), position);
                break;

            case 2:
                showAddDialog(position);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onListItemClick(AdapterView<?> v, View view, int index, long id)
    {
        UserLogData data = (UserLogData) items.get(index);
        // Flipping enabled and then notifying rebinds the rows so this one's buttons show or hide.
        data.enabled = !data.enabled;

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews()
    {
        // progressLayout is the "delete all" bar, and its clicks go to TelActionClickListener.
        progressLayout.setVisibility(View.VISIBLE);
        firstText.setText(R.string.delete_all_str);
        progressLayout.setOnClickListener(new TelActionClickListener(this));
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
        // Reads logs of type 1002 and copies them the same way as the SMS screen. phone becomes
        // label, content becomes message and name becomes packageName; logId, logState and
        // logThread go into duration, count and type.
        List<UserLog> logs = interceptor.getUserLogStorage().getLogsByType(1002);

        for (int i = 0; i < logs.size(); i++)
        {
            UserLog log = logs.get(i);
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
        // Order matters: the adapter comes first, then the interceptor needed by getItems, then
        // the quick menu.
        super.onActivityCreated(savedInstanceState);
        setupAdapter(CheckBoxItemViewHolder.class, this);
        initInterceptor();
        loadMenuItems();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data)
    {
        // Forwards to onDataLoaded so the delete-all bar tracks each load.
        onDataLoaded(loader, (List) data);
    }

    /**
     * 
     * 方法描述：设置icon中菜单项并加载
     */
    private void loadMenuItems()
    {
        // Six entries. The first links to the SMS screen with FunctionListType 30, then comes a
        // header for this screen with no intent. Blacklist and whitelist use 32 with a
        // "blackWhite" extra, and the last two entries each carry 33 and differ only by label.
        List<QuickMenuItem> items = new ArrayList<QuickMenuItem>();
        QuickMenuItem rule = new QuickMenuItem();
        rule.label = getString(R.string.intercept_sms_str);
        rule.intent = new Intent(context, FunctionListActivity.class);
        rule.intent.putExtra("FunctionListType", 30);
        items.add(rule);

        QuickMenuItem recordItem = new QuickMenuItem();
        recordItem.label = getString(R.string.intercept_tel_str);
        recordItem.header = true;
        items.add(recordItem);

        QuickMenuItem black = new QuickMenuItem();
        black.label = getString(R.string.title_blacklist_name);
        Intent intent = new Intent(context, FunctionListActivity.class);
        intent.putExtra("FunctionListType", 32);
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

        QuickMenuItem action_report = new QuickMenuItem();
        action_report.label = getString(R.string.title_report_message_name);
        Intent actionIntent = new Intent(context, FunctionListActivity.class);
        actionIntent.putExtra("FunctionListType", 33);
        action_report.intent = actionIntent;
        items.add(action_report);

        QuickMenuItem action_report2 = new QuickMenuItem();
        action_report2.label = getString(R.string.title_report_calllog_name);
        Intent actionIntent2 = new Intent(context, FunctionListActivity.class);
        actionIntent2.putExtra("FunctionListType", 33);
        action_report2.intent = actionIntent2;
        items.add(action_report2);

        setupQuickMenu(items);
    }

}
