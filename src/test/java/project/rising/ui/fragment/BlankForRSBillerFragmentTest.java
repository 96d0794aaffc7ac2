package project.rising.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.Screens.find;
import static project.rising.ui.fragment.Screens.pressInDialog;
import static project.rising.ui.fragment.Screens.start;
import static project.rising.ui.fragment.Screens.started;
import static project.rising.ui.fragment.Screens.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;
import android.widget.TextView;

import com.morgoo.droidplugin.pm.PluginManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import project.rising.Host;
import project.rising.R;
import project.rising.ui.activity.MainActivity;
import project.rising.ui.model.FunctionInfo;
import project.rising.ui.model.FunctionResources;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BlankForRSBillerFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void thePluginTileFetchesAndStartsThePluginAndItsShortcutReachesTheLauncherAndOpensIt() throws Exception {
		StubServer.start(); // it builds the plugin APK the tile fetches
		// a launcher listening for the platform's install-shortcut action
		final List<Intent> launcher = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				launcher.add(intent);
			}
		}, new IntentFilter("com.android.launcher.action.INSTALL_SHORTCUT"), Context.RECEIVER_EXPORTED);
		new Host(); // the services the main screen binds answer with their binders
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (GridView grid : find(main.findViewById(android.R.id.content), GridView.class)) {
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				Object tile = grid.getAdapter().getItem(i);
				if (tile instanceof FunctionInfo && ((FunctionInfo) tile).getDescRes() == FunctionResources.orderIds[13]) {
					grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				}
			}
		}
		// on mobile data (the phone's default here) the download is asked for first: confirmed
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				TextView.class).stream().anyMatch(t -> t.getText().toString().equals(app.getString(R.string.tip_connect_wifi))));
		pressInDialog(R.id.negativeButton);
		waitUntil(() -> PluginManager.e().a("com.rising.rsbiller", 0) != null && shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("com.rising.rsbiller.activities.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// the launcher gets the shortcut, once, and it opens the plugin through the blank screen
		waitUntil(() -> !launcher.isEmpty());
		assertEquals(1, launcher.size());
		assertFalse(launcher.get(0).getBooleanExtra("duplicate", true));
		assertEquals(app.getString(R.string.app_shortcut_name), launcher.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent shortcut = launcher.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(42, shortcut.getIntExtra("FunctionContentType", 0));
		Activity blank = start(shortcut);
		assertEquals("com.rising.rsbiller.activities.MainActivity", started(blank).getComponent().getClassName());
		assertTrue(blank.isFinishing());
	}
}
