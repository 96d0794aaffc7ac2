/*
 * Lists contacts for selection, each row a DoubleLineWithCheckBox sized by the dialog width. The
 * first line is the name and the second is every phone number. Each row built appends its check
 * box to the caller-supplied mCbArray.
 */
package project.rising.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;

import project.rising.DoubleLineWithCheckBox;
import project.rising.Function.Common;

public class PersonSelectAdapter extends BaseAdapter {
	private ArrayList<Common.TPersonSelect> mDataArray;
	private Context mContext;
	private ArrayList<CheckBox> mCbArray;
	private int mDlgWidth;

	public PersonSelectAdapter(Context context, ArrayList<Common.TPersonSelect> dataArray,
			ArrayList<CheckBox> cbArray, int dlgWidth) {
		mContext = context;
		mDataArray = dataArray;
		mCbArray = cbArray;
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
	public View getView(int location, View view, ViewGroup parent) {
		// Stays empty when mPhoneArray is null or empty. Otherwise the numbers are joined with
		// line breaks; for example, 123 and 456 give 123, a break, then 456, with no trailing
		// break.
		String strtmp = "";
		if (mDataArray.get(location).mPhoneArray != null && mDataArray.get(location).mPhoneArray.length > 0) {
			if (mDataArray.get(location).mPhoneArray.length == 1) {
				strtmp = mDataArray.get(location).mPhoneArray[0];
			} else {
				for (int i = 0; i < mDataArray.get(location).mPhoneArray.length; i++) {
					strtmp += mDataArray.get(location).mPhoneArray[i];
					if (i != mDataArray.get(location).mPhoneArray.length - 1) {
						strtmp += "\n";
					}
				}
			}
		}

		String personName = mDataArray.get(location).mName;
		// A non-null mRev is appended after a tab, so name A with mRev home becomes A, a tab, then
		// home.
		if (mDataArray.get(location).mRev != null) {
			personName += "\t";
			personName += mDataArray.get(location).mRev;
		}
		DoubleLineWithCheckBox linewithcb = new DoubleLineWithCheckBox(mContext,
				personName, strtmp, mDlgWidth);
		// Appends on every call, including rebuilt rows, so the list gains one entry per getView
		// call.
		mCbArray.add(linewithcb.getCheckBox());
		return linewithcb;
	}
}
