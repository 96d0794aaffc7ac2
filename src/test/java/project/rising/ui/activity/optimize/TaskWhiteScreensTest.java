package project.rising.ui.activity.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.module.function.memcleanup.storage.AppLockInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class TaskWhiteScreensTest
{
	/** Runs the main looper until the screen's loader thread has shown its list. */
	private static void awaitShown(View mainLayout) throws InterruptedException
	{
		for (int i = 0; i < 250 && mainLayout.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, mainLayout.getVisibility());
	}

	@Test
	public void anAppPickedInTheSettingsJoinsTheWhiteListAndLeavesItByItsDeleteButton() throws Exception
	{
		OptimizeSettingActivity settings = Robolectric.buildActivity(OptimizeSettingActivity.class).setup().get();
		settings.findViewById(R.id.task_white).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(TaskWhiteAddActivity.class.getName(), next.getComponent().getClassName());

		ApplicationInfo app = new ApplicationInfo();
		app.packageName = "org.example.notes";
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = app.packageName;
		pkg.applicationInfo = app;
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = app.packageName;
		launcher.activityInfo.name = "Main";
		launcher.activityInfo.applicationInfo = app;
		shadowOf(settings.getPackageManager()).installPackage(pkg);
		shadowOf(settings.getPackageManager()).addResolveInfoForIntent(
			new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);

		TaskWhiteAddActivity add = Robolectric.buildActivity(TaskWhiteAddActivity.class, next).setup().get();
		awaitShown(add.mainLayout);
		ListView list = (ListView) add.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.listLayout).performClick();
		assertEquals("1", add.sumText.getText().toString());
		add.okLayout.performClick();
		for (int i = 0; i < 250 && !add.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(add.isFinishing());
		assertEquals("org.example.notes", add.memCleaner.getWhiteList().get(0).packageName);

		TaskWhiteActivity white = Robolectric.buildActivity(TaskWhiteActivity.class).setup().get();
		awaitShown(white.mainLayout);
		ListView rows = (ListView) white.findViewById(R.id.listView);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.deleteButton).performClick();
		assertEquals(0, rows.getAdapter().getCount());
		assertTrue(white.cleanManager.getWhiteList().isEmpty());
	}
}
