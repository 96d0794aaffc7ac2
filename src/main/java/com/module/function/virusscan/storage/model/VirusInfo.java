package com.module.function.virusscan.storage.model;

import com.module.sqlite.storage.record.StorageRecord;

/**
 * One detection of a scan, as stored in the scan details table: an app (filePath holds its
 * package name, virusType 1) or a file (filePath holds its path, virusType 2). virusState holds a
 * VirusEngine.EVirusState ordinal; parentId is the ID of the scan log row it belongs to.
 * Two records are equal when they name the same virus in the same place.
 */
public class VirusInfo extends StorageRecord {
	public String virus;
	public String filePath;
	public int virusType;
	public int virusState;
	public int parentId;
	public String appName;
	public String appLabel;
	public String fileSuffix;
	public String virusSuffix;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof VirusInfo)) {
			return false;
		}
		VirusInfo other = (VirusInfo) o;
		return virusType == other.virusType && same(virus, other.virus) && same(filePath, other.filePath);
	}

	@Override
	public int hashCode() {
		return (virus == null ? 0 : virus.hashCode()) * 31 + (filePath == null ? 0 : filePath.hashCode()) + virusType;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
