package project.rising;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of the older generation that are alive, and how many of them are started
 * (on screen), as ui.BaseActivity reports them.
 */
public class ActivityTracker
{
	private static final List<Activity> activities = new ArrayList<Activity>();

	private static int started;

	public static synchronized void register(Activity activity)
	{
		activities.add(activity);
	}

	public static synchronized void unregister(Activity activity)
	{
		activities.remove(activity);
	}

	public static synchronized void onStarted(Activity activity)
	{
		started++;
	}

	public static synchronized void onStopped(Activity activity)
	{
		started--;
	}
}
