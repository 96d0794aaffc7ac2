/*
 * Holds one command, made of a numeric id, a numeric type and a text content, and converts it to
 * and from JSON with org.json. Parsing builds a new instance instead of filling the receiver.
 * Equality and hashing look only at the id, so orders can be deduplicated by cmdid alone.
 */
package com.module.function.cloudexp.bean;

import java.io.Serializable;

import org.json.JSONObject;

import project.rising.log.Logger;

public class Order extends BaseCloudModel implements Serializable{
	private static final long serialVersionUID = -3001835867730413243L;

	private int cmdid;
	private int cmdtype;
	private String cmdcontent;
	
	/**
	 * Only cmdid is compared, so two orders with the same id but different type or content are
	 * equal. The exact class must match, so a subclass instance never equals an Order.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Order other = (Order) obj;
		if (cmdid != other.cmdid)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Uses only cmdid, which keeps it consistent with equals; for example, cmdid 5 hashes to
		// 36.
		return 31 + cmdid;
	}

	public String getCmdcontent() {
		return cmdcontent;
	}

	public int getCmdid() {
		return cmdid;
	}

	public int getCmdtype() {
		return cmdtype;
	}

	@Override
	public Order initFromJSON(String JSONString) {
		Order order =new Order();
		try {
			JSONObject obj =new JSONObject(JSONString);
			if (obj.has("cmdid")) {
				order.cmdid=obj.getInt("cmdid");
			}
			if (obj.has("cmdtype")) {
				order.cmdtype=obj.getInt("cmdtype");
			}			
			if (obj.has("cmdcontent")) {
				order.cmdcontent=obj.getString("cmdcontent");
			}
		} catch (Exception e) {
			Logger.logError("eroor",e.toString());
		}
		return order;
	}

	public void setCmdcontent(String cmdcontent) {
		this.cmdcontent = cmdcontent;
	}

	public void setCmdid(int cmdid) {
		this.cmdid = cmdid;
	}

	public void setCmdtype(int cmdtype) {
		this.cmdtype = cmdtype;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject js=new JSONObject();
		try {
			js.put("cmdid", cmdid);
			js.put("cmdtype", cmdtype);
			js.put("cmdcontent", cmdcontent);
		} catch (Exception e) {
			Logger.logError("BaseCloudModel", e.getMessage());
			js=null;
		}
		return js;
	}

	@Override
	public String toString() {
		return "Order [cmdid=" + cmdid + ", cmdtype=" + cmdtype
				+ ", cmdcontent=" + cmdcontent + "]";
	}
}
