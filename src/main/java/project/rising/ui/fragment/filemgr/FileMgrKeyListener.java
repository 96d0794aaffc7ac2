/*
 * Handles the back key in three ways, checked in order. In selection mode it leaves that mode and
 * clears the clipboard paths. At /storage, or when only one breadcrumb is left, it returns result
 * code 21 with lastState as "deletecount" and goes back. Otherwise it moves up one breadcrumb.
 */
package project.rising.ui.fragment.filemgr;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

/**
 * 文件按键监听器
 */
class FileMgrKeyListener implements View.OnKeyListener {

    /**
     * 构造方法
     * @param fragment 文件管理界面
     */
    FileMgrKeyListener(FileMgrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (fragment.selectionMode) {
                    fragment.selectionMode = false;
                    fragment.clipboardPaths.clear();
                    fragment.updateToolbar();
                    fragment.fileAdapter.notifyDataSetChanged();
                } else if (fragment.currentPath.equals("/storage") || 1 == fragment.breadcrumbPaths.size()) {
                    Intent intent = new Intent();
                    intent.putExtra("deletecount", fragment.lastState);
                    fragment.getActivity().setResult(21, intent);
                    fragment.onBackPressed();
                } else {
                    // For example, the breadcrumbs /storage, /storage/emulated,
                    // /storage/emulated/0 shrink to the first two, and /storage/emulated is
                    // reloaded. This branch is reached with two or more entries, since a single
                    // entry is handled above.
                    fragment.breadcrumbPaths.remove(fragment.breadcrumbPaths.size() - 1);
                    fragment.currentPath = fragment.breadcrumbPaths.get(fragment.breadcrumbPaths.size() - 1);
                    fragment.navigateTo(fragment.currentPath);
                    fragment.breadcrumbAdapter.notifyDataSetChanged();
                }

                return true;
            }
        }
        // Only the key-down of back is consumed; the key-up and every other key are reported as
        // unhandled.
        return false;
    }

    final FileMgrFragment fragment;
}
