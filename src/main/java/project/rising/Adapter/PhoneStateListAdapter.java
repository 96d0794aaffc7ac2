/*
 * Shows phone-state records as StateListItem rows built from each record's mId, three strings and
 * mIntValue_1.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.StateListItem;

public class PhoneStateListAdapter extends BaseAdapter {
	ArrayList<Common.TData> mDataArray;

	protected Context context;

	/**
	 * Leaves mDataArray unset; only the two-argument constructor supplies the data that getCount
	 * and getView read.
	 */
	public PhoneStateListAdapter(Context context) {
		this.context = context;
	}

	public PhoneStateListAdapter(Context context, ArrayList<Common.TData> dataArray) {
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
		// Builds a fresh row per call and does not use the recycled view, so every row is built
		// from its record alone.
		StateListItem listItemView = new StateListItem(context, mDataArray.get(location).mId,
				mDataArray.get(location).mStringValue_1, mDataArray.get(location).mStringValue_2,
				mDataArray.get(location).mStringValue_3, mDataArray.get(location).mIntValue_1);
		return listItemView;
	}

}
