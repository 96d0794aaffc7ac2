/*
 * Builds list rows that show two strings of each Common.TData entry in a DoubleLineListItem,
 * reusing a recycled row when the list hands one back. Positions double as item ids, and the
 * adapter keeps the caller's list rather than a copy.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import project.rising.DoubleLineListItem;
import project.rising.Function.Common;

public class VipManageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Common.TData> mDataArray; // list的每项的标题，日期和联系人名称的数组
	
	public VipManageAdapter(Context context, ArrayList<Common.TData> array) {
		super();
		mContext = context;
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
	public View getView(int location, View convertView, ViewGroup parent) {	
		DoubleLineListItem listItemView = null;
		// With no recycled view a new item is created; otherwise convertView is cast to
		// DoubleLineListItem and refreshed in place with updateView, so this adapter must only be
		// handed rows it produced.
		if (convertView == null) {
		       listItemView =    new DoubleLineListItem(mContext, mDataArray.get(location).mStringValue_1,mDataArray.get(location).mStringValue_2);	
		       }
		else {
	           ((DoubleLineListItem)convertView).updateView(mDataArray.get(location).mStringValue_1,mDataArray.get(location).mStringValue_2);	           
	           }
		// listItemView is set only on the create path, so the update path returns the recycled
		// view.
		if (listItemView != null) {
			return listItemView;
		} else {
			return convertView;
		}
	}
}
