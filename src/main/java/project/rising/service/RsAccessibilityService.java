/*
 * Base accessibility service for the app's engines: onCreate calls initEngine once, and every
 * accessibility event goes to handleAccessibilityEvent together with its type. Subclasses
 * therefore only fill in those two methods. goBack gives subclasses a global Back action.
 */
package project.rising.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import project.rising.log.Logger;

public abstract class RsAccessibilityService extends AccessibilityService {
	private final static String TAG = RsAccessibilityService.class
			.getSimpleName().toString();

	abstract protected void initEngine();

	abstract protected void handleAccessibilityEvent(int type,
			AccessibilityEvent event);

	protected void goBack() {
		// GLOBAL_ACTION_BACK acts like the system Back button, whichever app is in front.
		performGlobalAction(GLOBAL_ACTION_BACK);
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		handleAccessibilityEvent(event.getEventType(), event);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initEngine();
	}

	@Override
	public void onInterrupt() {
		Logger.logDebug(TAG, "onInterrupt");
	}

	@Override
	protected void onServiceConnected() {
		Logger.logDebug(TAG, "onServiceConnected");
		super.onServiceConnected();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

}
