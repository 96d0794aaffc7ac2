/*
 * Produces one view's bitmap on the ImageHandler executor. It reuses a cached soft-referenced
 * bitmap while that bitmap is alive. Otherwise, depending on the handler's loadType, it builds the
 * bitmap from an installed package's icon or from the icon in FileOpener.getApkInfo's result. It
 * then caches the bitmap under the key and sends message 1 carrying the ImageView to the fetch
 * handler. Exceptions are logged, and then no message is sent.
 */
package project.rising.ui.utils;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.widget.ImageView;

import com.module.base.util.FileOpener;
import com.rising.appmanager.ApkInfo;
import project.rising.log.Logger;

import java.lang.ref.SoftReference;
import java.util.Map;

class ImageLoadTask implements Runnable {
	private ImageView imageView;
	final ImageHandler handler;
	/**
	 * Holds the ImageTag key, which is a package name or a file path depending on loadType.
	 */
	private String packageName;

	public ImageLoadTask(final ImageHandler handler, String packageName,
			ImageView imageView) {
		this.handler = handler;
		this.packageName = packageName;
		this.imageView = imageView;
	}

	@Override
	public void run() {

		// Thread.interrupted also clears the interrupt flag, so the later check only sees a new
		// interrupt.
		if (!handler.activity.isFinishing() && !Thread.interrupted()) {
			try {
				Bitmap bitmap = null;
				SoftReference<Bitmap> reference = handler.bitmapCache
						.get(packageName);
				if (reference != null)
					bitmap = reference.get();

				// Image is already in a cache.
				if (bitmap != null) {
					Message message = new Message();
					message.what = 1;
					message.obj = imageView;
					handler.fetchHandler.sendMessage(message);
				} else {
					// Fetch bitmap from the LOCAL device

					if (1 == handler.loadType) {
						// getApplicationInfo throws NameNotFoundException for a package that is
						// not installed, and the outer catch logs it.
						ApplicationInfo appInfo = handler.context
								.getPackageManager().getApplicationInfo(
										packageName, 0);
						if (appInfo != null) {
							Drawable drawable = appInfo
									.loadIcon(handler.context
											.getPackageManager());
							if (drawable != null)
								bitmap = toBitmap(drawable);
						}
					} else {
						Map<String, Object> res = FileOpener.getApkInfo(handler.context,
								packageName);
						ApkInfo info = new ApkInfo();
						if (res.containsKey("icon"))
						{
							info.icon = (Drawable) res.get("icon");
						}
						if (info != null && info.icon != null) {
							bitmap = toBitmap(info.icon);
						}
					}

					// Only non-null bitmaps are cached, so a source with no usable icon is looked
					// up again on every load.
					if (bitmap != null) {
						reference = new SoftReference<Bitmap>(bitmap);
						handler.bitmapCache.put(packageName, reference);

						if (!Thread.interrupted()) {
							Thread.sleep(10);
							Message message = new Message();
							message.what = 1;
							message.obj = imageView;
							handler.fetchHandler.sendMessage(message);
						}
					}
				}
			} catch (Exception e) {
				Logger.logError("ImageHandler", e.getMessage());
			}
		}
	}

	/**
	 * Returns a BitmapDrawable's own bitmap directly. Other drawables are drawn into a new
	 * ARGB_8888 bitmap at their intrinsic size. It returns null when either dimension is zero or
	 * negative, as with a ColorDrawable, which reports -1.
	 */
	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		if (width <= 0 || height <= 0)
			return null;
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return result;
	}
}
