package project.rising.ui.activity;

import com.module.base.http.HttpClientHelper;
import com.module.base.http.HttpRequestListener.HttpMethod;

class HttpGetThread extends Thread {

	final MainActivity activity;
	final String requestUrl;
	final String requestParams;

	HttpGetThread(MainActivity activity, String requestUrl, String requestParams) {
		this.activity = activity;
		this.requestUrl = requestUrl;
		this.requestParams = requestParams;
		// The flag is set here, on the tapping thread, so a second tap before run() starts sees
		// the download under way; the activity gets the download callbacks.
		activity.downloading = true;
	}

	@Override
	public void run() {
		HttpClientHelper httpClient = new HttpClientHelper();
		httpClient.downloadToFile(HttpMethod.GET, requestUrl, null, requestParams,
				activity);
	}
}
