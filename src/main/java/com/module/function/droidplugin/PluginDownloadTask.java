/*
 * Runnable that marks the engine as downloading, then fetches the plugin APK by HTTP GET into the
 * engine's temp file, with the engine receiving each step through onEvent.
 */
package com.module.function.droidplugin;

import com.module.base.http.HttpClientHelper;
import com.module.base.http.HttpRequestListener;

class PluginDownloadTask implements Runnable {
	final DroidPluginEngine engine;

	PluginDownloadTask(DroidPluginEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		// Set before the request, so a check arriving in the meantime reports progress rather than
		// starting another download.
		engine.downloading = true;
		HttpClientHelper helper = new HttpClientHelper();
		helper.downloadToFile(HttpRequestListener.HttpMethod.GET,
				"http://downloads.example/mobile/android/plugin/product/plugin.apk",
				null, engine.tempFilePath, engine);
	}
}
