package com.module.base.upgrade;

/**
 * One item of a data-file update (the virus library): the version offered, where it is and where
 * it goes.
 */
public abstract class UpdateItem {
	public String version;
	public String filePath;
	public String downloadUrl;

	public abstract boolean update(UpdateEngine.MUpdateListener listener);

	public abstract boolean isNewerThan(String version);
}
