/*
 * Lists running processes as PhoneStateDoubleLineListItem rows, each given its whole record and
 * the screen width. Every row built adds its check box to the public mCheckBoxArray.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.PhoneStateDoubleLineListItem;

public class RunningProcessAdapter extends BaseAdapter {
	ArrayList<Common.TData2> mDataArray;

	protected Context context;
	int mSreenWidth = 0;
	/**
	 * Only the three-argument constructor creates it, empty. Every getView call appends to it, so
	 * it holds one entry per row built.
	 */
	public ArrayList<CheckBox> mCheckBoxArray;

	public RunningProcessAdapter(Context context) {
		this.context = context;
	}

	public RunningProcessAdapter(Context context, ArrayList<Common.TData2> dataArray,
			int screenWidth) {
		this.context = context;
		mDataArray = dataArray;
		mSreenWidth = screenWidth;
		mCheckBoxArray = new ArrayList<CheckBox>();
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
		return mDataArray.size();
	}

	@Override
	public View getView(int location, View view, ViewGroup parent) {
		// Builds a new row per call and ignores the recycled view.
		PhoneStateDoubleLineListItem listItemView = new PhoneStateDoubleLineListItem(context,
				mDataArray.get(location), mSreenWidth);
		mCheckBoxArray.add(listItemView.getCheckBox());
		return listItemView;
	}

}
