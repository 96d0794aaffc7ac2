/*
 * Loads list icons in the background. bindImage tags an ImageView with its position, package and
 * source path. loadImage then queues an IconFetchTask for that view on a worker thread.
 * bitmapCache holds bitmaps keyed by row position under soft references, and the fetch handler
 * reads them back on the main thread.
 */
package project.rising.ui.activity.appmgr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.rising.appmanager.AppData;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class SoftwareUninstallActivity$ImagesHandler
{
    /**
     * Static, so all instances share one single-thread pool. It is created lazily under the
     * activity's lock, and icons load one at a time in request order.
     */
    private static ExecutorService threadPool;
    public HashMap<Integer, SoftReference<Bitmap>> bitmapCache;
    public IconFetchTask fetchTask;
    public SoftwareUninstallActivity$ImagesHandler$ImageFetchHandler fetchHandler;
    int lastPosition;
    int position;
    Activity activity;
    Context context;

    public SoftwareUninstallActivity$ImagesHandler(Activity arg) {
        lastPosition = -1;
        activity = arg;
        context = activity;
        fetchHandler = new SoftwareUninstallActivity$ImagesHandler$ImageFetchHandler(this);
        bitmapCache = new HashMap<Integer, SoftReference<Bitmap>>();
    }

    public void loadImage(ImageView imageView) {
        IconTag uri = (IconTag)imageView.getTag();
        fetchTask = new IconFetchTask(this, uri.packageName, uri.position, uri.sourceDir, imageView);
        // 单线程池，按顺序加载图标
        synchronized (activity) {
            if (threadPool == null) {
                threadPool = Executors.newFixedThreadPool(1);
            }
            threadPool.execute(fetchTask);
        }
    }

    public void bindImage(ImageView imageView, int position, AppData app) {
        imageView.setTag(new IconTag(position, app.packageName, app.sourceDir));
        loadImage(imageView);
    }
}
