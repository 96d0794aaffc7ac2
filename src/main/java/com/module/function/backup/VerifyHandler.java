/*
 * Forwards only events 13 (as status 19 with msg.obj as payload) and 1000 (as 100) to onStatus
 * with type 11, then calls release for every message.
 */
package com.module.function.backup;

import android.os.Handler;
import android.os.Message;
import project.rising.log.Logger;

class VerifyHandler extends Handler
{
	final CloudyBackupEngine backup;
	final StatusListener callback;
	
	VerifyHandler(CloudyBackupEngine backup, StatusListener callback)
	{
		this.backup = backup;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg)
	{
		int type = msg.what;
		// Reads arg1, matching VerifyNotifier, which puts the code in arg1 and the data in obj.
		int code = msg.arg1;
		Object obj = msg.obj;
		Logger.logError("verify", "received the type " + type + "and code is " + code);
		switch (type)
		{
			case 13:
				callback.onStatus(11, 19, obj);
				break;
			case 1000:
				callback.onStatus(11, 100, null);
				break;
			default:
				break;
		}
		backup.release();
	}
	
}
