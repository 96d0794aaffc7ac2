/*
 * Scan listener that reacts only to COUNT events, storing args[0] as the fragment's totalCount,
 * which ScanHandler later uses as the denominator for the progress percentage.
 */
package project.rising.ui.fragment.virus;

import com.module.function.virusscan.IVirusScanListener;
import com.module.function.virusscan.IVirusScanListener$Event;
import com.module.function.virusscan.IVirusScanListener$Type;

class ScanCountListener implements IVirusScanListener {

	final VirusScanFragment fragment;

	ScanCountListener(VirusScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onVirusScanEvent(IVirusScanListener$Event event, IVirusScanListener$Type type, Object... args) {
		if (IVirusScanListener$Event.COUNT == event) {
			fragment.totalCount = (Integer) args[0];
		}
	}

}
