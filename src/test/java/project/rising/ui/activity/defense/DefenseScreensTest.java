package project.rising.ui.activity.defense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.module.function.defense.DefenseEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;

import project.rising.R;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class DefenseScreensTest {
	@Test
	public void theInterceptPromptSendsTheAllowAnswerToTheDaemon() {
		DefensePermissionInterceptActivity prompt = Robolectric.buildActivity(DefensePermissionInterceptActivity.class,
				new Intent().putExtra("package", "com.example.app").putExtra("type", 1)).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.enableButton).performClick();
		Intent answer = shadowOf(Screens.app()).getNextStartedService();
		assertEquals("defense_query_result", answer.getAction());
		assertEquals("com.example.app", answer.getStringExtra("package"));
		assertEquals(DefenseEngine.ERejectType.ALLOW.ordinal(), answer.getIntExtra("filter", -1));
		assertTrue(prompt.isFinishing());
	}

	static final String APP = "com.example.app";

	static int rule(DefenseEngine.EPermissionType type) {
		DefenseEngine engine = (DefenseEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.DEFENSE);
		return engine.getAppActiveDefense(APP, type.ordinal()).state;
	}

	@Test
	public void aPermissionsAppsAreCountedListedAndRejected() throws Exception {
		Screens.install(APP, "app", 1, "android.permission.READ_SMS");
		Screens.daemon(); // the front screen binds it
		Activity front = Screens.start(new Intent(Screens.app(), DefensePermissionActivity.class));
		Screens.press(Screens.root(front), R.string.manager_permission_txt);
		Activity manage = Screens.next(front);
		Screens.waitFor("the counts", () -> Screens.text(Screens.root(manage), "(1)") != null);
		Screens.press(Screens.root(manage), R.string.permission_read_messages);
		Activity apps = Screens.next(manage);
		ListView list = Screens.loadedList(apps, 1);
		Screens.tap(list, 0);
		Screens.press(Screens.root(apps), R.string.permission_reject_type_reject);
		assertEquals(DefenseEngine.ERejectType.REJECT.ordinal(), rule(DefenseEngine.EPermissionType.SMS));
	}

	@Test
	public void anAppsDetailRejectsOneOfItsPermissions() throws Exception {
		Screens.install(APP, "app", 1, "android.permission.READ_CONTACTS");
		Activity list = Screens.start(new Intent(Screens.app(), AppListPermissionActivity.class));
		Screens.tap(Screens.loadedList(list, 1), 0);
		AppPermissionActivity detail = (AppPermissionActivity) Screens.next(list);
		detail.itemViews[DefenseEngine.EPermissionType.CONTACT.ordinal()].performClick();
		assertEquals(DefenseEngine.ERejectType.REJECT.ordinal(), rule(DefenseEngine.EPermissionType.CONTACT));
	}

	@Test
	public void theNotificationLogOpensOnTheLiveNotifications() {
		NotificationLogActivity log = Robolectric.buildActivity(NotificationLogActivity.class).setup().get();
		assertNotNull(log.listView.getAdapter());
	}
}
