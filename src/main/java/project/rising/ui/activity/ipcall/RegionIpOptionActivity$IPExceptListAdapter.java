/*
 * Shows provinces as expandable groups and their cities as child rows, each with a checkbox,
 * reading and writing the check state kept in the owning activity's maps and id set. Every view is
 * rebuilt on each call, so state lives only in the activity and each row is refreshed from it. A
 * child row carries its position twice: as the number group*100+child in its checkbox id and row
 * tag, and as "group@child" text in its content description. onClick decodes both to flip the
 * stored state and redraw the list.
 */
package project.rising.ui.activity.ipcall;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.function.callbelong.AreaTable;
import project.rising.R;

public class RegionIpOptionActivity$IPExceptListAdapter extends BaseExpandableListAdapter implements View.OnClickListener{

		/**
		 * The owner of layoutInflater and all shared check state; this adapter reads and changes
		 * those fields directly.
		 */
		final RegionIpOptionActivity activity;

		public RegionIpOptionActivity$IPExceptListAdapter(RegionIpOptionActivity activity,
				Context context, AreaTable regionData) {
			super();
			this.activity = activity;
			this.context = context;
			// Groups and cities come from the same AreaTable, so children[i] must hold the cities
			// of groups[i] for getChild and getChildrenCount to line up.
			this.groups = regionData.getProvinces();
			this.children = regionData.getCities();
		}

		private Context context;
		public String[] groups;
		public String[][] children;

		public Object getChild(int groupPosition, int childPosition) {
			return children[groupPosition][childPosition];
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// convertView is ignored, so a new row is inflated on every call and all listeners and
			// state are bound again from the activity.
			View childLayout = activity.layoutInflater.inflate(
					R.layout.listview_item_checkbox, null);
			TextView textView = (TextView) childLayout.findViewById(R.id.text);
			textView.setTextSize(14);
			textView.setTextColor(context.getResources().getColorStateList(
					R.drawable.selector_text));
			textView.setText(getChild(groupPosition, childPosition).toString());
			CheckBox checkBox = (CheckBox) childLayout
					.findViewById(R.id.checkbox);
			// id = 组序号 * 100 + 子项序号
			int id = groupPosition * 100 + childPosition;
			checkBox.setId(id);
			// The "2@5" form is what onClick splits to find the row's position.
			checkBox.setContentDescription(String.valueOf(groupPosition)+"@"+String.valueOf(childPosition));
			// The listener is attached before setChecked, so restoring a state that differs from
			// the inflated default also fires checkListener2.
			checkBox.setOnCheckedChangeListener(activity.checkListener2);
			checkBox.setChecked(activity.childChecked.get(groupPosition).get(
					childPosition));
			checkBox.setClickable(true);
			// Replaces the placeholder box made in loadData with the box now on screen.
			activity.childBoxes.get(groupPosition).set(childPosition, checkBox);
			childLayout.setTag(id);
			childLayout.setContentDescription(String.valueOf(groupPosition)+"@"+String.valueOf(childPosition));
			// Clicking anywhere on the row toggles through onClick below, apart from the
			// checkbox's own listener.
			childLayout.setOnClickListener(this);

			childLayout
					.setBackgroundDrawable(activity.getResources().getDrawable(
							R.drawable.list_item_selector));
			return childLayout;
		}

		public int getChildrenCount(int groupPosition) {
			return children[groupPosition].length;
		}

		public Object getGroup(int groupPosition) {
			return groups[groupPosition];
		}

		public int getGroupCount() {
			return groups.length;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Group rows are built in code, 68dp tall, with an icon, a title that takes the spare
			// width, and a checkbox.
			LinearLayout layout = new LinearLayout(context);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, RegionIpOptionActivity.dpToPx(context, 68));
			layout.setGravity(Gravity.CENTER);
			layout.setLayoutParams(param);

			ImageView icon = new ImageView(context);
			LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(
					RegionIpOptionActivity.dpToPx(context, 16), RegionIpOptionActivity.dpToPx(context, 16));
			imageParam.gravity = Gravity.CENTER_VERTICAL;
			imageParam.setMargins(20, 10, 10, 10);
			icon.setLayoutParams(imageParam);
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if (isExpanded) {
				icon.setImageResource(R.drawable.unfold);
			} else {
				icon.setImageResource(R.drawable.next_arrow);
			}
			layout.addView(icon);

			LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, RegionIpOptionActivity.dpToPx(context, 68));
			textParam.topMargin = 20;
			textParam.bottomMargin = 20;
			textParam.weight = 1;
			TextView title = new TextView(context);
			title.setLayoutParams(textParam);
			title.setTextSize(18);
			title.setTextColor(context.getResources().getColorStateList(
					R.drawable.selector_text));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setPadding(20, 10, 10, 10);
			title.setText(getGroup(groupPosition).toString());
			layout.addView(title);

			CheckBox chk = (CheckBox) activity.layoutInflater.inflate(
					R.layout.tool_checkbox, null);
			chk.setTextAppearance(context, R.style.custem_checkbox);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RegionIpOptionActivity.dpToPx(
					context, 20), RegionIpOptionActivity.dpToPx(context, 15));

			chk.setLayoutParams(lp);
			// lp is already the box's layout params, so margins set on it still apply at layout.
			lp.setMargins(0, 15, RegionIpOptionActivity.dpToPx(context, 20), 15);
			// A focusable box inside the row would take the row's clicks, which expand and
			// collapse the group.
			chk.setFocusable(false);
			// Carries the group index as text, the same way child rows carry "group@child".
			chk.setContentDescription(String.valueOf(groupPosition));
			chk.setOnCheckedChangeListener(new GroupCheckChangedListener(this));
			chk.setOnClickListener(new GroupCheckClickListener(this));
			chk.setChecked(activity.groupChecked.get(groupPosition));

			layout.addView(chk);
			layout.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.list_item_selector));
			return layout;
		}

		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

		public void onClick(View v) {
			// The tag is the group*100+child number boxed in getChildView.
			int id = (Integer) v.getTag();
			String[] str=v.getContentDescription().toString().split("\\@");
			Integer group=Integer.valueOf(str[0]);
			Integer child=Integer.valueOf(str[1]);
			// The new state is the opposite of the stored one, not read from the checkbox.
			boolean checked = !activity.childChecked.get(group).get(child);
			if (checked) {
				activity.checkedIds.add(id);
			} else {
				activity.checkedIds.remove(id);

			}

			activity.childChecked.get(group).set(child, checked);
			// Redraws the rows, and each child checkbox is rebuilt from childChecked.
			notifyDataSetChanged();
		}
	}
