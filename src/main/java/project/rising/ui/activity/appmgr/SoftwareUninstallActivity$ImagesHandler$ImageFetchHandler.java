/*
 * Main-thread side of the icon loader. It handles message 1, whose obj is an ImageView, and looks
 * up the bitmap cached for that view's tagged position. Nothing is done once the activity is
 * finishing. A cleared soft reference queues the load again through loadImage, and a missing cache
 * entry leaves the view as it is.
 */
package project.rising.ui.activity.appmgr;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class SoftwareUninstallActivity$ImagesHandler$ImageFetchHandler extends Handler
{
    final SoftwareUninstallActivity$ImagesHandler owner;

    public SoftwareUninstallActivity$ImagesHandler$ImageFetchHandler(SoftwareUninstallActivity$ImagesHandler handler)
    {
        // The no-argument Handler constructor binds to the looper of the creating thread, so
        // messages are handled there.
        super();
        owner = handler;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (!owner.activity.isFinishing()) {
            switch (message.what) {
                case 1:
                    ImageView imageView = (ImageView)message.obj;
                    IconTag tag = (IconTag)imageView.getTag();
                    SoftReference<Bitmap> reference = owner.bitmapCache.get(tag.position);
                    if (reference != null)
                    {
                        Bitmap bitmap = reference.get();
                        if (bitmap == null) {
                            owner.loadImage(imageView);
                            break;
                        }
                        synchronized (imageView)
                        {
                            // Sets the bitmap only while the view is still tagged with the same
                            // position, so a recycled row never shows another app's icon.
                            if (((IconTag)imageView.getTag()).position == tag.position) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                default:
                    break;
            }
        }
    }
}
