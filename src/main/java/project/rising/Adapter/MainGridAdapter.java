/*
 * Feeds a grid whose cells pair an icon resource from mGridIconArray with a string resource from
 * mGridTextArray at the same position. Recycled cells are refilled rather than rebuilt.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import project.rising.GridItem;
import project.rising.R;

public class MainGridAdapter extends BaseAdapter {

	Context mParentContext;

	/**
	 * Its length sets getCount, so the grid has one cell per icon and mGridTextArray must hold at
	 * least as many entries.
	 */
	private Integer[] mGridIconArray = {};

	private Integer[] mGridTextArray = { R.string.main_grid_item_1, R.string.main_grid_item_2,
			R.string.main_grid_item_3, R.string.main_grid_item_4, R.string.main_grid_item_5,
			R.string.main_grid_item_6, R.string.main_grid_item_7, R.string.main_grid_item_8, R.string.main_grid_item_9 };

	public MainGridAdapter(Context c) {
		mParentContext = c;
	}

	@Override
	public final int getCount() {
		return mGridIconArray.length;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, since the cells carry no record object.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItem gridItemView = null;
		if (convertView == null) {
			gridItemView = new GridItem(mParentContext, mGridIconArray[position], mGridTextArray[position]);
		} else {
			((GridItem) convertView).updateView(mGridIconArray[position], mGridTextArray[position]);
		}
		return gridItemView != null ? gridItemView : convertView;
	}
}
