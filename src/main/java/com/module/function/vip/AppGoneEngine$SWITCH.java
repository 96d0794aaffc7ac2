/*
 * Two-state switch; AppGoneEngine compares stored ints against ON.ordinal(), which is 1.
 */
package com.module.function.vip;

public enum AppGoneEngine$SWITCH
{
    OFF,
    ON
}
