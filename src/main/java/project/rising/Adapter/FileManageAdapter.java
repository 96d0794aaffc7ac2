/*
 * Shows a list of file-manager entries, each row an icon plus the entry's mStringValue_1 text. The
 * icon is picked from imageArray by the code in mIntValue_1, and recycled rows are refilled
 * instead of rebuilt.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.R;
import project.rising.SingleGraphicsListItem;

public class FileManageAdapter extends BaseAdapter {
	ArrayList<Common.TData> mDataArray;
	/**
	 * Indexed 0 to 2 by the switch in getView, so the order here must match those cases.
	 */
	final int[] imageArray = { R.drawable.selector_folder_custom,
			R.drawable.selector_file_manage_file_icon, R.drawable.selector_file_manage_back_icon };
	protected Context context;

	public FileManageAdapter(Context context) {
		this.context = context;
	}

	public FileManageAdapter(Context context, ArrayList<Common.TData> array) {
		this.context = context;
		mDataArray = array;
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
		SingleGraphicsListItem listItemView = null;
		// Stays 0 for any code not matched below. For example, an mIntValue_1 of 10 yields index
		// 1, while 5 falls through to selector_folder_custom.
		int imageIndex = 0;
		switch (mDataArray.get(location).mIntValue_1) {
		case 100:
			imageIndex = 0;
			break;
		case 10:
			imageIndex = 1;
			break;
		case 1:
			imageIndex = 2;
			break;
		default:
			break;
		}
		if (view == null) {
			listItemView = new SingleGraphicsListItem(context, imageArray[imageIndex],
					mDataArray.get(location).mStringValue_1);
		} else {
			((SingleGraphicsListItem) view).updateView(imageArray[imageIndex], mDataArray.get(location).mStringValue_1);
		}
		return listItemView != null ? listItemView : view;
	}
}
