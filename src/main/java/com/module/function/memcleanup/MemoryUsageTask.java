/*
 * Measures memory on a background thread and sends the listener a MEMORY_USAGE event with three
 * Longs: available size, total size, and used percent capped at 100.
 */
package com.module.function.memcleanup;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.function.baseservice.BaseAsyncTask;
import com.module.function.memcleanup.AppInfo.APP_TYPE;
import com.module.function.memcleanup.listener.ICleanListener;
import com.module.function.memcleanup.listener.ICleanListener.Event;

class MemoryUsageTask extends BaseAsyncTask<APP_TYPE, String, Long[]>{
	final MemoryCleaner owner;
	final ICleanListener listener;
	@Override
	protected Long[] doInBackground(APP_TYPE... appTypes) {
		long availSize = PhoneInfo.getAvailableMemory(owner.context);
        long totalSize = PhoneInfo.getTotalMemory();
		// Example: total 4000 and available 1000 give 3000 × 100 / 4000 = 75. The division is
		// integer, so fractions are dropped before rounding.
		int result = Math.round((totalSize - availSize) * 100 / totalSize);
        if (result > 100) {
            result = 100;
        }
		return new Long[]{availSize, totalSize, (long)result};
	}
	
	MemoryUsageTask(MemoryCleaner owner, ICleanListener listener){
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(Long... progress) {
		super.onPostExecute(progress);
		if(this.listener != null){
			this.listener.onCleanEvent(Event.MEMORY_USAGE, progress);
		}
	}
}
