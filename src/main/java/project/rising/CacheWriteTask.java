package project.rising;

import java.util.ArrayList;
import java.util.List;

import project.rising.ui.fragment.home.HomeFragemt;

/**
 * The home pages that are open: MainActivity registers its home page when it is created and
 * takes it off when it is destroyed. No code in the app reads the list yet.
 */
public class CacheWriteTask {

	private static final List<HomeFragemt> homes = new ArrayList<HomeFragemt>();

	public static synchronized void register(HomeFragemt home) {
		if (home != null && !homes.contains(home)) {
			homes.add(home);
		}
	}

	public static synchronized void unregister(HomeFragemt home) {
		homes.remove(home);
	}
}
