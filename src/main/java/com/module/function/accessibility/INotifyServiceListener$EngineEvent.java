package com.module.function.accessibility;

/**
 * What the accessibility engine asks of its service: COMPLETE, the page of one app is done with
 * (the service goes back).
 */
public enum INotifyServiceListener$EngineEvent {
	COMPLETE
}
