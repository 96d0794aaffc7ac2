/*
 * Lists virus-scan results with one DoubleLineWithBtn row per Common.TVirusInfo entry. Each row
 * receives its entry, the dialog width, its position and the IProcessVirus listener given to the
 * constructor, so one listener is shared by all rows.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import project.rising.DoubleLineWithBtn;
import project.rising.Function.Common;
import project.rising.Interface.IProcessVirus;

public class VirusProcessAdapter extends BaseAdapter {
	private Context mContext;
	private List<Common.TVirusInfo> mDataArray;
	IProcessVirus mBtnListener;
	private int mDlgWidth;
	    
	public VirusProcessAdapter(Context context, List<Common.TVirusInfo> array, IProcessVirus listener,int dlgWidth) {
		super();
		mContext = context;
		mDataArray = array;
		mBtnListener = listener;
		mDlgWidth = dlgWidth;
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
		// convertView is ignored, so every call builds a new row; the position passed in is the
		// same index that getItem and getItemId use.
		return new DoubleLineWithBtn(mContext,mDataArray.get(location),mDlgWidth, location,mBtnListener);
	}
}
