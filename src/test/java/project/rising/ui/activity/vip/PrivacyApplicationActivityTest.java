package project.rising.ui.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.module.base.root.RootUtils;
import com.module.function.apphidden.AppHiddenManager;
import com.module.function.apphidden.storage.AppGoneInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyApplicationActivityTest {
	static final String APP = "com.example.notes";

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	static int hiddenState(AppHiddenManager engine) {
		for (AppGoneInfo info : engine.getHiddenApps()) {
			if (APP.equals(info.packageName)) return info.goneState;
		}
		return -1;
	}

	@Test
	public void aListedAppIsHiddenThroughTheRootShell() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo info = new PackageInfo();
		info.packageName = APP;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.applicationInfo.processName = APP;
		shadowOf(pm).installPackage(info);
		ComponentName launcher = new ComponentName(APP, APP + ".Main");
		shadowOf(pm).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(launcher, filter);
		// the main screen's root check; the screen's own app scan records the app
		RootUtils.runCheckAsync(RuntimeEnvironment.getApplication(), null);
		waitFor(RootUtils::isServiceAvailable);
		AppHiddenManager engine = (AppHiddenManager) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.APPHIDDEN);

		PrivacyApplicationActivity screen = Robolectric.buildActivity(PrivacyApplicationActivity.class).setup().get();
		waitFor(() -> screen.listView.getVisibility() == View.VISIBLE);
		int row = -1;
		for (int i = 0; i < screen.adapter.items.size(); i++) {
			if (APP.equals(screen.adapter.items.get(i).packageName)) row = i;
		}
		CheckBox gone = (CheckBox) screen.adapter.getView(row, null, screen.listView).findViewById(R.id.goneCheck);
		assertTrue(gone.isChecked());

		// `pm disable` goes to the root shell; the phone turns the launcher off
		pm.setComponentEnabledSetting(launcher, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		gone.performClick();
		waitFor(() -> hiddenState(engine) == 0);
		waitFor(() -> !screen.loadingDialog.isShowing());
		assertEquals(0, screen.adapter.items.get(row).state);
		int hidden = 0;
		for (AppGoneItem item : screen.adapter.items) {
			if (item.state == 0) hidden++;
		}
		assertEquals(screen.getString(R.string.security_app_gone_prompt_title, hidden),
				((TextView) screen.findViewById(R.id.displayText)).getText().toString());
	}
}
