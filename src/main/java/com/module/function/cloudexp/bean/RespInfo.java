/*
 * Response message holding a message type, an Ainfo and a list of Order commands. Parsing
 * delegates the Ainfo to its own parser and each array element to Order.initFromJSON. Serialising
 * walks the same parts in reverse.
 */
package com.module.function.cloudexp.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import project.rising.log.Logger;

public class RespInfo extends BaseCloudModel {

	private int msgtype;
	private Ainfo ainfo;
	private List<Order> cmdinfo;

	public RespInfo() {
	}

	public RespInfo(int msgtype, Ainfo ainfo, List<Order> cmdinfo) {
		super();
		this.msgtype = msgtype;
		this.ainfo = ainfo;
		this.cmdinfo = cmdinfo;
	}

	public Ainfo getAinfo() {
		return ainfo;
	}

	public List<Order> getCmdinfo() {
		return cmdinfo;
	}

	public int getMsgtype() {
		return msgtype;
	}

	@Override
	public RespInfo initFromJSON(String JSONString) {
		RespInfo resp = new RespInfo();
		try {
			JSONObject obj = new JSONObject(JSONString);
			if (obj.has("msgtype")) {
				resp.msgtype = obj.getInt("msgtype");
			}
			if (obj.has("ainfo")) {
				resp.ainfo = (Ainfo) new Ainfo().initFromJSON(obj
						.getString("ainfo"));
			}
			if (obj.has("cmdinfo")) {
				List<Order> l = new ArrayList<Order>();
				// The inner try only catches JSONException, so a broken command array keeps the
				// orders parsed so far. Fields already read also survive.
				try {
					JSONArray ja = new JSONArray(obj.getString("cmdinfo"));
					for (int i = 0; i < ja.length(); i++) {
						// Each element is turned back into text and parsed by Order.initFromJSON,
						// which returns an order even on bad input, so no nulls enter the list.
						Order o = new Order().initFromJSON((ja.get(i))
								.toString());
						l.add(o);
					}
				} catch (JSONException e) {
					Logger.logError("BaseCloudModel", e.getMessage());
				}
				// When the key is present, cmdinfo is set even if the array failed to parse, so it
				// may be an empty list rather than null.
				resp.cmdinfo = l;
			}
			return resp;
		} catch (Exception e) {
			Logger.logError("eroor", e.toString());
		}
		return resp;
	}

	public void setAinfo(Ainfo ainfo) {
		this.ainfo = ainfo;
	}

	public void setCmdinfo(List<Order> cmdinfo) {
		this.cmdinfo = cmdinfo;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject js = new JSONObject();
		try {
			js.put("msgtype", msgtype);
			// ainfo must be non-null, or the method returns null.
			js.put("ainfo", ainfo.toJSONObject());
			// The "cmdinfo" key is left out when there are no commands.
			if (cmdinfo != null && cmdinfo.size() > 0) {
				JSONArray ja = new JSONArray();
				for (int i = 0; i < cmdinfo.size(); i++) {
					ja.put(cmdinfo.get(i).toJSONObject());
				}
				js.put("cmdinfo", ja);
			}
		} catch (Exception e) {
			Logger.logError("BaseCloudModel", e.getMessage());
			js = null;
		}
		return js;
	}

	@Override
	public String toString() {
		return "RespInfo [msgtype=" + msgtype + ", ainfo=" + ainfo
				+ ", cmdinfo=" + cmdinfo + "]";
	}

}
