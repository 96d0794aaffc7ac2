/*
 * A feature library update entry. checkVersion stores the local version string and takes the
 * temporary directory from current. start parses that string into a per-category map and compares
 * it with the server's featureFiles. For each category whose server version is higher, start
 * downloads the file to the temporary directory and moves it under saveDir/feature/. It then
 * deletes the temporary directory and reports UPDATE_FEATURELIB_FINISHED. onEvent maps HTTP event
 * codes to listener states.
 */
package com.module.function.upgrade.feature;

import android.text.TextUtils;

import com.module.base.http.HttpClientHelper;
import com.module.base.http.HttpRequestListener;
import com.module.base.http.HttpRequestListener.HttpMethod;
import com.module.base.upgrade.UpdateEngine.MUpdateListener;
import com.module.base.upgrade.UpdateEngine.MUpdateListener.UpdateState;
import com.module.function.upgrade.item.FeatureItem;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FeatureLibUpdate extends FeatureItem implements
		HttpRequestListener {

	private HttpClientHelper    httpClient = new HttpClientHelper();
	
	public  String              sign;
	/**
	 * Maps a category key such as "RS03" to the local version string parsed from version.
	 */
	public  Map<String, String> versionMap; // Local
	/**
	 * Maps a category key to {server version, download URL}, filled by the update document
	 * handler.
	 */
	public  Map<String, String[]> featureFiles;

	public  String              baseUrl; // URL Prefix
	/**
	 * Temporary download directory, set from current in checkVersion and deleted at the end of
	 * start.
	 */
	public  String              featureDir;
	private String              featureFilePath;
	private String              tmpFilePath;

	private MUpdateListener     listener;
	private int                 progress;

	@Override
	public void onEvent(int requestID, HttpMethod method, int what, Object o) {
		// For request id 0, codes 0 to 4 map to storing progress, DOWNLOADING, FINISHED, WAIT and
		// NOTIFY. Any other id or code is ignored.
		if(requestID == 0) {
			switch(what) {
			case 0: 
				progress = Integer.parseInt(String.valueOf(o));
				break;
				
			case 1:
				listener.onUpdateState(entryName,UpdateState.DOWNLOADING, Integer.parseInt(String.valueOf(o)), progress);
				break;
				
			case 2:
				listener.onUpdateState(entryName, UpdateState.FINISHED, progress, progress);
				break;

			case 3:
				listener.onUpdateState(entryName, UpdateState.WAIT, 0, 0);
				break;

			case 4:
				listener.onUpdateState(entryName, UpdateState.NOTIFY, 0, 0);
				break;
			}
		}
	}
	
	@Override
	public boolean start(MUpdateListener listener) {
		this.listener = listener;
		// An empty version skips everything below, including the directory delete and the finished
		// callback.
		progress = 0;
		
		// 版本信息有效
		if (!TextUtils.isEmpty(version)) {
			// 获取版本信息
			String[] temp = version.split("\\|");
			// For example, "RS01:5|RS03:7|x:1" gives {RS01=5, RS03=7}. Pieces without exactly one
			// colon, or whose key lacks the RS prefix, are dropped.
			versionMap = new HashMap<String, String>();
			for (int i = 0; i < temp.length; i++) {
				String[] item = temp[i].split(":");
				if (item != null && item.length == 2 && item[0].startsWith("RS")) {
					versionMap.put(item[0], item[1]);
				}
			}
		
			project.rising.log.Logger.logError("","===RSFeatureLibUpdateEntry versionString " + versionMap.size() + " " + (featureFiles == null ? 0 : featureFiles.size()));
			
			// Updates run only when the local and server category counts match. If the counts
			// match but a key differs, local_version is null and that key is skipped.
			if (featureFiles != null && versionMap != null && versionMap.size() == featureFiles.size()) {
				
				for (Map.Entry<String, String[]> item : featureFiles.entrySet()) {
					String temp_key = item.getKey();
					String[] temp_val = item.getValue();
					String local_version = versionMap.get(temp_key);
					
					if( null != temp_val) {
						project.rising.log.Logger.logError("", "===RSFeatureLibUpdateEntry key " + temp_key + " val " + temp_val.length + " val[0] " + temp_val[0] + " version " + local_version);
					}
					
					// Versions are compared as integers, so server "12" beats local "7". A
					// non-numeric value throws NumberFormatException out of start.
					if (temp_val != null
							&& temp_val.length == 2
							&& local_version != null
							&& Integer.valueOf(temp_val[0]).intValue() > Integer.valueOf(local_version).intValue()) {
						
						String cml = "feature/";
						
						// For example, saveDir "/s/", featureDir "/t/" and key "RS03" give the
						// target "/s/feature/RS03.dat" and the temporary file "/t/RS03_tmp.dat".
						// The target is replaced only after downloadToFile returns true.
						featureFilePath = saveDir + cml + temp_key + ".dat";
						tmpFilePath = featureDir + temp_key + "_tmp.dat";
						boolean down_ret = httpClient.downloadToFile(HttpMethod.GET, temp_val[1], 
								null, tmpFilePath, null);
						
						if(down_ret) {
							project.rising.log.Logger.logError("","===RSFeatureLibUpdateEntry DownSuccess mFeatrueLibFile "
							+ featureFilePath + " mFeatrueLibTmpFile "+ tmpFilePath + " " + temp_val[1]);
							try {
								// A failed move is logged and the loop goes on to the next key
								// without an UPDATE_FEATURELIB_ITEM callback.
								com.module.base.file.FileUtils.moveFile(new File(tmpFilePath), new File(featureFilePath));
								
								if (listener != null) {
									this.listener.onUpdateState(temp_key, UpdateState.UPDATE_FEATURELIB_ITEM, 0, 0);
		
								}
							} catch(Exception ex) {
								project.rising.log.Logger.logException("RSFeatureLibUpdateEntry", "Exception", ex);
							}
						} else { 
							project.rising.log.Logger.logError("","===RSFeatureLibUpdateEntry DownFailed mFeatrueLibFile "
							+ featureFilePath + " mFeatrueLibTmpFile "+ tmpFilePath + " " + temp_val[1]);
						}
					}
				}
			}

			// Deleting the whole temporary directory also removes temporary files left by failed
			// downloads or moves.
			com.module.base.file.FileUtils.deleteDirectory(featureDir);

			if (listener != null) {
				this.listener.onUpdateState("", UpdateState.UPDATE_FEATURELIB_FINISHED, 0, 0);
			}
		}
		// start returns false whether or not any file was updated.
		return false;
	}
	
	@Override
	public boolean checkVersion(String settingInfo) {
		// Only stores inputs and always returns true. The version comparison happens per category
		// in start.
		version = settingInfo;
		featureDir = current;
		return true;
	}
}
