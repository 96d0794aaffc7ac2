/*
 * Two edge sides; the floating view stores RIGHT's ordinal.
 */
package com.module.function.optimize;

public enum LauncherFloatingView$GRAVITY {
        LEFT, RIGHT
    }
