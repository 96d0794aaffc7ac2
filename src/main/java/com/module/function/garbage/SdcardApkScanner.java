/*
 * Lists APK files found on storage during a full scan as Data rows, whose default selection
 * depends on whether the APK's package is installed.
 */
package com.module.function.garbage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.module.base.util.FileOpener;

import java.io.File;
import java.util.ArrayList;

public class SdcardApkScanner extends GarbageScanner {

	public SdcardApkScanner(Context context) {
		this.context = context;
		this.dataList = new ArrayList<BaseGarbageEntry$Data>();
		this.scanType = RSGarbageCleanEngine$ScanType.SDCARD.name();
		this.type = BaseGarbageEntry$Type.SdcardApk;
	}

	@Override
	public void scanPath(String apkPath) {
		File tempApk = new File(apkPath);

		// Nothing is recorded when fullScan is off, as in the cache scan.
		if (fullScan) {
			if (tempApk.isFile()
					&& tempApk.getName().toLowerCase().endsWith(".apk")) {

				String pkgname = FileOpener.getApkPackageName(context,
						tempApk.getAbsolutePath());

				// Files whose package name cannot be read are skipped.
				if (pkgname != null) {

					PackageInfo packageInfo = null;

					BaseGarbageEntry$Data data = new BaseGarbageEntry$Data();
					data.packageName = pkgname;
					data.path = tempApk.getAbsolutePath();
					data.size = getFileSize(tempApk);
					data.selected = true;

					try {

						packageInfo = context.getPackageManager()
								.getPackageInfo(pkgname, 0);

					} catch (PackageManager.NameNotFoundException e) {

					}

					// An APK whose package is installed starts unselected, with its size counted
					// as unselectedSize; other APKs start selected.
					if (packageInfo != null) {

						data.unselectedSize = getFileSize(tempApk);
						data.selected = false;

					}

					this.dataList.add(data);

				}

			}
		}
	}

}
