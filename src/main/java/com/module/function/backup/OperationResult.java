package com.module.function.backup;

/**
 * Results of the store engine's file operations; FAILED is the name the backup engine reads a
 * FAILURE by.
 */
public class OperationResult {
	public static final int SUCCESS = 0;
	public static final int FAILURE = 9;
	public static final int FAILED = FAILURE;
}
