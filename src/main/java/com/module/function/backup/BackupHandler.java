/*
 * Runs on the handler's thread and turns each progress message from a worker into a
 * StatusListener.onStatus call with type 3. It maps the message's what to a status number and
 * passes the boxed code along for some cases. After every message, mapped or not, it calls release
 * on the engine, pairing with the acquire a notifier makes after each send.
 */
package com.module.function.backup;

import android.os.Handler;
import android.os.Message;
import project.rising.log.Logger;

class BackupHandler extends Handler
{
	final CloudyBackupEngine backup;
	final StatusListener callback;
	
	BackupHandler(CloudyBackupEngine backup, StatusListener callback)
	{
		this.backup = backup;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg)
	{
		int type = msg.what;
		// msg.obj must hold an Integer, as BackupNotifier and MaskedBackupNotifier box the code
		// there; for example what 3 with obj 42 becomes onStatus(3, 17, 42).
		int code = (Integer) msg.obj;
		Logger.logError("backup", "received the type " + type + " and code is " + code);
		// translate engine progress codes into backup status callbacks
		switch (type)
		{
			case 1:
				callback.onStatus(3, 3, code);
				break;
			case 2:
				callback.onStatus(3, 4, null);
				break;
			case 3:
				callback.onStatus(3, 17, code);
				break;
			case 4:
				callback.onStatus(3, 14, null);
				break;
			case 5:
				callback.onStatus(3, 6, code);
				break;
			case 6:
				callback.onStatus(3, 15, null);
				break;
			case 7:
				callback.onStatus(3, 16, null);
				break;
			case 8:
				callback.onStatus(3, 1, null);
				break;
			case 9:
				callback.onStatus(3, 8, code);
				break;
			case 10:
				callback.onStatus(3, 18, null);
				break;
			case 11:
				callback.onStatus(3, 2, code);
				break;
			case 12:
				callback.onStatus(3, 5, code);
				break;
			case 13:
				callback.onStatus(3, 7, code);
				break;
			case 14:
				callback.onStatus(3, 10, null);
				break;
			case 15:
				callback.onStatus(3, 11, null);
				break;
			case 16:
				callback.onStatus(3, 12, null);
				break;
			case 17:
				callback.onStatus(3, 13, null);
				break;
			case 1000:
				callback.onStatus(3, 100, null);
				break;
			default:
				break;
		}
		backup.release();
	}
	
}
