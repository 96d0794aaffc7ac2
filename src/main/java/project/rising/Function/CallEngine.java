package project.rising.Function;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import project.rising.Interface.CallEventListener;

/**
 * Passes the phone's call states (TelephonyManager.CALL_STATE_*) with the number to a
 * CallEventListener, and ends the ringing call on request.
 */
public class CallEngine extends PhoneStateListener {
	private static final String TAG = "project.rising.Function.CallEngine";
	private final Context mContext;
	private final CallEventListener mListener;
	private TelephonyManager mTelephonyManager;

	public CallEngine(Context context, CallEventListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		mListener.CallEventL(state, incomingNumber == null ? "" : incomingNumber);
	}

	public void StartListen(TelephonyManager telephonyManager) {
		mTelephonyManager = telephonyManager;
		mTelephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
	}

	public void Release() {
		if (mTelephonyManager != null) {
			mTelephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
			mTelephonyManager = null;
		}
	}

	public void Hangup() {
		try {
			new com.module.base.callengine.CallEngine(mContext, null).endCall();
		} catch (Exception e) {
			Log.e(TAG, "end call", e);
		}
	}
}
