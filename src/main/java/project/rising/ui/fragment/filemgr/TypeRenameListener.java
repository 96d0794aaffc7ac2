/*
 * Renames a type list file to the typed name in the same folder. On success it stores the new path
 * in filePaths and in the TypeItem at the same position, then redraws the list; a failed rename
 * changes nothing.
 */
package project.rising.ui.fragment.filemgr;

import android.content.DialogInterface;

import com.module.base.file.FileUtils;

import java.io.File;

/**
 * 重命名确认
 */
class TypeRenameListener implements DialogInterface.OnClickListener {

    /**
     * 构造方法
     */
    TypeRenameListener(FileMgrTypeListFragment fragment, File file, int location) {
        this.fragment = fragment;
        this.file = file;
        this.position = location;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The typed name replaces only the last path segment, and the dialog has already closed
        // whatever the result.
        String newPath = file.getParent() + File.separator + fragment.renameEdit.getText().toString();
        if (FileUtils.renameFile(file.getAbsolutePath(), newPath)) {
            fragment.filePaths.set(position, newPath);
            ((TypeItem) fragment.items.get(position)).path = newPath;
            fragment.adapter.notifyDataSetChanged();
        }
    }

    final FileMgrTypeListFragment fragment;
    final File file;
    final int position;
}
