/*
 * Request message carrying a message type, an Ainfo and a Cinfo. It serialises and parses in both
 * directions by delegating each nested part to that part's own toJSONObject or initFromJSON.
 */
package com.module.function.cloudexp.bean;

import org.json.JSONObject;

import project.rising.log.Logger;

public class RequestInfo extends BaseCloudModel {
	
	private int msgtype;
	private Ainfo ainfo;
	private Cinfo cinfo;
	
	public RequestInfo() {
	}
	

	public RequestInfo(int msgtype, Ainfo ainfo, Cinfo cinfo) {
		super();
		this.msgtype = msgtype;
		this.ainfo = ainfo;
		this.cinfo = cinfo;
	}


	public Ainfo getAinfo() {
		return ainfo;
	}

	public Cinfo getCinfo() {
		return cinfo;
	}

	public int getMsgtype() {
		return msgtype;
	}

	@Override
	public RequestInfo initFromJSON(String JSONString) {
		RequestInfo req =new RequestInfo();
		try {
			JSONObject obj =new JSONObject(JSONString);
			req.msgtype=obj.getInt("msgtype");
			// The nested parts are read with getString and handed on as text to the nested
			// parsers.
			req.ainfo=(Ainfo) new Ainfo().initFromJSON(obj.getString("ainfo"));
			req.cinfo=new Cinfo().initFromJSON(obj.getString("cinfo"));
		} catch (Exception e) {
			Logger.logError("eroor",e.toString());
		}
		return req;
	}

	public void setAinfo(Ainfo ainfo) {
		this.ainfo = ainfo;
	}

	public void setCinfo(Cinfo cinfo) {
		this.cinfo = cinfo;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject js=new JSONObject();
		try {
			js.put("msgtype", msgtype);
			// A null ainfo or cinfo throws here, and the method returns null.
			js.put("ainfo", ainfo.toJSONObject());
			js.put("cinfo", cinfo.toJSONObject());
		} catch (Exception e) {
			Logger.logError("BaseCloudModel", e.getMessage());
			js=null;
		}
		return js;
	}

	@Override
	public String toString() {
		return "RequestInfo [msgtype=" + msgtype + ", ainfo=" + ainfo
				+ ", cinfo=" + cinfo + "]";
	}
	
}
