/*
 * Builds message rows from Common.TData entries using DoubleLineListItem views. The first line
 * joins the two name strings with mIntValue_1 in parentheses, and the second line is
 * mStringValue_3. Recycled rows are updated in place instead of being rebuilt, and positions serve
 * as item ids.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import project.rising.DoubleLineListItem;
import project.rising.Function.Common;

public class VipMessasgeAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Common.TData> mDataArray; // list的每项的标题，日期和联系人名称的数组
	
	public VipMessasgeAdapter(Context context, ArrayList<Common.TData> array) {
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
		String firstLineIfVip = null;
		// Builds value1<value2>(int1), e.g. "Ann", "555" and 3 give "Ann<555>(3)"; unlike the call
		// adapter, an empty mStringValue_1 still yields "<555>(3)".
		firstLineIfVip =mDataArray.get(location).mStringValue_1+"<"+mDataArray.get(location).mStringValue_2+">";
		firstLineIfVip +="("+mDataArray.get(location).mIntValue_1+")";
		
		// A null convertView gets a new row; a recycled one is cast to DoubleLineListItem and
		// refreshed, then returned below because listItemView stays null.
		if (convertView == null) {
		       listItemView =    new DoubleLineListItem(mContext, firstLineIfVip,mDataArray.get(location).mStringValue_3);	
		       }
		else {
	           ((DoubleLineListItem)convertView).updateView(firstLineIfVip,mDataArray.get(location).mStringValue_3);	           
	           }
		if (listItemView != null) {
			return listItemView;
		} else {
			return convertView;
		}
	}
}
