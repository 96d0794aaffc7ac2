package com.module.function.cloudexp.bean;

import org.json.JSONObject;

import project.rising.log.Logger;

/**
 * The client: the device's id, model and Android version.
 */
public class Cinfo extends BaseCloudModel {

	private String guid;
	private String model;
	private int sdk;

	public Cinfo() {
	}

	public Cinfo(String guid, String model, int sdk) {
		this.guid = guid;
		this.model = model;
		this.sdk = sdk;
	}

	@Override
	public Cinfo initFromJSON(String JSONString) {
		Cinfo info = new Cinfo();
		try {
			JSONObject obj = new JSONObject(JSONString);
			info.guid = obj.optString("guid", null);
			info.model = obj.optString("model", null);
			info.sdk = obj.optInt("sdk");
		} catch (Exception e) {
			Logger.logError("eroor", e.toString());
		}
		return info;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject js = new JSONObject();
		try {
			js.put("guid", guid);
			js.put("model", model);
			js.put("sdk", sdk);
		} catch (Exception e) {
			Logger.logError("BaseCloudModel", e.getMessage());
			js = null;
		}
		return js;
	}
}
