/*
 * Parsed server reply to a report, with a message type, an info string and a confirmation map. It
 * only goes inbound, and toJSONObject yields nothing.
 */
package com.module.function.cloudexp.bean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import project.rising.log.Logger;

public class ReportRespInfo extends BaseCloudModel {
	
	private int msgtype;
	private String ovinfo;
	/**
	 * Holds at most the single key "result", or stays null when the reply carried no usable
	 * confirmation.
	 */
	private Map<String,Integer> confirm;

	public Map<String, Integer> getConfirm() {
		return confirm;
	}

	public int getMsgtype() {
		return msgtype;
	}

	public String getOvinfo() {
		return ovinfo;
	}

	@Override
	public ReportRespInfo initFromJSON(String JSONString) {
		ReportRespInfo resp = new ReportRespInfo();
		try {
			JSONObject obj = new JSONObject(JSONString);
			if (obj.has("msgtype")) {
				resp.msgtype = obj.getInt("msgtype");
			}
			if (obj.has("ovinfo")) {
				resp.ovinfo = obj.getString("ovinfo");
			}
			if (obj.has("confirm")) {
				// "confirm" arrives as a string containing JSON, so it is parsed a second time.
				String confirm = obj.getString("confirm");
				JSONObject jconfirm = new JSONObject(confirm);
				// Without a "result" key inside, confirm stays null even though the outer key was
				// present.
				if (jconfirm.has("result")) {
					int result = jconfirm.getInt("result");
					Map<String, Integer> map = new HashMap<String, Integer>();
					map.put("result", result);
					resp.confirm = map;
				}
			}
			return resp;
		} catch (Exception e) {
			Logger.logError("eroor", e.toString());
		}
		return resp;
	}

	public void setConfirm(Map<String, Integer> confirm) {
		this.confirm = confirm;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}

	public void setOvinfo(String ovinfo) {
		this.ovinfo = ovinfo;
	}

	@Override
	public JSONObject toJSONObject() {
		// Always returns null; this reply is never sent.
		return null;
	}

}
