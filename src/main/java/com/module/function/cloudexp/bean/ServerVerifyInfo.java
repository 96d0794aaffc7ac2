/*
 * Server verification data of four int fields and one sguid string, converted to and from JSON.
 */
package com.module.function.cloudexp.bean;

import org.json.JSONObject;

import project.rising.log.Logger;

public class ServerVerifyInfo extends BaseCloudModel {
	
	private int proname;
	private String sguid;
	private int guid;
	private int firstflag;
	/**
	 * An int here, unlike the string lastdate in ServerToken.
	 */
	private int lastdate;

	public int getFirstflag() {
		return firstflag;
	}

	public int getGuid() {
		return guid;
	}

	public int getLastdate() {
		return lastdate;
	}

	public int getProname() {
		return proname;
	}

	public String getSguid() {
		return sguid;
	}

	@Override
	public BaseCloudModel initFromJSON(String JSONString) {
		ServerVerifyInfo svi =new ServerVerifyInfo();
		try {
			JSONObject obj =new JSONObject(JSONString);
			svi.proname=obj.getInt("proname");
			svi.sguid=obj.getString("sguid");
			svi.guid=obj.getInt("guid");
			svi.firstflag=obj.getInt("firstflag");
			svi.lastdate=obj.getInt("lastdate");
		} catch (Exception e) {
			Logger.logError("eroor",e.toString());
		}
		return svi;
	}

	public void setFirstflag(int firstflag) {
		this.firstflag = firstflag;
	}

	public void setGuid(int guid) {
		this.guid = guid;
	}

	public void setLastdate(int lastdate) {
		this.lastdate = lastdate;
	}

	public void setProname(int proname) {
		this.proname = proname;
	}

	public void setSguid(String sguid) {
		this.sguid = sguid;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject js=new JSONObject();
		try {
			js.put("proname", proname);
			js.put("sguid", sguid);
			js.put("guid", guid);
			js.put("firstflag", firstflag);
			js.put("lastdate", lastdate);
		} catch (Exception e) {
			Logger.logError("BaseCloudModel", e.getMessage());
			js=null;
		}
		return js;
	}

}
