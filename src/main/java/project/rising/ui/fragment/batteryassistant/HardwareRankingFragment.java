/*
 * List fragment that ranks battery drain sources by their share of power use. getItems reads usage
 * entries from a BatteryInfo built with type 1. buildRankingItems then turns each labeled entry
 * into a BatteryUsageItem carrying a label, an icon and a percentage, and bindItem shows these in
 * image rows. onActivityCreated sets up the adapter with ImageItemViewHolder rows. Loaded results
 * arrive through onLoadFinished and pass to the base class via onDataLoaded.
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

public class HardwareRankingFragment extends BaseListLoaderFragment implements ExpandGroupItemListener
{
  @Override
  protected void initData()
  {
    // The header and list title come from fixed string resources; no loaded data is used here.
    this.headerView.setTitle(R.string.title_hardware_battery_power);
    this.titleText.setText(R.string.label_hardware_battery_power);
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
    // Returning false leaves long clicks unconsumed.
    return false;
  }

  @Override
  protected <T extends StorageRecord> void bindItem(int paramInt, T paramT, ListItem paramListItem)
  {
    // Both casts assume the adapter was set up with ImageItemViewHolder and the items came from
    // buildRankingItems.
    ImageItemViewHolder localImageItemViewHolder = (ImageItemViewHolder)paramListItem;
    BatteryUsageItem localBatteryUsageItem = (BatteryUsageItem)paramT;
    localImageItemViewHolder.firstText.setText(localBatteryUsageItem.name);
    localImageItemViewHolder.secondText.setSingleLine(true);
    localImageItemViewHolder.secondText.setVisibility(View.VISIBLE);
    // Shows the share with two decimals and a percent sign. For example, 7.5 becomes 7.50%.
    localImageItemViewHolder.secondText.setText(String.format("%1$.2f%%", new Object[] { localBatteryUsageItem.percentOfTotal }));
    // Only the first image and the first and second texts stay visible in each row.
    localImageItemViewHolder.thirdImage.setVisibility(View.GONE);
    localImageItemViewHolder.firstCheckBox.setVisibility(View.GONE);
    localImageItemViewHolder.thirdCheckBox.setVisibility(View.GONE);
    localImageItemViewHolder.firstImage.setImageDrawable(localBatteryUsageItem.icon);
  }

  /**
   * Child clicks are ignored on this screen.
   */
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
    // The minimum percentage is 1.0E-6, far below the 0.5 that SoftwareRankingFragment uses.
    BatteryInfo localBatteryInfo = new BatteryInfo(this.context, 1);
    localBatteryInfo.setMinPercentage(1.0E-006D);
    return buildRankingItems(localBatteryInfo.getUsageList());
  }

  public List<BatteryUsageItem> buildRankingItems(List<AppBatteryUsage> paramList)
  {
    ArrayList localArrayList = new ArrayList();
    // Walks from the end so that removing index i does not shift entries still to be visited.
    for (int i = paramList.size() - 1; i >= 0; --i)
    {
      AppBatteryUsage localAppBatteryUsage = paramList.get(i);
      String str = localAppBatteryUsage.getLabel();
      Drawable localDrawable = null;
      // Entries with a null label are skipped. No item is made for them, and they stay in
      // paramList.
      if (str != null)
      {
        localDrawable = localAppBatteryUsage.getIcon();
        // System drain entries get a localized label and a fixed icon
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
        // Other drain types keep the label and icon the entry already had.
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
          // The value from getTotalPower is copied as it is, with no scaling.
          localBatteryUsageItem.percentOfTotal = localAppBatteryUsage.getTotalPower();
          localArrayList.add(localBatteryUsageItem);
        }
        else
        {
          paramList.remove(i);
        }
      }
    }
    // Items come out in reverse order of the input. Input A, B, C yields C, B, A.
    return localArrayList;
  }

  @Override
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    // Runs after the parent's setup and registers this fragment as the adapter's listener.
    setupAdapter(ImageItemViewHolder.class, this);
  }

  @Override
  public void onLoadFinished(Loader paramLoader, Object paramObject)
  {
    // Casts the loader result to a List. onDataLoaded only delegates to the base class.
    onDataLoaded(paramLoader, (List)paramObject);
  }
}
