/*
 * Unlike the other notifiers, keeps the code in arg1 and the data object in obj, so a payload
 * reaches the handler; it then calls acquire on the engine.
 */
package com.module.function.backup;

import android.os.Message;

class VerifyNotifier implements ProgressListener
{
	final ScanThread thread;
	final CloudyBackupEngine owner;
	
	VerifyNotifier(ScanThread thread, CloudyBackupEngine owner)
	{
		this.thread = thread;
		this.owner = owner;
	}

	@Override
	public void onProgress(int what, int code, Object data)
	{
		Message msg = thread.handler.obtainMessage(what);
		msg.arg1 = code;
		msg.obj = data;
		thread.handler.sendMessage(msg);
		thread.owner.acquire();
	}
}
