/*
 * Lets the user pick an image, encrypts it in place through FeatureEngine and lists the encrypted
 * files in a grid. A pick flows from onClick to the picker and back to onActivityResult, which
 * resolves the file path and media id, encrypts the file with a PNG thumbnail, adds it to the
 * adapter, removes its MediaStore rows and triggers a media rescan. The list persists as JSON in a
 * private file: getItems reads it through parseList, and onPause writes it with saveList when
 * dirty is set. On a launch with storage mounted and no finished scan yet, SearchTask replaces the
 * list with what it finds.
 */
package project.rising.ui.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.module.base.file.StorageUtils;
import com.module.function.featurelib.FeatureEngine;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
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

public class PrivacyPhotoActivity extends ABSPrivacyGridActivity
		implements
			View.OnClickListener {
	PhotoGridAdapter adapter;
	boolean initialized;
	/**
	 * Edge length of the square thumbnail in pixels; initViews replaces the default with a quarter
	 * of the screen width, e.g. a 1080 px wide screen gives 270.
	 */
	private int thumbSize = 100;
	private final String storageFile = "privacy_photo.xml";
	/**
	 * Set after a new encryption or a finished scan; onPause saves the list only while this is
	 * true and clears it first, so the next save waits for another change.
	 */
	protected boolean dirty = false;
	private final String searchKey = "photo_search";
	protected boolean searched;
	/**
	 * Its toString is appended after a dot to build encrypted paths, and SearchTask hands it to
	 * the scanner.
	 */
	PrivacyDataInfo.ENC_SUFFIX encSuffix = PrivacyDataInfo.ENC_SUFFIX.ENC_PHOTO;
	/**
	 * onActivityResult encrypts this entry for request code 2 when it is non-null.
	 */
	PrivacyDataInfo pendingInfo;

	/**
	 * The first decode reads only the bounds; the sample size is the smaller of the width and
	 * height ratios, at least 1, so the bitmap stays at least as large as needed before
	 * extractThumbnail scales and crops it and recycles the input. Example: 4000x3000 with 270
	 * gives ratios 14 and 11, so inSampleSize is 11.
	 */
	private Bitmap loadThumbnail(String filePath, int expectWidth, int expectHeigth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;
		int scaleX = options.outWidth / expectWidth;
		int scaleY = options.outHeight / expectHeigth;
		int scale = scaleX < scaleY ? scaleX : scaleY;
		options.inSampleSize = scale > 0 ? scale : 1;
		Bitmap srcBitmap = BitmapFactory.decodeFile(filePath, options);
		Bitmap thumb = ThumbnailUtils.extractThumbnail(srcBitmap, expectWidth,
				expectHeigth, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return thumb;
	}

	/**
	 * An empty array, which encryptInfo uses when no thumbnail could be built, yields null instead
	 * of a decode attempt.
	 */
	Bitmap bytesToBitmap(byte[] data) {
		if (data.length == 0) {
			return null;
		} else {
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		}
	}

	private byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect; these bytes are what encryptInfo
		// passes to encryptFile.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Writes one object whose array_info array holds an object with name, path and cryptPath per
	 * entry; parseList reads the same keys back.
	 */
	private void saveList(ArrayList<PrivacyDataInfo> infos) {
		JSONObject root = new JSONObject();
		JSONArray array = new JSONArray();
		int i = 0;
		try {
			for (i = 0; i < infos.size(); i++) {
				PrivacyDataInfo info = infos.get(i);
				JSONObject mJo = new JSONObject();
				mJo.put("name", info.getName());
				mJo.put("path", info.getPath());
				mJo.put("cryptPath", info.getEncryptedPath());
				array.put(mJo);
			}
			root.put("array_info", array);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			// MODE_PRIVATE overwrites any existing file, so each save replaces the whole stored
			// list.
			FileOutputStream fOut = context2.openFileOutput(storageFile, Context.MODE_PRIVATE);
			PrintWriter pWriter = new PrintWriter(fOut);
			pWriter.print(root.toString());
			pWriter.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null content gives an empty list; if an entry fails to parse, the entries added before it
	 * are kept, so a bad third entry returns the first two.
	 */
	private ArrayList<PrivacyDataInfo> parseList(String content) {
		ArrayList<PrivacyDataInfo> result = new ArrayList<PrivacyDataInfo>();
		if (content == null) {
			return result;
		}
		try {
			JSONObject mainJo = new JSONObject(content);
			JSONArray array = mainJo.getJSONArray("array_info");
			int count = array.length();
			for (int i = 0; i < count; i++) {
				JSONObject mJo = array.getJSONObject(i);
				String name = mJo.getString("name");
				String path = mJo.getString("path");
				String cryptPath = mJo.getString("cryptPath");
				PrivacyDataInfo info = new PrivacyDataInfo();
				info.setName(name);
				info.setPath(path);
				info.setEncryptedPath(cryptPath);
				result.add(info);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds the thumbnail while the file is still readable as an image, then calls encryptFile;
	 * only a return of 0 counts as success and leads to renaming path to encryptedPath. A nonzero
	 * code or any exception returns false without a rename.
	 */
	private boolean encryptInfo(PrivacyDataInfo info) {
		Bitmap thumb = loadThumbnail(info.getPath(), thumbSize, thumbSize);
		byte[] thumbData = null;
		if (thumb != null) {
			thumbData = bitmapToBytes(thumb);
			thumb.recycle();
		} else {
			thumbData = new byte[0];
		}
		try {
			int result = FeatureEngine.encryptFile(info.getPath(), "123", 4, thumbData, thumbData.length);
			if (result == 0) {
				File src = new File(info.getPath());
				File dest = new File(info.getEncryptedPath());
				src.renameTo(dest);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reverses encryptInfo: decrypts the file at encryptedPath with the same string argument and,
	 * on a 0 result, renames it back to path.
	 */
	boolean decryptInfo(PrivacyDataInfo info) {
		try {
			int result = FeatureEngine.decryptFile(info.getEncryptedPath(), "123");
			if (result == 0) {
				File src = new File(info.getEncryptedPath());
				File dest = new File(info.getPath());
				src.renameTo(dest);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A file: URI carries the path directly; any other URI is queried and the DATA column of its
	 * first row is read, leaving the empty string if that column is absent.
	 */
	private String getPathFromUri(Uri uri) {
		String path = "";
		if (uri.toString().contains("file:")) {
			path = uri.getPath();
		} else {
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			try {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				if (index >= 0) {
					path = cursor.getString(index);
				}
			} finally {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Returns the media row id for content URIs and null for file: URIs, so the MediaStore
	 * deletions in onActivityResult run only for content URIs.
	 */
	private String getIdFromUri(Uri uri) {
		String path = null;
		if (uri.toString().contains("file:")) {
			path = null;
		} else {
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			try {
				int index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				cursor.moveToFirst();
				if (index >= 0) {
					path = cursor.getString(index);
				}
			} finally {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Broadcasts a media scanner request for the path; loadDataAsync passes the external storage
	 * root.
	 */
	final void scanFile(String path) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(path));
		intent.setData(uri);
		sendBroadcast(intent);
	}

	final void loadDataAsync() {
		scanFile(Environment.getExternalStorageDirectory().getPath());
	}

	@Override
	protected void initViews() {
		super.initViews();
		initialized = false;
		showRightButtonRes(R.string.delete, new PhotoDeleteListener(this));
		bottomButton.setOnClickListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		thumbSize = dm.widthPixels / 4;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 ignores resultCode and data and only encrypts pendingInfo when it is set.
		if (requestCode == 2) {
			if (pendingInfo != null) {
				encryptInfo(pendingInfo);
			}
		} else {
			if (resultCode == RESULT_OK && data != null) {
				// Request code 1 is the image picker started by onClick. The encrypted path is the
				// original path plus a dot and the suffix, so /sdcard/a.jpg gets the suffix text
				// after a new dot.
				if (requestCode ==1) {
					Uri uri = data.getData();
					String path = getPathFromUri(uri);
					String id = getIdFromUri(uri);
					PrivacyDataInfo info = new PrivacyDataInfo();
					File srcFile = new File(path);
					info.setName(srcFile.getName());
					info.setPath(srcFile.getPath());
					info.setEncryptedPath(srcFile.getPath() + "." + encSuffix.toString());
					boolean ok = encryptInfo(info);
					if (ok) {
						dirty = true;
						// add to list
						PhotoGridAdapter adapter = (PhotoGridAdapter) gridView.getAdapter();
						ArrayList<PrivacyDataInfo> infos = adapter.getDataList();
						// Relies on the equality of PrivacyDataInfo to avoid a second grid entry
						// when the same file is picked again.
						if (!infos.contains(info)) {
							infos.add(info);
							adapter.notifyDataSetChanged();
						}
						// Deletes the MediaStore thumbnail rows and the image row for this id
						// after the file has been renamed.
						if (id != null) {
							getContentResolver().delete(
									MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
									MediaStore.Images.Thumbnails.IMAGE_ID + "=?", new String[]{id});
							getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									MediaStore.Images.Media._ID + "=?", new String[]{id});
						}
						// Rescans external storage now that the original file name no longer
						// exists.
						loadDataAsync();
					}
				}
			}
		}
	}

	@Override
	public ArrayList<PrivacyDataInfo> getItems() {
		ArrayList<PrivacyDataInfo> result = new ArrayList<PrivacyDataInfo>();
		try {
			FileInputStream oFileInputStream = context2.openFileInput(storageFile);
			BufferedReader reader = new BufferedReader(new InputStreamReader(oFileInputStream));
			String temp = "";
			StringBuffer mStringBuffer = new StringBuffer();
			while (temp != null) {
				temp = reader.readLine();
				mStringBuffer.append(temp);
			}
			result = parseList(mStringBuffer.toString());
			oFileInputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void initData() {
		setTitleRes(R.layout.abs_privacy_grid_act, R.string.photo);
	}

	@Override
	public void showItems(ArrayList<?> itemList) {
		// Kept in the field so SearchTask can replace its data later; onActivityResult and onPause
		// read it back from gridView.
		adapter = new PhotoGridAdapter(this, itemList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new PhotoItemClickListener(this));
	}

	@Override
	public void setupListeners() {
	}

	@Override
	public void refreshView() {
	}

	@Override
	public void onItemsLoaded() {
	}

	@Override
	public void onClick(View id) {
		switch (id.getId()) {
			case R.id.abs_privacy_grid_act_btn_bottom :
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// Request code 1 routes the picked image to the encryption branch of
				// onActivityResult.
				startActivityForResult(intent, 1);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SearchTask writes this flag when a scan finishes, so the storage scan repeats on each
		// launch until one completes.
		searched = prefs.getBoolean(searchKey, false);
		if (StorageUtils.isExternalStorageMounted()) {
			if (!searched) {
				new PrivacyPhotoActivity$SearchTask(this).execute(0);
			}
		} else {
			Toast.makeText(context2, "无法读取存储卡", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (dirty) {
			dirty = false;
			saveList(((PhotoGridAdapter) gridView.getAdapter()).getDataList());
		}
	}
}
