/*
 * Home grid of function entries built from the parallel arrays in FunctionResources. It also has a
 * progress dialog built on first use and a launcher shortcut that is added only when absent.
 * Plugin install events are turned into messages on eventHandler. onCreate sets activityContext
 * and prefs before onActivityCreated builds the grid. An OK result from a launched screen opens
 * the function at selectedIndex.
 */
package project.rising.ui.fragment.home;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.module.function.droidplugin.DroidPluginEngine;
import com.module.function.droidplugin.IInstallPluginListener;
import com.module.function.droidplugin.IInstallPluginListener$PluginEventType;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.adapter.AppGridAdapter;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseFragment;
import project.rising.ui.model.FunctionInfo;
import project.rising.ui.model.FunctionResources;
import project.rising.ui.view.ScrollBackGridView;

public class HmAppFragemt extends BaseFragment implements IInstallPluginListener {

    private ScrollBackGridView gridView;
    private AppGridAdapter adapter;
    Context activityContext;
    boolean pendingInstall;
     /**
      * selectedIndex picks the appItems entry opened in onActivityResult. progressDialog stays
      * null until showProgressDialog first builds it.
      */
     int selectedIndex;    CustomDialog progressDialog;
    private List<FunctionInfo> appItems;
    private Handler eventHandler = new PluginInstallHandler(this);
    DroidPluginEngine pluginEngine;
    ProgressBar progressBar;
     private CustomDialogBuilder dialogBuilder;

    /**
     * Opened on the same ris_pref file that the settings screen reads its flags from.
     */
    SharedPreferences prefs;
    TextView percentText;

    private LinearLayout progressLayout;

    public static HmAppFragemt newInstance() {
        HmAppFragemt fragment = new HmAppFragemt();
        return fragment;
    }

    /**
     * Builds one FunctionInfo per icon id, taking the title, target activity and order at the same
     * index. titleIds, targetActivities and orderIds must be at least as long as iconIds, or the
     * loop throws. Example: three icon ids give three grid cells in array order.
     */
    private void initAppGrid() {
        this.appItems = new ArrayList();
        for (int i = 0; i < FunctionResources.iconIds.length; i++) {
            this.appItems.add(new FunctionInfo(FunctionResources.titleIds[i], FunctionResources.iconIds[i], FunctionResources.targetActivities[i], FunctionResources.orderIds[i]));
        }


        // activityContext is set in onCreate, which runs before onActivityCreated calls this
        // method.
        adapter = new AppGridAdapter(activityContext);
        adapter.setItems(this.appItems);
        this.gridView.setAdapter(adapter);
        // Taps go to AppItemClickListener, which is given this fragment.
        this.gridView.setOnItemClickListener(new AppItemClickListener(this));
    }

    /**
     * Builds the horizontal progress dialog on the first call only, with the percentage starting
     * at 0% and the dialog cancelable. Once progressDialog is set, later calls do nothing, so the
     * dialog is neither rebuilt nor shown again by this method.
     */
    final void showProgressDialog() {
        if (this.progressDialog == null) {
            View v = ((LayoutInflater) this.activityContext.getSystemService("layout_inflater")).inflate(R.layout.progress_horizontal, null);
            this.progressLayout = (LinearLayout)v.findViewById(R.id.progress_layout);
            this.progressLayout.setVisibility(View.VISIBLE);
            this.progressBar = (ProgressBar)v.findViewById(R.id.progress);
            this.percentText = (TextView)v.findViewById(R.id.percentage);
            this.percentText.setText("0%");
            this.dialogBuilder = new CustomDialogBuilder(activityContext);
            this.dialogBuilder.setTitle(R.string.dialog_title_tip);
            this.dialogBuilder.setCustomView(v);
            this.progressDialog = this.dialogBuilder.create();
            this.progressDialog.setCancelable(true);
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
        }
    }

    /**
     * Broadcasts a launcher shortcut request whose action, duplicate key, name and icon come from
     * resources. The shortcut opens FunctionContentActivity with FunctionContentType 42.
     */
    private void addShortcut() {

        Intent shortcut = new Intent(getString(R.string.SHORTCUT_ACTION));

        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this.activityContext, R.drawable.hm_ic_launcher);

        Intent intent = new Intent();
        intent.setClass(this.activityContext, FunctionContentActivity.class);
        intent.putExtra("FunctionContentType", 42);


        // False under the duplicate key asks the receiver not to create a second shortcut with the
        // same name.
        shortcut.putExtra(getString(R.string.DUPLICATE_KEY), false);
        shortcut.putExtra("android.intent.extra.shortcut.NAME", getString(R.string.app_shortcut_name));
        shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconRes);
        shortcut.putExtra("android.intent.extra.shortcut.INTENT", intent);

        this.activityContext.sendBroadcast(shortcut);
    }

    /**
     * Adds the launcher shortcut only when hasShortcut finds no existing row, so a shortcut
     * already present is not requested again.
     */
    @Override
    public void onReady() {
        if (!hasShortcut()) {
            addShortcut();
        }
    }

    /**
     * Forwards each event to eventHandler, with key as msg.what and the event type as msg.obj.
     * Handling therefore runs on the handler's thread rather than the caller's.
     */
    @Override
    public void onEvent(IInstallPluginListener$PluginEventType type, int key) {
        this.eventHandler.sendMessage(this.eventHandler.obtainMessage(key, type));
    }

    /**
     * Queries the content URI held in a string resource for rows whose selection matches the app's
     * shortcut name. Before SDK level 8, the URI comes from sc_con_str; from level 8 on, it comes
     * from sc_con_str2. SHORTCUT_SELECTION supplies the where clause, with the shortcut name as
     * its only argument.
     */
    public boolean hasShortcut() {
        boolean isInstalled = false;
        String title = null;

        if (Build.VERSION.SDK_INT < 8) {
            title = getString(R.string.sc_con_str);
        } else {
            title = getString(R.string.sc_con_str2);
        }
        ContentResolver cResolver = getActivity().getContentResolver();

        Cursor c = cResolver.query(Uri.parse(title), null, getString(R.string.SHORTCUT_SELECTION), new String[]{getString(R.string.app_shortcut_name)}, null);

        // At least one row means the shortcut exists; a null cursor counts as not installed.
        if (c != null && c.moveToFirst()) {
            isInstalled = true;
        }
        // The cursor is closed whenever one was returned, whether or not a row was found.
        if (c != null) {
            c.close();
        }
        return isInstalled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAppGrid();
    }

    /**
     * A result code of -1 is RESULT_OK, and only then is the function at selectedIndex started
     * with its description resource as FunctionType. selectedIndex must be a valid index into
     * appItems, or get throws.
     */
    @Override
    public void onActivityResult(int arg0, int resultCode, Intent arg2) {
        super.onActivityResult(arg0, resultCode, arg2);
        if (-1 == resultCode) {
            FunctionInfo info = this.appItems.get(selectedIndex);
            if (info != null) {
                Intent target = new Intent(this.activityContext, info.getTargetClass());
                target.putExtra("FunctionType", info.getDescRes());
                startActivity(target);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field because the grid, the dialog and the shortcut code all use this context
        // later.
        activityContext = getActivity();
        prefs = this.activityContext.getSharedPreferences("ris_pref", Context.MODE_PRIVATE);

         pluginEngine = (DroidPluginEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.DROIDPLUGIN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hm_main, container, false);
        this.gridView = (ScrollBackGridView)root.findViewById(R.id.app_gridview);
        this.gridView.setScrollingCacheEnabled(true);
        return root;
    }
}
