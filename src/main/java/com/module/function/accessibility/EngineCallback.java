package com.module.function.accessibility;

/**
 * Progress of a clearing run of the accessibility engine: onStart, then onPackageStart and
 * onPackageFinish for each package (its name as the argument), then onCleared and onFinish.
 */
public interface EngineCallback {
	void onStart();

	void onPackageStart(Object packageName);

	void onPackageFinish(Object packageName);

	void onCleared();

	void onFinish();
}
