package project.rising.ui.fragment.financeguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.virus.Screens.press;
import static project.rising.ui.fragment.virus.Screens.root;

import android.app.Activity;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.module.function.financescan.FinanceScanEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FinanceAppScanActivity;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class NetShoppingGuardFragmentTest {
    /** Makes the package the one last used, as launching it does. */
    static void launch(String packageName) {
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) Screens.app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(packageName).setFirstTimeStamp(now - 60000).setLastTimeStamp(now)
                        .setLastTimeUsed(now).build());
    }

    @Test
    public void theSwitchesAreStoredAndAnOutdatedBankAppIsScannedWhenLaunched() throws Exception {
        Screens.firstStart();
        Screens.install("com.icbc", "bank app", 40); // the feature library's minimum is 52
        Screens.daemon();
        Activity guard = Screens.open(FunctionActivity.class, "FunctionType", 10);
        FinanceScanEngine engine = (FinanceScanEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.FINANCESCAN);
        press(root(guard), R.string.guard_item2_title);
        press(root(guard), R.string.guard_item3_title);
        assertFalse(engine.isNetShoppingGuardEnabled());
        assertFalse(engine.isAccountGuardEnabled());
        Screens.touch(root(guard).findViewById(R.id.function_area_button)); // open all, in the banner
        assertTrue(engine.isBankAppGuardEnabled() && engine.isNetShoppingGuardEnabled() && engine.isAccountGuardEnabled());

        launch("com.icbc");
        engine.onTick(); // the daemon's timer
        Intent scan = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(FinanceAppScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("com.icbc", scan.getStringExtra("bank_scan_packagename"));
        Screens.start(scan);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final View done = dialog.findViewById(R.id.custom_dialog_button);
        Screens.waitFor("the verdict", () -> done.getVisibility() == View.VISIBLE);
        assertNotNull(Screens.text(dialog.getWindow().getDecorView(), guard.getString(R.string.ebank_app_scan_match_result_2)));
    }
}
