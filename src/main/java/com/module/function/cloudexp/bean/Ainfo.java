package com.module.function.cloudexp.bean;

import org.json.JSONObject;

import project.rising.log.Logger;

/**
 * An application: package name, label and version name.
 */
public class Ainfo extends BaseCloudModel {

	private String pkg;
	private String name;
	private String ver;

	public Ainfo() {
	}

	public Ainfo(String pkg, String name, String ver) {
		this.pkg = pkg;
		this.name = name;
		this.ver = ver;
	}

	@Override
	public BaseCloudModel initFromJSON(String JSONString) {
		Ainfo info = new Ainfo();
		try {
			JSONObject obj = new JSONObject(JSONString);
			info.pkg = obj.optString("pkg", null);
			info.name = obj.optString("name", null);
			info.ver = obj.optString("ver", null);
		} catch (Exception e) {
			Logger.logError("eroor", e.toString());
		}
		return info;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject js = new JSONObject();
		try {
			js.put("pkg", pkg);
			js.put("name", name);
			js.put("ver", ver);
		} catch (Exception e) {
			Logger.logError("BaseCloudModel", e.getMessage());
			js = null;
		}
		return js;
	}
}
