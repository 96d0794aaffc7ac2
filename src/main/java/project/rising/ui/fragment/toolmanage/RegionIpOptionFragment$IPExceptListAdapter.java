/*
 * Expandable list of provinces and their cities, taken from an AreaTable, with a checkbox on each
 * row to mark excluded regions. Check state lives in the owning fragment's childChecked and
 * groupChecked maps and its checkedKeys set, and every row view is rebuilt from them on each bind.
 * A city row click flips that city, updates the key set and the province flag, then notifies the
 * list so all rows redraw. Keys join positions as group*100+child, and the same scheme is used by
 * the fragment when it loads and saves.
 */
package project.rising.ui.fragment.toolmanage;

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

@SuppressWarnings("deprecation")
public class RegionIpOptionFragment$IPExceptListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    /**
     * Province names indexed by group position; children[g] holds that province's city names. Both
     * arrays must line up with the fragment's childChecked lists, which are sized from the same
     * AreaTable.
     */
    public String[] groups;
    public String[][] children;
    private Context context;
    final RegionIpOptionFragment fragment;

    public RegionIpOptionFragment$IPExceptListAdapter(RegionIpOptionFragment fragment, Context con, AreaTable saf) {
        this.fragment = fragment;
        context = con;
        groups = saf.getProvinces();
        children = saf.getCities();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each bind starts
        // from fresh widgets.
        View result = fragment.inflater.inflate(R.layout.region_ip_option_item, null);

        TextView tv = (TextView) result.findViewById(R.id.text1);
        tv.setTextSize(14);
        tv.setTextColor(context.getResources().getColorStateList(R.drawable.selector_text));
        tv.setText(getChild(groupPosition, childPosition).toString());

        CheckBox cb = (CheckBox) result.findViewById(R.id.checkbox);
        // Example: group 3, child 7 gives key 307. Keys stay distinct only while no province has
        // more than 100 cities.
        int keyParent = groupPosition * 100 + childPosition;
        cb.setId(keyParent);
        // The same positions as text "group@child". The row's onClick splits this text back into
        // the two indexes.
        cb.setContentDescription(String.valueOf(groupPosition) + "@"
                + String.valueOf(childPosition));
        cb.setOnCheckedChangeListener(fragment.checkChangeListener);
        // The listener is attached before setChecked, so restoring the stored state can also fire
        // checkChangeListener.
        cb.setChecked(fragment.childChecked.get(groupPosition).get(childPosition));
        // The box itself takes no clicks; the row's onClick decides the new state and the next
        // redraw shows it.
        cb.setClickable(false);
        // set works here without add, because loadExceptState fills one placeholder per city. The
        // slot is overwritten with the live checkbox on each bind.
        fragment.childBoxes.get(groupPosition).set(childPosition, cb);

        // The tag holds the numeric key for onClick, and the content description holds the split
        // positions.
        result.setTag(keyParent);
        result.setContentDescription(String.valueOf(groupPosition) + "@"
                + String.valueOf(childPosition));
        result.setOnClickListener(this);
        result.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.list_item_selector));
        return result;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // Built in code on each call: expand icon, then the province name taking the remaining
        // width by weight 1, then the group checkbox.
        LinearLayout result = new LinearLayout(context);
        // The height is 68 dp.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RegionIpOptionFragment.dpToPx(
                context, 68));
        result.setGravity(Gravity.CENTER);
        result.setLayoutParams(lp);

        ImageView img = new ImageView(context);
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
                RegionIpOptionFragment.dpToPx(context, 16), RegionIpOptionFragment.dpToPx(context, 16));
        imgLp.gravity = Gravity.CENTER_VERTICAL;
        // These margins, like the text view's margins and padding, are raw pixels, unlike the
        // dp-converted sizes.
        imgLp.setMargins(20, 10, 10, 10);
        img.setLayoutParams(imgLp);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Down icon when the group is expanded, side arrow when it is collapsed.
        if (isExpanded) {
            img.setImageResource(R.drawable.down_expand_icon);
        } else {
            img.setImageResource(R.drawable.list_item_expand_arrow);
        }
        result.addView(img);

        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                RegionIpOptionFragment.dpToPx(context, 68));
        textLp.topMargin = 20;
        textLp.bottomMargin = 20;
        textLp.weight = 1.0f;
        TextView tv = new TextView(context);
        tv.setLayoutParams(textLp);
        tv.setTextSize(18);
        tv.setTextColor(context.getResources().getColorStateList(R.drawable.selector_text));
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv.setPadding(20, 10, 10, 10);
        tv.setText(getGroup(groupPosition).toString());
        result.addView(tv);

        CheckBox cb = (CheckBox) fragment.inflater.inflate(R.layout.region_ip_option_group_checkbox, null);
        cb.setTextAppearance(context, R.style.region_ip_option_group_checkbox_text);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                RegionIpOptionFragment.dpToPx(context, 20), RegionIpOptionFragment.dpToPx(context, 15));
        cb.setLayoutParams(lp2);
        // The margins change on the same params object already set on the checkbox, so they still
        // apply at the next layout.
        lp2.setMargins(0, 15, RegionIpOptionFragment.dpToPx(context, 20), 15);
        // Not focusable, so the row itself can still take the clicks that expand and collapse it.
        cb.setFocusable(false);
        // Only the group position is stored here, with no @ part.
        cb.setContentDescription(String.valueOf(groupPosition));
        cb.setOnCheckedChangeListener(new IPExceptCheckedListener(this));
        cb.setOnClickListener(new IPExceptClickListener(this));
        // Set after both listeners are attached, so restoring a checked province can fire
        // IPExceptCheckedListener.
        cb.setChecked(fragment.groupChecked.get(groupPosition));
        result.addView(cb);

        result.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.list_item_selector));
        return result;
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
        // The key comes from the tag and the two indexes from the "group@child" content
        // description set in getChildView.
        int keyParent = (Integer) v.getTag();
        String[] parents = v.getContentDescription().toString().split("\\@");
        Integer indexOfTheGroup = Integer.valueOf(parents[0]);
        Integer indexOfTheChild = Integer.valueOf(parents[1]);

        fragment.childChecked.get(indexOfTheGroup).get(indexOfTheChild);
        boolean newState;
        if (fragment.childChecked.get(indexOfTheGroup).get(indexOfTheChild)) {
            newState = false;
        } else {
            newState = true;
        }
        // Checking: add the key, store true, then scan the province. Meeting the last index
        // without a false marks the province checked. Example: flags [true, true, false] with
        // index 2 clicked become all true, so the province is set.
        if (newState) {
            fragment.checkedKeys.add(keyParent);
            fragment.childChecked.get(indexOfTheGroup).set(indexOfTheChild, newState);
            for (int i = 0; i < fragment.childChecked.get(indexOfTheGroup).size(); i++) {
                if (!fragment.childChecked.get(indexOfTheGroup).get(i)) {
                    break;
                }
                if (i == fragment.childChecked.get(indexOfTheGroup).size() - 1) {
                    fragment.groupChecked.put(indexOfTheGroup, true);
                }
            }
        } else {
            // Unchecking: remove the key and always clear the province flag, since one unchecked
            // city is enough to clear it.
            fragment.checkedKeys.remove(keyParent);
            fragment.groupChecked.put(indexOfTheGroup, newState);
        }
        // Stores the new state for both branches; the unchecking branch sets the flag only here.
        fragment.childChecked.get(indexOfTheGroup).set(indexOfTheChild, newState);
        // Redraws all rows, so group and city boxes are rebuilt from the updated maps.
        notifyDataSetChanged();
    }
}
