/*
 * Shows a scan report as two stacked lists: a main summary list and a detail list. Tapping row 1,
 * 2 or 3 of the main list swaps in the detail list, bound to the process, package or garbage data
 * stored earlier through setData. Opening a detail list slides the lists, retitles the summary and
 * reveals the action button, which slides back. detailMode records which detail list is open, so a
 * detail-row tap either toggles a process in selectedApps or asks to uninstall a package.
 */
package project.rising.ui.view;

import project.rising.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.function.garbage.BaseGarbageEntry;
import com.module.function.garbage.BaseGarbageEntry$Type;
import com.module.base.util.SizeUtils;
import com.module.function.homeoptimize.listener.IOptimizeListener;
import com.module.function.memcleanup.AppInfo;

import java.util.ArrayList;
import java.util.List;

import project.rising.ui.utils.ImageHandler;

public class ScanReportView extends RelativeLayout implements View.OnClickListener, ListView.OnItemClickListener
{
  /**
   * Used for resource lookups, row inflation and starting activities; the adapters cast it to
   * Activity, so this view must be inflated with an Activity context.
   */
  private Context context;
  private ListView mainList;
  private ListView detailList;
  private TextView summaryText;
  private Button actionButton;
  /**
   * Stays -1 until a detail list is first opened and keeps its last value after returning to the
   * main list; detail-row taps act only for 1 and 2.
   */
  private int detailMode = -1;// 1:进程详细，2：病毒详细，3：垃圾详细
  /**
   * The three data lists are null until setData delivers the matching type; the bind methods hand
   * them to adapters whose getCount calls size() on them.
   */
  private List<AppInfo> appInfos;
  private List<PackageInfo> packageInfos;
  private List<BaseGarbageEntry> garbageEntries;
  private ListDataAdapter adapter;
  /**
   * Processes currently checked in the process detail list; every setData call resets it to all of
   * appInfos, detail-row taps add and remove entries, and getSelectedApps hands it out.
   */
  ArrayList<AppInfo> selectedApps = new ArrayList<AppInfo>();
  
