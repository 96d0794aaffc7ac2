/*
 * Outbound report of a command's outcome: the command id and type plus a result map whose value is
 * a list of models. It is only serialised, since initFromJSON yields nothing.
 */
package com.module.function.cloudexp.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import project.rising.log.Logger;

public class ReportOrder extends BaseCloudModel implements Serializable {
	private static final long serialVersionUID = -3001835867730413244L;
	
	private int cmdid;
	private int cmdtype;
	/**
	 * Only one entry is ever serialised. Its value must be a List whose elements are
	 * BaseCloudModel instances.
	 */
	private Map<String,Object> result;
	
	public ReportOrder() {}
	
	public ReportOrder(int cmdid, int cmdtype) {
		super();
		this.cmdid = cmdid;
		this.cmdtype = cmdtype;
	}

	public int getCmdid() {
		return cmdid;
	}

	public int getCmdtype() {
		return cmdtype;
	}

	public Map<String, Object> getResult() {
		return result;
	}

	@Override
	public ReportOrder initFromJSON(String JSONString) {
		return null;
	}

	public void setCmdid(int cmdid) {
		this.cmdid = cmdid;
	}

	public void setCmdtype(int cmdtype) {
		this.cmdtype = cmdtype;
	}

	public void setResult(Map<String, Object> result) {
		this.result = result;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject js=new JSONObject();
		try {
			js.put("cmdid", cmdid);
			js.put("cmdtype", cmdtype);
			if(result != null && !result.isEmpty()) {
				// Only the first entry of result is sent, encoded as a JSON string
				Iterator<String> it = result.keySet().iterator();
				String key = it.next();
				// These casts assume the value is a List of BaseCloudModel. Any other type throws,
				// lands in the catch, and makes the whole method return null.
				List<?> list = (List<?>) result.get(key);
				Map<String, Object> m = new HashMap<String, Object>();
				JSONArray ja =new JSONArray();
				for (int i = 0; i < list.size(); i++) {
					ja.put( ((BaseCloudModel) list.get(i)).toJSONObject());
				}
				m.put(key, ja);
				JSONObject jss = new JSONObject(m);
				// "result" is sent as a string holding JSON, not as a nested object. For example,
				// key "k" with one model becomes the text {"k":[{...}]}.
				js.put("result", jss.toString());
			}
		} catch (Exception e) {
			Logger.logError("BaseCloudModel", e.getMessage());
			js=null;
		}
		return js;
	}

}
