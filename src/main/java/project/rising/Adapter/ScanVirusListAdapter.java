/*
 * Builds a fixed menu of rows from parallel arrays of image and text resource ids. Position 5 is
 * the exception: its row is built from the checked flag and the RealWatcherListener instead of
 * array entries.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import project.rising.Interface.RealWatcherListener;
import project.rising.SingleGraphicsListItem;

public class ScanVirusListAdapter extends BaseAdapter {
	protected Context context;
	private int[] imageSourceArray;
	private int[] textArray;
	boolean mIsChecked;
	RealWatcherListener mListener;

	public ScanVirusListAdapter(Context context) {
		this.context = context;
	}

	public ScanVirusListAdapter(Context context, int[] imageS, int[] text) {
		this.context = context;
		imageSourceArray = imageS;
		textArray = text;
	}

	public ScanVirusListAdapter(Context context, int[] imageS, int[] text,
			boolean isChecked, RealWatcherListener listener) {
		this.context = context;
		imageSourceArray = imageS;
		textArray = text;
		mIsChecked = isChecked;
		mListener = listener;
	}

	@Override
	public int getCount() {
		// The row count comes from imageSourceArray, so textArray needs at least as many entries.
		// The one-argument constructor leaves both arrays unset.
		return imageSourceArray.length;
	}

	@Override
	public Object getItem(int location) {
		return location;
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int location, View view, ViewGroup parent) {
		SingleGraphicsListItem listItemView = null;
		if (view == null) {
			// Position 5 reads neither array, so the entries at that index go unused. Only the
			// five-argument constructor sets mIsChecked and mListener; with the other constructors
			// this row gets false and null.
			if (5 == location) {
				listItemView = new SingleGraphicsListItem(context, mIsChecked,
						mListener);
			} else {
				listItemView = new SingleGraphicsListItem(context,
						imageSourceArray[location], textArray[location]);
			}
		} else {
			// Recycled rows cannot be reset to another position's contents, so a new row is built.
			listItemView = (SingleGraphicsListItem) getView(location, null, parent);
		}
		return listItemView;
	}
}
