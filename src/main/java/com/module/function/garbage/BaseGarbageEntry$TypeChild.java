package com.module.function.garbage;

/**
 * The kinds of junk file; parcelled by ordinal (see DataCreator).
 */
public enum BaseGarbageEntry$TypeChild {
	EmpytFolder, LogFile, TempFile, BadApk, Pictures, Camera
}
