/*
 * Hosts the garbage scan screen: a GarbageView from the layout plus a four-entry navigation menu
 * to the optimize screens, with this screen's entry flagged as the header. The activity drives the
 * view through its lifecycle, refreshing it on resume, cancelling it on back and releasing it on
 * destroy.
 */
package project.rising.ui.activity.optimize;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.GarbageView;
import project.rising.ui.view.QuickMenuItem;

/**
 * 描述: 垃圾清理界面<br>
 */
public class GarbageScanActivity extends BaseActivity {
    private GarbageView garbageView;

    private void loadItems() {
        List<QuickMenuItem> its = new ArrayList<QuickMenuItem>();

        QuickMenuItem mi = new QuickMenuItem();
        mi.label = getString(R.string.memory_clean_str);
        mi.intent = new Intent(activityContext, PhoneMemoryCleanActivity.class);
        its.add(mi);

        QuickMenuItem mi1 = new QuickMenuItem();
        mi1.label = getString(R.string.rubbish_file_clean_str);
        mi1.intent = new Intent(activityContext, GarbageScanActivity.class);
        // Flags the current screen in the menu; the other three entries open their own activities.
        mi1.header = true;
        its.add(mi1);
        QuickMenuItem mi2 = new QuickMenuItem();
        mi2.label = getString(R.string.boot_speed_str);
        mi2.intent = new Intent(activityContext, PhoneBootSpeedActivity.class);
        its.add(mi2);
        QuickMenuItem mi3 = new QuickMenuItem();
        mi3.label = getString(R.string.software_manage_str);
        mi3.intent = new Intent(activityContext, SoftwareManageActivity.class);
        its.add(mi3);

        showNavigationMenu(its);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setTitleRes(R.layout.activity_garbage_scan, R.string.garbage_clean_title);
        garbageView = (GarbageView) findViewById(R.id.garbageView);

        loadItems();
    }

    @Override
    protected void onDestroy() {
        garbageView.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back cancels the view's work before finishing. Every other key returns false without
        // reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            garbageView.cancel();
            this.finish();
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onResume() {
        // refresh runs before super.onResume, both on first show and on every return to this
        // screen.
        garbageView.refresh();
        super.onResume();
    }

}
