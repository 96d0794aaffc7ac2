/*
 * Backs a flat list with Common.TData entries, building one IconTitleProgressItem per row from
 * each entry's id, two strings and integer value; item ids are simply the row positions.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.IconTitleProgressItem;

public class BatteryManageAdapter extends BaseAdapter 
{

	protected Context context;
	public BatteryManageAdapter(Context c)
	{
		context = c;
	}
    
	ArrayList<Common.TData> mDataArray;
	public BatteryManageAdapter(Context context, ArrayList<Common.TData> dataArray)
	{
		this.context = context;
		mDataArray = dataArray;
		
	}
	// 需返回该Adapter管理的数据的数目。
	public int getCount() {
		return mDataArray.size();
	}

	// 需返回position下标所指向的数据项
	public Object getItem(int location) {
		return mDataArray.get(location);
	}

	// 需返回position下标所指向的数据项的Id 
	public long getItemId(int location) {
		return location;
	}

	/**
	 * 返回将作为position位置的数据项出现在列表中的视图View。
	 */
	public View getView(int location, View view, ViewGroup parent) {
		
		// A fresh item is created on every call and the recycled view is ignored; all four values
		// are read from the same entry at location.
		IconTitleProgressItem listItemView = 
        	new IconTitleProgressItem(
        			context, mDataArray.get(location).mId, mDataArray.get(location).mStringValue_1, mDataArray.get(location).mStringValue_2, mDataArray.get(location).mIntValue_1);
		
			return listItemView;
        
	}
	


}
