/*
 * Lists files left on external storage by one uninstalled app. lookupItem must run first: it
 * queries FeatureEngine.judgeUninstallCache for the package and keeps the match in pathItem,
 * replacing any earlier one. scanPath then hands each file to addRemovedFile, which records it
 * only if its storage-relative path starts with pathItem's appName, and skips directories.
 * getRemovedPath exposes that prefix.
 */
package com.module.function.garbage;

import android.content.Context;
import android.os.Environment;

import com.module.function.featurelib.FeatureData;
import com.module.function.featurelib.FeatureEngine;
import com.module.function.garbage.nativef.GarbagePathItem;

import java.io.File;
import java.util.ArrayList;

import project.rising.log.Logger;

public class RemovedAppScanner extends GarbageScanner
{
	/**
	 * Set only by lookupItem; while it is null, scans record nothing.
	 */
	private GarbagePathItem pathItem;
	
	public RemovedAppScanner()
	{
		
	}
	
	public RemovedAppScanner (Context context)
	{
		this.context = context;
		dataList = new ArrayList<BaseGarbageEntry$Data>();
		scanType = RSGarbageCleanEngine$ScanType.SDCARD.name(); 
		type = BaseGarbageEntry$Type.AppRemoved4Removed;
	}
	
	private void addRemovedFile (File file)
	{
		if (pathItem != null)
		{
			String externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
			String fullPath = file.getAbsolutePath();
			// Example: root "/sdcard" and file "/sdcard/foo/a.txt" give "/foo/a.txt", which
			// matches an appName of "/foo".
			String filePath = fullPath.substring (externalStorageDirectory.length(), fullPath.length());
			Logger.logError ("", "===getRemoved " + filePath + " " + pathItem.appName);
			
			if (filePath != null && pathItem.appName != null  && filePath.startsWith(pathItem.appName))
			{
				String filterPath = externalStorageDirectory + filePath;
				if (file.isFile() && fullPath.startsWith(filterPath))
				{
					BaseGarbageEntry$Data data = new BaseGarbageEntry$Data();
					data.name = pathItem.description;
					data.packageName = pathItem.path;
					data.path = fullPath;
					data.size = getFileSize(file);
					// Here the size goes into size and selectedSize; cleanSize is left unset.
					data.selectedSize = getFileSize(file);
					data.relativePath = pathItem.appName;
					data.status = "0";
					Logger.logError("", "===getRemoved " + data.packageName + " " + data.relativePath);
					dataList.add(data);
				}				
			}
		}
	}
	
	/**
	 * Returns the first feature result whose mIntValue1 is 4 and whose mPhone is non-empty;
	 * otherwise it returns null.
	 */
	private GarbagePathItem findRemovedItem (String filePath)
	{
		FeatureData[] result = FeatureEngine.judgeUninstallCache (filePath);
		if (result != null)
		{
			for (int i = 0; i < result.length; i++)
			{
				// An exception on one result, such as a null mPhone, skips only that result, and
				// the loop goes on to the next.
				try
				{
					GarbagePathItem item = new GarbagePathItem();
					// path holds the package name passed to lookupItem, and addRemovedFile stores
					// it as the record's packageName.
					item.path = filePath;
					item.description = result[i].mName;
					item.appName = result[i].mPhone;
					item.fileCount = result[i].mIntValue1;
					
					Logger.logError ("", "===judgePackage " + filePath + " " + result[i].mIntValue1 + " " + result[i].mPhone);
					if (item.fileCount == 4 && !result[i].mPhone.equals(""))
					{
						return item;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}	
			return null;
		}
		return null;
	}
	
	@Override
	public void scanPath(String path)
	{
		File file = new File (path);
		
		if (file.isFile())
		{
			addRemovedFile (file);
		}
	}

	public String getRemovedPath ()
	{
		// The result is an empty string when lookupItem found nothing or was never called.
		return pathItem == null ? "" : pathItem.appName;
	}
	
	public boolean lookupItem(String packageName)
	{
		pathItem = findRemovedItem(packageName);
		
		return pathItem != null;
	}
}
