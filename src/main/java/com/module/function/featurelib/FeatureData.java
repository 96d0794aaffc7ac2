package com.module.function.featurelib;

/**
 * One record handed out by {@link FeatureEngine}: a yellow-page category (mID, mName), a
 * yellow-page number (mName, mPhone) or a folder an uninstalled app leaves behind (mName = app
 * name, mPhone = folder relative to the storage root, mIntValue1 = trash kind).
 */
public class FeatureData {
	public int mID;
	public String mName;
	public String mPhone;
	public int mIntValue1;
}
