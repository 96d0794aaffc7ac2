package com.module.function.backup;

import android.os.Message;

/**
 * Same forwarding as BackupNotifier but bound to a MaskedBackupThread: each event goes to its
 * handler with the code boxed in obj, followed by acquire on the engine.
 */
class MaskedBackupNotifier implements ProgressListener
{
	final MaskedBackupThread thread;
	final CloudyBackupEngine owner;
	
	MaskedBackupNotifier(MaskedBackupThread thread, CloudyBackupEngine owner)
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
