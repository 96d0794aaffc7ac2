/*
 * Shows a notification log: the notifications currently active on the device, followed by stored
 * ad-removal records, each row expandable to reveal action buttons. getItems assembles both lists
 * and resets expansion, bindItem draws a row and its buttons, and onChildClick turns a button
 * press into a LOG_DEAL that handleDeal routes by notification type. Allow and reject write the
 * NOTIFICATION state to the active-defense table, and clear passes package and timestamp to a root
 * command. Record rows can be deleted from the ad-log table or have their app uninstalled.
 */
package project.rising.ui.fragment.defense;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.base.registry.ListenerRegistry;
import com.module.base.root.RootUtils;
import com.module.function.defense.DefenseEngine;
import com.module.function.defense.model.AppActiveDefense;
import com.module.function.defense.model.NotificationData;
import com.module.function.defense.storage.AppActiveDefenseAdLogEntry;
import com.module.function.defense.storage.AppActiveDefenseEntry;
import com.module.sqlite.storage.record.StorageRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;

@SuppressWarnings("unused")
public class NotificationLogFragment extends BaseListLoaderFragment
        implements ExpandGroupItemListener {

    /**
     * Source of the ad-log records; loadRecords returns null while it is unset.
     */
    private DefenseEngine engine;
    private ListenerRegistry storageManager;
    /**
     * Looked up by listener name in onActivityCreated; getItems and setNotificationReject call it
     * without a null check.
     */
    private AppActiveDefenseEntry activeDefenseStorage;
    private AppActiveDefenseAdLogEntry adLogStorage;

    /**
     * Maps each row position to its expanded state, and positions with no entry read as false.
     * getItems resets it, and deleteRecord shifts it so states stay with their rows.
     */
    private SparseBooleanArray checkedItems=new SparseBooleanArray();

    /**
     * Shared formatter at minute precision that turns a record's date into its content text.
     */
    public final static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private void openNotification(int pos){

        Object obj=items.get(pos);

        if (obj instanceof NotificationData){
            NotificationData adData = (NotificationData)obj;

            try {
                // The root command receives the package and the notification's timestamp; failures
                // are only logged.
                RootUtils.sendRootCommand(adData.packageName, null, adData.timestamp);
            } catch (Exception ex) {
                Logger.logError(tagName, ex.getMessage());
            }
        }
    }

    private void setNotificationReject(int pos,boolean isReject){
        Object obj=items.get(pos);

        if (obj instanceof NotificationData){
            NotificationData adData = (NotificationData)obj;

            // flags 1 marks the row as rejected, which disables the reject button in bindItem.
            adData.flags = isReject ? 1 : 0;

            // Upsert by package and NOTIFICATION type: the stored row is updated by id if present,
            // otherwise inserted, with the REJECT or ALLOW ordinal as state.
            AppActiveDefense activeDefense = activeDefenseStorage.findByPackageAndType(
                    adData.packageName, DefenseEngine.EPermissionType.NOTIFICATION.ordinal());

            if (activeDefense != null) {
                activeDefenseStorage.updateTypeAndState((int) activeDefense.id, DefenseEngine.EPermissionType.NOTIFICATION.ordinal(), isReject ? DefenseEngine.ERejectType.REJECT.ordinal() : DefenseEngine.ERejectType.ALLOW.ordinal());
            } else {
                activeDefenseStorage.insertEntry(adData.packageName, DefenseEngine.EPermissionType.NOTIFICATION.ordinal(), isReject ? DefenseEngine.ERejectType.REJECT.ordinal() : DefenseEngine.ERejectType.ALLOW.ordinal());
            }
        }
    }

    private void handleDeal(NotificationData.NotificationType notificationType,
            NotificationLogFragment$LOG_DEAL action,int position){
        // Actions apply only when they fit the row's type; for example, LOG_RECORD_DELETE on a
        // shown notification reaches no case and does nothing.
        if (NotificationData.NotificationType.NOTIFICATION_SHOWED == notificationType) {
            switch (action) {
                case LOG_ALLOW:
                    setNotificationReject(position, false);
                    // Rebinding redraws the row so the reject button follows the new flags.
                    adapter.notifyDataSetChanged();
                    break;
                case LOG_REJECT:
                    setNotificationReject(position, true);
                    adapter.notifyDataSetChanged();
                    break;
                case LOG_CLEAR:
                    openNotification(position);
                    // The returned list is discarded here, so this call only rebuilds checkedItems;
                    // the cleared row is removed from the shown list instead.
                    getItems();
                    if (items.remove(position) != null){
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        } else if (NotificationData.NotificationType.NOTIFICATION_RECORD == notificationType) {
            switch (action) {
                case LOG_RECORD_DELETE:
                    deleteRecord(position);
                    break;
                case LOG_UNINSTALL:
                    uninstallApp(position);
                    break;
                default:
                    break;
            }
        }
    }

    private void deleteRecord(int pos){
        Object adData=items.get(pos);

        // Records without a positive id are left alone, both in storage and on screen.
        if ((adData instanceof NotificationData) &&
                ((NotificationData)adData).id > 0){
            adLogStorage.deleteById((int) ((NotificationData)adData).id);

            if (items.remove(pos) != null){
                // Shifts expanded states down by one. With pos 1 and three rows left, index 1
                // takes old 2 and index 2 takes old 3, then the stale entry at 3 is deleted.
                for (int i = pos; i < items.size(); i++){
                    checkedItems.put(i, checkedItems.get(i + 1));
                }
                checkedItems.delete(items.size());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private List<NotificationData> loadRecords(){

        if (engine != null){
            return engine.getAdLogRecords();
        }

        return null;
    }

    private void uninstallApp(int pos){
        Object obj=items.get(pos);

        if(obj instanceof NotificationData){
            NotificationData data=(NotificationData)obj;

            // Rows without a package name are skipped.
            if (!TextUtils.isEmpty(data.packageName)){
                PhoneInfo.uninstallApp(context, data.packageName);
            }
        }
    }

    @Override
    protected void initData() {
        headerView.setTitle(R.string.defense_active_notification);
    }

    @SuppressWarnings("all")
    @Override
    protected <T extends StorageRecord> void bindItem(final int position,
            T entry, ListItem listItem) {

        ImageItemViewHolder entryViewHolder = (ImageItemViewHolder) listItem;
        NotificationData notificationData = (NotificationData) entry;

        // Label and content are set only for an installed package; otherwise this method does not
        // set those texts.
        if (!TextUtils.isEmpty(notificationData.packageName)){
            ApplicationInfo appInfo=PhoneInfo.
                    getApplicationInfo2(context, notificationData.packageName);

            if (appInfo != null){
                entryViewHolder.firstText.setText(appInfo.loadLabel(context.getPackageManager()));

                // The literal text "null" and empty content are replaced with the no-content
                // string, which also overwrites the item's content field.
                if(notificationData.content != null
                        && (notificationData.content.equals("null")
                        ||notificationData.content.equals(""))){

                    notificationData.content=context.getString(R.string.defense_no_content);;
                }

                entryViewHolder.secondText.setVisibility(View.VISIBLE);
                entryViewHolder.secondText.setSingleLine(true);
                entryViewHolder.secondText.setText(notificationData.content);
            }
        }

        loadImageByName(entryViewHolder.firstImage,position, notificationData.packageName);

        entryViewHolder.firstCheckBox.setVisibility(View.GONE);
        entryViewHolder.thirdCheckBox.setVisibility(View.GONE);

        // Collapsed rows hide the button container, and the arrow image shows which state the row
        // is in.
        boolean isChecked=checkedItems.get(position);
        entryViewHolder.container.setVisibility(isChecked?View.VISIBLE:View.GONE);

        entryViewHolder.thirdImage.setVisibility(View.VISIBLE);
        entryViewHolder.thirdImage.setImageResource(isChecked?
                R.drawable.icon_contacts_arrow_top:R.drawable.icon_contacts_arrow_up);

        if (isChecked){

            if (notificationData.notificationType ==
                    NotificationData.NotificationType.NOTIFICATION_SHOWED) {

                entryViewHolder.secondButton.setVisibility(View.VISIBLE);
                entryViewHolder.thirdButton.setVisibility(View.VISIBLE);
                entryViewHolder.fourthButton.setVisibility(View.VISIBLE);

                entryViewHolder.secondButton.setEnabled(true);
                entryViewHolder.thirdButton.setEnabled(true);

                // The button is enabled first and disabled only when flags is 1, so each bind sets
                // its state from this row alone.
                if (notificationData.flags == 1){
                    entryViewHolder.thirdButton.setEnabled(false);
                }

                entryViewHolder.secondButton.setText(R.string.defense_notification_deal_open);
                entryViewHolder.thirdButton.setText(R.string.defense_notification_deal_reject);
                entryViewHolder.fourthButton.setText(R.string.defense_notification_deal_clear);
            } else if (notificationData.notificationType ==
                    NotificationData.NotificationType.NOTIFICATION_RECORD) {

                // INVISIBLE keeps the middle button's space, so the delete and uninstall buttons
                // stay in place.
                entryViewHolder.secondButton.setVisibility(View.VISIBLE);
                entryViewHolder.thirdButton.setVisibility(View.INVISIBLE);
                entryViewHolder.fourthButton.setVisibility(View.VISIBLE);

                entryViewHolder.secondButton.setText(R.string.common_delete);
                entryViewHolder.fourthButton.setText(R.string.uninstall);
            }
        }
    }

    @Override
    public void onDataLoaded(Loader loader, List data) {
        super.onDataLoaded(loader, data);
    }

    @Override
    public void onChildClick(View view, int groupPobj, int childPosition) {

        // childPosition picks the row, and groupPobj picks the action.
        NotificationData data=(NotificationData)items.get(childPosition);
        NotificationLogFragment$LOG_DEAL dealValue=null;

        if (data.notificationType ==
                NotificationData.NotificationType.NOTIFICATION_SHOWED) {

            switch (groupPobj) {
                case 0:
                    dealValue=NotificationLogFragment$LOG_DEAL.LOG_ALLOW;
                    break;
                case 1:
                    dealValue=NotificationLogFragment$LOG_DEAL.LOG_REJECT;
                    break;
                case 2:
                    dealValue=NotificationLogFragment$LOG_DEAL.LOG_CLEAR;
                    break;
                default:break;
            }
        } else if (data.notificationType ==
            NotificationData.NotificationType.NOTIFICATION_RECORD) {

            // Record rows map only 0 and 2; any other value leaves dealValue null, so nothing
            // happens.
            switch (groupPobj) {
                case 0:
                    dealValue=NotificationLogFragment$LOG_DEAL.LOG_RECORD_DELETE;
                    break;
                case 2:
                    dealValue=NotificationLogFragment$LOG_DEAL.LOG_UNINSTALL;
                    break;
                default:
                    break;
            }
        }

        if (dealValue != null) {
            handleDeal(data.notificationType, dealValue, childPosition);
        }
    }

	@Override
	protected void onListItemClick(AdapterView<?> l, View v, int position,
			long id) {
        // Tapping a row toggles its expanded state, and rebinding shows or hides its buttons.
        checkedItems.put(position,!checkedItems.get(position));

        adapter.notifyDataSetChanged();
	}

    @Override
    protected void initViews() {

    }

    @Override
    protected boolean onListItemLongClick(AdapterView<?> l, View v,
            int position, long id) {
        return false;
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public List<? extends StorageRecord> getItems() {

        // A null result yields an empty list; in that case no ad-log records are added and
        // checkedItems is not reset.
        List<NotificationData> data= DefenseEngine.getActiveNotifications(context);

        if (null == data){
            data=new ArrayList<NotificationData>();
        }else {

            for (int i = 0; i < data.size(); i++){
                data.get(i).title=getString(R.string.defense_notification_state_accept);

                AppActiveDefense activeDefense = activeDefenseStorage.findByPackageAndType(data.get(i).packageName,
                        DefenseEngine.EPermissionType.NOTIFICATION.ordinal());

                // A stored NOTIFICATION state of 2 marks the row with flags 1 before display.
                if (activeDefense != null && activeDefense.state == 2) {
                    data.get(i).flags = 1;
                }

                // contains is a substring test, so this app's own notifications are dropped, and
                // so is any package whose name contains this app's package name. i-- keeps the
                // element that shifts into slot i from being skipped.
                if(data.get(i).packageName.contains(context.getPackageName())){
                    data.remove(i);
                    i--;
                }
            }

            List<NotificationData> adLog=loadRecords();

            if (adLog != null){
                for (int i = 0; i < adLog.size(); i++) {
                    // Date takes the stored value as milliseconds, and the content shows it in
                    // yyyy-MM-dd HH:mm form.
                    Date date=new Date(adLog.get(i).date);
                    adLog.get(i).content=dateFormat.format(date);
                    adLog.get(i).title=getString(R.string.defense_notification_state_adremove);

                    ApplicationInfo appInfo=PhoneInfo.getApplicationInfo2(context, adLog.get(i).packageName);

                    // Records for apps that are no longer installed are dropped, with the same i--
                    // step as above.
                    if(appInfo == null){
                        adLog.remove(i);
                        i--;
                    }
                }

                // Record rows always follow the active notifications in the combined list.
                data.addAll(adLog);
            }

            // Every row starts collapsed after a reload.
            checkedItems.clear();

            for (int i = 0; i < data.size(); i++) {
                checkedItems.put(i, false);
            }
        }

        return data;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupAdapter(ImageItemViewHolder.class, this);

        // Both storage entries are fetched by listener name from the application database, and
        // getItems needs them set before it runs.
        storageManager=AntiVirusApplication.getDatabase();
        engine = (DefenseEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.DEFENSE);
        engine.setListener(AntiVirusApplication.getDatabase());

        activeDefenseStorage=(AppActiveDefenseEntry)
                storageManager.getListener("AppActiveDefense");
        adLogStorage=(AppActiveDefenseAdLogEntry)
                storageManager.getListener("AppActiveDefenseAdLog");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(Loader arg0,
            Object data) {
        onDataLoaded(arg0, (List) data);
    }
}
