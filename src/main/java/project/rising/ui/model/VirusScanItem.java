/*
 * One entry for the virus scan list, holding its IVirusScanListener$Type, name, package name and
 * icon.
 */
package project.rising.ui.model;

import android.graphics.drawable.Drawable;

import com.module.function.virusscan.IVirusScanListener$Type;

import java.lang.ref.SoftReference;

/**
 * 病毒查杀列表项
 * 
 * 
 */
public class VirusScanItem {

	public IVirusScanListener$Type virusType;

	public String name;

	public String packageName;
	
	/**
	 * A SoftReference's get() can return null once memory runs low, so readers have to cope with a
	 * missing icon.
	 */
	public SoftReference<Drawable> iconRef;
}
