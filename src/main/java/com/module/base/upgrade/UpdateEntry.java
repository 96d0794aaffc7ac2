package com.module.base.upgrade;

/**
 * One downloadable item of an update configuration (the application, the feature library).
 */
public abstract class UpdateEntry {
	public String fileName;
	public String version;
	public String date;
	public String description;
	/** The item's name in the configuration. */
	public String entryName;
	/** The folder the download goes to, ending with a separator. */
	public String saveDir;
	public String downloadUrl;
	public String key;

	/** Starts the download; the listener hears its progress. */
	public abstract boolean start(UpdateEngine.MUpdateListener listener);

	/** True when this entry's version is above the given one. */
	public abstract boolean checkVersion(String version);

	public void cancel() {
	}
}
