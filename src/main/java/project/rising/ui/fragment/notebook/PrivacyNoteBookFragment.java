/*
 * Lists the notes stored as files in a fixed folder on external storage and connects the grid,
 * header and action button to the listener classes. loadItems builds one entry per file, holding
 * its name, path and modified date. showItems wraps the entries in a NotebookAdapter that the
 * listeners and onActivityResult share through the adapter field. Editor results come back through
 * onActivityResult, which merges saved and renamed notes into that list.
 */
package project.rising.ui.fragment.notebook;

import android.content.Intent;
import android.os.Environment;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.module.base.file.FileUtils;

import java.io.File;
import java.util.ArrayList;

import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.fragment.ABSPrivacyGridFragment;
import project.rising.ui.model.PrivacyNotebookInfo;

public class PrivacyNoteBookFragment extends ABSPrivacyGridFragment {
	public static final String notebookDir = Environment
			.getExternalStorageDirectory() + "/project.rising/notebook"
			+ File.separator;
	/**
	 * Set only by showItems, so the listeners and onActivityResult need showItems to have run
	 * first.
	 */
	NotebookAdapter adapter;
	boolean editMode;
	/**
	 * Written by NotebookItemClickListener and read by DeleteConfirmListener.
	 */
	int selectedPosition = 0;
    
	/**
	 * 获取笔记名称
	 */
	private String findAvailableName(int index) {
		String name;
		if (index == 0)
			name = getResources().getString(R.string.notebook_default_name);
		else
			name = getResources().getString(R.string.notebook_default_name)
					+ "[" + index + "]";
		File notebook = new File(notebookDir + name);
		if (notebook.exists()) {
			return findAvailableName(index + 1);
		}
		return name;

	}

	void openNotebook(PrivacyNotebookInfo info, boolean isCreate) {
		Intent intent = new Intent(context, FunctionContentActivity.class);
		intent.putExtra("FunctionContentType", 7);
		intent.putExtra("KeyOfNotebookInfo", info);
		intent.putExtra("KeyOfNotebookCreate", isCreate);
		// Request code 0 matches the check in onActivityResult.
		startActivityForResult(intent, 0);

	}

	boolean deleteNotebook(PrivacyNotebookInfo info) {
		File notebook = new File(info.getContent());
		// Returns false when the file could not be deleted, and the caller then keeps the entry in
		// the list.
		return notebook.delete();
	}

	final String loadData() {
		return findAvailableName(0);
	}

	/**
	 * 绑定事件
	 */
	@Override
	protected void bindViews() {
		super.bindViews();
		editMode = false;
		headerView.setHeaderButton(getString(R.string.privacy_list_edit),
				new EditModeToggleListener(this));
	}

	/**
	 * 显示文件夹下的项目
	 */
	@Override
	public void showItems(ArrayList<?> items) {
		this.adapter = new NotebookAdapter(this,
				(ArrayList<PrivacyNotebookInfo>) items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new NotebookItemClickListener(this));
	}

	/**
	 * 设置内容布局和标题
	 */
	@Override
	public void prepare() {
		showContentRes(R.layout.privacy_list_content,
				R.string.privacy_guard_notebook_fragment);
	}

	/**
	 * 加载列表数据
	 */
	@Override
	public ArrayList<PrivacyNotebookInfo> loadItems() {
		ArrayList<PrivacyNotebookInfo> notebooks = new ArrayList<PrivacyNotebookInfo>();
		File file = new File(notebookDir);
		// Creates the folder when it is missing, so the listing below reads an existing folder.
		if (!file.exists()) {
			file.mkdirs();
		}
		File[] dirs = FileUtils.listSorted(notebookDir,
				FileUtils.nameComparator);
		// A null listing leaves the returned list empty.
		if (dirs != null) {
			for (File f : dirs) {
				PrivacyNotebookInfo item = new PrivacyNotebookInfo(f.getName(),
						f.getPath());
				String date = DateFormat.format("yyyy/MM/dd", f.lastModified())
						.toString();
				item.setRemark(date);
				notebooks.add(item);
			}
		}

		return notebooks;
	}

	/**
	 * 初始化布局元素
	 */
	@Override
	public void initViews() {
		// 初始化新建笔记按钮
		actionButton.setText(R.string.privacy_notebook_action_button_text);
		actionButton.setOnClickListener(new NewNotebookClickListener(this));
	}

	@Override
	public void showLoading() {
	}

	@Override
	public void showEmpty() {
		Logger.logError("PrivacyNoteBookActivity", "notebook loadData filed!");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null)
			return;
		if (requestCode == 0) {
			boolean hasChange = false;
			ArrayList<PrivacyNotebookInfo> notebooks = adapter.getNotebooks();
			PrivacyNotebookInfo newInfo = (PrivacyNotebookInfo) data
					.getParcelableExtra("KeyOfNotebookInfo");
			PrivacyNotebookInfo oldInfo = (PrivacyNotebookInfo) data
					.getParcelableExtra("KeyOfNotebookChange");
			if (oldInfo != null) {
				// Both remove and contains go through PrivacyNotebookInfo.equals. A renamed note's
				// old entry is dropped this way, and an unchanged note is not added twice.
				notebooks.remove(oldInfo);
				hasChange = true;
			}
			if (!notebooks.contains(newInfo)) {
				notebooks.add(newInfo);
				hasChange = true;
			}
			if (hasChange)
				adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		String status = Environment.getExternalStorageState();
		// The action button works only while external storage is mounted; otherwise it is disabled
		// and a warning toast is shown.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			actionButton.setEnabled(true);
		} else {
			actionButton.setEnabled(false);
			Toast.makeText(
					context,
					getResources().getString(
							R.string.notebook_no_sdcard_warning),
					Toast.LENGTH_SHORT).show();
		}
	}
}
