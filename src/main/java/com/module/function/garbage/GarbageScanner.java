/*
 * Base for the storage scanners. It keeps their context, counts zero-length files in one static
 * counter shared by all instances, and deletes a file only while external storage is mounted.
 */
package com.module.function.garbage;

import android.content.Context;

import com.module.base.file.StorageUtils;

import java.io.File;

public abstract class GarbageScanner extends BaseGarbageEntry
{
	protected Context context;
	protected static int emptyFileCount = 0;

	public long getFileSize (File file)
	{
		// A zero-length file is counted and reported as 4096 bytes, so an empty file still shows a
		// nonzero size.
		if (file.length() == 0)
		{
			emptyFileCount ++;
			return 4096;
		}
		return file.length();
	}
	
	@Override
	public void deleteFile (String filePath)
	{
		if (StorageUtils.isExternalStorageMounted())
		{
			File file = new File (filePath);
			if (file.exists())
				file.delete();
		}
	}
}
