/*
 * Draws a two-level check list of groups and their children from groupNames and childNames, and
 * keeps each check state in the owning ToolIpOptionActivity instead of here. Child rows read
 * activity.childChecked, register their boxes in activity.childBoxes and share
 * activity.checkListener3. Group rows read activity.groupChecked. A tap on a child row flips its
 * stored flag, updates activity.checkedIds and asks the list to redraw. The activity field and the
 * activity's maps must be filled before the list first asks for views.
 */
package project.rising.ui.activity.ipcall;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.rising.R;

public class ToolIpOptionActivity$IPExceptListAdapter extends BaseExpandableListAdapter implements
		View.OnClickListener {
	/**
	 * groupNames[i] labels group i.
	 */
	public String[] groupNames;
	/**
	 * childNames[i] holds the children of group i, so it needs at least as many rows as groupNames
	 * has entries.
	 */
	public String[][] childNames;

	/**
	 * The constructor does not set this; it must be assigned before any row is drawn, because
	 * every row uses its layoutInflater, check maps and checkListener3.
	 */
	ToolIpOptionActivity activity;
	
	private Context context;
	public ToolIpOptionActivity$IPExceptListAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childNames[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each call also
		// replaces the box kept in childBoxes for this slot.
		View view = activity.layoutInflater.inflate(R.layout.listview_item_checkbox, null);
		TextView text = (TextView)view.findViewById(R.id.text);
		text.setTextSize(14);
		text.setTextColor(this.context.getResources().getColorStateList(R.drawable.selector_text));
		text.setText(getChild(groupPosition, childPosition).toString());
		CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox);
		// Packs the position as group*100+child, e.g. group 3, child 7 gives 307. Ids stay
		// distinct only while every group has fewer than 100 children, and checkedIds uses the
		// same encoding.
		int id = groupPosition * 100 + childPosition;
		checkBox.setId(id);
		// Text such as "3@7" is what onClick splits on '@' to recover the position.
		String gAndc = groupPosition + "@" + childPosition;
		checkBox.setContentDescription(gAndc);
		// The listener is attached before the saved state is applied, so restoring true on the
		// new, unchecked box already runs checkListener3.
		checkBox.setOnCheckedChangeListener(activity.checkListener3);
		checkBox.setChecked(activity.childChecked.get(groupPosition).get(childPosition));
		checkBox.setClickable(true);
		
		// Uses set, not add, so childBoxes must already hold a list of the right length for this
		// group; loadSelections fills it with placeholders.
		activity.childBoxes.get(groupPosition).set(childPosition, checkBox);
		view.setTag(id);
		view.setContentDescription(gAndc);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childNames[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupNames[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groupNames.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The group row is rebuilt in code on every call: arrow image, title, then check box.
		LinearLayout groupView = new LinearLayout(this.context);
		AbsListView.LayoutParams groupLayoutParams = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        groupView.setGravity(Gravity.CENTER);
        groupView.setLayoutParams(groupLayoutParams);
        
        ImageView imageView = new ImageView(this.context);
		LinearLayout.LayoutParams imageLLP = new LinearLayout.LayoutParams(20, 20);
		imageLLP.gravity = Gravity.CENTER_VERTICAL;
		imageLLP.setMargins(20, 10, 10, 10);
		imageView.setLayoutParams(imageLLP);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		if (isExpanded) {
			imageView.setImageResource(R.drawable.unfold);
		}else {
			imageView.setImageResource(R.drawable.next_arrow);
		}
		groupView.addView(imageView);

        LinearLayout.LayoutParams titleTextLLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleTextLLP.topMargin = 20;
		titleTextLLP.bottomMargin = 20;
		// Weight 1 lets the title take the spare width, which pushes the check box to the right
		// edge.
		titleTextLLP.weight = 1;
        TextView titleText = new TextView(this.context);
		titleText.setLayoutParams(titleTextLLP);
        
		titleText.setTextSize(18);
		titleText.setTextColor(this.context.getResources().getColorStateList(R.drawable.selector_text));
		titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titleText.setPadding(20, 10, 10, 10);
		titleText.setText(getGroup(groupPosition).toString());
		groupView.addView(titleText);
		
		CheckBox  checkBox = (CheckBox)activity.layoutInflater.inflate(R.layout.tool_checkbox, null);
		checkBox.setTextAppearance(this.context, R.style.custem_checkbox);
		LinearLayout.LayoutParams proglp = new LinearLayout.LayoutParams(24, 20);
		checkBox.setLayoutParams(proglp);
		// The margins go on the params object that is already attached, so they still take effect.
		proglp.setMargins(0, 15, 15, 15);
		// The box is not focusable so that the row itself still gets the tap that expands or
		// collapses the group.
		checkBox.setFocusable(false);
		// Only the group index, e.g. "3", is stored for the group's check listeners.
		checkBox.setContentDescription(groupPosition + "");
		checkBox.setOnCheckedChangeListener(new CheckChangedListener(this));
		checkBox.setOnClickListener(new CheckClickListener(this));
		checkBox.setChecked(activity.groupChecked.get(groupPosition));
		groupView.addView(checkBox);

		return groupView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Acts as a toggle: for the description "2@5" and tag 205, the flag for group 2, child 5
		// is flipped, and 205 is added to or removed from checkedIds to match.
		int idInt = (Integer)v.getTag();
		String ca = v.getContentDescription().toString();
		String[] ids = ca.split("\\@");
		int one = Integer.valueOf(ids[0]);
		int two = Integer.valueOf(ids[1]);
		boolean checkBoolean = activity.childChecked.get(one).get(two);
		if (!checkBoolean) {
			checkBoolean = true;
		}else {
			checkBoolean = false;
		}
		if (checkBoolean) {
			activity.checkedIds.add(idInt);
		}else {
			activity.checkedIds.remove(idInt);
		}
		activity.childChecked.get(one).set(two, checkBoolean);
		// The box is not touched here; the redraw lets getChildView rebuild it from the new flag.
		notifyDataSetChanged();
	}
}
