package project.rising.ui.fragment.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.module.base.root.RootUtils;
import com.module.function.apphidden.AppHiddenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class PrivacyApplicationFragmentTest {
    static final String APP = "com.example.diary";
    final PackageManager pm = Screens.app().getPackageManager();
    final ComponentName launcher = new ComponentName(APP, APP + ".Main");

    @Test
    public void anAppIsHiddenAndShownAgainFromThePrivacyGrid() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = APP;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.applicationInfo.processName = APP;
        shadowOf(pm).installPackage(info);
        shadowOf(pm).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(launcher, filter);
        AppHiddenManager engine = (AppHiddenManager) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.APPHIDDEN);

        // the privacy grid records the installed apps; its application cell lists them
        Activity privacy = Screens.open(FunctionActivity.class, "FunctionType", 4);
        Screens.waitFor("the scan", () -> engine.getHiddenApps().size() == 1);
        Screens.press(Screens.root(privacy), R.string.application);
        Activity apps = Screens.next(privacy);
        ListView list = Screens.loadedList(apps, 1);
        Screens.waitFor("the root shell", RootUtils::isServiceAvailable);
        assertTrue(((CheckBox) Screens.row(list, 0).findViewById(R.id.cleaner_clean_item_checkbox)).isChecked());

        // hide: `pm disable` goes to the root shell; the phone turns the launcher off
        pm.setComponentEnabledSetting(launcher, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        Screens.tap(list, 0);
        Screens.waitFor("hidden", () -> engine.getHiddenApps().get(0).goneState == 0);
        Screens.idle();
        assertNotNull(Screens.text(Screens.root(apps), apps.getString(R.string.privacyMessageCount, 1)));
        assertFalse(((CheckBox) Screens.row(list, 0).findViewById(R.id.cleaner_clean_item_checkbox)).isChecked());

        // show again: `pm enable`
        pm.setComponentEnabledSetting(launcher, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
        Screens.tap(list, 0);
        Screens.waitFor("shown", () -> engine.getHiddenApps().get(0).goneState == 1);
        Screens.idle();
        assertEquals(apps.getString(R.string.privacyMessageCount, 0),
                ((android.widget.TextView) apps.findViewById(R.id.list_title_text)).getText().toString());
    }
}
