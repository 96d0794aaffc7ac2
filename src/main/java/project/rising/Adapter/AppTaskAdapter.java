package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.R;

/**
 * The processes of one running app: one row each, with its name and whether it runs as a
 * service. A row's tag is appIndex * 100 + its position, which PhoneStateActivity decodes.
 */
public class AppTaskAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<Common.TProcessData> mDataArray;
	private final int mAppIndex;

	public AppTaskAdapter(Context context, ArrayList<Common.TProcessData> dataArray, int appIndex) {
		mContext = context;
		mDataArray = dataArray;
		mAppIndex = appIndex;
	}

	@Override
	public int getCount() {
		return mDataArray.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Common.TProcessData data = mDataArray.get(position);
		TextView row = new TextView(mContext);
		row.setPadding(40, 8, 8, 8);
		row.setText(data.mStringValue_1 + "  " + mContext.getString(
				data.mIntValue_2 == Common.SERVICE ? R.string.scan_service_flag : R.string.scan_process_flag));
		row.setTag(mAppIndex * 100 + position);
		return row;
	}
}
