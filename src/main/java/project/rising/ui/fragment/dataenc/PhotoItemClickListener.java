/*
 * In select mode, a tap decrypts the photo and, only on success, marks the fragment changed and
 * deletes the storage record. It then removes the item from the adapter's list and calls the
 * cryptor's media-scanner and gallery methods with the plain path. Otherwise it restores and
 * decrypts the plain file and opens FunctionContentActivity with that path in the extras, using
 * request code 2 and keeping the item in pendingItem.
 */
package project.rising.ui.fragment.dataenc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.featurelib.FeatureEngine;
import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.io.File;

import project.rising.ui.activity.FunctionContentActivity;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final PrivacyPhotoFragment fragment;

    PhotoItemClickListener(PrivacyPhotoFragment privacyphotofragment) {
        this.fragment = privacyphotofragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PrivacyDataInfo info = fragment.adapter.getItems().get(position);
        if (fragment.selectMode) {
            boolean flag = fragment.cryptor.decrypt(info);
            if (flag) {
                fragment.changed = true;
                fragment.storage.deleteByPath(info, fragment.encSuffix.toString());
                // Removes by object rather than by index, so the first entry equal to info under
                // PrivacyDataInfo's equals is the one dropped.
                fragment.adapter.getItems().remove(info);
                fragment.adapter.notifyDataSetChanged();
                fragment.cryptor.notifyMediaScanner(info.getPath());
                fragment.cryptor.scanGallery();
            }
        } else {
            // Set before any file step, so it names the tapped photo even if a step below returns
            // early.
            fragment.pendingItem = info;
            File file = new File(info.getPath());
            // Carries on when the rename works or when a plain file already sits at the path;
            // otherwise the tap does nothing.
            if (!new File(info.getEncryptedPath()).renameTo(file) && !file.exists()) {
                return;
            }
            try {
                FeatureEngine.decryptFile(file.getPath(), "123");
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
            Intent intent = new Intent(fragment.context, FunctionContentActivity.class);
            Bundle bundle = new Bundle();
            // The content type travels as a direct intent extra, while the path goes in a separate
            // Bundle that putExtras merges into the same intent.
            intent.putExtra("FunctionContentType", 18);
            bundle.putString("path", info.getPath());
            intent.putExtras(bundle);
            // Started for a result, so the fragment's onActivityResult sees request code 2 when
            // that screen closes.
            fragment.startActivityForResult(intent, 2);
        }
    }
}
