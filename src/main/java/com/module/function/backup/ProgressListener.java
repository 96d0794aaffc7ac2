/*
 * Receives numbered progress events; notifiers forward them to Android handlers.
 */
package com.module.function.backup;

interface ProgressListener
{
	void onProgress(int what, int code, Object data);
}
