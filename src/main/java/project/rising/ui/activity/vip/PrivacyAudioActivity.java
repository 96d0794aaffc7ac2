/*
 * Shows a grid of encrypted audio files and lets the user add more. The bottom button opens the
 * system content picker. The chosen file's path is found, the file is encrypted in place through
 * FeatureEngine, renamed with the audio suffix and added to the adapter's list. That list is saved
 * as JSON to a private app file on destroy, and getItems reads it back. On a launch with storage
 * mounted, a background search fills the grid once.
 */
package project.rising.ui.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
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

public class PrivacyAudioActivity extends ABSPrivacyGridActivity implements
		View.OnClickListener {

	/**
	 * This key must match the one SearchTask writes when a scan finishes, so the scan stops
	 * running once it has completed.
	 */
	private final String searchKey = "audio_search";
	protected boolean searched;
	boolean busy;

	/**
	 * Given to the scanner, and added after a dot to build each encrypted file's path.
	 */
	PrivacyDataInfo.ENC_SUFFIX encSuffix = PrivacyDataInfo.ENC_SUFFIX.ENC_AUDIO;

	PrivacyDataInfo pendingInfo;

	/**
	 * 根据uri获取文件路径
	 */
	private String getPathFromUri(Uri uri) {
		String path = null;
		String str = uri.toString();
		if (str.contains("file:")) {
			path = uri.getPath();
		} else {
			Cursor cursor = getContentResolver().query(uri, null, null, null,
					null);
			if (cursor != null) {
				try {
					int columnIndex = cursor
							.getColumnIndex(MediaStore.Files.FileColumns.DATA);
					if (columnIndex != -1 && cursor.moveToFirst()) {
						// 获取
						path = cursor.getString(columnIndex);
					}
				} finally {
					cursor.close();
				}
			}
		}
		return path;
	}

	/**
	 * 加密文件 如果不成功,则不添加列表,返回false
	 */
	private boolean encryptInfo(PrivacyDataInfo info) {
		String psw = "123";
		byte[] pswCheck = new byte[0];
		boolean ret = false;
		try {
			int result = FeatureEngine.encryptFile(info.getPath(), psw,
					4, pswCheck, pswCheck.length);
			if (result == 0) {
				File file = new File(info.getPath());
				File file1 = new File(info.getEncryptedPath());
				file.renameTo(file1);
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Writes {"array_info":[{name, path, cryptPath}, ...]}, the shape parseList reads. If a
	 * JSONException stops the loop, array_info is never added and "{}" is written, which parseList
	 * turns into an empty list.
	 */
	private void saveList(ArrayList<PrivacyDataInfo> arrayList) {
		int i = 0;
		JSONObject objList = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			for (i = 0; i < arrayList.size(); i++) {
				PrivacyDataInfo info = arrayList.get(i);
				JSONObject jObj = new JSONObject();
				jObj.put("name", info.getName());
				jObj.put("path", info.getPath());
				jObj.put("cryptPath", info.getEncryptedPath());
				jsonArray.put(jObj);
			}
			objList.put("array_info", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// MODE_PRIVATE replaces the earlier contents, so each save overwrites the previous
			// list.
			FileOutputStream fos = context2.openFileOutput("privacy_audio.xml",
					Activity.MODE_PRIVATE);
			PrintWriter pw = new PrintWriter(fos);
			pw.print(objList.toString());
			pw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works the other way from encryptInfo: on result 0 it renames the encrypted file back to its
	 * original path. Failure or an exception returns false.
	 */
	boolean decryptInfo(PrivacyDataInfo info) {
		String psw = "123";
		try {
			int result = FeatureEngine.decryptFile(info.getEncryptedPath(), psw);
			if (result == 0) {
				File file = new File(info.getEncryptedPath());
				File file1 = new File(info.getPath());
				file.renameTo(file1);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Null input gives an empty list. A bad entry stops parsing, but the entries read before it
	 * are kept.
	 */
	private ArrayList<PrivacyDataInfo> parseList(String json) {
		ArrayList<PrivacyDataInfo> list = new ArrayList<PrivacyDataInfo>();
		if (json == null)
			return list;

		try {
			JSONObject obj = new JSONObject(json);
			JSONArray jArray = obj.getJSONArray("array_info");
			int length = jArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject objINfo = jArray.getJSONObject(i);
				String name = objINfo.getString("name");
				String path = objINfo.getString("path");
				String cryptPath = objINfo.getString("cryptPath");
				PrivacyDataInfo info = new PrivacyDataInfo();
				info.setName(name);
				info.setPath(path);
				info.setEncryptedPath(cryptPath);
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	@Override
	protected void initViews() {
		super.initViews();
		busy = false;
		showRightButtonRes(R.string.delete, new DeleteClickListener(this));
		bottomButton.setOnClickListener(this);
	}

	@Override
	public void showItems(ArrayList<?> items) {
		// onActivityResult, onDestroy and SearchTask all cast the grid's adapter to
		// PrivacyAudioAdapter, so it must stay that type.
		PrivacyAudioAdapter adapter = new PrivacyAudioAdapter(this, items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AudioItemClickListener(this));
	}

	@Override
	public void setupListeners() {

	}

	@Override
	public ArrayList<PrivacyDataInfo> getItems() {
		ArrayList<PrivacyDataInfo> items = new ArrayList<PrivacyDataInfo>();
		try {
			// On first run there is no file yet, so this goes to the FileNotFoundException branch
			// and returns an empty list.
			FileInputStream reader = context2.openFileInput("privacy_audio.xml");
			BufferedReader bufferReader = new BufferedReader(
					new InputStreamReader(reader));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while (line != null) {
				line = bufferReader.readLine();
				sb.append(line);
			}
			String json = sb.toString();
			items = parseList(json);
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return items;
	}

	@Override
	public void refreshView() {

	}

	@Override
	public void onItemsLoaded() {

	}

	@Override
	public void initData() {

		setTitleRes(R.layout.abs_privacy_grid_act, R.string.audio);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 重新加密待处理的文件
		if (requestCode == 1) {
			if (pendingInfo != null) {
				File file = new File(pendingInfo.getPath());
				File file1 = new File(pendingInfo.getEncryptedPath());
				try {
					int result = FeatureEngine.encryptFile(file.getPath(), "123",
							4, new byte[0], 0);
					if (result == 0) {
						file.renameTo(file1);
					} else {
						Toast.makeText(context2, "加密失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (data == null)
				return;

			if (requestCode == 0) {
				Uri uri = data.getData();
				String path = getPathFromUri(uri);
				if (path == null)
					return;
				PrivacyDataInfo info = new PrivacyDataInfo();
				File file = new File(path);
				info.setName(file.getName());
				info.setPath(file.getPath());
				// For example, /sdcard/a.mp3 becomes /sdcard/a.mp3 plus a dot and
				// encSuffix.toString().
				info.setEncryptedPath(file.getPath() + "." + encSuffix.toString());
				if (encryptInfo(info)) {
					PrivacyAudioAdapter adapter = (PrivacyAudioAdapter) gridView.getAdapter();
					ArrayList<PrivacyDataInfo> list = adapter.getList();
					// A file already in the list, by PrivacyDataInfo.equals, is not added as a
					// second row.
					if (!list.contains(info)) {
						list.add(info);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.abs_privacy_grid_act_btn_bottom:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("audio/*");
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// SearchTask sets this flag when it finishes, so later launches skip the scan. If storage
		// is not mounted, only a toast is shown and the flag stays the same.
		searched = prefs.getBoolean(searchKey, false);
		boolean sdCardReady = StorageUtils.isExternalStorageMounted();
		if (!sdCardReady) {
			Toast.makeText(context2, "无法读取存储卡", Toast.LENGTH_SHORT).show();
		} else {
			if (!searched) {
				PrivacyAudioActivity$SearchTask task = new PrivacyAudioActivity$SearchTask(this);
				task.execute(0);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Files added during the session are saved only here.
		saveList(((PrivacyAudioAdapter) gridView.getAdapter()).getList());
	}

}
