/*
 * Shows records as VipDoubleLineListItem rows with mStringValue_1 and mStringValue_2 as the two
 * lines, refilling recycled rows instead of creating new ones.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.VipDoubleLineListItem;

public class PasswordCofferAdapter extends BaseAdapter {
	private ArrayList<Common.TData> mDataArray;
	private Context mContext;

	public PasswordCofferAdapter(Context context, ArrayList<Common.TData> dataArray) {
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
		// Null on the recycle path, so the return picks the refilled view; on the first pass it
		// holds the new row. The list is the caller's own and is read by position on each call, so
		// changes show once the list redraws.
		VipDoubleLineListItem listItemView = null;
		if (view == null) {
			listItemView = new VipDoubleLineListItem(mContext, mDataArray.get(location).mStringValue_1,
					mDataArray.get(location).mStringValue_2);
		} else {
			((VipDoubleLineListItem) view).updateView(mDataArray.get(location).mStringValue_1,
					mDataArray.get(location).mStringValue_2);
		}
		return listItemView != null ? listItemView : view;
	}
}
