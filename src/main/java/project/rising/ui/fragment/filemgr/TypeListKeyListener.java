/*
 * On a back-key down, cancels the scan task if there is one, returns result code 20 with
 * deletedCount as "deletecount", and finishes the activity; other keys and the key-up are not
 * consumed.
 */
package project.rising.ui.fragment.filemgr;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

/**
 * 类型列表按键监听器
 */
class TypeListKeyListener implements View.OnKeyListener {

    /**
     * 构造方法
     */
    TypeListKeyListener(FileMgrTypeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Cancelling first keeps the timer task from running again after the activity
                // finishes.
                if (fragment.scanTask != null) {
                    fragment.scanTask.cancel();
                }

                Intent intent = new Intent();
                intent.putExtra("deletecount", fragment.deletedCount);
                fragment.getActivity().setResult(20, intent);
                fragment.getActivity().finish();
                return true;
            }
        }
        return false;
    }

    final FileMgrTypeListFragment fragment;
}
