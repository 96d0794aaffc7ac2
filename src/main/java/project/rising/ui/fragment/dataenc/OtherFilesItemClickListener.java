package project.rising.ui.fragment.dataenc;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.featurelib.FeatureEngine;
import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.io.File;

class OtherFilesItemClickListener implements AdapterView.OnItemClickListener {
    final PrivacyOtherFilesFragment fragment;

    OtherFilesItemClickListener(PrivacyOtherFilesFragment privacyotherfilesfragment) {
        this.fragment = privacyotherfilesfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is read through fragment.adapter, not through parent, so that field must hold
        // the adapter the grid shows.
        PrivacyDataInfo info = fragment.adapter.getItems().get(position);
        if (fragment.selectMode) {
            boolean flag = fragment.cryptor.decrypt(info);
            if (flag) {
                fragment.storage.deleteByPath(info, fragment.encSuffix.toString());
                // Index removal lines up with the tapped cell because ids are positions in this
                // same list.
                fragment.adapter.getItems().remove(position);
                fragment.adapter.notifyDataSetChanged();
            }
        } else {
            fragment.pendingItem = info;
            File file = new File(info.getPath());
            // Carries on when the rename succeeds or when a plain file already exists at the path;
            // if neither holds, the tap does nothing.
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
            // The wildcard type lets any app that handles VIEW for arbitrary files be offered.
            intent.setDataAndType(Uri.fromFile(file), "*/*");
            fragment.startActivityForResult(intent, 1);
        }
    }
}
