/*
 * Turns each progress message into StatusListener.onStatus with type 4, mapping what to a status
 * number and forwarding the boxed code for some cases, then always calls release on the engine.
 * Unlike BackupHandler it maps 233 to 101 and has no cases for 4, 6 or 7, so those reach default
 * and only release.
 */
package com.module.function.backup;

import android.os.Handler;
import android.os.Message;
import project.rising.log.Logger;

class RestoreHandler extends Handler
{
	final CloudyBackupEngine backup;
	final StatusListener callback;
	
	RestoreHandler(CloudyBackupEngine backup, StatusListener callback)
	{
		this.backup = backup;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg)
	{
		int type = msg.what;
		// Requires msg.obj to be an Integer; for example what 11 with obj 5 yields onStatus(4, 2,
		// 5).
		int code = (Integer) msg.obj;
		Logger.logError("RESTORE", "received the type " + type + "and code is " + code);
		// translate engine progress codes into restore status callbacks
		switch (type)
		{
			case 1:
				callback.onStatus(4, 3, code);
				break;
			case 2:
				callback.onStatus(4, 4, null);
				break;
			case 3:
				callback.onStatus(4, 17, code);
				break;
			case 5:
				callback.onStatus(4, 6, code);
				break;
			case 8:
				callback.onStatus(4, 1, null);
				break;
			case 9:
				callback.onStatus(4, 8, code);
				break;
			case 10:
				callback.onStatus(4, 18, null);
				break;
			case 11:
				callback.onStatus(4, 2, code);
				break;
			case 12:
				callback.onStatus(4, 5, code);
				break;
			case 13:
				callback.onStatus(4, 7, code);
				break;
			case 14:
				callback.onStatus(4, 10, null);
				break;
			case 15:
				callback.onStatus(4, 11, null);
				break;
			case 16:
				callback.onStatus(4, 12, null);
				break;
			case 17:
				callback.onStatus(4, 13, null);
				break;
			case 233:
				callback.onStatus(4, 101, null);
				break;
			case 1000:
				callback.onStatus(4, 100, null);
				break;
			default:
				break;
		}
		backup.release();
	}
	
}
