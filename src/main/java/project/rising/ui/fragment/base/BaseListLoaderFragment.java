package project.rising.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.module.sqlite.storage.record.StorageRecord;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.utils.ImageHandler;
import project.rising.ui.view.HeaderView;

/**
 * List screen whose rows come from getItems, run by a loader once the screen starts. setupAdapter
 * names the row holder; each row is bound through bindItem (subclasses may override it under any of
 * its other names: bindItemView, bindListItem, bindView). Above the list sits a top bar (title,
 * status, a right text or check box), below it a bottom bar (first and second text).
 */
public abstract class BaseListLoaderFragment extends BaseContentFragment
{
  public Context activity;
  public List<StorageRecord> items = new ArrayList<StorageRecord>();
  public BaseAdapter adapter;
  public ListView listView;
  public View topLayout;
  public View topView;
  public TextView titleText;
  public TextView statusText;
  public TextView rightText;
  public CheckBox rightCheckBox;
  public View progressLayout;
  public TextView firstText;
  public TextView secondText;
  public HeaderView bottomBar;
  public View letterBar;
  private LinearLayout listHeader;
  private View loadingView;
  private ImageHandler imageHandler;
  private boolean loaded;

  private final LoaderManager.LoaderCallbacks<List<? extends StorageRecord>> loaderCallbacks =
      new LoaderManager.LoaderCallbacks<List<? extends StorageRecord>>()
      {
        @Override
        public Loader<List<? extends StorageRecord>> onCreateLoader(int id, Bundle args)
        {
          return new FragmentListLoader(BaseListLoaderFragment.this, context);
        }

        @Override
        public void onLoadFinished(Loader<List<? extends StorageRecord>> loader, List<? extends StorageRecord> data)
        {
          BaseListLoaderFragment.this.onLoadFinished(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<List<? extends StorageRecord>> loader)
        {
        }
      };

  public List<? extends StorageRecord> getItems()
  {
    return new ArrayList<StorageRecord>();
  }

  protected abstract void initViews();

  protected abstract void initEvents();

  protected abstract void initData();

  protected abstract void onListItemClick(AdapterView<?> parent, View view, int position, long id);

  protected abstract boolean onListItemLongClick(AdapterView<?> parent, View view, int position, long id);

  protected <T extends StorageRecord> void bindItem(int position, T item, ListItem holder) { bindItemView(position, item, holder); }
  protected <T extends StorageRecord> void bindItemView(int position, T item, ListItem holder) { bindListItem(position, item, holder); }
  protected <T extends StorageRecord> void bindListItem(int position, T item, ListItem holder) { bindView(position, item, holder); }
  protected <T extends StorageRecord> void bindView(int position, T item, ListItem holder) { }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View root = super.onCreateView(inflater, container, savedInstanceState);
    activity = context;
    showContent(R.layout.fragment_list_loader, "");
    topLayout = contentView.findViewById(R.id.list_top_layout);
    topView = topLayout;
    titleText = (TextView) contentView.findViewById(R.id.list_title_text);
    statusText = (TextView) contentView.findViewById(R.id.list_status_text);
    rightText = (TextView) contentView.findViewById(R.id.list_right_text);
    rightCheckBox = (CheckBox) contentView.findViewById(R.id.list_right_checkbox);
    listHeader = (LinearLayout) contentView.findViewById(R.id.list_header);
    listView = (ListView) contentView.findViewById(R.id.list_view);
    loadingView = contentView.findViewById(R.id.list_loading);
    letterBar = contentView.findViewById(R.id.list_letter_bar);
    progressLayout = contentView.findViewById(R.id.list_bottom_layout);
    firstText = (TextView) contentView.findViewById(R.id.list_first_text);
    secondText = (TextView) contentView.findViewById(R.id.list_second_text);
    bottomBar = (HeaderView) contentView.findViewById(R.id.list_bottom_bar);
    listView.setOnItemClickListener(new ListItemClickListener(this));
    listView.setOnItemLongClickListener(new ListItemLongClickListener(this));
    return root;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    imageHandler = new ImageHandler(getActivity());
    initViews();
    initEvents();
    initData();
    setLoadingVisible(true);
    getLoaderManager().initLoader(0, null, loaderCallbacks);
  }

  /** Rows are made by new instances of holderClass, whose buttons report to callback. */
  public void setupAdapter(final Class<? extends ListItem> holderClass, final ExpandGroupItemListener callback)
  {
    adapter = new BaseAdapter()
    {
      @Override
      public int getCount()
      {
        return items.size();
      }

      @Override
      public Object getItem(int position)
      {
        return items.get(position);
      }

      @Override
      public long getItemId(int position)
      {
        return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent)
      {
        ListItem holder;
        if (convertView == null)
        {
          try
          {
            holder = holderClass.newInstance();
          }
          catch (Exception e)
          {
            throw new IllegalStateException(e);
          }
          convertView = holder.createView(context, callback);
          convertView.setTag(holder);
        }
        else
          holder = (ListItem) convertView.getTag();
        holder.setPosition(position);
        bindItem(position, items.get(position), holder);
        return convertView;
      }
    };
    listView.setAdapter(adapter);
  }

  public void onLoadFinished(Loader<List<? extends StorageRecord>> loader, List<? extends StorageRecord> data)
  {
    onLoadFinished(loader, (Object) data);
  }

  public void onLoadFinished(Loader<List<? extends StorageRecord>> loader, Object data)
  {
    onDataLoaded(loader, (List<? extends StorageRecord>) data);
  }

  /**
   * The loaded rows replace the shown ones; a screen whose loader brings none keeps the rows it
   * fills itself, until its loader has brought some.
   */
  public void onDataLoaded(Loader<List<? extends StorageRecord>> loader, List<? extends StorageRecord> data)
  {
    if (data != null && (loaded || !data.isEmpty()))
    {
      loaded = true;
      items.clear();
      items.addAll(data);
    }
    if (adapter != null)
      adapter.notifyDataSetChanged();
    setLoadingVisible(false);
  }

  /** Loads the rows again. */
  public void reload()
  {
    setLoadingVisible(true);
    getLoaderManager().restartLoader(0, null, loaderCallbacks);
  }

  public void setLoadingVisible(boolean visible)
  {
    loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setBottomButtonVisible(boolean visible)
  {
    progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /** A view above the rows that scrolls with the screen, not with the list. */
  public void addHeaderView(View view, ViewGroup.LayoutParams params)
  {
    listHeader.addView(view, params);
  }

  public void addHeaderView(View view)
  {
    listHeader.addView(view);
  }

  /** Icon of the installed package into view. */
  public void loadImageByName(ImageView view, int position, String packageName)
  {
    imageHandler.loadImage(view, position, packageName, null);
  }

  /** Icon of the APK file at path into view. */
  public void loadApkIcon(ImageView view, int position, String path)
  {
    imageHandler.loadImage(view, position, null, path);
  }
}
