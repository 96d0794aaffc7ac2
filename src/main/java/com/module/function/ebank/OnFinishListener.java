package com.module.function.ebank;

/**
 * Told when the e-bank message dialog has finished (its countdown ran out or it was closed).
 */
public interface OnFinishListener {
	void onFinish();
}
