package com.module.function.virusscan;

/**
 * Told by the library-update native code of each step: type, progress and a message (the file it
 * needs, for example); the value returned goes back to the native code.
 */
public interface VirusUpdateCallback {
	int onUpdate(int type, int percent, String message);
}
