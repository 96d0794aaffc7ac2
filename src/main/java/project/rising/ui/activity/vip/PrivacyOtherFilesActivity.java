/*
 * Hides files chosen by the user by encrypting them in place with FeatureEngine and renaming them
 * with an encrypted suffix. The add button opens the system content picker, and the result's URI
 * is resolved to a file path and encrypted, and the file is added to the grid. Tapping an item or
 * using the delete action decrypts the file, renames it back and removes the entry. The list is
 * kept as JSON in an app-private file: getItems reads it and onDestroy writes it. On first use
 * with storage mounted, a SearchTask scans storage once.
 */
package project.rising.ui.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.module.base.file.StorageUtils;
import com.module.function.featurelib.FeatureEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import project.rising.R;
import com.module.function.vip.crypt.model.PrivacyDataInfo;
import com.module.function.vip.crypt.model.PrivacyDataInfo.ENC_SUFFIX;

public class PrivacyOtherFilesActivity extends ABSPrivacyGridActivity
		implements View.OnClickListener {

	PrivacyDataAdapter adapter;
	PrivacyDataInfo pendingInfo;
	boolean loaded;
	/**
	 * This is the same key that SearchTask sets to true once its scan finishes.
	 */
	private final String SEARCH_PREF_KEY = "file_search";
	protected boolean searched;

	/**
	 * A "file:" URI gives its path directly. Any other URI is queried through the content
	 * resolver, and the MediaStore DATA column of the first row is used. The result is null if
	 * there is no cursor, no such column or no rows.
	 */
	private String getPathFromUri(Uri uri) {
		String path = null;
		if (uri.toString().contains("file:")) {
			path = uri.getPath();
		} else {
			Cursor c = this.getContentResolver().query(uri, null, null, null,
					null);
			if (c != null) {
				try {
					int column_index = c
							.getColumnIndex(MediaStore.Images.Media.DATA);
					if (column_index != -1 && c.moveToFirst()) {
						path = c.getString(column_index);
					}
				} finally {
					c.close();
				}
			}
		}
		return path;
	}

	private boolean encryptInfo(PrivacyDataInfo info) {
		boolean result = false;
		byte[] temp = {};
		try {
			// The file is encrypted at its original path and renamed to the encrypted path only
			// when encryptFile returns 0. result reflects that return code, not the rename.
			if (FeatureEngine.encryptFile(info.getPath(), "123",
					4, temp, temp.length) == 0) {
				File file = new File(info.getPath());
				file.renameTo(new File(info.getEncryptedPath()));
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private boolean decryptInfo(PrivacyDataInfo info) {
		boolean result = false;
		try {
			// The reverse of encryptInfo: decrypts at the encrypted path, then renames back to the
			// original path.
			if (FeatureEngine.decryptFile(info.getEncryptedPath(), "123") == 0) {
				File file = new File(info.getEncryptedPath());
				file.renameTo(new File(info.getPath()));
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Writes an object whose "array_info" array holds name, path and cryptPath for each entry. It
	 * overwrites privacy_other_file.xml in app-private storage, and that file holds JSON text.
	 */
	private void saveList(ArrayList<PrivacyDataInfo> infos) {
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < infos.size(); i++) {
				PrivacyDataInfo privacyDataInfo = infos.get(i);
				JSONObject arrayJson = new JSONObject();
				arrayJson.put("name", privacyDataInfo.getName());
				arrayJson.put("path", privacyDataInfo.getPath());
				arrayJson.put("cryptPath", privacyDataInfo.getEncryptedPath());
				array.put(arrayJson);
			}
			json.put("array_info", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FileOutputStream fos;
		try {
			fos = context2.openFileOutput("privacy_other_file.xml",
					Context.MODE_PRIVATE);
			PrintWriter printWriter = new PrintWriter(fos);
			printWriter.print(json.toString());
			printWriter.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private ArrayList<PrivacyDataInfo> parseList(String infoStr) {
		ArrayList<PrivacyDataInfo> infos = new ArrayList<PrivacyDataInfo>();
		// A null input gives an empty list. On malformed JSON or a missing key, the entries parsed
		// before the error are kept.
		if (infoStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(infoStr);
				JSONArray jsonArray = jsonObject.getJSONArray("array_info");
				for (int i = 0, length = jsonArray.length(); i < length; i++) {
					JSONObject jobject = jsonArray.getJSONObject(i);
					String name = jobject.getString("name");
					String path = jobject.getString("path");
					String cryptPath = jobject.getString("cryptPath");
					PrivacyDataInfo mInfo = new PrivacyDataInfo();
					mInfo.setName(name);
					mInfo.setPath(path);
					mInfo.setEncryptedPath(cryptPath);
					infos.add(mInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return infos;
	}

	@Override
	protected void initViews() {
		super.initViews();
		loaded = false;
		// The delete action restores the file by decrypting it rather than deleting it. The entry
		// goes only if decryption succeeded.
		setEditAction(R.string.delete, new OnDeleteListener() {

			@Override
			public void onDelete(Object o) {
				PrivacyDataInfo info = (PrivacyDataInfo) o;
				if (decryptInfo(info)) {
					PrivacyDataAdapter adapter = (PrivacyDataAdapter) gridView
							.getAdapter();
					adapter.getList().remove(info);
					adapter.notifyDataSetChanged();
				}
			}
		});
		bottomButton.setOnClickListener(this);
	}

	@Override
	public void showItems(ArrayList<?> items) {
		adapter = new PrivacyDataAdapter(this, (ArrayList<PrivacyDataInfo>)items);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In normal mode a tap also decrypts and restores the file, then removes its
				// entry.
				if (!isShowMode) {
					PrivacyDataAdapter adapter = (PrivacyDataAdapter) gridView
							.getAdapter();
					PrivacyDataInfo info = adapter.getList().get(position);
					if (decryptInfo(info)) {
						adapter.getList().remove(info);
						adapter.notifyDataSetChanged();
					}

				}
			}
		});
	}

	@Override
	public void setupListeners() {

	}

	@Override
	public ArrayList<PrivacyDataInfo> getItems() {
		FileInputStream fis;
		ArrayList<PrivacyDataInfo> infos = new ArrayList<PrivacyDataInfo>();
		try {
			// The saved list doesn't exist on first use. The exception is then printed and an
			// empty list is returned.
			fis = context2.openFileInput("privacy_other_file.xml");
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(fis));
			StringBuffer content = new StringBuffer();
			String line = "";
			// Reads until readLine returns null and passes everything read to parseList.
			while (line != null) {
				line = bufferedReader.readLine();
				content.append(line);
			}
			infos = parseList(content.toString());
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return infos;
	}

	@Override
	public void refreshView() {

	}

	@Override
	public void onItemsLoaded() {

	}

	@Override
	public void initData() {
		setTitleRes(R.layout.abs_privacy_grid_act, R.string.other_files);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1: renames the pending file to its encrypted path and then encrypts it
		// there.
		if (requestCode == 1) {
			if (pendingInfo != null) {
				File pFile = new File(pendingInfo.getPath());
				File cFile = new File(pendingInfo.getEncryptedPath());
				pFile.renameTo(cFile);
				try {
					FeatureEngine.encryptFile(cFile.getPath(), "123",
							4,
							new byte[] {}, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else if (data != null && requestCode == 0
				&& resultCode == RESULT_OK) {
			String path = getPathFromUri(data.getData());
			if (path == null) {
				return;
			}
			PrivacyDataInfo info = new PrivacyDataInfo();
			File file = new File(path);
			info.setName(file.getName());
			info.setPath(file.getPath());
			// Original path plus "." plus the suffix. For example, a.txt becomes a.txt. followed
			// by encSuffix's text.
			info.setEncryptedPath(file.getPath() + "." + encSuffix.toString());
			if (encryptInfo(info)) {
				PrivacyDataAdapter adapter = (PrivacyDataAdapter) gridView
						.getAdapter();
				ArrayList<PrivacyDataInfo> list = adapter.getList();
				// The contains check prevents a duplicate entry when the same file is chosen
				// again.
				if (!list.contains(info)) {
					list.add(info);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Used to build encrypted paths here and passed to SearchTask's scanner.
	 */
	ENC_SUFFIX encSuffix = ENC_SUFFIX.ENC_FILE;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.abs_privacy_grid_act_btn_bottom:

			Intent intent = new Intent();
			// Lets the user pick a file of any type. The result comes back with request code 0.
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");

			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the storage check, so a scan runs only once across launches.
		searched = prefs.getBoolean(SEARCH_PREF_KEY, false);

		// Without mounted storage the activity shows a toast and returns early, and no scan
		// starts.
		if (!StorageUtils.isExternalStorageMounted()) {
			Toast.makeText(context2, "无法读取存储卡", Toast.LENGTH_SHORT)
			.show();
			return;
		}
		if (!searched) {
			// 先搜索加密数据
			new SearchTask(this).execute(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the adapter's current list on destroy; getItems reads it back the next time.
		saveList(((PrivacyDataAdapter) gridView.getAdapter()).getList());
	}

}
