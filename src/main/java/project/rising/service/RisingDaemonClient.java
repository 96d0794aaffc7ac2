/*
 * Process-wide client for the daemon service. bind starts binding through DaemonServiceConnection,
 * which later fills daemonService and registers the RespondCallbackStub, so results reach the
 * ResultListener given to bind. The static helpers all read the single instance and its current
 * daemonService, so getInstance and a completed bind must come first. Each helper catches
 * RemoteException and logs it, then returns null, 0 or false where it returns a value.
 */
package project.rising.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import java.util.List;

public class RisingDaemonClient {

	private static RisingDaemonClient instance;
	private ServiceConnection connection = new DaemonServiceConnection(this);
	IRisingDaemonService daemonService;
	IRisingRespondCallback$Stub callback = new RespondCallbackStub(this);
	ResultListener listener;

	public static List<String> queryStrings(int code) {
		List<String> result = null;
		try {
			// Returns null if there is no instance yet or the service is not connected.
			IRisingDaemonService service = RisingDaemonClient.instance == null ? null
					: RisingDaemonClient.instance.getService();
			if (service == null) {
				return null;
			}
			// A RemoteException also leaves result null, so callers cannot tell a failed call from
			// a missing service.
			result = service.getFileList(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; the static helpers
	 * read instance without this lock.
	 */
	public static synchronized RisingDaemonClient getInstance() {
		if (RisingDaemonClient.instance == null) {
			RisingDaemonClient.instance = new RisingDaemonClient();
		}
		return RisingDaemonClient.instance;
	}

	/**
	 * Unlike queryStrings, this does not check for a missing instance or service; it returns
	 * getFileCount, or 0 after a RemoteException.
	 */
	public static int getValue(int code) {
		int result = 0;
		try {
			result = RisingDaemonClient.instance.getService().getFileCount(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Calls cancelScan and reports true only when that call returned without a RemoteException.
	 */
	public static boolean start() {
		boolean result = false;
		try {
			RisingDaemonClient.instance.getService().cancelScan();
			result = true;
		} catch (RemoteException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Returns the service's getProgress value, or 0 after a RemoteException.
	 */
	public static int getVersion() {
		int result = 0;
		try {
			result = RisingDaemonClient.instance.getService().getProgress();
		} catch (RemoteException e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	public static void stop() {
		try {
			RisingDaemonClient.instance.getService().startScan();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the service's isScanning result, or false after a RemoteException.
	 */
	public static boolean isRunning() {
		boolean result = false;
		try {
			result = RisingDaemonClient.instance.getService().isScanning();
		} catch (RemoteException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public static void reset() {
		try {
			RisingDaemonClient.instance.getService().startMonitor();
		} catch (RemoteException e) {
			e.printStackTrace();

		}
	}

	public void unbind(Context context) {
		try {
			// Unbinding does not trigger onServiceDisconnected, so daemonService keeps its last
			// proxy. An exception, such as one for a connection that was never bound, is only
			// logged.
			context.unbindService(connection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binding is asynchronous: daemonService stays null until onServiceConnected runs, so helpers
	 * called right after bind see no service.
	 */
	public void bind(Context context, Class<?> clazz, ResultListener notifier) {
		Intent intent = new Intent(context, clazz);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		this.listener = notifier;
	}

	public IRisingDaemonService getService() {
		return this.daemonService;
	}

}
