/*
 * Receives broadcasts that carry a push message body in the "cloudUmengMsg" string extra and
 * passes each non-empty body to the shared CustomMessageHandler.
 */
package com.module.function.umeng.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.module.function.umeng.CustomMessageHandler;

import project.rising.log.Logger;

public class CloudUmengBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = CloudUmengBroadcastReceiver.class
			.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		String content = intent.getStringExtra("cloudUmengMsg");

		Logger.logError(TAG, "content:" + content);
		// isEmpty covers both a missing extra (null) and an empty string, so neither reaches the
		// handler.
		if (!TextUtils.isEmpty(content)) {
			CustomMessageHandler.getInstance(context).handleMessageBody(content);
		}
	}
}
