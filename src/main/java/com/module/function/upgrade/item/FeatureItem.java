package com.module.function.upgrade.item;

import com.module.base.upgrade.UpdateEntry;

/**
 * The feature-library entry of an update configuration: current is the folder the new files are
 * fetched into before they replace the old ones, latest the newest version offered.
 */
public abstract class FeatureItem extends UpdateEntry {
	public String current;
	public String latest;
}
