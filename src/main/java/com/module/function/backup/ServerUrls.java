/*
 * Holds the seven endpoint URLs of the backup service as plain get/set pairs.
 * StoreEngine.parseServerUrls creates an empty instance and lets the config handler fill it, then
 * the engine reads one URL per request. A getter returns null for any URL the config never set,
 * and the engine checks for null before most requests.
 */
package com.module.function.backup;

public class ServerUrls {

	public String getRegisterUrl() {
		return registerUrl;
	}

	public void setRegisterUrl(String registerUrl) {
		this.registerUrl = registerUrl;
	}

	public String getValidateUrl() {
		return validateUrl;
	}

	public void setValidateUrl(String validateUrl) {
		this.validateUrl = validateUrl;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public String getFileListUrl() {
		return fileListUrl;
	}

	public void setFileListUrl(String fileListUrl) {
		this.fileListUrl = fileListUrl;
	}
	
	public String getDeleteUrl() {
		return deleteUrl;
	}

	public void setDeleteUrl(String deleteUrl) {
		this.deleteUrl = deleteUrl;
	}

	public String getFindPasswordUrl() {
		return findPasswordUrl;
	}

	public void setFindPasswordUrl(String findPasswordUrl) {
		this.findPasswordUrl = findPasswordUrl;
	}

	public String getModifyPasswordUrl() {
		return modifyPasswordUrl;
	}

	public void setModifyPasswordUrl(String modifyPasswordUrl) {
		this.modifyPasswordUrl = modifyPasswordUrl;
	}

	/**
	 * All seven start null; several engine methods test only the upload URL before they send to
	 * another of these.
	 */
	private String registerUrl;
	private String validateUrl;
	private String uploadUrl;
	private String fileListUrl;
	private String deleteUrl;
	private String findPasswordUrl;
	private String modifyPasswordUrl;

}
