package com.module.function.accessibility;

/**
 * The accessibility service that feeds the engine its windows and carries out what it asks.
 */
public interface INotifyServiceListener {
	void onEngineEvent(INotifyServiceListener$EngineEvent event);
}
