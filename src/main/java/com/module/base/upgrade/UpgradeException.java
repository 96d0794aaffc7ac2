package com.module.base.upgrade;

/**
 * An update engine could not be set up.
 */
public class UpgradeException extends RuntimeException {
	public UpgradeException(String message) {
		super(message);
	}
}
