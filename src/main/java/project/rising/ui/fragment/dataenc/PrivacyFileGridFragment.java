package project.rising.ui.fragment.dataenc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.module.function.vip.crypt.FileEncryptor;
import com.module.function.vip.crypt.model.PrivacyDataInfo;
import com.module.function.vip.crypt.storage.DataEncryptStorage;

import java.io.File;
import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.ui.fragment.ABSPrivacyGridFragment;
import project.rising.ui.view.OnRefreshListener;

/**
 * A privacy grid of encrypted files of one kind: the picked file is encrypted and listed, and an
 * item opened is decrypted for a while or for good.
 */
abstract class PrivacyFileGridFragment extends ABSPrivacyGridFragment
        implements View.OnClickListener {

    FileEncryptor cryptor;
    DataEncryptStorage storage;
    boolean selectMode;
    PrivacyDataInfo pendingItem;

    final PrivacyDataInfo.ENC_SUFFIX encSuffix;
    private final int title;
    private final String mimeType;

    PrivacyFileGridFragment(PrivacyDataInfo.ENC_SUFFIX encSuffix, int title, String mimeType) {
        this.encSuffix = encSuffix;
        this.title = title;
        this.mimeType = mimeType;
    }

    /** Switches the grid in and out of selection. */
    abstract OnRefreshListener editToggle();

    /** The items the grid shows. */
    abstract ArrayList<PrivacyDataInfo> shownItems();

    @Override
    protected void bindViews() {
        super.bindViews();
        selectMode = false;
        headerView.setActionButton(getResources().getString(R.string.data_enc_select), editToggle());
        actionButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void prepare() {
        showContentRes(R.layout.fragment_encyption_grid, title);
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
        cryptor = new FileEncryptor(context, storage);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (pendingItem != null)
                cryptor.encrypt(pendingItem);
            return;
        }
        if (data != null && requestCode == 0) {
            String path = PrivacyPhotoFragment.getPathFromUri(getActivity(), data.getData());
            if (path == null)
                return;
            PrivacyDataInfo info = new PrivacyDataInfo();
            File file = new File(path);
            info.setName(file.getName());
            info.setPath(file.getPath());
            info.setEncryptedPath(file.getPath() + "." + encSuffix.toString());
            if (cryptor.encrypt(info)) {
                storage.save(info, encSuffix.toString());
                ArrayList<PrivacyDataInfo> items = shownItems();
                if (!items.contains(info)) {
                    items.add(info);
                    ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_button:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType(mimeType);
                startActivityForResult(Intent.createChooser(intent, null), 0);
                break;
            default:
                break;
        }
    }
}
