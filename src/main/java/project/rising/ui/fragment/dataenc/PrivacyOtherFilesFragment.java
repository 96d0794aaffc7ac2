package project.rising.ui.fragment.dataenc;

import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.view.OnRefreshListener;

public class PrivacyOtherFilesFragment extends PrivacyFileGridFragment {
    OtherFilesAdapter adapter;

    public PrivacyOtherFilesFragment() {
        super(PrivacyDataInfo.ENC_SUFFIX.ENC_FILE, R.string.other_files, "*/*");
    }

    @Override
    OnRefreshListener editToggle() {
        return new OtherFilesEditToggleListener(this);
    }

    @Override
    ArrayList<PrivacyDataInfo> shownItems() {
        return adapter.getItems();
    }

    @Override
    public void showItems(ArrayList<?> items) {
        adapter = new OtherFilesAdapter(this, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new OtherFilesItemClickListener(this));
    }
}
