/*
 * Record of a name, an icon and a double share of some total, built on StorageRecord, with a
 * toString for logging.
 */
package project.rising.ui.list.model;

import android.graphics.drawable.Drawable;

import com.module.sqlite.storage.record.StorageRecord;

public class BatteryUsageItem extends StorageRecord {
    public String name;
    public Drawable icon;
    public double percentOfTotal;
	@Override
	public String toString() {
		return "BatteryAppModel [mName=" + name + ", mPercentOfTotal=" + percentOfTotal + ", mIcon=" + icon + "]";
	}

}
