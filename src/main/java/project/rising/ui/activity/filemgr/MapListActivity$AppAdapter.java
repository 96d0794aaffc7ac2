/*
 * Fills a grid of image thumbnails from a list of ImageItem paths using the Universal Image
 * Loader. The constructor configures the global ImageLoader singleton and one set of display
 * options, then getView reuses an ImageItemHolder from the view tag and asks the loader to show
 * each path as a file URI. The activity reads the items list directly by position.
 */
package project.rising.ui.activity.filemgr;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

import project.rising.R;

public class MapListActivity$AppAdapter extends BaseAdapter {
	/**
	 * Overwritten on every getView call, so it only refers to the cell most recently bound.
	 */
	private ImageItemHolder holder;
	final MapListActivity activity;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	List<ImageItem> items;

	private android.view.LayoutInflater inflater;

	public MapListActivity$AppAdapter(MapListActivity activity1,
			Context context1, List listItems) {
		super();
		activity = activity1;
		context = context1;
		items = listItems;
		inflater = (LayoutInflater) context1
				.getSystemService("layout_inflater");

		// Three loader threads; LIFO takes the most recently requested images first, and in-memory
		// copies are capped at 96 by 120 pixels, one size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context1)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).memoryCacheExtraOptions(96, 120).build();
		// getInstance returns one loader shared across the process, so this configuration applies
		// to every user of it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// The same placeholder drawable covers loading, empty URI and failure; results are cached
		// in memory and on disk.
		displayOptions = (new DisplayImageOptions.Builder())
				.showImageOnLoading(R.drawable.album_default_loading_pic)
				.showImageForEmptyUri(R.drawable.album_default_loading_pic)
				.showImageOnFail(R.drawable.album_default_loading_pic)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position boxed as an Integer, not the ImageItem.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new cell is inflated only when no recycled view is offered; otherwise its holder comes
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.album_item_images_item_view, null);
			holder = new ImageItemHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_item);
			convertView.setTag(holder);
		}else
			holder = (ImageItemHolder) convertView.getTag();
		// Logs every bind at error level under the tag "FileMgrTypeListActivity".
		Log.e("FileMgrTypeListActivity",String.valueOf(position)+"=="+items.get(position).path); 
		imageLoader.displayImage(("file://" + items.get(position).path), holder.imageView, displayOptions);
		return convertView;
	}
}
