/*
 * Lists the note files stored in NOTEBOOK_DIR as a grid and links it to the note editor. The
 * bottom button builds a note info with the first unused default title and opens the editor in
 * create mode. Tapping an item opens that note for editing, and the delete action removes the
 * note's file before it removes the grid entry. When the editor returns, the info it sends back is
 * merged into the adapter's list, and an old entry is dropped on rename. The add button is enabled
 * only while external storage is mounted, because every note lives there.
 */
package project.rising.ui.activity.vip;

import android.content.Intent;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.module.base.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.model.PrivacyNotebookInfo;
import project.rising.log.Logger;

public class PrivacyNoteBookActivity extends ABSPrivacyGridActivity {
	/**
	 * Built once, when the class loads, from the external storage root. It ends with a separator
	 * so that a title can be appended directly; the editor also saves to NOTEBOOK_DIR plus the
	 * title.
	 */
	public static final String NOTEBOOK_DIR = Environment
			.getExternalStorageDirectory()
			+ "/data/project.rising/" + "notebook" + File.separator;

	boolean initialized;
	int index = 0;
	NotebookAdapter adapter;

	/**
	 * Tries the bare default title at index 0, then the title with an "[n]" suffix, and recurses
	 * with index+1 until no file of that name exists. For example, if the bare title and "[1]"
	 * exist, it returns the "[2]" form. It only checks for existence and creates no file.
	 */
	private String findFreeName(int index) {
		String freeName = "";
		if (index == 0) {
			freeName = "新建笔记";
		} else {
			freeName = "新建笔记[" + index + "]";
		}
		File file = new File(NOTEBOOK_DIR + freeName);

		if (file.exists()) {
			return findFreeName(index + 1);
		} else {
			return freeName;
		}
	}

	/**
	 * Runs on the caller's thread and always starts the search at index 0.
	 */
	final String loadDataAsync() {
		String newNoteName = findFreeName(0);
		return newNoteName;

	}

	@Override
	protected void initViews() {
		super.initViews();
		initialized = false;
		setEditAction(R.string.delete, new OnDeleteListener() {

			@Override
			public void onDelete(Object o) {
				PrivacyNotebookInfo info = (PrivacyNotebookInfo) o;
				// The file is deleted first, and the list entry is removed only when File.delete
				// reports success, so a failed delete leaves the grid unchanged.
				if (deleteNotebook(info)) {
					adapter.getList().remove(info);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void showItems(ArrayList<?> item) {
		// Unchecked cast: the list must hold PrivacyNotebookInfo. The adapter field set here is
		// read later by the delete action, item taps and onActivityResult.
		adapter = new NotebookAdapter(this, (ArrayList<PrivacyNotebookInfo>)item);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps do nothing while isShowMode is set. Otherwise the tapped note opens with
				// isCreate false.
				if (!isShowMode) {
					PrivacyNotebookInfo info = adapter.getList().get(position);
					openEditor(info, false);
				}
			}
		});
	}

	@Override
	public void setupListeners() {
		bottomButton.setText(R.string.add);

		bottomButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 新建笔记
				PrivacyNotebookInfo newInfo = new PrivacyNotebookInfo(
						loadDataAsync(), NOTEBOOK_DIR + loadDataAsync());
				// No file exists yet for the new note; the editor creates it when the user saves.
				openEditor(newInfo, true);
			}
		});
	}

	private void openEditor(PrivacyNotebookInfo info, boolean isCreate) {
		Intent intent = new Intent(this, PrivacyNoteBookEditActivity.class);
		intent.putExtra("KeyOfNotebookInfo", info);
		intent.putExtra("KeyOfNotebookCreate", isCreate);
		// Request code 0 is the one that onActivityResult handles.
		startActivityForResult(intent, 0);
	}

	/**
	 * Returns File.delete's result, so it is false when the file is missing or can't be removed.
	 */
	private boolean deleteNotebook(PrivacyNotebookInfo info) {
		boolean result = false;
		File file = new File(info.getPath());
		if (file.delete()) {
			result = true;
		}
		return result;
	}

	@Override
	public ArrayList<PrivacyNotebookInfo> getItems() {
		ArrayList<PrivacyNotebookInfo> infos = new ArrayList<PrivacyNotebookInfo>();
		File folder = new File(NOTEBOOK_DIR);
		if (!folder.exists()) {
			// Creates the directory when it is missing, so the listing below also works on first
			// use.
			folder.mkdirs();
		}
		File[] files = FileUtils.listFiles(NOTEBOOK_DIR, FileUtils.FILE_FILTER);
		// The listing can be null, and in that case an empty list is returned.
		if (files != null) {
			for (File file : files) {
				PrivacyNotebookInfo info = new PrivacyNotebookInfo(
						file.getName(), file.getPath());
				// The grid date comes from the file's last-modified time, formatted as
				// year/month/day.
				String dataStr = DateFormat.format("yyyy/MM/dd", file.lastModified())
						.toString();
				info.setDate(dataStr);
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
		Logger.log("PrivacyNoteBookActivity", "notebook loadData filed!");
	}

	@Override
	public void initData() {
		setTitleRes(R.layout.abs_privacy_grid_act, R.string.note_book);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with a data intent is handled, and resultCode is not checked; the
		// editor returns result code 0 together with the updated info.
		if (data != null && requestCode == 0) {
			boolean refresh = false;
			ArrayList<PrivacyNotebookInfo> privacyNotebookInfos = adapter
					.getList();

			PrivacyNotebookInfo info = (PrivacyNotebookInfo) data
					.getParcelableExtra("KeyOfNotebookInfo");
			// 将旧的删除
			PrivacyNotebookInfo outDateNote = (PrivacyNotebookInfo) data
					.getParcelableExtra("KeyOfNotebookChange");
			// On a rename the editor also sends the old info, and List.remove drops it by equals
			// comparison.
			if (outDateNote != null) {
				privacyNotebookInfos.remove(outDateNote);
				refresh = true;
			}

			// The contains check keeps a note that was saved under its existing identity from
			// being listed twice.
			if (!privacyNotebookInfos.contains(info)) {
				privacyNotebookInfos.add(info);
				refresh=true;
			}
			if (refresh) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Notes are read from and written to external storage, so adding is blocked while it isn't
		// mounted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			bottomButton.setEnabled(false);
			Toast.makeText(context, "未发现外部存储卡,请插入sd卡", Toast.LENGTH_SHORT)
					.show();
		} else {
			bottomButton.setEnabled(true);
		}
	}

}
