/*
 * Reuses ScanVirusListAdapter's list behaviour, but counts and looks up rows in its own list of
 * Common.TData, with each row's id equal to its position.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import project.rising.Function.Common;

public class DataEncListAdapter extends ScanVirusListAdapter{

	private ArrayList<Common.TData> mDataArray;
	
	public DataEncListAdapter(Context context, ArrayList<Common.TData> dataArray)
	{
		// The parent constructor receives only the context; rows come from this list.
		super(context);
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

	public View getView(int location, View view, ViewGroup parent) {
		// The recycled view is handed back unchanged
	    return view;
	}
}
