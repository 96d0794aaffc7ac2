/*
 * Public-field record built on StorageRecord that bundles display text, package name, url, kind,
 * two selection flags, a BaseGarbageEntry$TypeChild, an icon, and a count, size and paths.
 */
package project.rising.ui.list.model;

import android.graphics.drawable.Drawable;

import com.module.function.garbage.BaseGarbageEntry$TypeChild;
import com.module.sqlite.storage.record.StorageRecord;

import java.util.List;

public class GarbageItem extends StorageRecord {

	public String subtitle;
	public String title;
	public String summary;
	public String label;
	public String packageName;
	public String url;
	public int kind;
	public boolean selected;
	public boolean checked;
	
	public BaseGarbageEntry$TypeChild childType;
	public Drawable icon;

	public int count;
	/**
	 * paths holds a list while path holds a single string; nothing in this class keeps the two in
	 * step.
	 */
	public List<String> paths;
	public long size;
	public String path;
	
}
