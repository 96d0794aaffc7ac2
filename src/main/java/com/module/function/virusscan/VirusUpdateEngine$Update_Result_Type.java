/*
 * Three outcomes an update can report: success, bad parameters, failure.
 */
package com.module.function.virusscan;

	public enum VirusUpdateEngine$Update_Result_Type {
		UPDATE_SUCCESS, 
		UPDATE_PARAMETER_ERROR, 
		UPDATE_FAIL;
	}
