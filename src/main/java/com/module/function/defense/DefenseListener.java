/*
 * Empty interface whose instances ActiveDefenseNative keeps from its constructor.
 */
package com.module.function.defense;

public interface DefenseListener {

}
