package com.module.base.phoneinfo;

/**
 * A running task: its id, top and base packages.
 */
public class TaskItem extends AppItem {
}
