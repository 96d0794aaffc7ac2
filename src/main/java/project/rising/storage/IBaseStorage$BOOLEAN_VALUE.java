/*
 * Three-valued flag with DEFAULT alongside YES and NO (ordinals 0, 1, 2).
 */
package project.rising.storage;

public enum IBaseStorage$BOOLEAN_VALUE {
        DEFAULT,
        YES,
        NO
}
