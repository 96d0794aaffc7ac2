/*
 * Fetches splash screen settings and the splash image in the background and keeps them on external
 * storage. startUpdate runs the task only when the UpdateEngine is ready. doInBackground requests
 * the splash config URL, parses the reply into a SplashInfo and starts downloading its image to a
 * temporary file through a download listener. onPostExecute then serializes the SplashInfo to the
 * config file, which loadSplashInfo reads back. The static helpers let callers check for a stored
 * image or config without running the task.
 */
package project.rising.update;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.module.base.http.HttpRequestListener;
import com.module.base.http.HttpRequestListener.HttpMethod;
import com.module.base.http.HttpRequester;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import project.rising.update.model.SplashInfo;

public class SplashUpdateEngine extends AsyncTask<SplashInfo, SplashInfo, SplashInfo>
{
    /**
     * All files live under one splash folder on external storage; the image, temporary download
     * and serialized config paths are built from it when the class loads.
     */
    public static String splashDir = Environment.getExternalStorageDirectory() + "/rising/AntiVirus/splash/";
    public static String splashImagePath = splashDir + "splash.png";
    public static String tempPath = splashDir + "splash.tmp";
    public static String configPath = splashDir + "splash.cr";
    private Context context;
    private SplashInfo splashInfo;
    private HttpRequestListener downloadListener;
    private boolean busy;
    HttpRequester httpClient;
    private UpdateEngine updateEngine;

    public SplashUpdateEngine(Context context)
    {
        this.context = context;
        this.busy = false;
        initListener();
        this.httpClient = new HttpRequester();
        this.updateEngine = new UpdateEngine(this.context);
    }

    private void initListener()
    {
        this.downloadListener = new SplashDownloadListener(this);
    }

    public boolean isEngineReady()
    {
        return this.updateEngine.isReady();
    }

    /**
     * Returns false when the engine is not ready, without asking it about the version.
     */
    public boolean checkVersion(int version)
    {
        if (isEngineReady())
        {
            return updateEngine.checkSplashVersion(version);
        }
        return false;
    }

    public String getSplashUrl()
    {
        return updateEngine.config.getSplashUrl();
    }

    public void startUpdate()
    {
        // When the engine is not ready, nothing runs and no callback fires.
        if (isEngineReady())
            execute(new SplashInfo[0]);
    }

    public static void saveObject(Object obj, String path)
            throws IOException
    {
        File dirPath = new File(path);
        if (!dirPath.exists())
            dirPath.mkdirs();
        File file = new File(path);
        if (file.exists())
            file.delete();
        // Any existing file is removed first, so the object replaces the old contents.
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);
        try
        {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.close();
        }
        finally
        {
            fos.close();
        }
    }

    public static SplashInfo loadSplashInfo()
            throws IOException, ClassNotFoundException
    {
        // Returns null when no config file exists; a file written from an incompatible SplashInfo
        // class makes readObject throw.
        SplashInfo result = null;
        if (hasSplashConfig())
        {
            FileInputStream fis = new FileInputStream(new File(configPath));
            try
            {
                ObjectInputStream ois = new ObjectInputStream(fis);
                result = (SplashInfo)ois.readObject();
                ois.close();
            }
            finally
            {
                fis.close();
            }
        }
        return result;
    }

    public static boolean hasSplashImage()
    {
        return new File(splashImagePath).exists();
    }

    public static boolean hasSplashConfig()
    {
        return new File(configPath).exists();
    }

    protected SplashInfo doInBackground(SplashInfo[] splashInfos) {
        if (this.splashInfo == null)
        {
            // Fetches only when no SplashInfo is held yet. A fresh requester makes the config GET,
            // while the shared httpClient field performs the image download.
            HttpRequester httpClient = new HttpRequester();
            byte[] buf = httpClient.request(HttpRequestListener.HttpMethod.GET, getSplashUrl(), null);
            if (buf != null)
            {
                // The reply bytes are decoded with the platform default charset. A reply that does
                // not parse leaves splashInfo null and skips the image download.
                this.splashInfo = this.updateEngine.parseSplashInfo(new String(buf));
                if (this.splashInfo != null)
                {
                    String url = this.splashInfo.getImageUrl();
                    // The image is written to tempPath; handling after the download is left to the
                    // listener.
                    this.httpClient.download(HttpRequestListener.HttpMethod.GET, url, null, tempPath, this.downloadListener);
                }
            }
        }

        return this.splashInfo;
    }

    protected void onPostExecute(SplashInfo splashInfo)
    {
		// Only a parsed SplashInfo is saved; a write failure is printed and otherwise ignored.
		if (splashInfo != null)
		{
			try
			{
				saveObject(splashInfo, configPath);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

        super.onPostExecute(splashInfo);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
