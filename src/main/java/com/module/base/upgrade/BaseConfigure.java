package com.module.base.upgrade;

/**
 * A source of update configuration; it reports each item it reads to its observer.
 */
public abstract class BaseConfigure {
	protected ConfigureEngine.MConfigureObserver observer;
}
