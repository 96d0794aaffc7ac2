/*
 * Serializable value object describing one detection. It holds the source where the detection was
 * found (ScanRecordManager handles a PackageInfo or a File), the virus name, a numeric type and a
 * state. The constructor sets only type, name and source; state, size, dates and the text fields
 * stay unset until their setters run.
 */
package com.module.function.virusscan;

import java.io.Serializable;

public class VirusScanInfo implements Serializable {
	private String virusName;
	private int type;
	private VirusEngine.EVirusState virusState;
	/**
	 * Kept as a plain Object, so readers must check its class before casting.
	 */
	private Object virusSource;
	private String description;
	private String virusType;
	private long size;
	private long installDate;
	private long scanTime;

	public VirusScanInfo(int type, String virusName, Object virusSource) {
		this.type = type;
		this.virusName = virusName;
		this.virusSource = virusSource;
	}

	public Object getVirusSource() {
		return virusSource;
	}

	public void setInstallDate(long installDate) {
		this.installDate = installDate;
	}

	public void setVirusState(VirusEngine.EVirusState virusState) {
		this.virusState = virusState;
	}

	public void setVirusType(String virusType) {
		this.virusType = virusType;
	}

	public int getType() {
		return type;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Null until setVirusState is called.
	 */
	public VirusEngine.EVirusState getVirusState() {
		return this.virusState;
	}

	public void setScanTime(long scanTime) {
		this.scanTime = scanTime;
	}

	public String getVirusName() {
		return virusName;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		// scanTime and description are left out of this text.
		return "ScanVirusInfo [type=" + type + ", virusName=" + virusName
				+ ", virusType=" + virusType + ", virusState=" + virusState
				+ ", virusSource=" + virusSource + ", size=" + size
				+ ", installDate=" + installDate + "]";
	}
}
