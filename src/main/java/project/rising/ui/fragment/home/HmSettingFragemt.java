/*
 * Settings list whose check rows mirror flags stored in the ris_pref preferences, followed by
 * help, feedback, user group, update check and about rows. It listens to preference changes from
 * onCreate until onDestroy. When the status bar flag changes, it has the daemon service stop its
 * monitor and shows or hides the notification. It binds to the daemon client on creation with
 * itself as the result listener; onResult starts the monitor for code 8888. The force stop row is
 * re-checked against the accessibility service state each time the screen resumes.
 */
package project.rising.ui.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.config.ChannelHelper;
import project.rising.service.DaemonService;
import project.rising.service.NotificationService;
import project.rising.service.RisingDaemonClient;
import project.rising.service.ResultListener;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.adapter.AppSettingAdapter;
import project.rising.ui.model.FunctionMenuItem;
import project.rising.ui.upgrade.ICommandListener;
import project.rising.ui.view.ScrollBackListView;

public class HmSettingFragemt extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, ResultListener {
    AppSettingAdapter adapter;
    /**
     * Kept in its own field so onResume can update its check mark without rebuilding the list.
     */
    FunctionMenuItem forceStopItem;
    private List<FunctionMenuItem> items;
    private ScrollBackListView listView;
    SharedPreferences prefs;
    private NotificationService notificationService;
    private RisingDaemonClient daemonManager;
    ICommandListener commandListener;
    Context context;

    public static HmSettingFragemt newInstance() {
        HmSettingFragemt fragment = new HmSettingFragemt();
        return fragment;
    }

    private void updateNotification(boolean isShow) {
        if (isShow) {
            this.notificationService.show();
        } else {
            this.notificationService.hide();
        }
    }

    /**
     * Needs prefs from onCreate and listView from onCreateView; both run before onActivityCreated
     * calls this method.
     */
    private void initList() {
        this.adapter = new AppSettingAdapter(getActivity());
        buildItems();
        this.adapter.setItems(this.items);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new SettingItemClickListener(this));
    }

    /**
     * Row positions follow the add order: status bar, optimise icon, desktop icon, force stop,
     * cloud support, help, feedback, user group, update check, about. The first five take their
     * check state from preferences. The rest pass true with a target class or null.
     */
    private void buildItems() {
        this.items = null;
        this.items = new ArrayList();
        FunctionMenuItem item = new FunctionMenuItem(R.string.status_bar_setting, isStatusBarShown(), false);
        this.items.add(item);
        item = new FunctionMenuItem(R.string.optimize_icon_title, isOptimizeIconShown(), false);
        this.items.add(item);
        item = new FunctionMenuItem(R.string.desktop_layout_setting, isDesktopIconShown(), false);
        this.items.add(item);
        // The initial check state comes from the ForceStop preference; onResume then replaces it
        // with the accessibility service state.
        this.forceStopItem = new FunctionMenuItem(R.string.force_stop_title, isForceStopEnabled(), false);
        this.items.add(this.forceStopItem);
        item = new FunctionMenuItem(R.string.cloud_support_title, isCloudSupportEnabled(), false);
        this.items.add(item);
        item = new FunctionMenuItem(R.string.app_help, true, null);
        this.items.add(item);
        item = new FunctionMenuItem(R.string.app_feedback, true, FunctionContentActivity.class);
        this.items.add(item);
        // The user group row has no check box: a tap copies the group number.
        item = new FunctionMenuItem(R.string.app_qq_group, R.string.app_qq_group_num, false, null);
        item.setEnabled(false);
        this.items.add(item);
         item = new FunctionMenuItem(R.string.app_check_vition, true, null);
        this.items.add(item);
        item = new FunctionMenuItem(R.string.app_about, true, FunctionContentActivity.class);
         this.items.add(item);
    }

    /**
     * Each flag getter reads one ris_pref key with its own default: true for ShowInStatusBar,
     * ShowOptimizeIcon, ShowOpIconDesktop and CloudSuppor, and false for ForceStop.
     */
    final boolean isStatusBarShown() {
        return this.prefs.getBoolean("ShowInStatusBar", true);
    }

    final boolean isOptimizeIconShown() {
        return this.prefs.getBoolean("ShowOptimizeIcon", true);
    }

    final boolean isDesktopIconShown() {
        return this.prefs.getBoolean("ShowOpIconDesktop", true);
    }

    private boolean isForceStopEnabled() {
        return this.prefs.getBoolean("ForceStop", false);
    }

    final boolean isCloudSupportEnabled() {
        return this.prefs.getBoolean("CloudSuppor", true);
    }

    /**
     * Fetches the client again instead of trusting the field. The monitor starts only when a
     * client exists and errorId is 8888. A RemoteException from startMonitor is printed and
     * otherwise ignored.
     */
    @Override
    public void onResult(int errorId) {
        this.daemonManager = RisingDaemonClient.getInstance();
        if (this.daemonManager != null && 8888 == errorId) {
            try {
                this.daemonManager.getService().startMonitor();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setCommandListener(ICommandListener listener) {
        this.commandListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        this.prefs = getActivity().getSharedPreferences("ris_pref", Context.MODE_PRIVATE);
        // Registered here and unregistered in onDestroy, so changes are heard for the whole
        // fragment lifetime, including while stopped.
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        this.daemonManager = RisingDaemonClient.getInstance();
        // Binds whenever the client exists, whether or not it already has a service.
        if (this.daemonManager != null) {
            this.daemonManager.bind(getActivity(), DaemonService.class, this);
        }
        // Built after prefs is ready; updateNotification uses it when the status bar flag changes.
        this.notificationService = new NotificationService(this.context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hm_setting_main, container, false);
        this.listView = (ScrollBackListView)root.findViewById(R.id.app_lv);
        this.listView.setScrollingCacheEnabled(true);
        // A zero cache colour hint is transparent, so the list background shows through while
        // scrolling.
        this.listView.setCacheColorHint(0);
        return root;
    }

    @Override
    public void onDestroy() {
        // Unbinds with the same activity context used to bind, and stops listening to preferences
        // before the fragment is torn down.
        this.daemonManager.unbind(this.context);
        this.prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // forceStopItem is built in onActivityCreated, which runs before the first onResume. The
        // row shows the accessibility service state, not the stored ForceStop value.
        this.forceStopItem.setChecked(ChannelHelper.isAccessibilityServiceEnabled(this.context));
        // Redraws the rows so the updated check state appears.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing unless a daemon client exists. Only ShowInStatusBar causes work; changes to
     * CallProtected and CloudSuppor have no effect here.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        this.daemonManager = RisingDaemonClient.getInstance();
        if (this.daemonManager != null) {
            if (key.equals("ShowInStatusBar")) {
                // The daemon reloads the status bar preference (stopMonitor) so its own updates
                // follow the setting, then the notification is shown or hidden at once.
                try {
                    if (this.daemonManager.getService() != null) {
                        this.daemonManager.getService().stopMonitor();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Takes the new value from the preferences passed in, with shown as the default.
                updateNotification(prefs.getBoolean("ShowInStatusBar", true));
            } else if (key.equals("CallProtected")) {
            } else if (key.equals("CloudSuppor")) {
            }
        }
    }
}
