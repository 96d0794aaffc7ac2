/*
 * Builds one list row per call record held in Common.TData entries. Each row is a new
 * SpamLogDoubleLineListItem: its first line joins the two name strings and adds a call-direction
 * suffix, and its second line is the formatted date. The adapter keeps the caller's list itself,
 * not a copy, and uses the position as the item id.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.R;
import project.rising.SpamLogDoubleLineListItem;

public class VipCallAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Common.TData> mDataArray; // list的每项的标题，日期和联系人名称的数组
	
	public VipCallAdapter(Context context, ArrayList<Common.TData> array) {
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
		SpamLogDoubleLineListItem listItemView = null;
		String firstLineIfVip = null;
		
		// When mStringValue_1 is non-empty the line reads value1<value2>, e.g. "Ann" and "555"
		// give "Ann<555>"; otherwise only mStringValue_2 is shown. A null mStringValue_1 throws
		// here.
		if(mDataArray.get(location).mStringValue_1.length()>0){
			firstLineIfVip = mDataArray.get(location).mStringValue_1+"<"+mDataArray.get(location).mStringValue_2+">";
		}else{
			firstLineIfVip =mDataArray.get(location).mStringValue_2;  
		}
		
		// Codes 1011, 1012 and 1013 add the incoming, outgoing or missed prompt string in
		// parentheses; any other mIntValue_2 leaves the line as it is.
		switch(mDataArray.get(location).mIntValue_2)
		{
		  case  1011:
	              firstLineIfVip += "(" + mContext.getString(R.string.incoming_call_prompt) + ")";
	              break;
		  case  1012:
	           	 firstLineIfVip += "("+mContext.getString( R.string.outgoing_call_prompt)+")";
	              break;
	     case  1013:
	           	  firstLineIfVip += "("+mContext.getString( R.string.missed_call_prompt)+")";
	              break;
	     default:
	     		break;	  
		}
		// A fresh item is built on every call and convertView is not reused; since a constructor
		// result is never null, the item just built is what gets returned.
		listItemView = new SpamLogDoubleLineListItem(mContext,firstLineIfVip,Common.getCurrentTime(mDataArray.get(location).mDate));
		if (listItemView != null) {
			return listItemView;
		} else {
			return convertView;
		}
	}
}
