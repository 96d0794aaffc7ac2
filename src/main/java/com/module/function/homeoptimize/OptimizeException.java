/*
 * Checked exception with no message or cause; it has only a no-argument constructor.
 */
package com.module.function.homeoptimize;

public class OptimizeException extends Exception {
	public OptimizeException() { }
}
