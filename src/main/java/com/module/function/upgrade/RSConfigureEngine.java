/*
 * Builds the list of available updates in two network steps. It first downloads a fixed XML whose
 * parse fills an RSUpdateSource with the update server's base URL and a suffix, then downloads the
 * second XML named from those and parses it with the mobile handler, which stores entries in
 * updateEntries. Any missing download or thrown exception reports ERROR to the observer and makes
 * doConfigure record false in configured.
 */
package com.module.function.upgrade;

import android.content.Context;

import com.module.base.http.HttpRequestListener.HttpMethod;
import com.module.base.http.HttpRequester;
import com.module.base.upgrade.ConfigureEngine;
import com.module.base.upgrade.ConfigureEngine.MConfigureObserver;
import com.module.base.upgrade.ConfigureEngine.MConfigureObserver.ConfingureState;
import com.module.function.upgrade.parser.RSXmlParser;
import com.module.function.virusscan.VirusEngine;

public class RSConfigureEngine extends ConfigureEngine {
	private String platform;
	private String baseUrl;
	private HttpRequester httpClient;
	VirusEngine virusEngine;
	

	
	public RSConfigureEngine(Context context,
			String platform,
			String baseUrl, 
			ConfigureEngine.MConfigureObserver observer,
			boolean stateWifi,
			VirusEngine virusEngine) {
		
		super(context, observer, stateWifi);
		this.platform = platform;
		this.baseUrl = baseUrl;
		this.observer = observer;
		this.httpClient = new HttpRequester();
		this.virusEngine = virusEngine;
		// Called last so platform, baseUrl, httpClient and virusEngine are all assigned before
		// configuration is started.
		startConfigure(stateWifi);
	}

	/**
	 * 下载升级配置文件
	 */
	private boolean fetchUpdateConfig() {
			try {
				byte[] data = httpClient.request(HttpRequestListener.HttpMethod.GET,
						"http://updates.example/config/main.xml", null);
				// A null body counts as a failed download; ERROR is sent and the second step is
				// skipped.
				if (data == null) {
					if (observer != null)
						observer.onConfigureState(ConfigureEngine.MConfigureObserver.ConfingureState.ERROR, null);
					return false;
				}
				// UTF-8 decoding; any exception here or in parsing falls to the catch below.
				String xml = new String(data, "utf-8");
				RSUpdateSource entry = new RSUpdateSource(this);
				 RSXmlParser.parse(xml, new RSUpdateXmlHandler(this, entry));
				// 解析出升级源地址，再进行第二层升级配置文件解析
				String combileUrl = String.format("%srmb/rsupdate%s.xml", entry.baseUrl, entry.suffix);
				 data = httpClient.request(HttpRequestListener.HttpMethod.GET, combileUrl, null);
				if (data == null) {
					if (observer != null)
						observer.onConfigureState(ConfigureEngine.MConfigureObserver.ConfingureState.ERROR, null);
					return false;
				}
				xml = new String(data, "utf-8");
				// platform becomes the handler's root tag name, this engine's baseUrl its sub tag
				// name, and the source's baseUrl the prefix of every built download URL.
				RSXmlParser.parse(xml, new RSConfigureEngine$RSUpdateMobileHandler(this, platform, baseUrl, entry.baseUrl, observer));
				return true;
			}catch (Exception e){
				// 任何异常都视为配置失败
				if (observer != null)
					observer.onConfigureState(ConfigureEngine.MConfigureObserver.ConfingureState.ERROR, null);
			}
			return false;
	}
	@Override
	protected  boolean doConfigure(){
		// The result is kept in configured as well as returned.
		configured = fetchUpdateConfig();
		
		return configured;
	}
}
