package project.rising.ui.activity.garbagecleaner.view;

import android.graphics.drawable.Drawable;

import com.module.function.garbage.BaseGarbageEntry$TypeChild;

import java.util.List;

/**
 * One row of the junk lists: what it is, its size, its files, and whether it is chosen (checked 1)
 * or to be deleted with care (careful 0).
 */
public class GarbageView$TData {
	public String title;
	public String appName;
	public String version;
	public String detail;
	public String sectionTitle;
	public String packageName;
	public String groupKey;
	public String path;
	public List<String> paths;
	public BaseGarbageEntry$TypeChild typeChild;
	public Drawable icon;
	public long size;
	public String sizeText;
	public int checked;
	public int careful;
	public int group;
}
