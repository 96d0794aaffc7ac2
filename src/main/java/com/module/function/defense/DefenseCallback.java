/*
 * Single-method callback delivering an event code, an integer argument and an object.
 */
package com.module.function.defense;

/**
 * 直接回调
 */
public interface DefenseCallback {

    void onEvent(int what, int arg1, Object object);
}
