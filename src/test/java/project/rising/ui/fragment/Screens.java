package project.rising.ui.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the screen tests do as a person would: open a screen, follow where it leads, wait, press. */
public final class Screens {

	/** A screen opened the way the program's own intents open it: a dispatcher and its type extra. */
	public static Activity open(Class<? extends Activity> screen, String extra, int type) {
		return start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, type));
	}

	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen the last press on from started. */
	public static Intent started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		return intent;
	}

	/** Lets the screen's background work and its messages run until done says so (20 s at most). */
	public static void waitUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 2000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(10);
		}
		assertTrue("timed out", done.call());
	}

	/** The views of a type under root, in screen order. */
	public static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	public static View content(Activity screen) {
		return screen.findViewById(android.R.id.content);
	}

	/** Row position of a list as the list shows it. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Presses a view of the dialog on top. */
	public static void pressInDialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
