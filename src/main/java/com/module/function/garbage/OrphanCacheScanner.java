/*
 * Finds files on external storage that belong to apps no longer installed. Each directory passed
 * to scanPath is turned into a path relative to the storage root. If that path has not been seen
 * before, it is checked with FeatureEngine.judgeTrash and any hit is cached in pathItems. Each
 * file passed later is matched against those cached directories and recorded only when its package
 * lookup fails, so directories must be scanned before the files inside them.
 */
package com.module.function.garbage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.module.function.featurelib.FeatureEngine;
import com.module.function.garbage.nativef.GarbageFeatureMessage;
import com.module.function.garbage.nativef.GarbagePathItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OrphanCacheScanner extends GarbageScanner
{
	/**
	 * Keyed by storage-relative directory path such as "/foo"; scanPath fills it and addOrphanFile
	 * reads it, and it is never cleared in this class.
	 */
	private Map<String, GarbagePathItem> pathItems;
	
	public OrphanCacheScanner()
	{
		
	}
	
	public OrphanCacheScanner (Context context)
	{
		this.context = context;
		dataList = new ArrayList<BaseGarbageEntry$Data>();
		scanType = RSGarbageCleanEngine$ScanType.SDCARD.name(); 
		pathItems = new HashMap<String, GarbagePathItem>();
		type = BaseGarbageEntry$Type.AppRemoved;	
	}
	
	private void addOrphanFile (File file)
	{
		String externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
		String fullPath = file.getAbsolutePath();
		String filePath = fullPath.substring(externalStorageDirectory.length(), fullPath.length());
		
		
		Set<Map.Entry<String, GarbagePathItem>> entrys = pathItems.entrySet();
		// Example: with root "/sdcard", key "/foo" matches "/foo/a.dat" but not "/foobar/a.dat",
		// because a separator is appended to the key.
		for (Map.Entry<String, GarbagePathItem> entry : entrys)
		{
			//匹配前面路径
			if (!filePath.startsWith(entry.getKey() + File.separator))
				continue;
			
			GarbagePathItem item = entry.getValue();
			PackageInfo packageInfo = null;
			try
			{
				packageInfo = context.getPackageManager().getPackageInfo(item.path, 0);
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}
			
			// A package that is still installed means the file is no orphan, and the search stops
			// at this first matching key; with nested keys, which is tried first follows HashMap
			// iteration order.
			if (packageInfo != null)
				break;
			
			String filterPath = externalStorageDirectory + filePath;
			if (file.isFile() && fullPath.startsWith(filterPath))
			{
				BaseGarbageEntry$Data data = new BaseGarbageEntry$Data();
				data.name = item.description;
				data.packageName = item.path;
				data.path = fullPath;
				data.size = getFileSize(file);
				data.cleanSize = getFileSize(file);
				data.relativePath = item.appName;
				data.status = "0";
				
				dataList.add(data);
			}
			
			break;
		}

	}
	
	private GarbagePathItem findTrashItem (String filePath)
	{
		byte[] result = FeatureEngine.judgeTrash (filePath);
		if (result != null)
		{
			GarbageFeatureMessage mess = new GarbageFeatureMessage ();
			try
			{
				mess.parse(result);
				GarbagePathItem item = new GarbagePathItem ();
				item.path = mess.path;
				item.fileCount = mess.items.get(0).fileCount;
				// Only a result whose first item has fileCount 4 is accepted; any other value, a
				// parse exception or an empty items list yields null.
				if (item.fileCount == 4)
				{
					item.sizeKb = mess.items.get(0).sizeKb;
					item.description = mess.name;
					// Both fields hold the queried relative path, and addOrphanFile later stores
					// appName as the record's relativePath.
					item.packageName = filePath;
					item.appName = filePath;
					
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
	
	@Override
	public void scanPath(String path)
	{
		File file = new File (path);
		if (enabled)
		{
			if (file.isDirectory())
			{
				if (file.isDirectory())
				{
					String externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
					String fullPath = file.getAbsolutePath();
					// The storage root itself has no relative path, so only directories strictly
					// below it are looked up.
					if (fullPath.length() > externalStorageDirectory.length())
					{
						String filePath = fullPath.substring(externalStorageDirectory.length(), fullPath.length());
						if (!pathItems.containsKey(filePath))
						{
							//这里要进行匹配
							GarbagePathItem pathItem = findTrashItem(filePath);
							if (pathItem != null)
							{
								pathItems.put(filePath, pathItem);
							}	
						}
					}
				}
			}
			
			
			if (file.isFile())
			{
				addOrphanFile (file);
			}
		}

	}

}
