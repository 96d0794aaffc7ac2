/*
 * Holds one app's package name, icon, version name and code, install time, state, category and
 * AppGoneInfo in public fields, on top of StorageRecord.
 */
package project.rising.ui.list.model;

import android.graphics.drawable.Drawable;

import com.module.function.apphidden.storage.AppGoneInfo;
import com.module.sqlite.storage.record.StorageRecord;

public class AppModel extends StorageRecord {

	public String packageName;
	public Drawable icon;
	public String versionName;
	public int versionCode;
	public long installTime;
	public int state;
	public int category;
	public AppGoneInfo hiddenInfo;

}
