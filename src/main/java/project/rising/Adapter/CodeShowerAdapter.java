/*
 * Feeds an expandable list of phone entries grouped by category. Each group's title is a string
 * resource id from mNameArray, and each group's children are positions in mPhoneArray listed in
 * the matching row of sortArray. The group count follows the length of mNameArray, while a group's
 * child count comes from Common.getIntArrayValidLength on its row. Headers and rows are built new
 * on each call, and each row shows a name line and a phone line.
 */
package project.rising.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.DoubleLineListItem;
import project.rising.Function.Common;
import project.rising.R;

public class CodeShowerAdapter extends BaseExpandableListAdapter {

	private static final String TAG = "project.rising.Adapter.CodeShowerAdapter";
	private Context mContext;
	/**
	 * String resource ids, one per group; its length sets the group count, so sortArray needs at
	 * least as many rows.
	 */
	int[] mNameArray;
	private ArrayList<Common.TPhoneNumber> mPhoneArray;
	/**
	 * The 7 by 30 table is replaced by the constructor's array, so the caller's table decides the
	 * shape.
	 */
	int[][] sortArray = new int[7][30];

	public CodeShowerAdapter(Context context, int[] name, ArrayList<Common.TPhoneNumber> phoneArray, int[][] array) {
		mContext = context;
		mNameArray = name;
		mPhoneArray = phoneArray;
		sortArray = array;
	}
	
	public Object getChild(int groupPosition, int childPosition) {
		// Maps the child through the group's index row; for example, sortArray[2][0] = 5 makes the
		// first child of group 2 the sixth phone entry.
		return mPhoneArray.get(sortArray[groupPosition][childPosition]);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		return Common.getIntArrayValidLength(sortArray[groupPosition]);
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		DoubleLineListItem listItemView = new DoubleLineListItem(mContext, mPhoneArray.get(sortArray[groupPosition][childPosition]).mName, mPhoneArray.get(sortArray[groupPosition][childPosition]).mPhone);
		return listItemView;
	}

	public Object getGroup(int groupPosition) {
		return mContext.getString(mNameArray[groupPosition]);
	}

	public int getGroupCount() {
		return mNameArray.length;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Builds an expander icon, open or closed according to isExpanded, next to a white 20sp title
	 * with 25px top and bottom margins.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		LinearLayout ll = new LinearLayout(mContext);

		AbsListView.LayoutParams al1 = new AbsListView.LayoutParams(
		    ViewGroup.LayoutParams.FILL_PARENT,
		    ViewGroup.LayoutParams.WRAP_CONTENT);

		ll.setGravity(Gravity.CENTER);
		ll.setLayoutParams(al1);

		ImageView i = new ImageView(mContext);
		LinearLayout.LayoutParams lli = 
		    new LinearLayout.LayoutParams(
		        ViewGroup.LayoutParams.WRAP_CONTENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT);
		lli.gravity = Gravity.CENTER_VERTICAL;
		i.setLayoutParams(lli);

		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (isExpanded) {
		    i.setImageResource(R.drawable.expander_ic_maximized);
		} else {
		    i.setImageResource(R.drawable.expander_ic_minimized);
		}

		ll.addView(i);

		LinearLayout.LayoutParams llt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llt.topMargin = 25;
		llt.bottomMargin = 25;
		
		TextView textView = new TextView(mContext);
		textView.setLayoutParams(llt);
		textView.setTextSize(20.0f);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER);
		textView.setPadding(10, 0, 0, 0);
		textView.setText(getGroup(groupPosition).toString());
		
		ll.addView(textView);

		return ll;
	}
	
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean hasStableIds() {
		return true;
	}

}
