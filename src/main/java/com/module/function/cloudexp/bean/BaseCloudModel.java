package com.module.function.cloudexp.bean;

import org.json.JSONObject;

/**
 * A message or part of a message exchanged as JSON with the cloud command server.
 */
public abstract class BaseCloudModel {
	/** A new model read from the JSON text. */
	public abstract BaseCloudModel initFromJSON(String JSONString);

	/** The model as JSON, or null when it cannot be written. */
	public abstract JSONObject toJSONObject();
}
