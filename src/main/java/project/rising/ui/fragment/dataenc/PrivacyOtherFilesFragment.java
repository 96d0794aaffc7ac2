package project.rising.ui.fragment.dataenc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.module.function.vip.crypt.FileEncryptor;
import com.module.function.vip.crypt.model.PrivacyDataInfo;
import com.module.function.vip.crypt.storage.DataEncryptStorage;

import java.io.File;
import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.ui.fragment.ABSPrivacyGridFragment;

public class PrivacyOtherFilesFragment extends ABSPrivacyGridFragment
        implements View.OnClickListener {

    FileEncryptor cryptor;
    DataEncryptStorage storage;
    boolean selectMode;
    PrivacyDataInfo pendingItem;

    PrivacyDataInfo.ENC_SUFFIX encSuffix = PrivacyDataInfo.ENC_SUFFIX.ENC_FILE;
    OtherFilesAdapter adapter;

    @Override
    protected void bindViews() {
        super.bindViews();
        selectMode = false;
        headerView.setActionButton(getResources().getString(R.string.data_enc_select), new OtherFilesEditToggleListener(this));
        actionButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void showItems(ArrayList<?> items) {
        adapter = new OtherFilesAdapter(this, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new OtherFilesItemClickListener(this));
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void prepare() {
        showContentRes(R.layout.fragment_encyption_grid, R.string.other_files);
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
            PrivacyDataInfo info = new PrivacyDataInfo();
            File file = new File(path);
            info.setName(file.getName());
            info.setPath(file.getPath());
            info.setEncryptedPath(file.getPath() + "." + encSuffix.toString());
            if (cryptor.encrypt(info)) {
                storage.save(info, encSuffix.toString());
                ArrayList<PrivacyDataInfo> items = adapter.getItems();
                if (!items.contains(info)) {
                    items.add(info);
                    adapter.notifyDataSetChanged();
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
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, null), 0);
                break;
            default:
                break;
        }
    }
}
