package project.rising.ui.fragment.dataenc;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.featurelib.FeatureEngine;
import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.io.File;
import java.util.ArrayList;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final PrivacyVideoFragment fragment;

    VideoItemClickListener(PrivacyVideoFragment privacyvideofragment) {
        this.fragment = privacyvideofragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<PrivacyDataInfo> items = fragment.adapter.getItems();
        PrivacyDataInfo info = items.get(position);
        if (fragment.selectMode) {
            boolean flag = fragment.cryptor.decrypt(info);
            if (flag) {
                fragment.storage.deleteByPath(info, fragment.encSuffix.toString());
                // Index removal matches the tapped cell because items is the adapter's own list
                // and its ids are positions.
                items.remove(position);
                fragment.adapter.notifyDataSetChanged();
                fragment.cryptor.notifyMediaScanner(info.getPath());
                fragment.cryptor.scanGallery();
            }
        } else {
            // PrivacyVideoFragment re-encrypts this item when request code 1 comes back, so it is
            // set before the file steps below.
            fragment.pendingItem = info;
            File file = new File(info.getPath());
            // Carries on when the rename works or when a plain file already exists at the path; if
            // neither holds, the tap does nothing.
            if (!new File(info.getEncryptedPath()).renameTo(file) && !file.exists()) {
                return;
            }
            try {
                FeatureEngine.decryptFile(file.getPath(), "123");
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The fragment's onActivityResult treats request code 1 as the return from this
            // player, whatever the result code.
            intent.setDataAndType(Uri.fromFile(file), "video/*");
            fragment.startActivityForResult(intent, 1);
        }
    }
}
