/*
 * Server strategy of a URL plus a cycle number, converted to and from JSON.
 */
package com.module.function.cloudexp.bean;

import org.json.JSONObject;

import project.rising.log.Logger;

public class ServerStrategyinfo extends BaseCloudModel{
	
	private String url;
	private int cycle;

	public int getCycle() {
		return cycle;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public BaseCloudModel initFromJSON(String JSONString) {
		ServerStrategyinfo si =new ServerStrategyinfo();
		try {
			JSONObject obj =new JSONObject(JSONString);
			si.url=obj.getString("url");
			si.cycle=obj.getInt("cycle");
		} catch (Exception e) {
			Logger.logError("eroor",e.toString());
		}
		return si;
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject js=new JSONObject();
		try {
			js.put("url", url);
			js.put("cycle", cycle);
		} catch (Exception e) {
			Logger.logError("BaseCloudModel", e.getMessage());
			js=null;
		}
		return js;
	}
}
