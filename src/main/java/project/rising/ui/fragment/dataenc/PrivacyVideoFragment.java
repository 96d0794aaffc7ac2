/*
 * Shows protected videos in a grid and wires together a DataEncryptStorage table of records for
 * the video suffix, a VideoEncryptor, a VideoAdapter, and listeners for taps and for the header's
 * select toggle. On creation it starts a SearchTask only when external storage is mounted and no
 * earlier scan has been recorded. The action button asks the user to pick a video, which comes
 * back with request code 0 and is encrypted, saved and added to the grid. Request code 1 marks the
 * return from an external player and re-encrypts pendingItem.
 */
package project.rising.ui.fragment.dataenc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.module.base.file.StorageUtils;
import com.module.function.vip.crypt.VideoEncryptor;
import com.module.function.vip.crypt.model.PrivacyDataInfo;
import com.module.function.vip.crypt.storage.DataEncryptStorage;

import java.io.File;
import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.ui.fragment.ABSPrivacyGridFragment;

public class PrivacyVideoFragment extends ABSPrivacyGridFragment
        implements View.OnClickListener {

    VideoEncryptor cryptor;
    DataEncryptStorage storage;
    /**
     * Shared with the adapter, the click listener and the edit toggle: when true, taps decrypt and
     * remove items; when false, taps open them.
     */
    boolean selectMode;
    /**
     * Set by VideoItemClickListener just before a file is opened and encrypted again when request
     * code 1 returns; it stays set after that.
     */
    PrivacyDataInfo pendingItem;

    protected boolean searched;
    /**
     * The same key the SearchTask writes once a scan finishes.
     */
    private final String searchKey = "video_search";
    /**
     * Its toString value serves both as the storage type key and as the extension appended to
     * encrypted paths.
     */
    PrivacyDataInfo.ENC_SUFFIX encSuffix = PrivacyDataInfo.ENC_SUFFIX.ENC_VIDEO;
    VideoAdapter adapter;

    @Override
    protected void bindViews() {
        super.bindViews();
        selectMode = false;
        // selectMode starts false so that the header label and the cells' icons agree before the
        // first toggle.
        headerView.setActionButton(getResources().getString(R.string.data_enc_select), new VideoEditToggleListener(this));
        actionButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void showItems(ArrayList<?> items) {
        VideoAdapter temp = new VideoAdapter(this, items);
        // The grid, the tap listener and the search task all use this field, so it must be the
        // adapter set on gridView.
        adapter = new VideoAdapter(this, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new VideoItemClickListener(this));
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void prepare() {
        showContentRes(R.layout.fragment_encyption_grid, R.string.data_enc_add_video);
    }

    @Override
    public ArrayList<PrivacyDataInfo> loadItems() {
        // Relies on storage having been opened in onActivityCreated.
        return storage.queryByType(encSuffix.toString());
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The storage is opened before the grid starts loading its items from it.
        try {
            storage = new DataEncryptStorage("DataEncryptTable", AntiVirusApplication.getDatabase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        cryptor = new VideoEncryptor(context, storage);
        super.onActivityCreated(savedInstanceState);
        // Once a scan has saved the flag, later launches show only what storage already holds.
        searched = prefs.getBoolean(searchKey, false);
        // Without mounted external storage, only a message is shown and no scan starts.
        if (!StorageUtils.isExternalStorageMounted()) {
            Toast.makeText(context, getResources().getString(R.string.storage_is_not_ready), Toast.LENGTH_SHORT).show();
        } else if (!searched) {
            new PrivacyVideoFragment$SearchTask(this).execute(new Integer[]{0});
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, so a player closed with back still leads to re-encryption.
        if (requestCode == 1) {
            if (pendingItem != null)
                cryptor.encrypt(pendingItem);
            return;
        }
        // Request code 0 is the video pick started in onClick; a null intent ends handling here.
        if (data != null && requestCode == 0) {
            Uri uri = data.getData();
            // A null path stops the import before any file or record is touched.
            String path = PrivacyPhotoFragment.getPathFromUri(getActivity(), uri);
            if (path == null)
                return;
            PrivacyDataInfo info = new PrivacyDataInfo();
            File file = new File(path);
            info.setName(file.getName());
            info.setPath(file.getPath());
            // For example, a picked /sdcard/a.mp4 is recorded with the encrypted path
            // /sdcard/a.mp4 followed by a dot and the suffix string.
            info.setEncryptedPath(file.getPath() + "." + encSuffix.toString());
            // Storage and the grid change only when encrypt reports success.
            boolean reaultOK = cryptor.encrypt(info);
            if (reaultOK) {
                storage.save(info, encSuffix.toString());
                VideoAdapter adapter = (VideoAdapter) gridView.getAdapter();
                ArrayList<PrivacyDataInfo> items = adapter.getItems();
                // contains uses PrivacyDataInfo equality, so picking a video that is already
                // listed saves its record again but adds no second cell.
                if (!items.contains(info)) {
                    items.add(info);
                    adapter.notifyDataSetChanged();
                }

                File sysFile = null;
                if (sysFile != null) {
                    getActivity().getContentResolver().delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails._ID + "=?", new String[]{null});
                    getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + "=?", new String[]{null});
                }

                cryptor.scanGallery();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_button:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                // createChooser with a null title still shows the system chooser, and request code
                // 0 routes the pick to the import branch of onActivityResult.
                startActivityForResult(Intent.createChooser(intent, null), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
