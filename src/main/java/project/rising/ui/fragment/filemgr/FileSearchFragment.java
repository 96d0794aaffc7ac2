/*
 * Provides a search screen. onActivityCreated binds the keyword field, clear and search buttons
 * and a result list over the shared results list. startSizeTask runs a SearchTask on a new thread,
 * and results come back through SearchHandler. Static helpers total a path's size, recursing into
 * directories, and format it with a unit.
 */
package project.rising.ui.fragment.filemgr;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.view.ScrollBackListView;

public class FileSearchFragment extends BaseContentFragment implements
		AdapterView.OnItemClickListener {

	EditText keywordEdit;
	ImageView clearButton;
	TextView sizeText;
	private Button searchButton;
	private ScrollBackListView listView;
	SearchResultAdapter resultAdapter;
	ArrayList<SearchResult> results;
	int resultCount;
	/**
	 * Receives messages from SearchTask's background thread.
	 */
	public Handler handler = new SearchHandler(this);

	/** 获取文件大小 */
	private static long getFileSize(File file) throws IOException {
		// A missing file counts as 0 bytes and is only logged.
		long size = 0;
		if (file.exists()) {
			size = file.length();
		} else {
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	/** 格式化文件大小 */
	private static String formatSize(long size) {
		// "#.00" keeps two decimals: 512 gives "512.00B" and 1536 gives 1.5 KB, shown as "1.50KB".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "0B";
		// Zero is handled separately, because "#.00" would format it as ".00".
		if (size != 0) {
			if (size < 1024) {
				fileSizeString = df.format((double) size) + "B";

			} else if (size < 1048576) {
				fileSizeString = df.format((double) size / 1024) + "KB";

			} else if (size < 1073741824) {
				fileSizeString = df.format((double) size / 1048576) + "MB";

			} else {
				fileSizeString = df.format((double) size / 1073741824) + "GB";
			}
		}
		return fileSizeString;
	}

	/** 统一方法:调用getFileSize或者getDirSize来获取文件夹大小。可以在activity中调用。 */
	public static String formatPathSize(String path) {
		File file = new File(path);
		// Any exception leaves size at 0, so a failure shows as "0B".
		long size = 0;
		try {
			if (file.isDirectory()) {
				size = getDirSize(file);
			} else
				size = getFileSize(file);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		return formatSize(size);
	}

	final void startSizeTask(String keyword, File rootDir, int fileLevel) {
		// Each call starts a new thread and keeps no handle to it, so searches can overlap.
		Thread thread = new Thread(new SearchTask(this, rootDir, keyword,
				fileLevel));
		thread.start();
	}

	/**
	 * Recursive sum. listFiles returns null for unreadable directories, which are counted as
	 * empty.
	 */
	private static long getDirSize(File dir) throws IOException {
		long size = 0;
		File[] fileList = dir.listFiles();
		if (fileList == null) {
			return 0;
		}

		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size += getDirSize(fileList[i]);

			} else {
				size += getFileSize(fileList[i]);
			}
		}
		return size;
	}

	/**
	 * 取得内存卡根目录绝对路径
	 * 
	 * @return String
	 */
	public String getStorageRoot() {
		// Returns null when external storage is not mounted.
		String dir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			dir = Environment.getExternalStorageDirectory().toString();
		}
		return dir;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		showContentRes(R.layout.frag_filemgr_search, R.string.search);

		headerView.setVisibility(View.GONE);
		sizeText = (TextView) contentView.findViewById(R.id.size_text);
		searchButton = (Button) contentView.findViewById(R.id.search_btn);
		searchButton.setOnClickListener(new SearchClickListener(this));
		// Created before the adapter, so the adapter and the search work share this same list.
		results = new ArrayList<SearchResult>();
		clearButton = (ImageView) contentView.findViewById(R.id.clear_imgbtn);
		keywordEdit = (EditText) contentView.findViewById(R.id.keyword_edittext);
		keywordEdit.addTextChangedListener(new KeywordWatcher(this));
		clearButton.setOnClickListener(new SearchClearListener(this));
		listView = (ScrollBackListView) contentView
				.findViewById(R.id.search_listview);
		resultAdapter = new SearchResultAdapter(this, context, results);
		listView.setAdapter(resultAdapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Row taps are accepted but do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
