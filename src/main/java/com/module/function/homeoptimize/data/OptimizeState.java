/*
 * Holds one snapshot of a scan or optimize run as plain fields with getters and setters, and turns
 * it into a JSONObject or a readable string. Nothing is validated or derived: every field starts
 * at zero and holds only what a caller last set.
 */
package com.module.function.homeoptimize.data;

import org.json.JSONException;
import org.json.JSONObject;

public class OptimizeState {
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	private int state = 0;
	public void setMemory(long memory) {
		this.memory = memory;
	}
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public void setWaste(long waste) {
		this.waste = waste;
	}
	public long getMemory() {
		return memory;
	}
	public void setProcess(int process) {
		this.process = process;
	}
	public int getProcess() {
		return process;
	}
	public void setVirus(int virus) {
		this.virus = virus;
	}
	public int getVirus() {
		return virus;
	}
	public void setAutostart(int autostart) {
		this.autostart = autostart;
	}
	private int step;
	private long memory;
	private int process;
	private int virus;
	private long waste;
	public long getWaste() {
		return waste;
	}
	/**
	 * autostart is stored as an int but read back widened to long, and toJson writes that long
	 * value.
	 */
	public long getAutostart() {
		return autostart;
	}
	private int autostart;
	
	public JSONObject toJson() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("state",getState());
			jsObj.put("step",getStep());
			jsObj.put("memory",getMemory());
			jsObj.put("virus", getVirus());
			jsObj.put("autostart",getAutostart());
			jsObj.put("process",getProcess());
			jsObj.put("waste", getWaste());
		} catch (JSONException e) {
			e.printStackTrace();
			// If any put fails, the partly filled object is dropped and null is returned, so
			// callers must check for null.
			jsObj = null;
		}
		return jsObj;
	}

	@Override
	public String toString() {
		return "ScanOptimizeData [state=" + state + ", step=" + step + ", memory=" + memory + ", process=" + process 
				+ ", virus=" + virus + ", waste=" + waste  + ", autostart=" + autostart + "]";
	}
}
