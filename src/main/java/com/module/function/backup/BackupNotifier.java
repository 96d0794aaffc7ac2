/*
 * Forwards each progress event to the thread's handler as a Message with the boxed code as obj,
 * then calls acquire on the engine; the data argument is dropped.
 */
package com.module.function.backup;

import android.os.Message;

class BackupNotifier implements ProgressListener
{
	final BackupThread thread;
	final CloudyBackupEngine owner;
	
	BackupNotifier(BackupThread thread, CloudyBackupEngine owner)
	{
		this.thread = thread;
		this.owner = owner;
	}

	@Override
	public void onProgress(int what, int code, Object data)
	{
		Message msg = thread.handler.obtainMessage(what, code);
		thread.handler.sendMessage(msg);
		thread.owner.acquire();
	}
}
