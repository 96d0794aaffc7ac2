/*
 * Renames a MAP file to the typed name in the same folder. On success it writes the new path into
 * both filePaths and the adapter item at the stored position, then redraws the list.
 */
package project.rising.ui.fragment.filemgr;

import android.content.DialogInterface;

import com.module.base.file.FileUtils;

import java.io.File;

/**
 * 重命名确认
 */
class MapRenameListener implements DialogInterface.OnClickListener {

    /**
     * 构造方法
     * @param fragment MAP文件监听界面
     * @param file 文件
     * @param location 位置
     */
    MapRenameListener(MapListFragment fragment, File file, int location) {
        this.fragment = fragment;
        this.file = file;
        this.position = location;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // For example, /storage/a/old.map with input new.map gives /storage/a/new.map; a failed
        // rename changes neither list.
        String newPath = file.getParent() + File.separator + fragment.renameEdit.getText().toString();
        if (FileUtils.renameFile(file.getAbsolutePath(), newPath)) {
            fragment.filePaths.set(position, newPath);
            fragment.adapter.items.get(position).path = newPath;
            fragment.adapter.notifyDataSetChanged();
        }
    }

    final MapListFragment fragment;
    final File file;
    final int position;
}
