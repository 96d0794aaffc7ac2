/*
 * Receives app selections, close requests and Home or Back key presses from the force-clean
 * overlays.
 */
package project.rising.ui.forceclean;

import android.view.KeyEvent;

import com.module.function.memcleanup.AppInfo;

public interface ForceCleanCallback {
	void onAppSelected(AppInfo appInfo);
	void onClose();
	boolean onKeyEvent(int keyCode,KeyEvent event);
}
