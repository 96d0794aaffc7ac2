/*
 * Lets the user pick a video, encrypts it in place through FeatureEngine with a frame thumbnail,
 * and lists the encrypted files in a grid. The picker result reaches onActivityResult with request
 * code 0, which resolves the path and media id, encrypts the file, adds it to the adapter, deletes
 * its MediaStore rows and triggers a rescan. The list persists as JSON in a private file, read by
 * getItems through parseList and written by saveList on every onDestroy. SearchTask fills the list
 * from a storage scan on launches until a scan has finished.
 */
package project.rising.ui.activity.vip;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.module.base.file.StorageUtils;
import com.module.function.featurelib.FeatureEngine;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import project.rising.R;
import com.module.function.vip.crypt.model.PrivacyDataInfo;

public class PrivacyVideoActivity extends ABSPrivacyGridActivity implements View.OnClickListener {
    /**
     * The same preference key that SearchTask sets to true when a scan finishes.
     */
    private final String searchKey = "video_search";
    VideoGridAdapter adapter;
    /**
     * Appended after a dot to build encrypted paths and handed to the scanner by SearchTask.
     */
    PrivacyDataInfo.ENC_SUFFIX encSuffix = PrivacyDataInfo.ENC_SUFFIX.ENC_VIDEO;
    boolean initialized;
    PrivacyDataInfo pendingInfo;
    protected boolean searched;
    /**
     * Stays 100 because initViews here does not resize it, so video thumbnails are 100 by 100
     * pixels.
     */
    private int thumbSize = 100;

