/*
 * Lists process records one row per record, passing mIntValue_1 as the icon argument and
 * mStringValue_1 as the text.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.SingleGraphicsListItem;

public class OptimizeProcessAdapter extends BaseAdapter {
	ArrayList<Common.TData> mDataArray;

	protected Context context;

	public OptimizeProcessAdapter(Context context, ArrayList<Common.TData> dataArray) {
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
		// Creates a new row on every call and ignores the recycled view, so no row state carries
		// over between positions. The trailing true selects a different SingleGraphicsListItem
		// constructor overload.
		SingleGraphicsListItem listItemView = new SingleGraphicsListItem(context,
				mDataArray.get(location).mIntValue_1, mDataArray.get(location).mStringValue_1, true);
		return listItemView;
	}

}
