/*
 * List fragment that ranks battery usage by share of power. getItems reads entries from a
 * BatteryInfo built with type 2 and a minimum percentage of 0.5. buildRankingItems turns labeled
 * entries into BatteryUsageItems directly. Unlabeled entries of known system drain types get a
 * resource label and icon, and other unlabeled entries are dropped. bindItem fills image rows with
 * name, percentage and icon. onActivityCreated sets up the adapter, and loaded results pass
 * through onLoadFinished to the base class's onDataLoaded.
 */
package project.rising.ui.fragment.batteryassistant;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.batterymodule.AppBatteryUsage;
import com.module.function.batterymodule.BatteryInfo;
import com.module.sqlite.storage.record.StorageRecord;

import java.util.ArrayList;
import java.util.List;

import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.list.model.BatteryUsageItem;
import project.rising.R;

public class SoftwareRankingFragment extends BaseListLoaderFragment implements ExpandGroupItemListener
{
  @Override
  protected void initData()
  {
    // The header and list title come from fixed string resources and do not depend on the loaded
    // entries.
    this.headerView.setTitle(R.string.title_power_consumption);
    this.titleText.setText(R.string.label_software_battery_power);
  }

  @Override
  protected void initViews()
  {
    this.progressLayout.setVisibility(View.GONE);
  }

  @Override
  protected void initEvents()
  {
  }

  @Override
  protected void onListItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
  }

  @Override
  protected boolean onListItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Long clicks are not consumed.
    return false;
  }

  @Override
  protected <T extends StorageRecord> void bindItem(int paramInt, T paramT, ListItem paramListItem)
  {
    // Both casts assume ImageItemViewHolder rows and items built by buildRankingItems.
    ImageItemViewHolder localImageItemViewHolder = (ImageItemViewHolder)paramListItem;
    BatteryUsageItem localBatteryUsageItem = (BatteryUsageItem)paramT;
    localImageItemViewHolder.firstText.setText(localBatteryUsageItem.name);
    localImageItemViewHolder.secondText.setSingleLine(true);
    localImageItemViewHolder.secondText.setVisibility(View.VISIBLE);
    // Formats the share with two decimals and a percent sign. For example, 0.5 becomes 0.50%.
    localImageItemViewHolder.secondText.setText(String.format("%1$.2f%%", new Object[] { localBatteryUsageItem.percentOfTotal }));
    // Each row shows only the first image, first text and second text.
    localImageItemViewHolder.thirdImage.setVisibility(View.GONE);
    localImageItemViewHolder.firstCheckBox.setVisibility(View.GONE);
    localImageItemViewHolder.thirdCheckBox.setVisibility(View.GONE);
    localImageItemViewHolder.firstImage.setImageDrawable(localBatteryUsageItem.icon);
  }

  @Override
  public void onChildClick(View paramView, int paramInt1, int paramInt2)
  {
  }

  @Override
  public void onDataLoaded(Loader paramLoader, List paramList)
  {
    super.onDataLoaded(paramLoader, paramList);
  }

  @Override
  public List<? extends StorageRecord> getItems()
  {
    List localList = new ArrayList();
    BatteryInfo localBatteryInfo = new BatteryInfo(this.context, 2);
    // Entries below 0.5 are meant to be left out, compared with 1.0E-6 on the hardware screen.
    localBatteryInfo.setMinPercentage(0.5D);
    return buildRankingItems(localBatteryInfo.getUsageList());
  }

  public List<BatteryUsageItem> buildRankingItems(List<AppBatteryUsage> paramList)
  {
    ArrayList localArrayList = new ArrayList();
    // Iterates from the last index down, so removing index i leaves the indices still to visit
    // unchanged.
    for (int i = paramList.size() - 1; i >= 0; --i)
    {
      AppBatteryUsage localAppBatteryUsage = paramList.get(i);
      String str = localAppBatteryUsage.getLabel();
      Drawable localDrawable = null;
      if (str == null)
      {
        // Starts from the entry's own icon, which a matching drain type below replaces.
        localDrawable = localAppBatteryUsage.getIcon();
        // Unlabeled system drain entries get a localized label and a fixed icon
        switch (localAppBatteryUsage.getDrainType())
        {
        case CELL:
          str = getString(R.string.power_cell);
          localDrawable = getResources().getDrawable(R.drawable.hardware_cell);
          break;
        case IDLE:
          str = getString(R.string.power_idle);
          localDrawable = getResources().getDrawable(R.drawable.hardware_idle);
          break;
        case BLUETOOTH:
          str = getString(R.string.power_bluetooth);
          localDrawable = getResources().getDrawable(R.drawable.hardware_bt);
          break;
        case WIFI:
          str = getString(R.string.power_wifi);
          localDrawable = getResources().getDrawable(R.drawable.hardware_wifi);
          break;
        case SCREEN:
          str = getString(R.string.power_screen);
          localDrawable = getResources().getDrawable(R.drawable.hardware_screen);
          break;
        case PHONE:
          str = getString(R.string.power_phone);
          localDrawable = getResources().getDrawable(R.drawable.hardware_dial);
          break;
        case KERNEL:
          str = getString(R.string.process_kernel_label);
          localDrawable = getResources().getDrawable(R.drawable.hardware_os);
          break;
        case MEDIASERVER:
          str = getString(R.string.process_mediaserver_label);
          localDrawable = getResources().getDrawable(R.drawable.ic_power_system);
          break;
        // An unlisted drain type leaves str null, which sends the entry to removal below.
        default:
          break;
        }
        if (str != null)
        {
          localAppBatteryUsage.setLabel(str);
          // A missing icon falls back to the package manager's default activity icon.
          if (localDrawable == null)
            localDrawable = this.context.getPackageManager().getDefaultActivityIcon();
          localAppBatteryUsage.setIcon(localDrawable);
          BatteryUsageItem localBatteryUsageItem = new BatteryUsageItem();
          localBatteryUsageItem.name = localAppBatteryUsage.getLabel();
          localBatteryUsageItem.icon = localAppBatteryUsage.getIcon();
          // The share is taken from the entry's total power, as for labeled rows.
          localBatteryUsageItem.percentOfTotal = localAppBatteryUsage.getTotalPower();
          localArrayList.add(localBatteryUsageItem);
        }
        else
        {
          // The entry is removed from the caller's list and produces no item.
          paramList.remove(i);
        }
      }
      else
      {
        // Labeled entries are used as they are: the label is not replaced and no default icon is
        // substituted.
        BatteryUsageItem localBatteryUsageItem = new BatteryUsageItem();
        localBatteryUsageItem.name = localAppBatteryUsage.getLabel();
        localBatteryUsageItem.icon = localAppBatteryUsage.getIcon();
        localBatteryUsageItem.percentOfTotal = localAppBatteryUsage.getTotalPower();
        localArrayList.add(localBatteryUsageItem);
      }
    }
    // The result is in reverse input order. For entries A, B, C, the items read C, B, A.
    return localArrayList;
  }

  @Override
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    // Runs after the parent's setup and registers ImageItemViewHolder rows with this fragment as
    // listener.
    setupAdapter(ImageItemViewHolder.class, this);
  }

  @Override
  public void onLoadFinished(Loader paramLoader, Object paramObject)
  {
    // Casts the loader result to a List and passes it on unchanged.
    onDataLoaded(paramLoader, (List)paramObject);
  }
}
