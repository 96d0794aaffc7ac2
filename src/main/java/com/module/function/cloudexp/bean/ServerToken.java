/*
 * Server token of a user, an sguid and a lastdate, all kept as strings, converted to and from
 * JSON.
 */
package com.module.function.cloudexp.bean;

import org.json.JSONObject;

import project.rising.log.Logger;

public class ServerToken extends BaseCloudModel {
	
	private String user;
	private String sguid;
	private String lastdate;

	public String getLastdate() {
		return lastdate;
	}

	public String getSguid() {
		return sguid;
	}

	public String getUser() {
		return user;
	}

	@Override
	public BaseCloudModel initFromJSON(String JSONString) {
		ServerToken st =new ServerToken();
		try {
			JSONObject obj =new JSONObject(JSONString);
			st.user=obj.getString("user");
			st.sguid=obj.getString("sguid");
			st.lastdate=obj.getString("lastdate");
		} catch (Exception e) {
			Logger.logError("eroor",e.toString());
		}
		return st;
	}

	public void setLastdate(String lastdate) {
		this.lastdate = lastdate;
	}

	public void setSguid(String sguid) {
		this.sguid = sguid;
	}

	public void setUser(String user) {
		this.user = user;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject js=new JSONObject();
		try {
			js.put("user", user);
			js.put("sguid", sguid);
			js.put("lastdate", lastdate);
		} catch (Exception e) {
			Logger.logError("BaseCloudModel", e.getMessage());
			js=null;
		}
		return js;
	}
}
