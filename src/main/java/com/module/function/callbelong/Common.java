package com.module.function.callbelong;

/**
 * Values shared by the caller-location parts.
 */
public class Common {
	/** A switch option: its ordinal is the stored value. */
	public enum SWITCH {
		OFF, ON
	}
}
