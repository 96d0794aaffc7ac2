package com.module.function.virusscan;

/**
 *模块 ---> UI
 */
public interface IVirusScanListener {
	/**
	 * 模块-->UI
	 */
	public void onVirusScanEvent(
			final IVirusScanListener$Event event,
			final IVirusScanListener$Type type,
			final Object...object
			);
}
