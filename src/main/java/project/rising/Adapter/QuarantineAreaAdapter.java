/*
 * Lists quarantined items as QuarantineListItem rows. Each row receives mStringValue_2,
 * mStringValue_1 and the mDate formatted by Common.getCurrentTime, in that argument order.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.QuarantineListItem;

/**
 * A recycled row is updated with the record at the requested position.
 */
public class QuarantineAreaAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, so entries the caller adds or removes appear once the list redraws.
	 */
	private ArrayList<Common.TData> mDataArray;
	public QuarantineAreaAdapter(Context context, ArrayList<Common.TData> dataArray) {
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
		// Assigned on both branches, so the return always yields the row handed to the list. The
		// constructor and updateView take their arguments in the same order, and the two calls
		// must stay in step.
		QuarantineListItem listItemView = null;
		if (view == null) {
			listItemView = new QuarantineListItem(mContext, mDataArray.get(location).mStringValue_2,
					mDataArray.get(location).mStringValue_1,Common.getCurrentTime(mDataArray.get(location).mDate));
		} else {
			listItemView = (QuarantineListItem) view;
			listItemView.updateView(mDataArray.get(location).mStringValue_2,
					mDataArray.get(location).mStringValue_1,Common.getCurrentTime(mDataArray.get(location).mDate));
		}
		return listItemView != null ? listItemView : view;
	}

}
