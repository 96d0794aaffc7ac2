/*
 * Asks the user whether to clean files left behind by a removed package, working on the shared
 * static list RemovedPackageGarbage.items. onCreate finishes at once when the list is empty.
 * Otherwise it shows a dialog naming the first entry's package and the total size of all entries.
 * The dialog's checkbox, checked by default, decides whether entries marked keepable are spared by
 * deleteCheckedGarbage and left out of getGarbageSizeText(true). Leaving through back or
 * clearListAndFinish empties the shared list before finishing.
 */
package project.rising.ui.activity.optimize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.module.function.garbage.GarbageEntry;

import java.io.File;

import project.rising.R;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.dialog.CustomDialog;

/**
 * 描述: 应用卸载后残留清理界面<br>
 */
public class GarbagePackageRemovedActivity extends Activity {
    Context context;
    protected LayoutInflater layoutInflater;
    Handler handler = new ContactListAdapter(this);

    /**
     * Assigned only in showCleanDialog; deleteCheckedGarbage reads it unconditionally, so the
     * dialog must have been shown before deletion runs.
     */
    private CheckBox checkBox;

    private void showCleanDialog(String message) {
        View view = layoutInflater.inflate(R.layout.garbage_package_removed_dialog, null);
        TextView contentText = (TextView) view.findViewById(R.id.messageText);
        contentText.setText(message);
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        checkBox.setChecked(true);
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setCustomView(view);
        builder.setTitle(R.string.garbage_package_removed_dialog_title);
        builder.setIcon(R.drawable.notification);
        builder.setPositiveButton(getString(R.string.garbage_package_removed_dialog_clean), new PackageRemovedCleanListener(this));
        builder.setNegativeButton(getString(R.string.cancel), new PackageRemovedCancelListener(this));
        CustomDialog dialog = builder.create();
        dialog.show();
        dialog.setOnCancelListener(new PackageRemovedDialogCancelListener(this));
    }

    final void clearListAndFinish() {
        // The list is static and shared, so clearing it here empties it for every other reader as
        // well.
        com.module.function.garbage.RemovedPackageGarbage.items.clear(); //清空列表
        finish();
    }

    //删除文件
    private void deleteFile(String filePath) {
        // Nothing is deleted unless external storage reports MEDIA_MOUNTED, and a path with no
        // existing file is skipped.
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    //删除被选中的垃圾文件
    public String deleteCheckedGarbage() {
        // With the box checked, keepable entries are skipped; with it cleared, every entry's path
        // goes to deleteFile. The list itself is left unchanged here.
        for (int i = 0; i < com.module.function.garbage.RemovedPackageGarbage.items.size(); i++) {
            GarbageEntry g = com.module.function.garbage.RemovedPackageGarbage.items.get(i);
            if (checkBox.isChecked() && g.keepable) {
                continue;
            }
            deleteFile(g.path);
        }
        // The returned text is the formatter's output for zero bytes, whatever was deleted.
        return com.module.base.util.SizeFormatter.format(0L);
    }

    //统计垃圾大小
    public String getGarbageSizeText(boolean isClear) {
        long sumSize = 0L;
        for (int i = 0; i < com.module.function.garbage.RemovedPackageGarbage.items.size(); i++) {
            GarbageEntry g = com.module.function.garbage.RemovedPackageGarbage.items.get(i);
            // isClear is tested first, so the false call in onCreate never reads checkBox, which
            // is still null then because the message is built before showCleanDialog runs.
            // Example: entries of 100 (keepable) and 50 bytes give 150 for isClear false, and 50
            // for isClear true with the box checked.
            if (isClear && checkBox.isChecked() && g.keepable) {
                continue;
            }
            sumSize += g.size;
        }
        return com.module.base.util.SizeFormatter.format(sumSize);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        context = this;

        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        if (com.module.function.garbage.RemovedPackageGarbage.items.size() > 0) {
            showCleanDialog(getString(R.string.garbage_package_removed_dialog_content,
                    com.module.function.garbage.RemovedPackageGarbage.items.get(0).packageName,
                    getGarbageSizeText(false)));
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back clears the shared list and finishes, then still lets the superclass handle the
            // key.
            clearListAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
