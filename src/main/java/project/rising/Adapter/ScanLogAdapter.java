/*
 * Shows scan log records as two-line rows, with the formatted mDate on top and a summary of
 * scanned and killed counts below.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import project.rising.DoubleLineListItem;
import project.rising.Function.Common;
import project.rising.R;

public class ScanLogAdapter extends BaseAdapter {
	private ArrayList<Common.TData> mDataArray;
	private Context mContext;

	public ScanLogAdapter(Context context, ArrayList<Common.TData> dataArray) {
		mContext = context;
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
		DoubleLineListItem listItemView = null;

		String strTemp = "";
		// The killed total is mIntValue_2 plus mIntValue_3. For example, mIntValue_1 12,
		// mIntValue_2 2 and mIntValue_3 1 read as the scan_couht_flag string with 12, a semicolon,
		// then the scan_kill_flag string with 3.
		int nKillCount = mDataArray.get(location).mIntValue_2 + mDataArray.get(location).mIntValue_3;
		strTemp = mContext.getString(R.string.scan_couht_flag) + mDataArray.get(location).mIntValue_1 + "; "
				+ mContext.getString(R.string.scan_kill_flag) + nKillCount;
		if (view == null) {
			listItemView = new DoubleLineListItem(mContext, Common.getCurrentTime(mDataArray.get(location).mDate),
					strTemp);
		} else {
			// Recycled rows are updated with this record's text.
			listItemView = (DoubleLineListItem) view;
			listItemView.updateView(Common.getCurrentTime(mDataArray.get(location).mDate), strTemp);
		}
		// Assigned on both branches, so returning it directly is enough.
		return listItemView;
	}
}
