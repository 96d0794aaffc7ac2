/*
 * Serves a local sync client over a loopback TCP socket and answers its requests. startServer
 * launches SyncServerTask, which runs runServer on its own thread. runServer accepts one
 * connection, hands it to a ConnectionThread whose PacketHandler calls back into this engine as
 * OperationListener, and closes the listening socket. The callbacks build JSON replies and write
 * them as packets through SyncResponseWriter, asking the optional ISyncListener for scan and
 * battery data. A USB listener registered in dispatch calls stop on disconnect, which closes the
 * connection and any listening socket.
 */
package com.module.function.sync;

import android.content.Context;

import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.sync.command.OperationListener;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONObject;

import project.rising.log.Logger;

/**
 * Implement service.
 */
public class SyncEngine extends ModuleService implements OperationListener {
	
	private Context context;
	
	public SyncEngine(Context context){
		super(context);
		this.context = context;
	}
	/**
	 * Static flags shared by all instances; stop clears serverRunning.
	 */
	public static boolean usbMonitorEnabled = true;
	public static boolean serverRunning = true;
	public static boolean scanEnabled = true;

	private ServerSocket serverSocket = null;

	final void stop() {
		serverRunning = false;

		if (connectionThread != null) {
			try {
				connectionThread.close();
				connectionThread = null;
			} catch (Exception e) {
				// The reference is dropped even when close fails, so a later stop does not try it
				// again.
				connectionThread = null;
			}
		}

		if (serverSocket != null) {
			try {
				serverSocket.close();
				serverSocket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
	void runServer(int operationType) throws IOException {
		// Port 12345 with a backlog of 10, bound to the loopback address that getByName(null)
		// returns. accept blocks until a client connects.
		this.serverSocket = new ServerSocket(12345, 10, InetAddress.getByName(null));
		this.connectionThread = new ConnectionThread(new PacketHandler(context, this), this.serverSocket.accept(),context);
		this.connectionThread.start();
		// Closing right after one accept means only one client is served per startServer call.
		this.serverSocket.close();
		this.serverSocket = null;
	}

	@Override
	public CommonDef.ErrorCode scan(int option, BufferedOutputStream out) {
		JSONObject scanInfo = new JSONObject();
		CommonDef.ErrorCode errCode;
		switch (CommonDef.OperationType.fromValue(option)) {
		case OT_MobileScan:
			// With no listener, the start request is acknowledged without effect. This case writes
			// no reply packet.
			if (syncListener != null) {
				JSONObject info = (JSONObject) syncListener.onSync(ISyncListener.SyncEvent.OPTIMIZE, ISyncListener.SyncType.START, null);
			}
			errCode = CommonDef.ErrorCode.NONE_ERROR;
			break;
		case OT_GetScanState:
			if (syncListener != null) {
				scanInfo = (JSONObject) syncListener.onSync(ISyncListener.SyncEvent.OPTIMIZE, ISyncListener.SyncType.GETINFO, null);
			}
			// falls through: reply with the current scan state
		default: {
			// Other operation types reply with an empty scaninfo object. A null from the listener
			// leaves scaninfo out of the reply, because JSONObject.put with a null value removes
			// the key.
			JSONObject res = new JSONObject();
			try {
				res.put("result", CommonDef.ResultType.RT_ScanInfo.getValue());
				res.put("scaninfo", scanInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String sendMessage = res.toString();
			SyncPacket packet = new SyncPacket();
			packet.data = sendMessage.getBytes();
			packet.dataLength = packet.data.length;
			SyncResponseWriter.writePacket(packet, out);
			errCode = CommonDef.ErrorCode.NONE_ERROR;
			break;
		}
		// Cancel only returns success and writes nothing.
		case OT_CancelScan:
			errCode = CommonDef.ErrorCode.NONE_ERROR;
			break;
		}
		return errCode;
	}

	@Override
	public CommonDef.ErrorCode hello(BufferedOutputStream output) {
		try {
			String sendMessage = SyncResponseWriter.buildHello();
			SyncPacket packet = new SyncPacket();
			packet.data = sendMessage.getBytes();
			packet.dataLength = packet.data.length;
			SyncResponseWriter.writePacket(packet, output);
		} catch (Exception e) {
			e.printStackTrace();
			return CommonDef.ErrorCode.ERROR_UNKNOWN;
		}
		return CommonDef.ErrorCode.NONE_ERROR;
	}
	@Override
	public CommonDef.ErrorCode fileInfo(String path, BufferedOutputStream output) {
		return SyncResponseWriter.writeFileList(path, output);
	}
	@Override
	public CommonDef.ErrorCode appInfo(BufferedOutputStream output) {
		CommonDef.ErrorCode errCode = SyncResponseWriter.writeAppList(this.context, output, false, null);
		return errCode;
	}

	int operationType = 0;

	private ConnectionThread connectionThread;

	public synchronized void startServer(int type) {
		operationType = type;
		SyncServerTask serverTask = new SyncServerTask(this);
		// A non-null serverSocket means a server is waiting for a connection, so a second start is
		// skipped.
		if (serverSocket == null) {
			new Thread(serverTask).start();
		}

	}

	@Override
	public void dispatch(ServiceHost host) {
		// 57344 is 8192 | 16384 | 32768, the three USB states UsbStateListener handles.
		host.onEvent(57344, 0, new UsbStateListener(this));
	}
	
	private ISyncListener syncListener;
	public void setSyncListener(ISyncListener syncListener){
		this.syncListener = syncListener;
	}
	
	@Override
	public void execute(Object... params) {
	}

	@Override
	public String[] getPermissions() {
		String[] permissions=new String[]{
				"android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.WRITE_EXTERNAL_STORAGE"
		};
		return permissions;
	}
	@Override
	public void setListener(ListenerRegistry listener) {
		
	}
	@Override
	public CommonDef.ErrorCode mobileInfo(BufferedOutputStream output) {
		SyncPacket packet = new SyncPacket();
		// Defaults used when no ISyncListener is set are state -1 and level 0. A listener that is
		// set must return an Integer for both queries.
		int batteryState = -1;
		int batteryLevel = 0;
		if (syncListener != null) {
			batteryState = (Integer) syncListener.onSync(ISyncListener.SyncEvent.PHONEINFO, ISyncListener.SyncType.BATTERYSTATE, null);
			batteryLevel = (Integer) syncListener.onSync(ISyncListener.SyncEvent.PHONEINFO, ISyncListener.SyncType.BATTERYLEVEL, null);
		}
		String jsonStr = SyncResponseWriter.buildMobileInfo(context, batteryState, batteryLevel);
		packet.data = jsonStr.getBytes();
		packet.dataLength = packet.data.length;
		Logger.logToFile(new String(packet.data));
		SyncResponseWriter.writePacket(packet, output);
		return CommonDef.ErrorCode.NONE_ERROR;
	}
}
