package project.rising.ui.activity.appmgr;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Loads one app's icon into the handler's cache and tells its fetch handler which view to set.
 */
class IconFetchTask implements Runnable
{
    final SoftwareUninstallActivity$ImagesHandler owner;
    final String packageName;
    final int position;
    final String sourceDir;
    final ImageView imageView;

    IconFetchTask(SoftwareUninstallActivity$ImagesHandler owner, String packageName, int position, String sourceDir,
            ImageView imageView)
    {
        this.owner = owner;
        this.packageName = packageName;
        this.position = position;
        this.sourceDir = sourceDir;
        this.imageView = imageView;
    }

    @Override
    public void run()
    {
        try
        {
            Bitmap bitmap = toBitmap(owner.context.getPackageManager().getApplicationIcon(packageName));
            synchronized (owner.bitmapCache)
            {
                owner.bitmapCache.put(position, new SoftReference<Bitmap>(bitmap));
            }
            owner.fetchHandler.obtainMessage(1, imageView).sendToTarget();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The app is gone: the row keeps its placeholder.
        }
    }

    static Bitmap toBitmap(Drawable drawable)
    {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
        {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
