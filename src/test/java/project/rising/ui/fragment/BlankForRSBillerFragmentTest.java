package project.rising.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.Screens.find;
import static project.rising.ui.fragment.Screens.pressInDialog;
import static project.rising.ui.fragment.Screens.start;
import static project.rising.ui.fragment.Screens.started;
import static project.rising.ui.fragment.Screens.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.morgoo.droidplugin.pm.PluginManager;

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
	public void thePluginTileFetchesAndStartsThePluginAndItsShortcutOpensIt() throws Exception {
		StubServer.start(); // it builds the plugin APK the tile fetches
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

		// the shortcut the tile leaves on the home screen opens the plugin through the blank screen
		Intent shortcut = null;
		for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
			Intent target = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
			if (target != null && target.getIntExtra("FunctionContentType", 0) == 42) {
				shortcut = target;
			}
		}
		assertNotNull(shortcut);
		Activity blank = start(shortcut);
		assertEquals("com.rising.rsbiller.activities.MainActivity", started(blank).getComponent().getClassName());
		assertTrue(blank.isFinishing());
	}
}
