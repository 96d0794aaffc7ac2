/*
 * Carries out the operation that a name-entry dialog was opened for, picked by the fragment's
 * dialogMode: 0 creates a directory, 2 compresses the selected files, 3 extracts the selected
 * archive, and any other value renames the selected entry. The typed name is always joined onto
 * currentPath. Compress and extract run on an ArchiveThread that reports to the fragment's
 * workHandler. Create and rename run inline and reload the listing only when they succeed.
 */
package project.rising.ui.fragment.filemgr;

import android.content.DialogInterface;

import com.module.base.file.FileUtils;

import java.io.File;

import project.rising.R;

/**
 * 确定按钮监听器
 */
class FileMgrConfirmListener implements DialogInterface.OnClickListener {

    /**
     * 构造方法
     * @param fragment 文件管理主界面
     */
    FileMgrConfirmListener(FileMgrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.dialogMode == 0) {
            // For example, currentPath /storage/emulated/0 and input docs create
            // /storage/emulated/0/docs; if the create fails, the listing is not reloaded.
            if (FileUtils.createDirectory(fragment.currentPath + "/" + fragment.nameInput.getText().toString()))
                fragment.navigateTo(fragment.currentPath);
        } else if (2 == fragment.dialogMode) {
            fragment.showLoading(R.string.file_compressioning);
            String archivePath = fragment.currentPath + "/" + fragment.nameInput.getText().toString();
            File[] files = fragment.getSelectedFiles();
            ArchiveThread task = new ArchiveThread(fragment);
            task.setFiles(files);
            task.setPath(archivePath);
            task.setPassword(fragment.currentPath + "/");
            task.setHandler(fragment.workHandler);
            task.setCompress(true);
            task.start();
        } else if (3 == fragment.dialogMode) {
            fragment.showLoading(R.string.file_decompressioning);
            String archivePath = fragment.currentPath + "/" + fragment.nameInput.getText().toString();
            ArchiveThread task = new ArchiveThread(fragment);
            // The archive to extract comes from fileEntries at selectedIndex, while the rename
            // branch below reads selectedPosition.
            task.setFile(new File(fragment.currentPath + "/" + ((FileItem) fragment.fileEntries.get(fragment.selectedIndex)).name));
            task.setPath(archivePath);
            task.setHandler(fragment.workHandler);
            task.setCompress(false);
            task.start();
        } else {
            String newPath = fragment.currentPath + File.separator + fragment.nameInput.getText().toString();
            if (FileUtils.renameFile(((FileItem) fragment.fileEntries.get(fragment.selectedPosition)).path, newPath)) {
                fragment.navigateTo(fragment.currentPath);
                fragment.selectionMode = false;
                fragment.updateToolbar();
            }
        }
        // The reset runs after every branch, whether or not the file operation succeeded.
        fragment.dialogMode = -1;
    }

    final FileMgrFragment fragment;
}
