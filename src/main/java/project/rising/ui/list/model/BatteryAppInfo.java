/*
 * Public-field record of one app, with its package name, icon, label, version name and a clicked
 * flag, built on StorageRecord.
 */
package project.rising.ui.list.model;

import android.graphics.drawable.Drawable;

import com.module.sqlite.storage.record.StorageRecord;

public class BatteryAppInfo extends StorageRecord {
    public String packageName;
    public Drawable icon;
    public String label;
    public boolean clicked;
    public String versionName;
    
    
    
	/**
	 * Lists every field in one bracketed line that starts with "BatteryAppModel", not this class
	 * name, so log searches must use that text.
	 */
	@Override
	public String toString() {
		return "BatteryAppModel [packageName="
				 + packageName + ", mLabel=" + label + ", mIcon="
				+ icon +  ", VersionName=" + versionName
				+ ", isClicked=" + clicked + "]";
	}
}
