/*
 * Handles start requests about a push notification. Each Intent carries a serialized PushMessage
 * under "CloudUmengModel" and an "intent_flag" that picks the branch. A click reports the click to
 * UTrack and opens the message url in a browser, and a dismissal reports the dismissal. Any other
 * flag, including none, reports a click and passes the message to SilentDownloader. Reports are
 * sent only when the message holds raw JSON, and binding returns a binder that just keeps a
 * reference to the service.
 */
package com.module.function.umeng.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.function.umeng.handler.SilentDownloader;
import com.module.function.umeng.model.PushMessage;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import project.rising.log.Logger;

public class UmengMsgService extends Service {
	private static final String TAG = UmengMsgService.class.getSimpleName();
	private UmengMsgBinder binder = new UmengMsgBinder(this);

	public UmengMsgService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logError(TAG, "UmengMsgService oncreate...");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String intentFlag;
		PushMessage cloudUmengModel;

		// Android may restart a service with a null Intent, in which case nothing is handled.
		if(intent!=null) {
			intentFlag = intent.getStringExtra("intent_flag");

			if(intent.getSerializableExtra("CloudUmengModel")!=null) {
				cloudUmengModel = (PushMessage) intent.getSerializableExtra("CloudUmengModel");

				try {
					if ("intent_flag_click_noti".equals(intentFlag)) {
						Logger.logError(TAG, "click_noti");
						if (cloudUmengModel.getRaw() != null) {
							UTrack.getInstance(getApplicationContext()).trackMsgClick(
									new UMessage(new JSONObject(cloudUmengModel.getRaw().getJson())));
						}

						if(!TextUtils.isEmpty(cloudUmengModel.getUrl())) {
							startActivity(PhoneInfo.getBrowserIntent(this, cloudUmengModel.getUrl()));
						}

					} else if ("intent_flag_delete_noti".equals(intentFlag)) {
						Logger.logError(TAG, "delete_noti");

						if (cloudUmengModel.getRaw() != null) {
							UTrack.getInstance(getApplicationContext()).trackMsgDismissed(
									new UMessage(new JSONObject(cloudUmengModel.getRaw().getJson())));
						}
					} else {
						if(cloudUmengModel.getRaw() != null)
							UTrack.getInstance(getApplicationContext()).trackMsgClick(
								new UMessage(new JSONObject(cloudUmengModel.getRaw().getJson())));

						SilentDownloader.getInstance(this).process(cloudUmengModel);
					}
				} catch (JSONException e) {
					Logger.logError(TAG, e.getMessage());
				}
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	public static class UmengMsgBinder extends Binder {
		final UmengMsgService service;

		public UmengMsgBinder(UmengMsgService service) {
			this.service = service;
		}
	}
}
