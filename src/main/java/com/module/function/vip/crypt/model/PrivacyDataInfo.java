/*
 * Data holder pairing a file's display name with its plain and encrypted paths, plus the suffix
 * constants whose names the scanner matches as file extensions.
 */
package com.module.function.vip.crypt.model;

public class PrivacyDataInfo {

	public enum ENC_SUFFIX {
		ENC_BASE,
		ENC_FILE,
		ENC_PHOTO,
		ENC_VIDEO,
		ENC_AUDIO
	}
	
	protected String name;
	protected String path;
	protected String encryptedPath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getEncryptedPath() {
		return encryptedPath;
	}

	public void setEncryptedPath(String encryptedPath) {
		this.encryptedPath = encryptedPath;
	}
	
	@Override
	public boolean equals(Object o) {
		// Compares name and path only, ignoring encryptedPath.
		PrivacyDataInfo other = (PrivacyDataInfo) o;
		boolean ret = true;
		ret = ret && getName().equals(other.getName());
		ret = ret && getPath().equals(other.getPath());
		return ret;
	}
}
