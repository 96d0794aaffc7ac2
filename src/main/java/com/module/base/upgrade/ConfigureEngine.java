package com.module.base.upgrade;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches an update configuration through doConfigure, which fills items (name to update entry),
 * then tells the observer whether it succeeded.
 */
public abstract class ConfigureEngine {
	protected final Map<String, Object> items = new HashMap<String, Object>();
	protected MConfigureObserver observer;
	protected boolean configured;

	/**
	 * @param inline the flag the subclass passes on to startConfigure
	 */
	public ConfigureEngine(MConfigureObserver observer, boolean inline) {
		this.observer = observer;
	}

	public Map<String, Object> getItems() {
		return items;
	}

	/** Fetches the configuration into items; true when it was read. */
	protected abstract boolean doConfigure();

	protected void reset() {
		items.clear();
		configured = false;
	}

	/**
	 * Runs doConfigure, on the calling thread when inline is true and on a thread of its own
	 * otherwise, then reports SUCCESS or ERROR to the observer; the report of that thread's work
	 * is made on the main thread, where the upgrade screens show the outcome.
	 */
	public void startConfigure(final boolean inline) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				final boolean ok = doConfigure();
				Runnable report = new Runnable() {
					@Override
					public void run() {
						if (observer != null) {
							observer.onConfigureState(ok ? MConfigureObserver.ConfingureState.SUCCESS
									: MConfigureObserver.ConfingureState.ERROR, null, null);
						}
					}
				};
				if (inline) {
					report.run();
				} else {
					new Handler(Looper.getMainLooper()).post(report);
				}
			}
		};
		if (inline) {
			run.run();
		} else {
			new Thread(run).start();
		}
	}

	/** Told of each step of a configuration: its state, the item's name and the item. */
	public interface MConfigureObserver {
		void onConfigureState(ConfingureState state, Object what, Object data);

		enum ConfingureState {
			START, CONFIGING, SUCCESS, ERROR
		}
	}
}