  public ScanReportView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
  }

  public ScanReportView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
  }

  /**
   * Returns the live list itself, so later taps remain visible to whoever holds the reference.
   */
  public ArrayList<AppInfo> getSelectedApps()
  {
    return selectedApps;
  }

  /**
   * 向上报信息填数据
   */
  @SuppressWarnings("unchecked")
  public <T> void setData(List<T> t, IOptimizeListener.Type type)
  {
    // The unchecked casts rely on the caller matching element type to type: AppInfo for PROCESSES,
    // PackageInfo for VIRUS_FINISH, BaseGarbageEntry for GARBAGE; a mismatch surfaces only when an
    // adapter reads an element. A null list stores nothing.
    if (t != null)
    {
      switch (type)
      {
        case PROCESSES :
          appInfos = (List<AppInfo>) t;// 强转没毛病
          break;
        case VIRUS_FINISH :
          packageInfos = (List<PackageInfo>) t;
          break;
        case GARBAGE :
          garbageEntries = (List<BaseGarbageEntry>) t;
          break;
      }
    }

    // Runs for every type, so each call reselects the whole stored process list; appInfos must
    // already be set, because addAll reads it even when this call stored another list.
    selectedApps.clear();
    selectedApps.addAll(appInfos);
  }

  /**
   * 把完成界面清理掉
   */
  public void showMainList()
  {
    // Switches back without the slide animations that onClick uses; the detail adapter and
    // detailMode are left as they are.
    detailList.setVisibility(View.GONE);
    mainList.setVisibility(View.VISIBLE);
    summaryText.setText(context.getResources().getString(R.string.scanner_report_completed));
    actionButton.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View v)
  {
    if (v == actionButton)
    {
      // The outgoing animation starts before its view is hidden; the detail list leaves to the
      // right while the main list enters from the left, mirroring onItemClick.
      animateDetailOut(detailList);
      detailList.setVisibility(View.GONE);
      mainList.setVisibility(View.VISIBLE);
      animateMainIn(mainList);
      summaryText.setText(context.getResources().getString(R.string.scanner_report_completed));
      actionButton.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // Child views exist only from here on; every other method uses these fields, so none works
    // before inflation finishes.
    mainList = (ListView) findViewById(R.id.lv_completed);
    mainList.setOnItemClickListener(this);
    detailList = (ListView) findViewById(R.id.lv_detail);
    detailList.setOnItemClickListener(this);
    summaryText = (TextView) findViewById(R.id.tv_summary);
    actionButton = (Button) findViewById(R.id.bt_action);
    actionButton.setOnClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id)
  {
    // Position picks the detail view: 1 processes, 2 packages, 3 garbage; position 0 and any other
    // are ignored. Each branch binds a fresh adapter before showing the list, so the detail rows
    // reflect the data at tap time.
    if (parent == mainList)
    {
      if (position == 1)
      {
        // 加载进程数据
        bindAppAdapter();
        detailMode = 1;// 进程
        animateMainOut(mainList);
        mainList.setVisibility(View.GONE);
        detailList.setVisibility(View.VISIBLE);
        animateDetailIn(detailList);
        summaryText.setText(context.getResources().getString(R.string.scanner_report_process_detail));
        actionButton.setVisibility(View.VISIBLE);
      }
      else if (position == 2)
      {
        // 载入病毒数据
        bindVirusAdapter();
        detailMode = 2;// 病毒
        animateMainOut(mainList);
        mainList.setVisibility(View.GONE);
        detailList.setVisibility(View.VISIBLE);
        animateDetailIn(detailList);
        summaryText.setText(context.getResources().getString(R.string.scanner_report_virus_detail));
        actionButton.setVisibility(View.VISIBLE);
      }
      else if (position == 3)
      {
        // 垃圾
        bindGarbageAdapter();
        detailMode = 3;// 垃圾
        animateMainOut(mainList);
        mainList.setVisibility(View.GONE);
        detailList.setVisibility(View.VISIBLE);
        animateDetailIn(detailList);
        summaryText.setText(context.getResources().getString(R.string.scanner_report_garbage_detail));
        actionButton.setVisibility(View.VISIBLE);
      }
    }
    else if (parent == detailList)
    {
      switch (detailMode)
      {
        case 1 :
          // Toggles the row's checkbox and mirrors the new state into selectedApps; because
          // getView re-derives every checkbox from selectedApps, that list is what survives row
          // recycling. position indexes appInfos directly, matching the rows of ListDataAdapter.
          CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb_select);
          checkBox.toggle();
          if (checkBox.isChecked())
          {
            selectedApps.add(appInfos.get(position));
          }
          else
          {
            selectedApps.remove(appInfos.get(position));
          }
          break;
        case 2 :
          v.findViewById(R.id.iv_status).setFocusable(false);
          // The package name is the tag that ListDataVirusAdapter.getView put on the status icon;
          // ACTION_DELETE with a package: URI asks the system to uninstall that package, and the
          // list is not refreshed here.
          Uri uri = Uri.parse("package:" + (String) v.findViewById(R.id.iv_status).getTag());
          Intent intent = new Intent(Intent.ACTION_DELETE, uri);
          context.startActivity(intent);
          break;
        default :
          break;
      }
    }
  }

  /**
   * 列表转场动画的监听
   */
  private Animation.AnimationListener exitListener, enterListener;
  {
    exitListener = new Animation.AnimationListener()
    {

      @Override
      public void onAnimationEnd(Animation animation)
      {
      }

      @Override
      public void onAnimationRepeat(Animation animation)
      {

      }

      @Override
      public void onAnimationStart(Animation animation)
      {

      }
    };
    enterListener = new Animation.AnimationListener()
    {

      @Override
      public void onAnimationEnd(Animation animation)
      {
      }

      @Override
      public void onAnimationRepeat(Animation animation)
      {

      }

      @Override
      public void onAnimationStart(Animation animation)
      {

      }
    };
  }

  // mainList层出
  private void animateMainIn(View v)
  {
    // Each helper loads a fresh Animation from resources per call and starts it; callers flip
    // visibility themselves.
    Animation animation = AnimationUtils.loadAnimation(context, R.anim.list_left_in);
    animation.setAnimationListener(enterListener);
    v.startAnimation(animation);
  }

  // detailList层出
  private void animateDetailIn(View v)
  {
    Animation animation = AnimationUtils.loadAnimation(context, R.anim.list_right_in);
    animation.setAnimationListener(enterListener);
    v.startAnimation(animation);
  }

  // deatilList层退
  private void animateDetailOut(View v)
  {
    Animation animation = AnimationUtils.loadAnimation(context, R.anim.list_right_out);
    animation.setAnimationListener(exitListener);
    v.startAnimation(animation);
  }

  // mainList层退
  private void animateMainOut(View v)
  {
    Animation animation = AnimationUtils.loadAnimation(context, R.anim.list_left_out);
    animation.setAnimationListener(exitListener);
    v.startAnimation(animation);
  }

  /**
   * 进程数据绑定
   */
  private void bindAppAdapter()
  {
    // Kept in the adapter field, unlike the package and garbage adapters, which are local to their
    // bind methods.
    adapter = new ListDataAdapter(context, appInfos);
    detailList.setAdapter(adapter);
  }

  /**
   * 病毒数据绑定
   */
  private void bindVirusAdapter()
  {
    ListDataVirusAdapter adapter = new ListDataVirusAdapter(context, packageInfos);
    detailList.setAdapter(adapter);
  }

  /**
   * 垃圾数据绑定
   */
  private void bindGarbageAdapter()
  {
    ListDataGarbageAdapter adapter = new ListDataGarbageAdapter(context, garbageEntries);
    detailList.setAdapter(adapter);
  }

  /**
   * Process rows: label and icon from each AppInfo's applicationInfo, checkbox from the enclosing
   * view's selectedApps.
   */
  public class ListDataAdapter extends BaseAdapter
  {
    public List<AppInfo> appInfos;
    protected Context context;
    private ImageHandler imageHandler;
    private PackageManager packageManager;

    public ListDataAdapter(Context context, List<AppInfo> appInfo)
    {
      appInfos = appInfo;
      this.context = context;
      // A context that is not an Activity throws ClassCastException here.
      imageHandler = new ImageHandler((Activity) this.context);
      packageManager = this.context.getPackageManager();
    }

    @Override
    public int getCount()
    {
      return appInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
      // Returns the position, not the AppInfo; code that needs the element indexes appInfos.
      return position;
    }

    @Override
    public long getItemId(int position)
    {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ListDataHolder holder = null;
      // The first use inflates the row and caches its child views in a holder stored as the tag;
      // recycled rows read the holder back.
      if (convertView == null)
      {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.optimize_list_item, null);
        holder = new ListDataHolder();
        holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        holder.title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
        convertView.setTag(holder);
      }
      else
      {
        holder = (ListDataHolder) convertView.getTag();
      }

      // 加载数据
      AppInfo appInfo = appInfos.get(position);
      holder.title.setText(appInfo.applicationInfo.loadLabel(packageManager));
      imageHandler.loadImage(holder.icon, position, appInfo.applicationInfo.packageName, null);
      // Set both ways, because a recycled row still carries the previous row's check state.
      if (selectedApps.contains(appInfos.get(position)))
      {
        holder.checkBox.setChecked(true);
      }
      else
      {
        holder.checkBox.setChecked(false);
      }
      return convertView;
    }
  }

  /**
   * Package rows: the checkbox is hidden, a status icon is shown, and the icon is tagged with the
   * package name that onItemClick reads in mode 2.
   */
  public class ListDataVirusAdapter extends BaseAdapter
  {
    public List<PackageInfo> packageInfos;
    protected Context context;
    private ImageHandler imageHandler;
    private PackageManager packageManager;

    public ListDataVirusAdapter(Context context, List<PackageInfo> packageInfo)
    {
      packageInfos = packageInfo;
      this.context = context;
      imageHandler = new ImageHandler((Activity) this.context);
      packageManager = this.context.getPackageManager();
    }

    @Override
    public int getCount()
    {
      return packageInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
      return position;
    }

    @Override
    public long getItemId(int position)
    {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ListDataVirusHolder holder = null;
      if (convertView == null)
      {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.optimize_list_item, null);
        holder = new ListDataVirusHolder();
        holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        holder.name = (TextView) convertView.findViewById(R.id.tv_title);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
        holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
        // Visibility is changed only at inflation; recycled rows keep these settings.
        holder.checkBox.setVisibility(View.GONE);
        holder.statusIcon.setVisibility(View.VISIBLE);
        convertView.setTag(holder);
      }
      else
      {
        holder = (ListDataVirusHolder) convertView.getTag();
      }

      // 加载数据
      PackageInfo packageInfo = packageInfos.get(position);
      holder.name.setText(packageInfos.get(position).applicationInfo.loadLabel(packageManager));
      imageHandler.loadImage(holder.icon, position, packageInfo.packageName, null);
      holder.statusIcon.setBackgroundResource(R.drawable.delete_selector);
      // Re-tagged on every bind so a recycled row never keeps another package's name.
      holder.statusIcon.setTag(packageInfo.packageName);

      return convertView;
    }
  }

  /**
   * Garbage rows: one category title per entry and its formatted size, with icon and checkbox
   * hidden.
   */
  public class ListDataGarbageAdapter extends BaseAdapter
  {
    public List<BaseGarbageEntry> entries;
    protected Context context;

    public ListDataGarbageAdapter(Context context, List<BaseGarbageEntry> entry)
    {
      entries = entry;
      this.context = context;
    }

    @Override
    public int getCount()
    {
      return entries.size();
    }

    @Override
    public Object getItem(int position)
    {
      return position;
    }

    @Override
    public long getItemId(int position)
    {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ListDataGarbageHolder holder = null;
      if (convertView == null)
      {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.optimize_list_item, null);
        holder = new ListDataGarbageHolder();
        holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        holder.title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
        holder.size = (TextView) convertView.findViewById(R.id.tv_size);
        convertView.setTag(holder);

        holder.icon.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.GONE);
        holder.size.setVisibility(View.VISIBLE);
      }
      else
      {
        holder = (ListDataGarbageHolder) convertView.getTag();
      }

      // 加载数据
      BaseGarbageEntry entry = entries.get(position);
      // Any type other than AppCache and GarbageFile gets the third, catch-all label.
      if (BaseGarbageEntry$Type.AppCache.equals(entry.type))
      {
        holder.title.setText("软件缓存 ");
      }
      else if (BaseGarbageEntry$Type.GarbageFile.equals(entry.type))
      {
        holder.title.setText("垃圾文件");
      }
      else
      {
        holder.title.setText("其他垃圾文件");
      }
      // Only the first element of getSizes() is shown, so the array must not be empty.
      holder.size.setText(SizeUtils.formatFileSize(entry.getSizes()[0]));
      return convertView;
    }
  }

  /**
   * Holders let getView skip repeated findViewById calls on recycled rows.
   */
  private class ListDataHolder
  {
    ImageView icon;
    TextView title;
    CheckBox checkBox;
  }

  private class ListDataVirusHolder
  {
    ImageView icon;
    TextView name;
    CheckBox checkBox;
    ImageView statusIcon;
  }

  private class ListDataGarbageHolder
  {
    ImageView icon;
    TextView title;
    CheckBox checkBox;
    TextView size;
  }
}
