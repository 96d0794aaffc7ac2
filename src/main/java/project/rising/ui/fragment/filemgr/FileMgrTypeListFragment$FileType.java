/*
 * Five file categories, in the same order as the fragments' title arrays.
 */
package project.rising.ui.fragment.filemgr;

/**
 * 类型
 */
public enum FileMgrTypeListFragment$FileType {
    PIC, VIDEO, MUSIC, DOC, DISK;
}
