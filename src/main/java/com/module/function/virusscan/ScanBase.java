/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.module.function.virusscan;

public abstract class ScanBase {

}
