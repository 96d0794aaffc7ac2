/*
 * Lists files and folders from two parallel lists: mNames gives each row's label and mPaths the
 * path whose type decides its icon. Folders get the folder icon, except a row whose label equals
 * the file_select_back string, which gets the back icon. Plain files get the file icon, and
 * recycled rows are refilled in place.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.File;
import java.util.ArrayList;

import project.rising.FileSingleGraphicsListItem;
import project.rising.R;

public class FileSelectorAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mPaths;
	private ArrayList<String> mNames;

	public FileSelectorAdapter(Context context, ArrayList<String> array, ArrayList<String> path) {
		mContext = context;
		mNames = array;
		mPaths = path;
	}

	/**
	 * Swaps both lists together so their indexes stay aligned. Nothing here redraws the list, so
	 * the caller has to notify it afterwards.
	 */
	public void setNewDataArray(ArrayList<String> array, ArrayList<String> path) {
		mNames = array;
		mPaths = path;
	}

	@Override
	public int getCount() {
		// The count comes from mPaths, so mNames needs at least as many entries or getView indexes
		// past its end.
		return mPaths.size();
	}

	@Override
	public Object getItem(int location) {
		return mPaths.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int location, View view, ViewGroup parent) {
		FileSingleGraphicsListItem listItemView = null;
		File file = new File(mPaths.get(location));
		if (file.isDirectory()) {
			if (view == null) {
				listItemView = new FileSingleGraphicsListItem(mContext, mNames.get(location).equals(
						mContext.getString(R.string.file_select_back)) ? R.drawable.selector_file_manage_back_icon
						: R.drawable.selector_folder_custom, mNames.get(location));
			} else {
				((FileSingleGraphicsListItem) view).updateView(mNames.get(location).equals(
						mContext.getString(R.string.file_select_back)) ? R.drawable.selector_file_manage_back_icon
						: R.drawable.selector_folder_custom, mNames.get(location));
			}
		} else {
			if (view == null) {
				listItemView = new FileSingleGraphicsListItem(mContext,
						R.drawable.selector_file_manage_file_icon, mNames.get(location));
			} else {
				((FileSingleGraphicsListItem) view).updateView(R.drawable.selector_file_manage_file_icon,
						mNames.get(location));
			}
		}

		return listItemView != null ? listItemView : view;
	}
}
