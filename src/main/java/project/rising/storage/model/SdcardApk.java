/*
 * Holds one APK file found on the SD card, with its path, package and version details, install and
 * selection flags and requested permissions, on top of the id and name from StorageRecord.
 */
package project.rising.storage.model;

import android.graphics.drawable.Drawable;

import com.module.sqlite.storage.record.StorageRecord;

import java.util.List;

public class SdcardApk extends StorageRecord {
	public long modifiedTime;
	public String filePath;
	public Drawable icon;
	public String labelName;
	public String packageName;
	public String versionName;
	public int versionCode;
	public int type;
	public String appName;
	public boolean isInstalled;
	public boolean isSystemApp;
	public boolean isSelected;
	public List<String> permissions;
	
	public enum TYPE {
		HIGH, MEDIUM, LOW, UNINSTALL;
	}
	
}
