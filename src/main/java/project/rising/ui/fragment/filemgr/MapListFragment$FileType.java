/*
 * Five file categories, in the same order as the title arrays.
 */
package project.rising.ui.fragment.filemgr;

/**
 * 类型
 */
public enum MapListFragment$FileType {
    PIC, VIDEO, MUSIC, DOC, DISK;
}
