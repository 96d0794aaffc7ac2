package project.rising.ui.activity.appmgr;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app store's APK to the card's download folder, reporting its progress, until it
 * ends or the screen stops it (menuBuilt); then closes the progress dialog.
 */
class DownloadThread extends Thread
{
    final SoftwareManageActivity owner;

    DownloadThread(SoftwareManageActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        try
        {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                owner.downloadDir = Environment.getExternalStorageDirectory() + "/download";
                HttpURLConnection conn = (HttpURLConnection) new URL("http://downloads.example/update/appcenter.apk")
                        .openConnection();
                int length = conn.getContentLength();
                try (InputStream in = conn.getInputStream())
                {
                    new File(owner.downloadDir).mkdirs();
                    try (FileOutputStream out = new FileOutputStream(new File(owner.downloadDir, "RisingAppCenter.apk")))
                    {
                        byte[] buf = new byte[1024];
                        int count = 0;
                        while (!owner.menuBuilt)
                        {
                            int read = in.read(buf);
                            if (read <= 0)
                            {
                                owner.handler.sendEmptyMessage(2);
                                break;
                            }
                            out.write(buf, 0, read);
                            count += read;
                            owner.progressValue = length > 0 ? (int) (count * 100L / length) : 0;
                            owner.handler.sendEmptyMessage(1);
                        }
                    }
                }
                finally
                {
                    conn.disconnect();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (owner.dialog != null)
        {
            owner.dialog.dismiss();
        }
    }
}
