/*
 * Shows message records as two-line rows. The top line is the record's mDate formatted by
 * Common.getCurrentTime, and the bottom is the body prefixed by its sender. A row is built only
 * when the list offers no view to recycle.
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

public class MessageViewAdapter extends BaseAdapter {
	private ArrayList<Common.TData> mDataArray;
	private Context mContext;

	public MessageViewAdapter(Context context, ArrayList<Common.TData> dataArray) {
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
		DoubleLineListItem listItemView = null;
		// Built as sender, then " : ", then the body in mStringValue_3. Records with an
		// mIntValue_2 of 2011 use the name in mStringValue_1, or mStringValue_2 when that name is
		// empty. All other records use the myself_prompt string.
		String strPerson = null;
		if (mDataArray.get(location).mIntValue_2 == 2011) {
			strPerson = "";
			// 联系人判断
			if (mDataArray.get(location).mStringValue_1.length() > 0) {
				strPerson += mDataArray.get(location).mStringValue_1;
			} else {
				strPerson += mDataArray.get(location).mStringValue_2;
			}
			strPerson += " : " + mDataArray.get(location).mStringValue_3;
		} else {
			strPerson = mContext.getString(R.string.myself_prompt) + " : " + mDataArray.get(location).mStringValue_3;
		}

		if (view == null) {
			listItemView = new DoubleLineListItem(mContext, Common.getCurrentTime(mDataArray.get(location).mDate),
					strPerson);
		} else {
			// Set here so the return below hands back the refilled view.
			listItemView = (DoubleLineListItem) view;

			((DoubleLineListItem) view).updateView(Common.getCurrentTime(mDataArray.get(location).mDate), strPerson);
		}
		return listItemView != null ? listItemView : view;
	}

}
