package project.rising.ui.activity.vip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.util.ArrayList;

import project.rising.R;

/** The encrypted files by name; in edit mode each row's delete mark hands its file to onDelete. */
class PrivacyDataAdapter extends BaseAdapter {
	final ABSPrivacyGridActivity activity;
	private ArrayList<PrivacyDataInfo> list;

	PrivacyDataAdapter(ABSPrivacyGridActivity activity, ArrayList<PrivacyDataInfo> list) {
		this.activity = activity;
		this.list = list;
	}

	ArrayList<PrivacyDataInfo> getList() {
		return list;
	}

	void setList(ArrayList<PrivacyDataInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.list_enc_others, parent, false);
		}
		final PrivacyDataInfo info = list.get(position);
		((TextView) view.findViewById(R.id.tv_name)).setText(info.getName());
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
