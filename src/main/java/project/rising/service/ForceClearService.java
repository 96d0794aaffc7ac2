/*
 * Accessibility service that feeds window changes to the shared accessibility engine and presses
 * Back when the engine reports COMPLETE. The base class calls initEngine from onCreate; that
 * fetches the engine and registers this service as its listener. After that, each window-state
 * change passes the class name and the active window's root node to the engine. Home and Back key
 * presses tell the engine its work is complete.
 */
package project.rising.service;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.module.function.accessibility.AccessibilityEngine;
import com.module.function.accessibility.INotifyServiceListener;
import com.module.function.accessibility.INotifyServiceListener$EngineEvent;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.log.Logger;

public class ForceClearService extends RsAccessibilityService implements
		INotifyServiceListener {
	private static final String TAG = ForceClearService.class.getSimpleName()
			.toString();
	private AccessibilityEngine engine;

	@Override
	protected void initEngine() {
		engine = (AccessibilityEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.ACCESSIBILITY);
		engine.setEngineListener(this);
	}

	@Override
	protected void handleAccessibilityEvent(int type, AccessibilityEvent event) {
		if (event == null || event.getClassName() == null) {
			return;
		}
		String className = event.getClassName().toString();
		switch (type) {
		case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
			try {
				Log.d("", "==== classname :" + className);
				// getRootInActiveWindow exists only from API 16, so older devices never reach the
				// engine call.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					AccessibilityNodeInfo rootNode = getRootInActiveWindow();
					engine.onWindowEvent(className, rootNode);
				}
			} catch (Exception e) {
				// Failures while the window is inspected are logged and dropped, so the service
				// keeps receiving later events.
				Logger.logError(TAG, e.getMessage());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onEngineEvent(INotifyServiceListener$EngineEvent event) {
		switch (event) {
		case COMPLETE:
			// goBack issues the global Back action provided by the base class.
			goBack();
			break;

		default:
			break;
		}
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		super.onAccessibilityEvent(event);
	}

	@Override
	protected boolean onKeyEvent(KeyEvent event) {
		Logger.logDebug(TAG, event.toString());
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HOME:
			engine.notifyCompletion();
			break;
		case KeyEvent.KEYCODE_BACK:
			engine.notifyCompletion();
			break;

		default:
			break;
		}
		// Nothing is consumed here; the base class result decides whether the key event goes on.
		return super.onKeyEvent(event);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("", "=== onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
}
