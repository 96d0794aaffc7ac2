package com.module.base.root;

/**
 * Gets the outcome of RootUtils.runCheckAsync on the main thread.
 */
public interface RootResultCallback {
	void onResult(boolean available);
}
