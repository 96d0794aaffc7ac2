/*
 * Lists per-process battery usage as one IconTitleStateProgressDetail row per record. Each row
 * carries the record's icon, name, a usage percentage and detail text.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.IconTitleStateProgressDetail;
import project.rising.R;

public class ProcessBatteryUsageAdapter extends BaseAdapter {
	ArrayList<Common.TData2> mDataArray;

	protected Context context;

	public ProcessBatteryUsageAdapter(Context context) {
		this.context = context;
	}

	public ProcessBatteryUsageAdapter(Context context, ArrayList<Common.TData2> dataArray) {
		this.context = context;
		mDataArray = dataArray;
	}

	@Override
	public int getCount() {
		return mDataArray.size();
	}

	@Override
	public Object getItem(int location) {
		return mDataArray.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int location, View view, ViewGroup parent) {
		// mIntValue_1 feeds both the state text and the final progress argument. For example, 35
		// gives the battery_usage_lite_prompt string followed by 35% and a progress of 35. The row
		// is rebuilt on every call.
		IconTitleStateProgressDetail listItemView = new IconTitleStateProgressDetail(
				context,
				mDataArray.get(location).mIcon,
				mDataArray.get(location).mStringValue_1,
				context.getString(R.string.battery_usage_lite_prompt)
						+ mDataArray.get(location).mIntValue_1 + "%",
				mDataArray.get(location).mStringValue_2, mDataArray.get(location).mIntValue_1);
		return listItemView;
	}

}
