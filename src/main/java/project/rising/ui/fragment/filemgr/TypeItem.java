/*
 * A type list row stored as a StorageRecord, adding a file path and a selection flag to the
 * record's fields.
 */
package project.rising.ui.fragment.filemgr;

import com.module.sqlite.storage.record.StorageRecord;

/**
 * 文件类型数据项
 */
public class TypeItem extends StorageRecord {

    /**
     * 构造方法
     */
    public TypeItem(FileMgrTypeListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public String path;
    public boolean selected;
    final FileMgrTypeListFragment fragment;
}
