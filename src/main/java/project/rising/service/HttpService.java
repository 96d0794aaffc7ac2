/*
 * Performs blocking HTTP GET and POST requests with the Apache HttpClient, each through a new
 * client that uses the default system ProxySelector. Both requests use a 10-second connect timeout
 * and a 15-second read timeout. Every client is shut down in a finally block, so connections are
 * released on both success and failure. doGet strips line breaks and returns null on non-200,
 * while doPost keeps the body and throws. checkVersion parses a GET body into a Response through
 * MySAXParser, and commit fires a GET and only logs failures.
 */
package project.rising.service;

import android.util.Log;

import java.net.ProxySelector;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpService{

	private static final String TAG =HttpService.class.getName();
	
	
	/**
	 * Returns the body with every CR and LF removed on status 200, null on any other status;
	 * network errors propagate.
	 */
	public  String  doGet(String uri) throws Exception {
		HttpGet httpRequest = new HttpGet(uri);
		HttpParams  params = new BasicHttpParams();
		/**设置请求超时10秒**/
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		/**设置读取超时时间15秒*/ 
		HttpConnectionParams.setSoTimeout(params, 15000);
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		try {
		// Routing through ProxySelector.getDefault() makes the request honour system proxy
		// settings.
		httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			//去除所有的换行
			strResult = eregi_replace("(\r\n|\r|\n|\n\r)", "", strResult);
			return strResult;
		} else {
			Log.e(TAG, "StatusCode: " + httpResponse.getStatusLine().getStatusCode());
		}
		return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Unlike doGet, a non-200 status throws a RuntimeException, and the body is returned with its
	 * line breaks intact.
	 */
	public  String  doPost(String uri, List<NameValuePair> params) throws Exception {
		HttpPost httpRequest = new HttpPost(uri);
		HttpParams  httpParams = new BasicHttpParams();
		/**设置请求超时10秒**/
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		/**设置读取超时时间15秒*/ 
		HttpConnectionParams.setSoTimeout(httpParams, 15000);
		// Parameters are form-encoded as UTF-8, so non-ASCII values are percent-encoded in the
		// request body.
		httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		try {
		httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			return strResult;
		} else {
			Log.e(TAG, "StatusCode: " + httpResponse.getStatusLine().getStatusCode());
			throw new  RuntimeException("RuntimeException");
		} 
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	
	/**
	 * strFrom is a regular expression, not a literal string; the "(?i)" prefix makes the match
	 * case-insensitive. Without a match the input string itself is returned.
	 */
	public String eregi_replace(String strFrom, String strTo, String strTarget) {
		String strPattern = "(?i)" + strFrom;
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strTarget);
		if (m.find()) {
			return m.replaceAll(strTo);
		} else {
			return strTarget;
		}
	}

	/**
	 * Returns null only when doGet saw a non-200 status; parse errors from MySAXParser propagate
	 * to the caller.
	 */
	public Response  checkVersion(String  uri) throws Exception{
		
		String  xml = this.doGet(uri);
		if(xml == null ) {
			return  null;
		}
		Response version = new  Response();
		ResponseHandler  handler = new ResponseHandler(version);
		MySAXParser.parser(xml, handler);
		return version;
	}
	
	/**
	 * Errors are logged and swallowed, so callers get no signal of failure.
	 */
	public void  commit(String uri) {
		try{
			this.doGet(uri);
		} catch(Exception e) {
			Log.e(TAG, "Exception", e);
		}
	}
}
