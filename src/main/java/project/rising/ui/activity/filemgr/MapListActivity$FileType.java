/*
 * Five file categories, in the same order as fileTypeTitles.
 */
package project.rising.ui.activity.filemgr;

    public enum MapListActivity$FileType {
        PIC,VIDEO,MUSIC,DOC,DISK
    }
