package project.rising.ui.activity.vip;

import android.view.View;
import android.view.ViewGroup;

import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.util.ArrayList;

import project.rising.R;

/** The encrypted files by name; in edit mode each row's delete mark hands its file to onDelete. */
class PrivacyDataAdapter extends ThumbGridAdapter {
	final ABSPrivacyGridActivity activity;

	PrivacyDataAdapter(ABSPrivacyGridActivity activity, ArrayList<PrivacyDataInfo> list) {
		super(activity, list, R.layout.list_enc_others, R.id.tv_name, 0, R.id.privacy_file_grid_item_btn_delete);
		this.activity = activity;
	}

	ArrayList<PrivacyDataInfo> getList() {
		return getDataList();
	}

	void setList(ArrayList<PrivacyDataInfo> list) {
		setDataList(list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = super.getView(position, view, parent);
		final PrivacyDataInfo info = (PrivacyDataInfo) items.get(position);
		View delete = view.findViewById(R.id.privacy_file_grid_item_btn_delete);
		delete.setVisibility(activity.isShowMode ? View.GONE : View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.deleteListener.onDelete(info);
			}
		});
		return view;
	}
}
