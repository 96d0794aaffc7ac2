/*
 * Checked exception MemoryCleaner.execute throws when its white-list storage could not be created.
 */
package com.module.function.memcleanup;

public class CleanerException extends Exception {
	public CleanerException(String reason){
		super(reason);
	}
}
