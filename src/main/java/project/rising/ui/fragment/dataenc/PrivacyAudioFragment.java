package project.rising.ui.fragment.dataenc;

import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.view.OnRefreshListener;

public class PrivacyAudioFragment extends PrivacyFileGridFragment {

    public PrivacyAudioFragment() {
        super(PrivacyDataInfo.ENC_SUFFIX.ENC_AUDIO, R.string.audio, "audio/*");
    }

    @Override
    OnRefreshListener editToggle() {
        return new AudioEditToggleListener(this);
    }

    @Override
    ArrayList<PrivacyDataInfo> shownItems() {
        return ((AudioAdapter) gridView.getAdapter()).getItems();
    }

    @Override
    public void showItems(ArrayList<?> items) {
        gridView.setAdapter(new AudioAdapter(this, items));
        gridView.setOnItemClickListener(new AudioItemClickListener(this));
    }
}
