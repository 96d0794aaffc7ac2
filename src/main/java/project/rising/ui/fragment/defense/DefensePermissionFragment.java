/*
 * Drives the permission-defense screen: one switch turns the defense on or off, and three entries
 * open related settings and lists. onActivityCreated starts an asynchronous root check, gets the
 * DefenseEngine and binds the daemon client, and both report back through the onResult callbacks.
 * loadData builds group 0 (the switch) and refreshUi builds group 1 (the entries); onItemClicked
 * dispatches on the same group numbers. Each change of the enabled flag is written to the engine
 * and followed by a delayed handler message, and updateStatus colours the screen from the engine's
 * flag.
 */
package project.rising.ui.fragment.defense;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.module.base.root.RootResultCallback;
import com.module.base.root.RootUtils;
import com.module.function.defense.DefenseEngine;

import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.service.RisingDaemonClient;
import project.rising.service.DaemonService;
import project.rising.service.ResultListener;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseFunctionFragment;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;

public class DefensePermissionFragment extends BaseFunctionFragment implements
        RootResultCallback, ResultListener {

    /**
     * Order matters: index i here becomes item i of group 1, and onItemClicked maps item 0 to
     * setting type 91, item 1 to list type 92 and item 2 to list type 93.
     */
    private final int[] permissionTitleIds = new int[] {
            R.string.defense_active_permission, R.string.defense_active_app_permission,
            R.string.defense_active_notification };
    /**
     * One entry, so group 0 holds a single switch at index 0.
     */
    private final int[] switchTitleIds = new int[] { R.string.defense_permission_switch_title };

    private RisingDaemonClient manager;

    private DefenseEngine engine;

    /**
     * Filled by loadData; onResult reads its first element, so a result that arrives before
     * loadData has run finds it null.
     */
    ArrayList<ItemLayout> itemLayouts3;

    /**
     * Every post in this class sends message 1 with a 500 ms delay.
     */
    private Handler handler = new DefensePermissionHandler(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        headerView.setTitle(R.string.permission_defense_title);
        setStateColor(R.color.green);
        setFunctionType(R.drawable.icon_defence_permission);

        RootUtils.runCheckAsync(activity, this);

        engine = (DefenseEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.DEFENSE);
        engine.setListener(AntiVirusApplication.getDatabase());

        manager = RisingDaemonClient.getInstance();

        // getInstance may return null, in which case no binding is made and onDestroy skips the
        // unbind as well.
        if (manager != null) {
            manager.bind(activity, DaemonService.class, this);
        }

		handler.sendEmptyMessageDelayed(1, 500);
	}

    @Override
    public void onResult(final int code) {
        // 8888 reports the daemon result: daemon version 14 turns the switch and the engine flag
        // off, and any other version turns them on.
        if (8888 == code) {
            int version = RisingDaemonClient.getVersion();

            itemLayouts3.get(0).setItemCheckState(version != 14);

            engine.setPermissionDefenseEnabled(version != 14);
            handler.sendEmptyMessageDelayed(1, 500);
        } else {
            int detail = 0xffff & code;
            // The result kind is carried in the upper 16 bits
            switch (code >> 16 & 0xffff) {
                // The mask also drops sign bits from negative codes. Worked example: code
                // 0x27110000 shifts to 0x2711, which is 10001, so this branch disables the
                // defense, unchecks the switch and shows the unauthorised toast.
                case 1:
                case 10001:
                case 10003:

                    engine.setPermissionDefenseEnabled(false);

                    itemLayouts3.get(0).setItemCheckState(false);

                    Toast.makeText(activity,
                            getResources().getString(R.string.defense_permission_unauth_pwd),
                            Toast.LENGTH_SHORT).show();

                    handler.sendEmptyMessageDelayed(1, 500);
                    break;

                // 10002 enables the engine flag but leaves the switch view as it is.
                case 10002:
                    engine.setPermissionDefenseEnabled(true);
                    handler.sendEmptyMessageDelayed(1, 500);
                    break;
                default:
                    break;
            }
        }
    }

    public void onItemClicked(View v, int groupPosition, int itemPosition) {
        switch (groupPosition) {
            case 0:
                switch (itemPosition) {
                    case 0:

                        // Only an ExpandItemView row is toggled; the inverted state goes to both
                        // the view and the engine.
                        if (v instanceof ExpandItemView) {
                            boolean checkState = ((ExpandItemView) v)
                                    .getItemCheckState();
                            ((ExpandItemView) v).setItemCheckState(!checkState);

                            engine.setPermissionDefenseEnabled(!checkState);

                            handler.sendEmptyMessageDelayed(1, 500);

                            // The daemon is started only when switching on; switching off does not
                            // stop it here.
                            if (!checkState) {
                                RisingDaemonClient.start();
                            }
                        }
                        break;
                }
                break;
            case 1:
                switch (itemPosition) {
                    case 0:

                        Intent permissionSettings = new Intent(activity,
                                FunctionSettingActivity.class);
                        Bundle settingExtras = new Bundle();
                        // Type 91 selects the screen inside FunctionSettingActivity, and 92 and 93
                        // below do the same for FunctionListActivity.
                        settingExtras.putInt("FunctionSettingType", 91);
                        permissionSettings.putExtras(settingExtras);
                        startActivity(permissionSettings);
                        break;
                    case 1:
                        Intent appPermission = new Intent(activity, FunctionListActivity.class);
                        Bundle appPermissionExtras = new Bundle();
                        appPermissionExtras.putInt("FunctionListType", 92);
                        appPermission.putExtras(appPermissionExtras);
                        startActivity(appPermission);

                        break;
                    case 2:
                        Intent notificationActivity = new Intent(activity,
                                FunctionListActivity.class);
                        Bundle notificationExtras = new Bundle();
                        notificationExtras.putInt("FunctionListType", 93);
                        notificationActivity.putExtras(notificationExtras);
                        startActivity(notificationActivity);
                        break;
                }
                break;
        }
    }

    /**
     * The boolean result is ignored.
     */
    @Override
    public void onResult(boolean success) {
    }

    @Override
    public void loadData() {
        itemLayouts3 = new ArrayList<ItemLayout>();

        // One switch row per entry of switchTitleIds, added as group 0 with no title.
        for (int i = 0; i < switchTitleIds.length; i++) {
            ItemLayoutCreator itemCreator3 = new ItemLayoutCreator(activity,
                    ExpandItemView.class, new FuncItem(getString(switchTitleIds[i]), null,
                    BaseFragment$FuncItemType.SWITCHBTN));
            itemLayouts3.add(itemCreator3.createLayout());
        }

        addExpandGroup(activity, null, 0, itemLayouts3, new DefensePermissionClickListener(this));
    }

    @Override
    public void refreshUi() {
        ArrayList<ItemLayout> data = new ArrayList<ItemLayout>();

        // Arrow rows in permissionTitleIds order, added as the titled group 1.
        for (int i = 0; i < permissionTitleIds.length; i++) {
            ItemLayoutCreator itemCreator3 = new ItemLayoutCreator(activity,
                    ExpandItemView.class, new FuncItem(getString(permissionTitleIds[i]), null,
                    BaseFragment$FuncItemType.ARROW));
            data.add(itemCreator3.createLayout());
        }

        addExpandGroup(getActivity(), getString(R.string.defense_active_title), 1, data,
                new DefensePermissionItemListener(this));
    }

    /**
     * Reads the engine's flag rather than the switch view, so it reflects the last value passed to
     * setPermissionDefenseEnabled.
     */
    final void updateStatus() {
        if (engine.isPermissionDefenseEnabled()) {
            setStateColor(R.color.green);
            setButtonText(getString(R.string.defense_permission_enable),
                    getString(R.string.defense_permission_log));
        } else {
            setStateColor(R.color.red);
            setButtonText(getString(R.string.defense_permission_disable),
                    getString(R.string.defense_suggest_open));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the bind in onActivityCreated.
        if (manager != null) {
            manager.unbind(activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
