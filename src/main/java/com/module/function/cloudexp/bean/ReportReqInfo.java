/*
 * Outbound report request that bundles a message type, a Cinfo and a list of ReportOrder entries
 * into one JSON object. Each nested part serialises itself; this class cannot be parsed back.
 */
package com.module.function.cloudexp.bean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import project.rising.log.Logger;

public class ReportReqInfo extends BaseCloudModel{
	
	private int msgtype;
	private Cinfo cinfo;
	private List<ReportOrder> rinfo;
	
	public ReportReqInfo() {}
	
	public ReportReqInfo(int msgtype, Cinfo cinfo, List<ReportOrder> rinfo) {
		super();
		this.msgtype = msgtype;
		this.cinfo = cinfo;
		this.rinfo = rinfo;
	}

	public Cinfo getCinfo() {
		return cinfo;
	}

	public int getMsgtype() {
		return msgtype;
	}

	public List<ReportOrder> getRinfo() {
		return rinfo;
	}


	@Override
	public BaseCloudModel initFromJSON(String JSONString) {
		// Always returns null; this message is only serialised.
		return null;
	}

	public void setCinfo(Cinfo cinfo) {
		this.cinfo = cinfo;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}

	public void setRinfo(List<ReportOrder> rinfo) {
		this.rinfo = rinfo;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject js=new JSONObject();
		try {
			js.put("msgtype", msgtype);
			// cinfo must be set before this call. If it is null, the NullPointerException is
			// caught below and the whole method returns null.
			js.put("cinfo", cinfo.toJSONObject());
			// The "rinfo" key is left out entirely when the list is null or empty, rather than
			// being sent as an empty array.
			if (rinfo!=null && rinfo.size()>0) {
				JSONArray ja =new JSONArray();
				for (int i = 0; i < rinfo.size(); i++) {
					ja.put(rinfo.get(i).toJSONObject());
				}
				js.put("rinfo", ja);
			}
		} catch (Exception e) {
			Logger.logError("BaseCloudModel", e.getMessage());
			js=null;
		}
		return js;
	}

}
