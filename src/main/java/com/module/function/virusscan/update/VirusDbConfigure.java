/*
 * Fetches the virus-database version XML, parses it, and downloads the matching config file into
 * the root directory's cfg folder. startConfigure sets the observer and calls fetchDb, which
 * requests the XML; parseConfig fills a VirusDbConfig, and downloadDb builds the file URL from the
 * download base and version. readVersion then turns the JSON version inside the downloaded file
 * into a compact string. The result reaches the observer as a VirusDbUpdater under the key
 * "virusdb" in a CONFIGING event, followed by SUCCESS; fetchDb also keeps the downloaded file in
 * the dbFile field.
 */
package com.module.function.virusscan.update;

import android.text.TextUtils;
import android.util.Xml;

import com.module.base.file.FileUtils;
import com.module.base.http.HttpClientHelper;
import com.module.base.http.HttpRequestListener.HttpMethod;
import com.module.base.upgrade.ConfigureEngine.MConfigureObserver;
import com.module.base.upgrade.ConfigureEngine.MConfigureObserver.ConfingureState;
import com.module.base.upgrade.BaseConfigure;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VirusDbConfigure extends BaseConfigure {
	
	private static String TEST_URL = "http://203.0.113.89/viruslib/vlandrver.xml";
	private static String RELEASE_URL = "http://update.example/viruslib/vlandrver.xml";
	private static String CFG_SUFFIX = ".cfg";
	private static String CFG_DIR = "cfg";
	private static String CONFIG_FILE = "vlandr.cfg";
	private static String RP_DIR = "rp";
	private static String RSVD_FILE = "rsvd.dat";
	private HttpClientHelper httpClient;
	private File rootDir;
	private File dbFile;
	
	public VirusDbConfigure(File rootDir,
            MConfigureObserver observer) {
		this.rootDir = rootDir;
		this.observer = observer;
		httpClient = new HttpClientHelper();
	}

	/**
	 * Reads the PRODUCT attributes into name, version and rebootVersion, and ITEM text into one of
	 * the three URLs, chosen case-insensitively by the item's first attribute. On a parse or I/O
	 * error it stops and returns the config filled so far, so the result is non-null but its
	 * fields may be null.
	 */
	private VirusDbConfig parseConfig(byte[] res) {
	    VirusDbConfig config = new VirusDbConfig(this);
		ByteArrayInputStream is = new ByteArrayInputStream(res);
		XmlPullParser xmlPullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			xmlPullParser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式

			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = xmlPullParser.getName();
						if (name.equalsIgnoreCase("PRODUCT")) {
						}
						if (name.equalsIgnoreCase("PRODUCT")) {
							config.name = xmlPullParser
									.getAttributeValue(null, "NAME");
							config.version = xmlPullParser
									.getAttributeValue(null, "VERSION");
							config.rebootVersion = xmlPullParser
									.getAttributeValue(null, "REBOOTVER");
						}
						if (name.equalsIgnoreCase("ITEM")) {
							if (xmlPullParser.getAttributeValue(0) != null
									&& xmlPullParser.getAttributeValue(0)
											.equalsIgnoreCase("Download")) {
								// nextText returns the element's text and leaves the parser on its
								// end tag, so the next() below continues after this ITEM.
								config.downloadUrl = xmlPullParser.nextText();
							} else if (xmlPullParser.getAttributeValue(0) != null
									&& xmlPullParser.getAttributeValue(0)
											.equalsIgnoreCase("Validate")) {
								config.validateUrl = xmlPullParser.nextText();
							} else if (xmlPullParser.getAttributeValue(0) != null
									&& xmlPullParser.getAttributeValue(0)
											.equalsIgnoreCase("Finish")) {
								config.finishUrl = xmlPullParser.nextText();
							}
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				eventType = xmlPullParser.next();
			}

			is.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return config;
	}
	
	private File downloadDb(VirusDbConfig config) {
		File dbFile2 = null;
		// The download base is used as a plain prefix with no separator added: base "srv/" and
		// version "12" give "srv/cfg/12.cfg" where the separator is a slash.
		String dbPath = config.downloadUrl + CFG_DIR + File.separator + config.version + CFG_SUFFIX;
		String dir = localDbDir();
		// localDbDir gives null when the cfg folder cannot be created; then nothing is downloaded
		// and null is returned.
		if(dir != null)
		{
            String path = dir + File.separator + CONFIG_FILE;
            File cfgFile = new File(path);
            // Any earlier vlandr.cfg is removed before the download; the file is returned only
            // when downloadToFile reports success.
            if (cfgFile.exists()) {
                cfgFile.delete();
            }
            if (httpClient.downloadToFile(HttpMethod.GET, dbPath, null, path, null)) {
                dbFile2 = cfgFile;
            }
		}
		return dbFile2;
	}
	
	/**
	 * Returns the downloaded config file or null. With an observer set, each path ends in one
	 * SUCCESS or ERROR event, and CONFIGING comes first only when a file was downloaded.
	 */
	private File fetchDb(String config) {
		File dbFile2 = null;
		byte[] data = httpClient.requestBytes(HttpMethod.GET, config, null);
		if (data != null) {
		    // The body is decoded with the platform default charset and trimmed of surrounding
		    // whitespace. It is then re-encoded as UTF-8, because parseConfig reads its input as
		    // UTF-8.
		    String str = new String(data).trim();
			VirusDbConfig dbc = new VirusDbConfig(this);
			try {
				dbc = parseConfig(str.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// A config without a VERSION counts as failure, since the download path is built from
			// it.
			if (dbc != null && !TextUtils.isEmpty(dbc.version)) {
				dbFile = downloadDb(dbc);
				if (dbFile != null) {
					VirusDbUpdater updater = new VirusDbUpdater();
					// The version may be null if the file is not JSON or has no three-part
					// version; the updater is still reported.
					updater.version = readVersion(dbFile);
					updater.filePath = dbFile.getPath();
					updater.downloadUrl = dbc.downloadUrl;
					if (observer != null) {
						observer.onConfigureState(ConfingureState.CONFIGING,
								"virusdb", updater);
					}
				}
				dbFile2 = dbFile;
				if (observer != null) {
					observer.onConfigureState(dbFile != null ? ConfingureState.SUCCESS
							: ConfingureState.ERROR, "virusdb", null);
				}
			} else {
				if (observer != null) {
					observer.onConfigureState(ConfingureState.ERROR, "virusdb", null);
				}
			}
		}
		else
		{
			if (observer != null) {
				observer.onConfigureState(ConfingureState.ERROR, "virusdb", null);
			}
		}
		return dbFile2;
	}
	
	/**
	 * Returns rootDir/cfg as a string, creating it if needed, or null when FileUtils cannot create
	 * it.
	 */
	private String localDbDir()
	{
		String localdir = null;
		String dir = rootDir + File.separator + CFG_DIR;
		if(FileUtils.createDirectory(dir))
		{
			localdir = dir;
		}
		return localdir;
	}
	
	/**
	 * Reads the whole file as JSON and converts its "version" value a.b.c into (a+1988), then b,
	 * then the character with code c+65. For example, "2.10.3" gives 1990, "10" and 'D', so
	 * "199010D". A missing key, a count other than three parts, a non-numeric a or c, or any
	 * exception gives null.
	 */
	private String readVersion(File s)
	{
        String nw_version = null;
        FileInputStream f = null;
        try
        {
            f = new FileInputStream(s);
            int size = f.available();
            byte[] buffer = new byte[size];
            f.read(buffer);
            JSONObject obj = new JSONObject(new String(buffer));
            String tmp_buf = null;
            if(obj != null)
            {
                tmp_buf = obj.optString("version");
                if(tmp_buf != null)
                {
                    String[] strs = tmp_buf.split("\\.");
                    if(strs.length == 3)
                    {
                        nw_version = String.format("%d%s%c", (Integer.parseInt(strs[0]) + 1988), strs[1],
                                (Integer.parseInt(strs[2]) + 65));
                    }
                }
            }
        }
        catch(Exception e)
        {
            
        }
        finally
        {
            if (f != null)
            {
                try
                {
                    f.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return nw_version;
    }

	public boolean startConfigure(MConfigureObserver observer) {
		// This observer replaces the one given at construction for all events of this run.
		this.observer = observer;
		// Fixed to the release address; returns true only when a config file was downloaded.
		File file = fetchDb(RELEASE_URL);
		return file == null ? false : true;
	}
}