    /**
     * Takes a frame with ThumbnailUtils.createVideoThumbnail for the given kind, then fits it to
     * the expected size with extractThumbnail; a video with no frame gives null, which encryptInfo
     * turns into an empty thumbnail.
     */
    private Bitmap createVideoThumbnail(String filePath, int expectWidth, int expectHeigth, int videoType) {
        return ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(filePath, videoType), expectWidth, expectHeigth,
                2);
    }

    /**
     * An empty array, stored when no thumbnail could be built, yields null instead of a decode
     * attempt.
     */
    Bitmap bytesToBitmap(byte[] data) {
        if (data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * A file: URI carries the path directly; other URIs are queried for the video DATA column of
     * the first row, leaving the empty string if that column is absent.
     */
    private String getPathFromUri(Uri uri) {
        String path = "";
        if (uri.toString().contains("file:")) {
            path = uri.getPath();
        } else {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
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
     * Null for file: URIs, so the MediaStore deletions in onActivityResult run only for content
     * URIs.
     */
    private String getIdFromUri(Uri uri) {
        String path = null;
        if (uri.toString().contains("file:")) {
            path = null;
        } else {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                int index = cursor.getColumnIndex(MediaStore.Video.Media._ID);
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
     * Builds the thumbnail before encrypting, then treats only a return of 0 from encryptFile as
     * success and renames path to encryptedPath; other codes or exceptions return false without a
     * rename.
     */
    private boolean encryptInfo(PrivacyDataInfo info) {
        byte[] thumbData;
        Bitmap thumb = createVideoThumbnail(info.getPath(), this.thumbSize, this.thumbSize, 3);
        if (thumb != null) {
            thumbData = bitmapToBytes(thumb);
            thumb.recycle();
        } else {
            thumbData = new byte[0];
        }
        try {
            if (FeatureEngine.encryptFile(info.getPath(), "123", 4, thumbData, thumbData.length) == 0) {
                new File(info.getPath()).renameTo(new File(info.getEncryptedPath()));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect on these thumbnail bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Writes an object whose array_info array holds name, path and cryptPath per entry into
     * privacy_video.xml, the file that getItems reads back.
     */
    private void saveList(ArrayList<PrivacyDataInfo> infos) {
        JSONObject root = new JSONObject();
        JSONArray array = new JSONArray();
        int i = 0;
        try {
            while (i < infos.size()) {
                PrivacyDataInfo info = infos.get(i);
                JSONObject mJo = new JSONObject();
                mJo.put("name", info.getName());
                mJo.put("path", info.getPath());
                mJo.put("cryptPath", info.getEncryptedPath());
                array.put(mJo);
                i++;
            }
            root.put("array_info", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            PrintWriter pWriter = new PrintWriter(this.context2.openFileOutput("privacy_video.xml", 0));
            pWriter.print(root.toString());
            pWriter.close();
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Reverses encryptInfo: decrypts encryptedPath with the same string argument and, on a 0
     * result, renames it back to path.
     */
    boolean decryptInfo(PrivacyDataInfo info) {
        try {
            if (FeatureEngine.decryptFile(info.getEncryptedPath(), "123") == 0) {
                new File(info.getEncryptedPath()).renameTo(new File(info.getPath()));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    final void scanFile(String filepath) {
        // This action string is the value of Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(filepath)));
        sendBroadcast(intent);
    }

    /**
     * Null content gives an empty list; on a parse error the entries added so far are returned.
     */
    private ArrayList<PrivacyDataInfo> parseList(String content) {
        ArrayList<PrivacyDataInfo> result = new ArrayList<PrivacyDataInfo>();
        if (content == null) {
            return result;
        }
        int i;
        try {
            JSONArray array = new JSONObject(content).getJSONArray("array_info");
            int count = array.length();
            for (i = 0; i < count; i++) {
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    final void loadDataAsync() {
        // Requests a media scan of the external storage root after a file has been renamed.
        scanFile(Environment.getExternalStorageDirectory().getPath());
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.initialized = false;
        showRightButtonRes(R.string.delete, new VideoDeleteListener(this));
        this.bottomButton.setOnClickListener(this);
    }

    @Override
    public void showItems(ArrayList<?> itemList) {
        new VideoGridAdapter(this, itemList);
        // Kept in the field for SearchTask; onActivityResult and onDestroy read the adapter back
        // from gridView.
        this.adapter = new VideoGridAdapter(this, itemList);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new VideoItemClickListener(this));
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public ArrayList<PrivacyDataInfo> getItems() {
        ArrayList<PrivacyDataInfo> result = new ArrayList<PrivacyDataInfo>();
        try {
            FileInputStream oFileInputStream = this.context2.openFileInput("privacy_video.xml");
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
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return result;
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onItemsLoaded() {
    }

    @Override
    public void initData() {
        setTitleRes(R.layout.abs_privacy_grid_act, R.string.video);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 only encrypts pendingInfo when it is set, whatever the result code.
        if (requestCode == 1) {
            if (this.pendingInfo != null) {
                encryptInfo(this.pendingInfo);
            }
        } else if (data == null || requestCode != 0) {
        } else {
            // Reached only for request code 0, the picker launched by onClick, when data is
            // non-null.
            Uri uri = data.getData();
            String path = getPathFromUri(uri);
            String id = getIdFromUri(uri);
            PrivacyDataInfo info = new PrivacyDataInfo();
            File srcFile = new File(path);
            info.setName(srcFile.getName());
            info.setPath(srcFile.getPath());
            // The encrypted path is the original path plus a dot and the suffix text, e.g.
            // /sdcard/v.mp4 followed by a dot and the suffix.
            info.setEncryptedPath(srcFile.getPath() + "." + this.encSuffix.toString());
            if (encryptInfo(info)) {
                VideoGridAdapter adapter = (VideoGridAdapter) this.gridView.getAdapter();
                ArrayList<PrivacyDataInfo> infos = adapter.getDataList();
                // Relies on the equality of PrivacyDataInfo so a repeated pick adds no second grid
                // entry.
                if (!infos.contains(info)) {
                    infos.add(info);
                    adapter.notifyDataSetChanged();
                }
                // Deletes the MediaStore thumbnail rows and the video row for this id.
                if (id != null) {
                    getContentResolver().delete(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{id});
                    getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{id});
                }
                loadDataAsync();
            }
        }
    }

    @Override
    public void onClick(View id) {
        switch (id.getId()) {
            case R.id.abs_privacy_grid_act_btn_bottom:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.GET_CONTENT");
                intent.setType("video/*");
                // Request code 0 routes the picked video to the encryption branch of
                // onActivityResult.
                startActivityForResult(intent, 0);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SearchTask sets this flag when a scan completes, so the scan repeats on each launch
        // until one finishes.
        this.searched = this.prefs.getBoolean(this.searchKey, false);
        if (StorageUtils.isExternalStorageMounted()) {
            if (!this.searched) {
                new PrivacyVideoActivity$SearchTask(this).execute(0);
            }
        } else {
            Toast.makeText(this.context2, "\u65e0\u6cd5\u8bfb\u53d6\u5b58\u50a8\u5361", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves on every destroy, so entries added by picks or by the scan persist without a dirty
        // flag; gridView must hold a VideoGridAdapter here.
        saveList(((VideoGridAdapter) this.gridView.getAdapter()).getDataList());
    }
}
