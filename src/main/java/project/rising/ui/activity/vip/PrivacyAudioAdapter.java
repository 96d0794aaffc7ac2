package project.rising.ui.activity.vip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.util.ArrayList;

import project.rising.R;

/**
 * The encrypted audio files: their names; in delete mode each shows a
 * delete mark (a click then restores the file, see {@link AudioItemClickListener}).
 */
class PrivacyAudioAdapter extends BaseAdapter {
	final PrivacyAudioActivity activity;
	private ArrayList<PrivacyDataInfo> items;
	boolean deleteMode;

	@SuppressWarnings("unchecked")
	PrivacyAudioAdapter(PrivacyAudioActivity activity, ArrayList<?> items) {
		this.activity = activity;
		this.items = (ArrayList<PrivacyDataInfo>) items;
	}

	ArrayList<PrivacyDataInfo> getList() {
		return items;
	}

	void setList(ArrayList<PrivacyDataInfo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.list_enc_js_audio, parent, false);
		}
		PrivacyDataInfo info = items.get(position);
		((TextView) view.findViewById(R.id.tv_audio_name)).setText(info.getName());
		view.findViewById(R.id.privacy_audio_grid_item_btn_delete).setVisibility(deleteMode ? View.VISIBLE : View.GONE);
		return view;
	}
}
