/*
 * Supplies the rows of an expandable checklist of exception entries, with group titles and child
 * names taken once from the IpExceptData given at construction. Check state lives in the owning
 * activity, not here. Each child row reads its flag from the activity's childChecked map and
 * registers its CheckBox in childBoxes. A row click flips that flag and adds or removes the
 * entry's key in exceptSelected. Keys are built as 100 * group + child, and the same "group@child"
 * pair is written into content descriptions so onClick can recover both indices.
 */
package project.rising.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.module.function.number.IpExceptData;
import project.rising.R;

public class ToolIpOptionActivity$IPExceptListAdapter extends BaseExpandableListAdapter
  implements View.OnClickListener
{
  public String[] groupNames;
  public String[][] childNames;
  private Context context;
  /**
   * The owning activity whose inflater, listener and selection maps every row reads and writes.
   */
  final ToolIpOptionActivity activity;
  
  public ToolIpOptionActivity$IPExceptListAdapter(final ToolIpOptionActivity activity, Context paramContext, IpExceptData paramIpExceptData)
  {
	  this.activity = activity;
    this.context = paramContext;
    this.groupNames = paramIpExceptData.getGroupNames();
    this.childNames = paramIpExceptData.getChildNames();
  }

  @Override
  public Object getChild(int paramInt1, int paramInt2)
  {
    return this.childNames[paramInt1][paramInt2];
  }

  @Override
  public long getChildId(int paramInt1, int paramInt2)
  {
    return paramInt2;
  }

  @Override
  public View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    // A fresh row is inflated on every call and the recycled paramView is ignored, so each rebuild
    // creates new CheckBox instances and childBoxes ends up holding the latest drawn one.
    View view = activity.inflater.inflate(R.layout.listview_item_checkbox, null);
    TextView textView = (TextView) view
      .findViewById(R.id.text);
    textView.setTextSize(14.0F);
    textView.setTextColor(this.context.getResources().getColorStateList(R.drawable.selector_text));
    textView.setText(getChild(paramInt1, paramInt2).toString());
    CheckBox checkBox = (CheckBox) view
      .findViewById(R.id.checkbox);
    // The id doubles as the selection key: group 2, child 5 gives 205. It stays unique only while
    // every group has fewer than 100 children.
    checkBox.setId(100 * paramInt1 + paramInt2);
    checkBox.setContentDescription(new StringBuilder().append(paramInt1).append("@").append(paramInt2).toString());
    // The shared listener is attached before setChecked, so the stored state set below passes
    // through that listener whenever it changes the box's state.
    checkBox.setOnCheckedChangeListener(activity.checkChangeListener);
    checkBox.setChecked(((Boolean)((ArrayList)activity.childChecked
      .get(Integer.valueOf(paramInt1))).get(paramInt2)).booleanValue());
    checkBox.setClickable(true);
    ((ArrayList)activity.childBoxes
      .get(Integer.valueOf(paramInt1))).set(paramInt2, checkBox);
    // The tag carries the same key as the box id, so onClick can update exceptSelected without
    // recomputing it.
    view.setTag(Integer.valueOf(100 * paramInt1 + paramInt2));
    view.setContentDescription(new StringBuilder().append(paramInt1).append("@").append(paramInt2).toString());
    view.setOnClickListener(this);
    return view;
  }

  @Override
  public int getChildrenCount(int paramInt)
  {
    return this.childNames[paramInt].length;
  }

  @Override
  public Object getGroup(int paramInt)
  {
    return this.groupNames[paramInt];
  }

  @Override
  public int getGroupCount()
  {
    return this.groupNames.length;
  }

  @Override
  public long getGroupId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    LinearLayout localLinearLayout = new LinearLayout(this.context);
    AbsListView.LayoutParams localLayoutParams1 = new AbsListView.LayoutParams(-1, -2);
    // 17 is Gravity.CENTER. The -1 and -2 sizes above are MATCH_PARENT and WRAP_CONTENT.
    localLinearLayout.setGravity(17);
    localLinearLayout.setLayoutParams(localLayoutParams1);
    ImageView localImageView = new ImageView(this.context);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(20, 20);
    localLayoutParams2.gravity = 16;
    localLayoutParams2.setMargins(20, 10, 10, 10);
    localImageView.setLayoutParams(localLayoutParams2);
    localImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    // paramBoolean is the expanded flag: an expanded group shows the unfold icon and a collapsed
    // one shows the arrow.
    if (paramBoolean)
      localImageView.setImageResource(R.drawable.unfold);
    else
      localImageView.setImageResource(R.drawable.next_arrow);
    localLinearLayout.addView(localImageView);
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams3.topMargin = 20;
    localLayoutParams3.bottomMargin = 20;
    localLayoutParams3.weight = 1.0F;
    TextView localTextView = new TextView(this.context);
    localTextView.setLayoutParams(localLayoutParams3);
    localTextView.setTextSize(18.0F);
    localTextView.setTextColor(this.context.getResources().getColorStateList(R.drawable.selector_text));
    // 19 is Gravity.CENTER_VERTICAL | Gravity.LEFT.
    localTextView.setGravity(19);
    localTextView.setPadding(20, 10, 10, 10);
    localTextView.setText(getGroup(paramInt).toString());
    localLinearLayout.addView(localTextView);
    CheckBox localCheckBox = (CheckBox)activity.inflater.inflate(R.layout.tool_checkbox, null);
    localCheckBox.setTextAppearance(this.context, R.style.custem_checkbox);
    LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(24, 20);
    localCheckBox.setLayoutParams(localLayoutParams4);
    localLayoutParams4.setMargins(0, 15, 15, 15);
    // A focusable child would take focus from the group row and stop taps on the row from
    // expanding or collapsing it.
    localCheckBox.setFocusable(false);
    localCheckBox.setContentDescription(String.valueOf(paramInt));
    localCheckBox.setOnCheckedChangeListener(new ExceptCheckListener(this));
    localCheckBox.setOnClickListener(new ExceptCheckClickListener(this));
    // The group box mirrors groupChecked, which initExceptState sets true only when every child of
    // that group is checked.
    localCheckBox.setChecked(((Boolean)activity.groupChecked.get(Integer.valueOf(paramInt))).booleanValue());
    localLinearLayout.addView(localCheckBox);
    return localLinearLayout;
  }

  @Override
  public boolean hasStableIds()
  {
    return true;
  }

  @Override
  public boolean isChildSelectable(int paramInt1, int paramInt2)
  {
    return true;
  }

  @Override
  public void onClick(View paramView)
  {
    // This is the 100 * group + child key set in getChildView.
    int i = ((Integer)paramView.getTag()).intValue();
    // "2@5" splits into group 2 and child 5, the indices into childChecked.
    String[] arrayOfString = paramView.getContentDescription().toString().split("@");
    Integer localInteger1 = Integer.valueOf(arrayOfString[0]);
    Integer localInteger2 = Integer.valueOf(arrayOfString[1]);
    ((ArrayList)activity.childChecked
      .get(localInteger1)).get(localInteger2.intValue());
    // An unchecked entry becomes checked and its key joins exceptSelected. A checked one is
    // cleared and its key removed, so repeated clicks toggle.
    if ((!((Boolean)((ArrayList)activity.childChecked
      .get(localInteger1)).get(localInteger2.intValue())).booleanValue()))
    {
        ((ArrayList)activity.childChecked
      .get(localInteger1)).set(localInteger2.intValue(), Boolean.valueOf(true));
      activity.exceptSelected.add(Integer.valueOf(i));
    }
    else
    {
        ((ArrayList)activity.childChecked
      .get(localInteger1)).set(localInteger2.intValue(), Boolean.valueOf(false));
      activity.exceptSelected.remove(Integer.valueOf(i));
    }
    
    // Redraws the rows so each new CheckBox picks up the flag just changed.
    notifyDataSetChanged();
  }
}
