/*
 * Scans apps of NORMAL type through the memory cleaner module, lists them with a selection state,
 * and cleans the selected ones on demand. The activity is its own ICleanListener. onResume shows
 * the loading layout and starts a scan. SCANEND rebuilds cleanItems, selects every entry and
 * refreshes the summary. OPTIMIZE_END shows a toast with the cleaned size and scans again.
 * cleanItems is the one list shared with MemoryCleanAdapter, so it is cleared and refilled in
 * place. A CleanItem's header flag acts as its selected state for summing, cleaning and the right
 * button.
 */
package project.rising.ui.activity.optimize;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.root.RootUtils;
import com.module.base.phoneinfo.PhoneInfo;
import com.module.function.memcleanup.AppInfo;
import com.module.function.memcleanup.MemoryCleaner;
import com.module.function.memcleanup.listener.ICleanListener;
import com.module.function.memcleanup.listener.ICleanListener.Event;
import com.module.function.memcleanup.storage.AppLockInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.activity.appmgr.SoftwareManageActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.activity.garbagecleaner.GarbageScanActivity;
import project.rising.ui.view.LoadingDialog;
import project.rising.ui.view.QuickMenuItem;

public class PhoneMemoryCleanActivity
  extends BaseActivity
  implements ICleanListener
{

  protected LayoutInflater layoutInflater;
  Context context;
  private MemoryCleaner cleanManager;
  private ScrollBackListView listView;
  MemoryCleanAdapter adapter;
  private LinearLayout loadingLayout;
  private LinearLayout mainLayout;
  private LinearLayout cleanLayout;
  private LinearLayout onShowLayout;
  /**
   * Created once in onCreate, before initViews and the adapter, and reused for the life of the
   * activity.
   */
  private List<CleanItem> cleanItems;
  private Button cleanFinishedButton;
  private TextView titlePkgCountText;
  private TextView sumText;
  private TextView onShowText;
  private ImageView titleImage;
  private LoadingDialog loadingDialog;
  /**
   * The ris_pref preferences hold the WhiteListFirstIn flag read in onCreate.
   */
  private SharedPreferences prefs;
  Handler handler = new MemoryCleanHandler(this);

  // Rounds to one decimal place
  private float keep(float value)
  {
    // new BigDecimal(float) takes the float's exact binary value and then rounds HALF_UP to one
    // decimal: 3.25 gives 3.3, and 2.34 gives 2.3.
    return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP)
      .floatValue();
  }

  public static int dp2px(Context context, float dpValue)
  {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dpValue * scale + 0.5f);
  }

  private void initCleanManager()
  {
    try
    {
      // If the module lookup or the cast throws, the exception is only logged and cleanManager
      // stays null, which startScan checks for.
      cleanManager = (MemoryCleaner) AntiVirusApplication.getModule(
        AntiVirusDefined$FunctionModule.MEMCLEAN);
      // Failures in execute are logged on their own, so a cleaner that was obtained stays assigned
      // even if execute fails.
      try { cleanManager.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("PhoneMemoryCleanActivity", ex); }

    }
    catch (Exception e)
    {
      Logger.log("error",e.toString());
    }
  }

  private void initViews()
  {
    context = this;
    layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

    listView = (ScrollBackListView) findViewById(R.id.listView);

    loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
    onShowLayout = (LinearLayout) findViewById(R.id.onShowLayout);
    mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
    cleanLayout = (LinearLayout) findViewById(R.id.cleanLayout);
    cleanFinishedButton = (Button) findViewById(R.id.cleanFinishedButton);
    // Start state: the finished button is visible, while the clean button and the empty-state
    // layout are hidden until a scan ends.
    cleanFinishedButton.setVisibility(View.VISIBLE);
    cleanLayout.setVisibility(View.GONE);
    onShowLayout.setVisibility(View.GONE);
    titlePkgCountText = (TextView) findViewById(R.id.titlePkgCountText);
    sumText = (TextView) findViewById(R.id.sumText);
    sumText.setText("0");
    onShowText = (TextView) findViewById(R.id.onShowText);
    titleImage = (ImageView) findViewById(R.id.titleImage);

    // The base class check button is given a ScanListener bound to this activity.
    showCheckButton(new ScanListener(this));

    cleanLayout.setOnClickListener(new CleanClickListener(this));
  }

  private void buildMenu()
  {
    List<QuickMenuItem> menuTitle = new ArrayList<QuickMenuItem>();

    QuickMenuItem item = new QuickMenuItem();
    item.label = this.getString(R.string.memory_clean_str);
    item.intent = new Intent(this.context, PhoneMemoryCleanActivity.class);
    item.header = true;
    menuTitle.add(item);

    item = new QuickMenuItem();
    item.label = this.getString(R.string.rubbish_file_clean_str);
    item.intent = new Intent(this.context, GarbageScanActivity.class);
    menuTitle.add(item);

    item = new QuickMenuItem();
    item.label = this.getString(R.string.boot_speed_str);
    item.intent = new Intent(this.context, PhoneBootSpeedActivity.class);
    menuTitle.add(item);
    
    item = new QuickMenuItem();
    item.label = this.getString(R.string.software_manage_str);
    item.intent = new Intent(this.context, SoftwareManageActivity.class);
    menuTitle.add(item);

    this.showNavigationMenu(menuTitle);
  }

  private void setAllChecked(boolean isChecked)
  {
    // Sets header, the selection flag, on every item; the adapter is not notified here.
    Iterator<CleanItem> localIterator = cleanItems.iterator();
    while (localIterator.hasNext())
    {
      CleanItem item = localIterator.next();
      item.header = isChecked;
    }
  }

  private void startScan()
  {
    // With no cleaner module the scan is skipped without notice, so the loading layout shown by
    // onResume stays up.
    if (cleanManager != null)
    {
      cleanManager.startScanTask(this, new AppInfo.APP_TYPE[] {
        AppInfo.APP_TYPE.NORMAL });
    }
  }

  final void startClean()
  {
    showLoading();
    List<AppInfo> list = getSelectedApps();

    // The third argument is true only when the phone is rooted and the root service is available;
    // every other case passes false. The result returns as OPTIMIZE_END in onCleanEvent.
    if (PhoneInfo.isRooted())
    {
      if (!RootUtils.isServiceAvailable())
      {
        cleanManager.startCleanTask(list, this, false);
      }
      else
      {
        cleanManager.startCleanTask(list, this, true);
      }
    }
    else
    {
      cleanManager.startCleanTask(list, this, false);
    }
  }

  private List<AppInfo> getSelectedApps()
  {
    // Collects the appInfo of items whose header is set, in list order; the result is an empty
    // list when nothing is selected.
    ArrayList<AppInfo> list = new ArrayList<AppInfo>();
    Iterator<CleanItem> localIterator = cleanItems.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return list;
      CleanItem item = localIterator.next();
      if (item.header)
        list.add(item.appInfo);
    }
  }

  private void showLoading()
  {
    loadingDialog = new LoadingDialog(context, getString(R.string.loading));
    loadingDialog.show();
  }

  private long getSelectedSize()
  {
    Iterator<CleanItem> localIterator = cleanItems.iterator();
    // Sums memorySize over the selected items, giving 0 for an empty or fully unselected list.
    long sum = 0L;
    while (true)
    {
      if (!localIterator.hasNext())
        return sum;
      CleanItem item = localIterator.next();
      if (item.header)
        sum += item.appInfo.memorySize;
    }

  }

  final void refreshSummary()
  {
    long sum = getSelectedSize();
    // The clean button shows only when the selected total is above zero; otherwise the finished
    // button shows.
    cleanLayout.setVisibility(sum > 0L ? View.VISIBLE : View.GONE);
    cleanFinishedButton.setVisibility(sum > 0L ? View.GONE : View.VISIBLE);
    // The total is divided by 1024 and shown with one decimal and an M suffix: a total of 3584
    // shows as 3.5M.
    sumText.setText(String.valueOf(String.valueOf(keep(sum / 1024.0F))
      + "M"));
    // Counts the selected items. None selected disables the right button, all selected enables it,
    // and a partial selection leaves the button as it was.
    int size = 0;
    Iterator<CleanItem> localIterator = cleanItems.iterator();
    CleanItem item = null;
    while (true)
    {
      if (!localIterator.hasNext())
      {
        if (size != 0)
          break;
        setRightEnabled(false);
        return;
      }
      item = localIterator.next();
      if (item.header)
        ++size;
    }
    if (size == cleanItems.size())
      setRightEnabled(true);

  }

  @Override
  public void onCleanEvent(Event event, Object data)
  {
    String Test;
    AppInfo[] cleanAppList;

    switch (event)
    {
      case SCANEND:
        // data is the scan result array. Only NORMAL apps are kept, each added unselected and then
        // all selected further down.
        cleanAppList = ((AppInfo[]) data);
        cleanItems.clear();
        for (AppInfo info : cleanAppList)
        {
          if (info.appType.equals(AppInfo.APP_TYPE.NORMAL))
            cleanItems.add(new CleanItem(this, info, false));
        }

        loadingLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // loadingDialog is set only by showLoading during a clean, so after a plain scan it can
        // still be null.
        if (loadingDialog != null)
          loadingDialog.dismiss();
        // An empty result hides the list and shows the empty message. Otherwise every entry starts
        // selected and the right button is enabled.
        if (cleanItems.size() == 0)
        {
          listView.setVisibility(View.GONE);
          onShowLayout.setVisibility(View.VISIBLE);
          onShowText.setText(R.string.phone_optimize_clean_empty);
        }
        else
        {
          listView.setVisibility(View.VISIBLE);
          onShowLayout.setVisibility(View.GONE);
          setAllChecked(true);
          refreshSummary();
          setRightEnabled(true);
        }
        break;
      case OPTIMIZE_END:
        // cleanItems is replaced only on the next SCANEND, so getSelectedSize still reads the
        // selection made before the clean, and the toast reports the size that was chosen for
        // cleaning.
        Test = String.valueOf(String.valueOf(keep(getSelectedSize() / 1024.0F))+ "M");
        showToast(String.format(context.getString(
          R.string.phone_optimize_clean_size_finished), Test));
        // Rescans so the list shows what remains; unlike onResume, the loading layout is not shown
        // again here.
        startScan();
        break;

    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setTitleRes(R.layout.software_memclean, R.string.memory_clean_str);
    prefs = getSharedPreferences("ris_pref", MODE_PRIVATE);
    cleanItems = new ArrayList<CleanItem>();
    initViews();
    buildMenu();

    // The adapter gets context, which initViews has set by this point.
    adapter = new MemoryCleanAdapter(this, context, cleanItems);
    
    listView.setAdapter(adapter);
    initCleanManager();
    
    // On first start, add default entries to the white list
    if (prefs.getBoolean("WhiteListFirstIn", true))
    {
      AppLockInfo entry = new AppLockInfo();
      entry.packageName = "com.tencent.mm";
      // getEntrySize inserts the entry into the white list. The same entry object is reused for
      // both packages, so this relies on it using its contents at call time. If the engine failed
      // to init, cleanManager may be null here.
      cleanManager.getEntrySize(entry);
      entry.packageName = "com.tencent.mobileqq";
      cleanManager.getEntrySize(entry);

      // The flag is written only after both entries are added, so an exception before this line
      // makes the additions run again on the next start.
      prefs.edit().putBoolean("WhiteListFirstIn", false).commit();
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Every resume, including the first one after onCreate, shows the loading layout and rescans,
    // so returning from another screen refreshes the list.
    loadingLayout.setVisibility(View.VISIBLE);
    mainLayout.setVisibility(View.GONE);
    startScan();

  }
}
