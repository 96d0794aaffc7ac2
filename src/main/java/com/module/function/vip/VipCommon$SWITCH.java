/*
 * Two-valued switch where OFF has ordinal 0 and ON has ordinal 1.
 */
package com.module.function.vip;

public enum VipCommon$SWITCH
{
    OFF,
    ON
}
