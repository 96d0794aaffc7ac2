/*
 * An application update entry. checkVersion compares the entry's version with the given one and,
 * when the entry's version sorts higher, downloads and parses the release description. start then
 * downloads the apk to saveDir + fileName, with this object as the HTTP listener. onEvent turns
 * download events into listener states and restarts the download up to two times after an event
 * with request id -3 and code 2.
 */
package com.module.function.upgrade.feature;

import com.module.base.http.HttpClientHelper;
import com.module.base.http.HttpRequestListener;
import com.module.base.http.HttpRequestListener.HttpMethod;
import com.module.base.upgrade.UpdateEngine.MUpdateListener;
import com.module.base.upgrade.UpdateEngine.MUpdateListener.UpdateState;
import com.module.base.upgrade.UpdateEntry;
import com.module.function.upgrade.xml.XmlSaxParser;

/**
 * 程序升级的实现类
 */
public class ApplicationUpdate extends UpdateEntry implements
		HttpRequestListener {

	private HttpClientHelper httpClient = new HttpClientHelper();

	public Integer      silence;
	/**
	 * Counts restarts after a request id -3 failure; it resets to 0 on finish or after reporting
	 * ERROR.
	 */
	private int         retryCount;
	protected int       progress;

	/** 升级说明Url  */
	public String       descriptionUrl;

	/** 下载后，保存的文件路径 */
	public String       downloadPath;

	/** 渠道标记  */
	public String       channel;

	/** 有效期  */
	public Integer      validTime;

	private MUpdateListener listener;
		
	public ApplicationUpdate() {
	}
	
	/**
	 * 下载升级说明并解析
	 */
	private void downloadDescription() {
		try {
			byte[] data = httpClient.request(HttpMethod.GET,
					descriptionUrl, null);
			if (data != null) {
				DescriptionHolder descHolder = new DescriptionHolder(this);
				DescriptionHandler handler = new DescriptionHandler(this,
						descHolder);
				// new String(data) decodes with the platform default charset. The description
				// field stays unchanged when the download returns null or throws.
				XmlSaxParser.parse(new String(data), handler);
				description = descHolder.getDescription(); // Description
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onEvent(int requestID, HttpMethod method, int what, Object o) {
		if(requestID == 0) {
			switch(what) {
			case 0: 
				// Code 0 stores the value in progress, which later DOWNLOADING and FINISHED
				// callbacks pass as their last argument.
				progress = Integer.parseInt(String.valueOf(o));
				break;
				
			case 1:
				listener.onUpdateState(entryName, UpdateState.DOWNLOADING, Integer.parseInt(String.valueOf(o)), progress);
				break;
				
			case 2:
				retryCount = 0;
				// FINISHED reports the saved file path, not the entry name, as its first argument.
				listener.onUpdateState(downloadPath, UpdateState.FINISHED, progress, progress);
				break;
			}
		} else if(-3 == requestID) {
			switch(what) {
			case 2:
				// With retryCount 0 and then 1 the download restarts, giving three attempts in
				// all. The third failure reports ERROR and resets the count.
				switch(retryCount) {
				case 0:
				case 1:// Try twice again.
					retryCount++;
					// start resets progress to 0 and issues a new download with the same listener.
					start(listener);
					break;
				case 2:
					retryCount = 0;
					listener.onUpdateState(entryName, UpdateState.ERROR, progress, progress);
					break;
				}
				break;
			}			
		}
	}

	@Override
	public boolean start(MUpdateListener listener) {
		
		progress = 0;
		this.listener = listener;

		// No separator is added, so saveDir must end with one. For example, "/s/" plus "app.apk"
		// gives "/s/app.apk".
		downloadPath = saveDir + fileName;
		
		return httpClient.downloadToFile(HttpMethod.GET, downloadUrl, null, downloadPath, this);
	}

	@Override
	public boolean checkVersion(String version) {
		boolean result = false;
		// This is String.compareTo, so the versions are ordered character by character, not
		// numerically.
		if (this.version.compareTo(version) > 0) {// 网络版本高于本地版本 
			downloadDescription();// 下载升级说明
			result = true;
		}
		return result;
	}

}
