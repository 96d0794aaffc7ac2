package project.rising.ui.fragment.optimize;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The phone's answer for the memory of running processes, which Robolectric leaves null: 1 MB of
 * PSS each. Named in robolectric.properties so every test class shares one sandbox.
 */
@Implements(ActivityManager.class)
public class ProcessMemory extends ShadowActivityManager {
	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			infos[i] = new Debug.MemoryInfo();
			infos[i].otherPss = 1024;
		}
		return infos;
	}
}
