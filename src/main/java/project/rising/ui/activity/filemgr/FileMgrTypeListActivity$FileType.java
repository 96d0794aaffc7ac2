/*
 * Five file categories, in the same order as fileTypeTitles.
 */
package project.rising.ui.activity.filemgr;

    public enum FileMgrTypeListActivity$FileType {
		PIC,VIDEO,MUSIC,DOC,DISK
    }
