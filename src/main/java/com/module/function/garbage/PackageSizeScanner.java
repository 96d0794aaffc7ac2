/*
 * Builds system-cache records from package size reports. scanPath asks PhoneInfo for one package's
 * size and passes this object as the listener, and onPackageSize records each package over the
 * threshold while selected is set. deleteFile ignores its argument and asks PhoneInfo to free
 * storage as a whole.
 */
package com.module.function.garbage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.module.base.phoneinfo.PackageSizeInfo;
import com.module.base.phoneinfo.PackageSizeListener;
import com.module.base.phoneinfo.PhoneInfo;

import java.util.ArrayList;

import project.rising.log.Logger;

public class PackageSizeScanner extends BaseGarbageEntry implements PackageSizeListener
{
	private Context context;
	
	public PackageSizeScanner()
	{
		
	}
	
	public PackageSizeScanner (Context context)
	{
		this.context = context;
		dataList = new ArrayList<BaseGarbageEntry$Data>();
		scanType = RSGarbageCleanEngine$ScanType.PACKAGE.name();
		type = BaseGarbageEntry$Type.SystemCache;
	}
	
	@Override
	public void onPackageSize (PackageSizeInfo sizeInfo, boolean succeed)
	{
		if (selected)
		{
			long totalSize  = sizeInfo.size;
			// 4096 * 12 is 49152 bytes, and the test is strict, so a package of exactly 49152
			// bytes is skipped.
			if (totalSize > 4096 * 12)
			{
				BaseGarbageEntry$Data data = new BaseGarbageEntry$Data();
				data.path = sizeInfo.packageName;
				data.size = totalSize;
				data.cleanSize = totalSize;
				try
				{
					// A package that cannot be found still gets a record, just without a display
					// name.
					PackageInfo info = context.getPackageManager().getPackageInfo(sizeInfo.packageName, 0);
					data.name = info.applicationInfo.loadLabel(context.getPackageManager()).toString();
				}
				catch (PackageManager.NameNotFoundException e)
				{
				}
				
				Logger.logError("", "===onGetPackageSizeInfo " + data.size);
				dataList.add(data);					
			}
			
		}
		
	}
	@Override
	public void scanPath (String packageName)
	{
		PhoneInfo.getPackageSize(context, packageName, this);
	}
	@Override
	public void deleteFile (String packageName)
	{
		PhoneInfo.freeStorage (context);
	}
}
