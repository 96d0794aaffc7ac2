/*
 * Lists the notebook files in notebookDir as a grid and hands editing to
 * PrivacyNoteBookEditActivity. getItems builds one entry per file, with the name as title, the
 * path as content and the modification date as remark; showItems wraps them in a NoteBookAdapter.
 * openEditor starts the editor with request code 0, and onActivityResult merges the returned entry
 * into the adapter's list. The add button is enabled only while external storage is mounted.
 */
package project.rising.ui.activity.notebook;

import android.content.Intent;
import android.os.Environment;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.module.base.file.FileUtils;

import java.io.File;
import java.util.ArrayList;

import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.vip.ABSPrivacyGridActivity;
import project.rising.ui.model.PrivacyNotebookInfo;

public class PrivacyNoteBookActivity extends ABSPrivacyGridActivity {

    /**
     * Built once when the class loads; the editor joins it with a title to form a note path, so
     * both screens agree on where notes live.
     */
    public static final String notebookDir = Environment
            .getExternalStorageDirectory()
            + "/project.rising/notebook" + File.separator;

    NoteBookAdapter adapter;

    int counter = 0;

    boolean dataLoading;

    /**
     * Recurses until no file of that name exists: the new_note text, then that text with [1], [2]
     * and so on. E.g. with the first two names taken it returns the [2] name.
     */
    private String uniqueNoteName(int newCurrentValue) {
        String result = null;
        if (newCurrentValue == 0) {
            result = getResources().getString(R.string.new_note);
        } else {
            result = getResources().getString(R.string.new_note) + "["
                    + newCurrentValue + "]";
        }
        File f = new File(notebookDir + result);
        if (f.exists()) {
            result = uniqueNoteName(++newCurrentValue);
        }
        return result;
    }

    void openEditor(PrivacyNotebookInfo noteInfo, boolean needCreate) {
        Intent i = new Intent(this, PrivacyNoteBookEditActivity.class);
        i.putExtra("KeyOfNotebookInfo", noteInfo);
        i.putExtra("KeyOfNotebookCreate", needCreate);
        startActivityForResult(i, 0);
    }

    /**
     * The content field holds the file path, so deleting the note deletes that file, and the
     * result is File.delete's.
     */
    boolean deleteNote(PrivacyNotebookInfo noteInfo) {
        String path = noteInfo.getContent();
        boolean success = false;
        File f = new File(path);
        success = f.delete();
        return success;
    }

    final String startPrivacyLoad() {
        return uniqueNoteName(0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        dataLoading = false;
        showRightButtonRes(R.string.delete, new DeleteClickListener(this));
    }

    @Override
    public void showItems(ArrayList<?> items) {
        adapter = new NoteBookAdapter(this,
                (ArrayList<PrivacyNotebookInfo>) items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new NoteItemClickListener(this));
    }

    @Override
    public void initData() {
        setTitleRes(R.layout.abs_privacy_grid_act, R.string.note_book);
    }

    @Override
    public void setupListeners() {
        bottomButton.setText(R.string.add);
        bottomButton.setOnClickListener(new NoteAddClickListener(this));
    }

    @Override
    public ArrayList<PrivacyNotebookInfo> getItems() {
        ArrayList<PrivacyNotebookInfo> infos = new ArrayList<PrivacyNotebookInfo>();
        File noteDir = new File(notebookDir);
        // Creates the directory on first use; a null listing yields an empty list.
        if (!noteDir.exists()) {
            noteDir.mkdirs();
        }
        File[] files = FileUtils.listSorted(notebookDir,
                FileUtils.nameComparator);
        if (null != files) {
            for (File f : files) {
                PrivacyNotebookInfo info = new PrivacyNotebookInfo(f.getName(),
                        f.getPath());
                String date = DateFormat.format("yyyy/MM/dd", f.lastModified())
                        .toString();
                info.setRemark(date);
                infos.add(info);
            }
        }
        return infos;
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onItemsLoaded() {
        Logger.logError("PrivacyNoteBookActivity", "notebook loadData filed!");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            if (requestCode == 0) {
                // Only request 0 with data counts; result codes are not checked, and going back
                // without saving leaves data null.
                boolean needRefresh = false;
                ArrayList<PrivacyNotebookInfo> infos = adapter.getList();
                PrivacyNotebookInfo info = (PrivacyNotebookInfo) data
                        .getParcelableExtra("KeyOfNotebookInfo");
                PrivacyNotebookInfo changeInfo = (PrivacyNotebookInfo) data
                        .getParcelableExtra("KeyOfNotebookChange");
                // After a rename the editor reports the old entry under KeyOfNotebookChange, so it
                // is removed first; the saved entry is added only if an equal one is not already
                // listed.
                if (null != changeInfo) {
                    infos.remove(changeInfo);
                    needRefresh = true;
                }
                if (!infos.contains(info)) {
                    infos.add(info);
                    needRefresh = true;
                }

                if (needRefresh) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mount state is checked on every resume, since storage can be removed while the
        // screen is hidden.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            bottomButton.setEnabled(true);
        } else {
            bottomButton.setEnabled(false);
            Toast.makeText(context2,
                    getResources().getString(R.string.insert_sdcard),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
