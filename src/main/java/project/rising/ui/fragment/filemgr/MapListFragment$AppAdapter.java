/*
 * Grid adapter that shows each MapFileItem's image, loaded from its local path with Universal
 * Image Loader. The constructor configures the global loader singleton: 3 threads, LIFO order, MD5
 * disk cache names and 96x120 memory cache bounds. It also sets display options that show
 * logo_default while loading, on an empty URI or on failure. getView reuses row views through
 * their tag.
 */
package project.rising.ui.fragment.filemgr;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

import project.rising.R;

public class MapListFragment$AppAdapter extends BaseAdapter {

	final MapListFragment fragment;
	List<MapFileItem> items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private Context context;

	public MapListFragment$AppAdapter(MapListFragment fragment, Context c,
			List items) {
		super();
		this.fragment = fragment;
		this.context = c;
		// Holds the caller's list by reference; MapListFragment reads and edits adapter.items
		// directly.
		this.items = items;
		this.inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取图片加载实例
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				c)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheExtraOptions(96, 120).build();
		// The loader is a process-wide singleton, so this configuration applies outside this
		// adapter as well.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logo_default)
				.showImageForEmptyUri(R.drawable.logo_default)
				.showImageOnFail(R.drawable.logo_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
		// Returns the position itself, not the MapFileItem.
		return i;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	/**
	 * One holder field reused across calls; each getView reassigns it before use.
	 */
	private AppViewHolder holder;

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.include_avlibrary_applist_item,
					null);
			holder = new AppViewHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.item_icon);
			view.setTag(holder);
		} else {
			holder = (AppViewHolder) view.getTag();
		}
		imageLoader.displayImage("file://" + items.get(i).path,
				holder.icon, displayOptions);
		return view;
	}

}
