/*
 * Shows one text line and binds to NetTrafficWatcher. When the connection delivers the service
 * interface, it registers a callback that writes the received GPRS and WiFi values into that line.
 * onDestroy unregisters the callback before unbinding, and does so only while a service reference
 * is held.
 */
package project.rising;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NetworkFlowManagerActivity extends Activity{
	private static final String TAG = "project.rising.NetworkFlowManagerActivity";
	private TextView mPromptView; 

	
	/**
	 * The service side calls this stub with the current totals. It prints them and replaces the
	 * prompt text.
	 */
	private ICallback.Stub mCallback = new ICallback.Stub() {

		@Override
		public void getFlowValues(int gprsFlowValue, int wifiFlowValue) throws RemoteException {			
			System.out.println("gprsFlowValue: "+gprsFlowValue + "  wifiFlowValue: "+wifiFlowValue);	
			mPromptView.setText("gprsFlowValue: "+gprsFlowValue + "  wifiFlowValue: "+wifiFlowValue);
		}
		
	};
	
	private IService mService;
	
    private ServiceConnection mConnection = new ServiceConnection() {
    	public void onServiceDisconnected(ComponentName name) {
        	Log.d(TAG, "onServiceDisconnected");
    		// Clearing the reference makes onDestroy skip unregistering after the connection is
    		// lost.
    		mService = null;
    	}
    	
    	public void onServiceConnected(ComponentName name, IBinder service) {
        	Log.d(TAG, "onServiceConnected");
    		mService = IService.Stub.asInterface(service);
			try {
				mService.registerCallback(mCallback);
			} catch (RemoteException e) {
				Log.e(TAG, "", e);
			}
    	}
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.empty_layout);

		Intent i = new Intent(this, NetTrafficWatcher.class);
		// BIND_AUTO_CREATE starts the service if needed. Connection callbacks arrive later on the
		// main thread, so mPromptView is built before the callback can use it.
		bindService(i, mConnection, Context.BIND_AUTO_CREATE);
		
		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.mainEmptyLayout);
		mPromptView = new TextView(this);
		mPromptView.setBackgroundResource(android.R.drawable.dark_header);
		mPromptView.setTextSize(18);
		mPromptView.setText(R.string.battery_usage_title);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		mainLayout.addView(mPromptView,param);
		
	}
	
	@Override
    protected void onDestroy() {
        if (mService != null) {
        	try {
				mService.unregisterCallback(mCallback);
			} catch (RemoteException e) {
				Log.e(TAG, "", e);
			}
        }
        
		// Unbinds on every destroy because onCreate always requests the binding.
		unbindService(mConnection);
        super.onDestroy();
    }
	
}
