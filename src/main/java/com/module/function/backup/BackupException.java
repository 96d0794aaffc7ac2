/*
 * Checked exception with an optional message and no state of its own.
 */
package com.module.function.backup;

public class BackupException extends Exception
{
	public BackupException()
	{
		super();
	}
	
	public BackupException(String msg)
	{
		super(msg);
	}
}
