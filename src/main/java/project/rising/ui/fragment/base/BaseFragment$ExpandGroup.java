/*
 * Settings group view that lays out item rows and wires their clicks. setupItems tags each row
 * with its list index, gives it an ExpandGroupClickListener bound to this group and the group's
 * int, and stacks the rows with a divider between neighbours. listener holds the callback passed
 * in at construction.
 */
package project.rising.ui.fragment.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.view.ItemLayout;
import project.rising.ui.view.SettingGroupView;

public class BaseFragment$ExpandGroup
  extends SettingGroupView
{
  final BaseFragment fragment;
  ExpandGroupItemListener listener;

  public BaseFragment$ExpandGroup(BaseFragment paramBaseFragment, Context paramContext, String paramString, int paramInt, ArrayList<ItemLayout> paramArrayList, ExpandGroupItemListener paramExpandGroupItemListener)
  {
    super(paramContext, paramString, paramInt, paramArrayList);
    this.fragment = paramBaseFragment;
    this.listener = paramExpandGroupItemListener;
  }

  protected void setupItems(Context paramContext, int paramInt, ArrayList<ItemLayout> paramArrayList)
  {
    for (int i = 0; i < paramArrayList.size(); i++)
    {
      ItemLayout localItemLayout = paramArrayList.get(i);
      // Tag is the row's 0-based index within the list.
      localItemLayout.setTag(i);
      localItemLayout.setOnClickListener(new ExpandGroupClickListener(this, paramInt));
      this.contentLayout.addView(localItemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      // Skips the divider after the last row: with three items dividers follow indexes 0 and 1
      // only.
      if (i != -1 + paramArrayList.size())
      {
        ImageView localImageView = new ImageView(paramContext);
        localImageView.setBackgroundColor(getResources().getColor(R.color.divier));
        // Divider height comes from the line dimension, truncated to whole pixels by the int cast.
        this.contentLayout.addView(localImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.line)));
      }
    }
  }
}
