package com.module.function.accessibility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;

import java.util.LinkedList;
import java.util.List;

/**
 * Stops (or freezes) apps the way a person would, through the accessibility service: for each
 * package it opens the system page of the app, presses its Force stop (or Disable) button and
 * then the OK of the confirmation, asks the service to go back (COMPLETE) and goes on with the
 * next package. The service hands every new window to onWindowEvent.
 */
public class AccessibilityEngine extends ModuleService {
	private static final String[] FORCE_STOP = { "Force stop", "FORCE STOP", "强行停止", "结束运行" };
	private static final String[] DISABLE = { "Disable", "DISABLE", "停用", "禁用" };
	private static final String[] CONFIRM = { "OK", "确定" };
	private static final int NONE = 0;
	private static final int APP_PAGE = 1;
	private static final int CONFIRM_DIALOG = 2;

	private final Context context;
	private final LinkedList<String> queue = new LinkedList<String>();
	private INotifyServiceListener engineListener;
	private EngineCallback callback;
	private String current;
	private int step = NONE;
	private boolean freezing;

	public AccessibilityEngine(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setListener(ListenerRegistry registry) {
	}

	@Override
	public void dispatch(ServiceHost host) {
	}

	/** Needs nothing from the database. */
	@Override
	public void execute(Object... params) throws Exception {
	}

	@Override
	public String[] getPermissions() {
		return new String[] { "android.permission.BIND_ACCESSIBILITY_SERVICE" };
	}

	public void setEngineListener(INotifyServiceListener listener) {
		this.engineListener = listener;
	}

	/** Whether the accessibility service named by serviceTag ("package/class") is switched on. */
	public boolean isAccessibilityServiceEnabled(Context context, String serviceTag) {
		String services = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1
				|| TextUtils.isEmpty(services)) {
			return false;
		}
		for (String service : services.split(":")) {
			if (service.equalsIgnoreCase(serviceTag)) {
				return true;
			}
		}
		return false;
	}

	public synchronized void startClearing(List<String> packages, EngineCallback callback) {
		queue.clear();
		queue.addAll(packages);
		this.callback = callback;
		freezing = false;
		current = null;
		if (callback != null) {
			callback.onStart();
		}
		next();
	}

	public synchronized void freezeApp(String packageName) {
		queue.clear();
		queue.add(packageName);
		callback = null;
		freezing = true;
		current = null;
		next();
	}

	/** Home or Back was pressed: the run ends here. */
	public synchronized void notifyCompletion() {
		queue.clear();
		if (current != null) {
			finish();
		}
	}

	public synchronized void onWindowEvent(String className, AccessibilityNodeInfo root) {
		if (current == null || root == null) {
			return;
		}
		if (step == APP_PAGE) {
			int pressed = press(root, freezing ? DISABLE : FORCE_STOP);
			if (pressed > 0) {
				step = CONFIRM_DIALOG;
			} else if (pressed == 0) {
				done(); // the button is off: the app is stopped (or frozen) already
			}
		} else if (step == CONFIRM_DIALOG && press(root, CONFIRM) > 0) {
			done();
		}
	}

	private void done() {
		if (engineListener != null) {
			engineListener.onEngineEvent(INotifyServiceListener$EngineEvent.COMPLETE);
		}
		next();
	}

	private void next() {
		if (current != null && callback != null) {
			callback.onPackageFinish(current);
		}
		current = queue.poll();
		if (current == null) {
			finish();
			return;
		}
		if (callback != null) {
			callback.onPackageStart(current);
		}
		step = APP_PAGE;
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + current));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
		context.startActivity(intent);
	}

	private void finish() {
		current = null;
		step = NONE;
		EngineCallback finished = callback;
		callback = null;
		if (finished != null) {
			finished.onCleared();
			finished.onFinish();
		}
	}

	/**
	 * Looks through the window for a button with one of the labels: 1 when one was pressed, 0 when
	 * it is there but off, -1 when there is none.
	 */
	private static int press(AccessibilityNodeInfo node, String[] labels) {
		if (node == null) {
			return -1;
		}
		CharSequence text = node.getText();
		for (String label : labels) {
			if (text != null && label.equalsIgnoreCase(text.toString().trim())) {
				return node.isEnabled() && node.isClickable() && node.performAction(AccessibilityNodeInfo.ACTION_CLICK) ? 1 : 0;
			}
		}
		int result = -1;
		for (int i = 0; i < node.getChildCount() && result < 1; i++) {
			result = Math.max(result, press(node.getChild(i), labels));
		}
		return result;
	}
}
