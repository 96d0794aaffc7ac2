/*
 * Receives the intelligent filter's reports: either a filtered message with its sender and text,
 * or a sender caught as spam.
 */
package com.module.function.intelligentfilter;

public interface FilterResultListener {
	public void onFiltered(String dataPhoneNumber, String dataContent);
	
	public void onSpamFiltered(String phoneNumber) ;
}
