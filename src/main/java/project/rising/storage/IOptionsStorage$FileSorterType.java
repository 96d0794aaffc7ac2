/*
 * Seven constants, each given an int from -1 to 5 that the constructor discards, so only ordinal
 * and name remain.
 */
package project.rising.storage;

public enum IOptionsStorage$FileSorterType {
        TYPE_DEFAULT(-1), TYPE_DIR(0), TYPE_NAME(1), TYPE_SIZE_DOWN(2), TYPE_SIZE_UP(3), TYPE_MODIFIED_DATE_DOWN(4), TYPE_MODIFIED_DATE_UP(
                5);

        // the value is not kept
        IOptionsStorage$FileSorterType(int value) {
        }
}
