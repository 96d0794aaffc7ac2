/*
 * Events CloudFilterEngine reports: SCANING_CLOUD per detection, FINISHED at end, CANCLED on
 * cancel.
 */
package com.module.function.virusscan;

public enum CloudFilterEngine$ECloudEvent
	{
		SCANING_CLOUD,
		SCANING,
		FINISHED,
		CANCLED
	}
