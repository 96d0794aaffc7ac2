/*
 * Loads icons into ImageViews on a background thread and hands them back through a Handler.
 * loadImage reads the key from the view's ImageTag and queues an ImageLoadTask on one static
 * single-thread executor shared by every instance. The task fills bitmapCache and posts message 1
 * carrying the view. ImageFetchHandler then looks up the view's current key in the cache and sets
 * that bitmap.
 */
package project.rising.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageHandler {

	private static ExecutorService executor;
	public ImageLoadTask imageLoadTask;
	public HashMap<String, SoftReference<Bitmap>> bitmapCache;
	Context context;
	public ImageFetchHandler fetchHandler;
	Activity activity;
	int loadType;

	public ImageHandler(Activity activity) {
		this.activity = activity;
		this.context = this.activity;
		fetchHandler = new ImageFetchHandler(this);
		bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	public void loadImage(ImageView imageView) {
		ImageTag tag = (ImageTag) imageView.getTag();
		imageLoadTask = new ImageLoadTask(this, tag.key, imageView);
		synchronized (activity) {
			// One thread, so loads run one at a time in submission order.
			if (executor == null)
				executor = Executors.newFixedThreadPool(1);
			executor.execute(imageLoadTask);
		}
	}

	/**
	 * loadType is one field for the whole handler: 1 loads an installed package's icon, and 2
	 * reads the path through FileOpener.getApkInfo. Path is checked last, so it wins when both are
	 * given.
	 */
	public void loadImage(ImageView imageView, int type, String pkgName,
			String path) {
		if (pkgName != null) {
			loadType = 1;
			imageView.setTag(new ImageTag(pkgName));
		}
		if (path!= null) {
			loadType = 2;
			imageView.setTag(new ImageTag(path));
		}
		loadImage(imageView);
	}

	public static class ImageFetchHandler extends Handler {

		final ImageHandler imageHandler;

		public ImageFetchHandler(ImageHandler imageHandler) {
			this.imageHandler = imageHandler;
		}

		@Override
		public void handleMessage(Message msg) {
			if (!imageHandler.activity.isFinishing()) {
				switch (msg.what) {
				case 1:
					ImageView imageView = (ImageView) msg.obj;
					ImageTag tag = (ImageTag) imageView.getTag();
					SoftReference<Bitmap> reference = imageHandler.bitmapCache
							.get(tag.key);
					if (reference != null) {
						Bitmap bitmap = reference.get();
						// A cleared soft reference means the bitmap was collected, so the load is
						// queued again; a missing entry does nothing.
						if (bitmap == null) {
							imageHandler.loadImage(imageView);
						} else {
							synchronized (imageView) {
								ImageTag tag2 = (ImageTag) imageView.getTag();
								if (tag2.key.equals(tag.key)) {
									imageView.setImageBitmap(bitmap);
								}
							}
						}
					}
					break;
				}
			}
		}
	}
}
