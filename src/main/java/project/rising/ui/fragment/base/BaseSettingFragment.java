package project.rising.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.view.ItemLayout;

/**
 * Settings screen: groups of setting rows in a scrolling column. The rows are built in
 * initSettings (which subclasses may also name initSettingItems or initItems) once the activity
 * exists; each group reports row taps with its own index.
 */
public abstract class BaseSettingFragment extends BaseContentFragment
{
  protected LinearLayout settingContainer;
  /** The button under the rows; hidden until setActionVisible(true). */
  protected Button actionButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View root = super.onCreateView(inflater, container, savedInstanceState);
    showContent(R.layout.fragment_setting, "");
    settingContainer = (LinearLayout) contentView.findViewById(R.id.setting_container);
    actionButton = (Button) contentView.findViewById(R.id.setting_action);
    return root;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    initSettings();
  }

  public void initSettings() { initSettingItems(); }
  public void initSettingItems() { initItems(); }
  public void initItems() { }

  public void setActionVisible(boolean visible)
  {
    actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /** Adds a group of rows below those already there. */
  protected void addSettingGroup(Context context, String title, int groupIndex, ArrayList<ItemLayout> items, ExpandGroupItemListener listener)
  {
    settingContainer.addView(new BaseFragment$ExpandGroup(this, context, title, groupIndex, items, listener));
  }
}
