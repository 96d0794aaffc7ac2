/*
 * Shows spam messages as two-line rows, with the sender and formatted mDate on top and the body
 * from mStringValue_3 below. Recycled rows are refilled with the same text a new row would get.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import project.rising.DoubleLineListItem;
import project.rising.Function.Common;

public class SpamMessasgeAdapter extends BaseAdapter {

	private ArrayList<Common.TData> mDataArray;
	private Context mContext;

	public SpamMessasgeAdapter(Context context, ArrayList<Common.TData> dataArray) {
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
		if (view == null) {
			// When mStringValue_1 is non-empty, the sender shows as that name followed by the
			// number in angle brackets; otherwise the number shows alone. For example, name B with
			// number 555 gives B<555>, then three spaces and the time.
			String strtmp = "";
			strtmp += mDataArray.get(location).mStringValue_1.length() > 0 ? mDataArray.get(location).mStringValue_1
					+ "<" + mDataArray.get(location).mStringValue_2 + ">" : mDataArray.get(location).mStringValue_2;
			listItemView = new DoubleLineListItem(mContext, strtmp + "   "
					+ Common.getCurrentTime(mDataArray.get(location).mDate), mDataArray.get(location).mStringValue_3);
		} else {
			// Builds the same text as the branch above, so both must change together.
			String strtmp = "";
			strtmp += mDataArray.get(location).mStringValue_1.length() > 0 ? mDataArray.get(location).mStringValue_1
					+ "<" + mDataArray.get(location).mStringValue_2 + ">" : mDataArray.get(location).mStringValue_2;
			((DoubleLineListItem) view).updateView(strtmp + "   "
					+ Common.getCurrentTime(mDataArray.get(location).mDate), mDataArray.get(location).mStringValue_3);
		}
		return listItemView != null ? listItemView : view;
	}
}
