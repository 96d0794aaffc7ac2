package project.rising.ui.fragment.optimize;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.base.root.RootUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import project.rising.ui.view.ItemLayout;

/** Test helpers: screens opened by the app's own intents, rows found by their text. */
public class Screens {
	/** Opens the screen the intent names, as the system would. */
	public static Activity open(Intent intent) {
		Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
		idle();
		return activity;
	}

	public static Activity open(Class<? extends Activity> dispatcher, String key, int type) {
		return open(new Intent(RuntimeEnvironment.getApplication(), dispatcher).putExtra(key, type));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen the last press started. */
	public static Intent started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue("nothing started", intent != null);
		return intent;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper and the worker threads run until the condition holds (20 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 2000; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** The setting or menu row showing the title. */
	public static ItemLayout item(Activity activity, String title) {
		ItemLayout item = find(activity.getWindow().getDecorView(), title);
		assertTrue("no row " + title, item != null);
		return item;
	}

	private static ItemLayout find(View view, String title) {
		if (view instanceof ItemLayout && title.equals(((ItemLayout) view).getText())) {
			return (ItemLayout) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ItemLayout found = find(((ViewGroup) view).getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Whether some text on the screen reads text. */
	public static boolean shows(Activity activity, String text) {
		return shows(activity.getWindow().getDecorView(), text);
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** An installed app with a launcher activity, running in its own process. */
	public static PackageInfo run(String pkg) {
		Context context = RuntimeEnvironment.getApplication();
		PackageInfo info = install(pkg);
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.packageName = pkg;
		resolve.activityInfo.name = pkg + ".Main";
		resolve.activityInfo.applicationInfo = info.applicationInfo;
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<ActivityManager.RunningAppProcessInfo>(manager.getRunningAppProcesses());
		running.add(new ActivityManager.RunningAppProcessInfo(pkg, running.size() + 100, new String[] { pkg }));
		shadowOf(manager).setProcesses(running);
		return info;
	}

	public static PackageInfo install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.publicSourceDir = "/data/app/" + pkg + ".apk";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		return info;
	}

	/** The phone answers root to the app, as a rooted phone does. */
	public static void root() throws Exception {
		final Boolean[] root = new Boolean[1];
		RootUtils.runCheckAsync(RuntimeEnvironment.getApplication(), available -> root[0] = available);
		waitFor(() -> root[0] != null);
	}

	/** Waits while earlier tests' traffic monitors (still running in this JVM) reload the shared app list. */
	public static void appListSettled() throws Exception {
		waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> t.getKey() != Thread.currentThread()
				&& Arrays.stream(t.getValue()).anyMatch(f -> f.getMethodName().equals("loadAppInfos"))));
	}

	/** What the root shell stand-in was asked to run. */
	public static String suLog() throws Exception {
		String dir = System.getenv("TMPDIR") == null ? "/tmp" : System.getenv("TMPDIR");
		File file = new File(System.getenv("SU_LOG") == null ? dir + "/su.log" : System.getenv("SU_LOG"));
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
	}
}
