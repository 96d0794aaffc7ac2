package com.module.function.garbage;

/**
 * Receives each path a walk meets; true means the walk was stopped.
 */
public interface GarbageCleanEngine$OnPathListener {
	boolean onPathEvent(String path, GarbageCleanEngine$OnPathListener$Type type);
}
