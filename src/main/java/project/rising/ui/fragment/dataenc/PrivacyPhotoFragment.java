package project.rising.ui.fragment.dataenc;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.module.function.vip.crypt.PhotoEncryptor;
import com.module.function.vip.crypt.model.PrivacyDataInfo;
import com.module.function.vip.crypt.storage.DataEncryptStorage;

import java.io.File;
import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.ui.fragment.ABSPrivacyGridFragment;

public class PrivacyPhotoFragment extends ABSPrivacyGridFragment
        implements View.OnClickListener {

    PhotoEncryptor cryptor;
    DataEncryptStorage storage;
    boolean selectMode;
    boolean changed;
    PrivacyDataInfo pendingItem;

    private int thumbSize = 100;
    PrivacyDataInfo.ENC_SUFFIX encSuffix = PrivacyDataInfo.ENC_SUFFIX.ENC_PHOTO;
    PhotoAdapter adapter;

    /** The file path behind a picked item: a file uri as it is, a media uri through its data column. */
    public static String getPathFromUri(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (index != -1 && cursor.moveToFirst()) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        selectMode = false;
        headerView.setActionButton(getResources().getString(R.string.data_enc_select), new PhotoEditToggleListener(this));
        actionButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void showItems(ArrayList<?> items) {
        adapter = new PhotoAdapter(this, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PhotoItemClickListener(this));
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void prepare() {
        showContentRes(R.layout.fragment_encyption_grid, R.string.photo);
    }

    @Override
    public ArrayList<PrivacyDataInfo> loadItems() {
        return storage.queryByType(encSuffix.toString());
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            storage = new DataEncryptStorage("DataEncryptTable", AntiVirusApplication.getDatabase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        cryptor = new PhotoEncryptor(context, storage);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (pendingItem != null)
                cryptor.encryptWithThumbnail(pendingItem, thumbSize);
            return;
        }
        if (data != null && requestCode == 0) {
            String path = getPathFromUri(getActivity(), data.getData());
            if (path == null)
                return;
            PrivacyDataInfo info = new PrivacyDataInfo();
            File file = new File(path);
            info.setName(file.getName());
            info.setPath(file.getPath());
            info.setEncryptedPath(file.getPath() + "." + encSuffix.toString());
            if (cryptor.encryptWithThumbnail(info, thumbSize)) {
                changed = true;
                storage.save(info, encSuffix.toString());
                ArrayList<PrivacyDataInfo> items = adapter.getItems();
                if (!items.contains(info)) {
                    items.add(info);
                    adapter.notifyDataSetChanged();
                }
                cryptor.notifyMediaScanner(info.getPath());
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
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, null), 0);
                break;
            default:
                break;
        }
    }
}
