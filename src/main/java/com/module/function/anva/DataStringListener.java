/*
 * Callback that receives the data string of an intent handled by ANVAManager.
 */
package com.module.function.anva;

public interface DataStringListener {
	public void onDataString(String string);
}
