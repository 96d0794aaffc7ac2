/*
 * Callback fired after a call from an unknown number is added to the spam list.
 */
package com.module.function.strangercallreminder;

public interface CallFilterListener {

	
	public void onStrangerCall();
}
