/*
 * Backs a list of records with two-line rows. The first line is each record's mStringValue_1. The
 * second line is the encrypt_flag string when mIntValue_3 is positive and the decrypt_delete
 * string otherwise. Rows are built once and then refilled when the list recycles them.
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

public class DataEncryptAdpter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Common.TData> mDataArray;
	public DataEncryptAdpter(Context context, ArrayList<Common.TData> dataArray) {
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
		// Stays null when a recycled view is refilled, so the return below falls back to that
		// view. For example, an mIntValue_3 of 0 or -1 picks the decrypt_delete string.
		DoubleLineListItem listItemView = null;
		if (view == null) {
			listItemView = new DoubleLineListItem(mContext, mDataArray.get(location).mStringValue_1,
					mDataArray.get(location).mIntValue_3 > 0 ? mContext.getString(R.string.encrypt_flag)
							: mContext.getString(R.string.decrypt_delete));
		} else {
			((DoubleLineListItem) view).updateView(mDataArray.get(location).mStringValue_1,
					mDataArray.get(location).mIntValue_3 > 0 ? mContext.getString(R.string.encrypt_flag)
							: mContext.getString(R.string.decrypt_delete));
		}
		return listItemView != null ? listItemView : view;
	}

}
