/*
 * Connects Android service binding to RisingDaemonClient. When the system connects, the binder
 * becomes client.daemonService and the client's callback stub is registered with it. When the
 * connection is lost, daemonService is cleared.
 */
package project.rising.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class DaemonServiceConnection  implements ServiceConnection {
    final RisingDaemonClient client;

    DaemonServiceConnection(RisingDaemonClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.daemonService = IRisingDaemonService$Stub.asInterface(service);
        try {
            // Registration needs the proxy assigned just above. A RemoteException here is dropped,
            // which leaves daemonService set with no callback registered.
            client.daemonService.registerCallback(client.callback);
        } catch (RemoteException e) {
            ;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.daemonService = null;
    }
}
