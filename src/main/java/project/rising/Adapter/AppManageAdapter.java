/*
 * Feeds an expandable list with two fixed groups of app entries: user-installed apps at group 0
 * and system apps in the other group. Its data is a shared list of Common.TData2 plus a per-group
 * table of indices into that list. Every group and child lookup goes through
 * sortArray[group][child] to reach mDataArray, and each group's child count comes from
 * Common.getIntArrayValidLength on that group's row. Header and row views are built fresh on every
 * call, and each row view gets the screen width and the delete listener so its button can report
 * back by group and child position.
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

import project.rising.DoubleLineWithIconAndBtn;
import project.rising.Function.Common;
import project.rising.Interface.AppManageDeleteListener;
import project.rising.R;

public class AppManageAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<Common.TData2> mDataArray;
    int mScreenWidth = 0;

    /**
     * Row g lists indices into mDataArray for group g; it needs at least two rows, since
     * getGroupCount reports 2 and every group lookup indexes it directly.
     */
    int[][] sortArray;

    AppManageDeleteListener mBtnListener;
    
    public AppManageAdapter(Context context, ArrayList<Common.TData2> dataArray, int width, int[][] array, AppManageDeleteListener deleteListener) {
        this.mContext = context;
        this.mDataArray = dataArray;
        this.mScreenWidth = width;
        this.sortArray = array;
        this.mBtnListener = deleteListener;
    }
   
	public Object getChild(int groupPosition, int childPosition) {
		 // Resolves the child through the index table rather than by position, so child 1 of group
		 // 0 is mDataArray.get(sortArray[0][1]).
		 return mDataArray.get(sortArray[groupPosition][childPosition]);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		
		return Common.getIntArrayValidLength(sortArray[groupPosition]);
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		 // convertView is not reused; a new item is built each time, carrying its group and child
		 // positions so the listener can tell which entry's button was pressed.
		 DoubleLineWithIconAndBtn listItemView =
	        	new DoubleLineWithIconAndBtn(
	        			mContext, mDataArray.get(sortArray[groupPosition][childPosition]),
	        			mScreenWidth, groupPosition, childPosition,
	        			mBtnListener);

		 return listItemView;
	}

	public Object getGroup(int groupPosition) {
		// The header is the title followed by the group's entry count; for example, a user group
		// with three valid indices reads as the user title plus "(3)".
		if(groupPosition == 0){
			return mContext.getString(R.string.user_install_app_title) + "(" + Common.getIntArrayValidLength(sortArray[groupPosition]) + ")";
		}
		else{
			return mContext.getString(R.string.system_app_title) + "(" + Common.getIntArrayValidLength(sortArray[groupPosition]) + ")";
		}
	}

	public int getGroupCount() {
		return 2;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LinearLayout ll = new LinearLayout(mContext);       
        
        AbsListView.LayoutParams al1 = 
            new AbsListView.LayoutParams(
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
