package project.rising.ui.home.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.optimize.Screens.*;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import com.module.base.file.FileUtils;
import com.module.base.util.ZipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import project.rising.R;
import project.rising.ui.activity.FunctionListActivity;

@RunWith(RobolectricTestRunner.class)
public class FloatingBallTest {
	private final Application context = RuntimeEnvironment.getApplication();

	@Test
	public void theBallShowsOnTheLauncherFollowsItsSettingAndOpensMemoryClean() throws Exception {
		String launcher = "com.example.launcher" + System.nanoTime();
		installHome(launcher);
		run(context.getPackageName());
		run("com.example.game" + System.nanoTime());
		// the launcher is the app in front
		long now = System.currentTimeMillis();
		shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
				ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(launcher)
						.setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());

		// the virus library as the first start unpacks it
		FileUtils.copyAsset(context, "rsvd.zip", "dat/");
		ZipUtils.unzipFile(new File(context.getFilesDir(), "rsvd.zip"), context.getFilesDir().getPath());

		// as the daemon service builds it and its timer ticks
		OptimizeService service = new OptimizeService(context);
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
		final View options = windows.get(windows.size() - 2), icon = windows.get(windows.size() - 1);
		service.onTick();
		idle();
		assertEquals(View.VISIBLE, icon.getVisibility());

		// the setting hides it, and it comes back with the setting
		context.getSharedPreferences("ris_pref", 0).edit().putBoolean("ShowOptimizeIcon", false).commit();
		idle();
		assertEquals(View.GONE, icon.getVisibility());
		context.getSharedPreferences("ris_pref", 0).edit().putBoolean("ShowOptimizeIcon", true).commit();
		service.onTick();
		idle();
		assertEquals(View.VISIBLE, icon.getVisibility());

		// a tap opens the panel, which scans, then speeds up, then opens memory clean
		tap(icon);
		final TextView action = (TextView) options.findViewById(R.id.button_name);
		waitFor(() -> context.getString(R.string.float_optimize_action_start_title).equals(action.getText().toString()));
		for (int id : new int[] { R.id.left_major, R.id.left_minor, R.id.right_major, R.id.right_minor, R.id.button_name }) {
			assertTrue(project.rising.ui.fragment.virus.Screens.contrast((TextView) options.findViewById(id)) >= 4.5f); // on the panel, in the state's colour
		}
		options.findViewById(R.id.action_button).performClick();
		waitFor(() -> context.getString(R.string.float_optimize_action_end_title).equals(action.getText().toString()));
		options.findViewById(R.id.action_button).performClick();
		Intent intent = shadowOf(context).getNextStartedActivity();
		assertEquals(FunctionListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(21, intent.getIntExtra("FunctionListType", 0));
		assertTrue(intent.getBooleanExtra("isFromLauncherView", false));
	}

	private static void tap(View view) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private void installHome(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(context.getPackageManager()).installPackage(info);
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.packageName = pkg;
		resolve.activityInfo.name = pkg + ".Home";
		resolve.activityInfo.applicationInfo = info.applicationInfo;
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), resolve);
	}
}
