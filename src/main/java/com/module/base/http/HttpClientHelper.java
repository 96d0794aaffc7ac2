/*
 * Wraps one OkHttp client for GET and form-POST calls that return response bodies as byte arrays,
 * stream downloads into a file, and upload files as multipart bodies either over a raw socket or
 * through HttpURLConnection. Outcomes go to an optional HttpRequestListener as an integer code, a
 * method tag, a status and a payload: status 0 carries an expected total, 1 a running count or
 * percent, 2 the final result, and 5 goes with the cancel code. The client, its cookie manager,
 * the charset and the cancelled flag belong to the instance, so every call on it shares them,
 * including one cancel flag for concurrent downloads. getAsync and uploadFileAsync run the
 * blocking paths on a new thread per call.
 */
package com.module.base.http;

import com.module.base.http.HttpRequestListener.HttpMethod;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpClientHelper {
	/**
	 * Encoding for multipart headers, form text and query values; the byte arrays returned by the
	 * OkHttp paths are re-encoded as UTF-8 regardless of this field.
	 */
	private String charset = "UTF-8";
	private OkHttpClient client;
	/**
	 * Cleared at the start of downloadToFile and read by streamResponse before and after each
	 * chunk; it only takes effect when a listener is given, because every check sits inside a
	 * listener null test.
	 */
	private boolean cancelled;

	/**
	 * Timeouts are 30 s to connect, 30 s per write and 60 s per read. A CookieManager built with a
	 * null store uses an in-memory store and accepts cookies only from the server that set them;
	 * it applies only to calls through this OkHttp client, not to the socket or HttpURLConnection
	 * uploads.
	 */
	public HttpClientHelper() {
		client = new OkHttpClient();
		client.setConnectTimeout(30, TimeUnit.SECONDS);
		client.setWriteTimeout(30, TimeUnit.SECONDS);
		client.setReadTimeout(60, TimeUnit.SECONDS);
		CookieManager cookieManager = new CookieManager(null,
				CookiePolicy.ACCEPT_ORIGINAL_SERVER);
		client.setCookieHandler(cookieManager);
	}

	/**
	 * Runs the request synchronously and returns the body as UTF-8 bytes only for status 200, else
	 * null. The listener gets 0 with the body text, -3 after the body is closed on any other
	 * status, or -4 on an IOException, each tagged POST with status 2; body().string() reads and
	 * closes the body, so only the non-200 branch closes it explicitly.
	 */
	private byte[] executeToBytes(HttpRequestListener listener, Request request) {
		byte[] bytes = null;
		Call call = client.newCall(request);
		try {
			Response response = call.execute();
			if (200 == response.code()) {
				bytes = response.body().string().getBytes("UTF8");
				String result = new String(bytes);
				if (listener != null)
					listener.onEvent(0, HttpMethod.POST, 2, result);
			} else {
				closeQuietly(response.body());
				if (listener != null)
					listener.onEvent(-3, HttpMethod.POST, 2, null);
			}
		} catch (IOException e) {
			if (listener != null)
				listener.onEvent(-4, HttpMethod.POST, 2, null);
		}
		return bytes;
	}

	/**
	 * Writes a multipart/form-data POST straight to a socket, so the Content-Length must be known
	 * before the first byte: the first loop sizes each file part, the text fields are built and
	 * measured, and the closing boundary is added. Text fields are sent before all file parts. A
	 * status line without "200" raises ResponseException, and socket or stream errors propagate as
	 * IOException.
	 */
	void uploadMultipart(String url, final Map<String, String> params,
			FilePart[] uploadFiles, HttpRequestListener listener)
			throws ResponseException, IOException {
		final String BOUNDARY = "---------------------------7da2137580612";
		final String endline = "--" + BOUNDARY + "--\r\n";
		long fileDataLength = 0;
		byte[] end_data = (endline).getBytes(charset);
		byte[] newline = ("\r\n").getBytes(charset);
		// Sizing example: a 120-byte part header, its extra 2-byte CRLF and 1000 data bytes add
		// 1122; with 60 bytes of text fields and a 45-byte closing line, the header announces
		// 1227.
		for (FilePart uploadFile : uploadFiles) {
			StringBuilder fileExplain = new StringBuilder();
			fileExplain.append("--");
			fileExplain.append(BOUNDARY);
			fileExplain.append("\r\n");
			fileExplain
					.append("Content-Disposition: form-data;name=\""
							+ uploadFile.getFieldName() + "\";filename=\""
							+ uploadFile.getFileName() + "\"\r\n");
			fileExplain.append("Content-Type: "
					+ uploadFile.getContentType() + "\r\n\r\n");
			// This extra CRLF is not in the header written later; it accounts for the newline
			// written after each part's data, which keeps the sizing loop and the writing loop in
			// agreement.
			fileExplain.append("\r\n");
			// The encoded bytes are counted, not chars, so multi-byte names and content types
			// are sized correctly in the charset.
			fileDataLength += fileExplain.toString().getBytes(charset).length;
			// A stream-backed part is sized by getFile().length(), so its stream must yield
			// exactly that many bytes for the announced length to match the body.
			if (uploadFile.getStream() != null) {
				fileDataLength += uploadFile.getFile().length();
			} else {
				fileDataLength += uploadFile.getBytes().length;
			}
		}
		StringBuilder textEntity = new StringBuilder();
		// A null or empty map leaves the text section empty, so only file parts and the closing
		// line are sent.
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				textEntity.append("--");
				textEntity.append(BOUNDARY);
				textEntity.append("\r\n");
				textEntity
						.append("Content-Disposition: form-data; name=\"" + entry.getKey()
								+ "\"\r\n\r\n");
				textEntity.append(entry.getValue());
				textEntity.append("\r\n");
			}
		}
		Socket socket = null;
		OutputStream outStream = null;
		long requestmaxlength = fileDataLength
				+ textEntity.toString().getBytes(charset).length
				+ end_data.length;
		BufferedReader reader = null;
		try {
			URL url2 = new URL(url);
			// The URL path and any query string go on the request line, and a URL
			// without an explicit port is sent to port 80.
			final int PORT = url2.getPort() == -1 ? 80 : url2.getPort();
			socket = new Socket(InetAddress.getByName(url2.getHost()), PORT);
			outStream = socket.getOutputStream();
			String requestmethod = "POST " + url2.getFile() + " HTTP/1.1\r\n";
			outStream.write(requestmethod.getBytes(charset));
			String accept = "Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, "
					+ "application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, "
					+ "application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*\r\n";
			outStream.write(accept.getBytes(charset));
			String language = "Accept-Language: zh-CN\r\n";
			outStream.write(language.getBytes(charset));
			String contenttype = "Content-Type: multipart/form-data; boundary="
					+ BOUNDARY
					+ "\r\n";
			outStream.write(contenttype.getBytes(charset));
			String contentlength = "Content-Length: " + requestmaxlength
					+ "\r\n";
			outStream.write(contentlength.getBytes(charset));
			String alive = "Connection: close\r\n";
			outStream.write(alive.getBytes(charset));
			// The Host header carries the port even when it is the default 80.
			String host = "Host: " + url2.getHost() + ":" + PORT
					+ "\r\n";
			outStream.write(host.getBytes(charset));
			outStream.write("\r\n".getBytes(charset));
			// Counts body bytes only, matching requestmaxlength, which excludes the request line
			// and headers.
			long totalWrite = 0;
			// Status 0 announces the total body length before any body bytes go out.
			if (listener != null) {
				listener.onEvent(0,
						HttpRequestListener.HttpMethod.POST,
						0, requestmaxlength);
			}
			byte[] textEntityByte = textEntity.toString().getBytes(charset);
			outStream.write(textEntityByte);
			// Progress is an integer percent computed in long arithmetic: with a 1227-byte body,
			// 60 bytes of text give 6000 / 1227 = 4. The divisor cannot be zero because the
			// closing line alone adds bytes.
			if (listener != null) {
				totalWrite += textEntityByte.length;
				listener.onEvent(0,
						HttpRequestListener.HttpMethod.POST,
						1,
						(int) (totalWrite * 100 / requestmaxlength));
			}
			for (FilePart uploadFile : uploadFiles) {
				StringBuilder fileEntity = new StringBuilder();
				fileEntity.append("--");
				fileEntity.append(BOUNDARY);
				fileEntity.append("\r\n");
				fileEntity.append("Content-Disposition: form-data;"
						+ "name=\"" + uploadFile.getFieldName()
						+ "\";filename=\"" + uploadFile.getFileName()
						+ "\"\r\n");
				fileEntity.append("Content-Type: "
						+ uploadFile.getContentType() + "\r\n\r\n");

				byte[] fileDataByte = fileEntity.toString().getBytes(charset);
				totalWrite += fileDataByte.length;
				outStream.write(fileDataByte);
				if (uploadFile.getStream() != null) {
					// Stream parts are copied in 1 KB chunks with a progress event after each
					// chunk.
					byte[] tmpByte = new byte[1024];
					int len = 0;
					try {
						while ((len = uploadFile.getStream()
								.read(tmpByte, 0, 1024)) != -1) {
							outStream.write(tmpByte, 0, len);
							if (listener != null) {
								totalWrite += len;
								listener.onEvent(0,
										HttpRequestListener.HttpMethod.POST,
										1,
										(int) (totalWrite * 100 / requestmaxlength));
							}
						}
					} finally {
						// The part's stream is closed here after use, on success or failure.
						uploadFile.getStream().close();
					}
				} else {
					// For byte-array parts the progress event is sent before the bytes are
					// written.
					if (listener != null) {
						totalWrite += uploadFile.getBytes().length;
						listener.onEvent(0,
								HttpRequestListener.HttpMethod.POST,
								1,
								(int) (totalWrite * 100 / requestmaxlength));
					}
					outStream.write(uploadFile.getBytes(), 0,
							uploadFile.getBytes().length);
				}
				if (listener != null) {
					totalWrite += newline.length;
					listener.onEvent(0,
							HttpRequestListener.HttpMethod.POST,
							1,
							(int) (totalWrite * 100 / requestmaxlength));
				}
				outStream.write(newline);
			}
			// When a listener is set and each part matched its sized length, totalWrite now equals
			// requestmaxlength, and that count is what the status 2 event reports.
			totalWrite += end_data.length;
			outStream.write(end_data);
			// The reader uses the platform default charset; only line breaks matter here because
			// everything after the status line is discarded.
			reader = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
			String line = reader.readLine();
			// Only the status line is checked, for any "200" substring; readLine returns null if
			// the server closes without replying, which is treated as a failed response.
			if (line == null || line.indexOf("200") == -1) {
				throw new ResponseException(this,
						"");
			}
			// The read only ends when the server closes the connection, because Connection: close
			// was requested and no Content-Length is parsed.
			while ((line = reader.readLine()) != null) {
				// drain the rest of the response
			}
			if (listener != null) {
				listener.onEvent(0,
						HttpRequestListener.HttpMethod.POST,
						2, totalWrite);
			}
			outStream.flush();
		} finally {
			// Close failures are reported as -3 with status 2 and printed, not rethrown, so an
			// upload that already sent its success event can still receive -3 afterwards.
			try {
				if (outStream != null) {
					outStream.close();
				}
				if (reader != null) {
					reader.close();
				}
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				if (listener != null) {
					listener.onEvent(-3,
							HttpRequestListener.HttpMethod.POST,
							2, null);
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies a 200 response body into outputstream in 2 KB chunks and then closes both streams,
	 * returning true only if the copy finished and both closes succeeded. Events are status 0 with
	 * the raw Content-Length header text (null if absent), status 1 with the running byte count,
	 * and status 2 with the total. Any other HTTP status closes the body, reports -3 and returns
	 * false; the caller's stream is closed here only on the 200 path.
	 */
	private boolean streamResponse(HttpMethod method, Response response,
			OutputStream outputstream, HttpRequestListener listener) {
		if (200 == response.code()) {
			InputStream inputStream = null;
			String totalData = response.header("Content-Length");
			if (listener != null) {
				if (cancelled) {
					listener.onEvent(-5,
							method, 5, null);
				} else {
					listener.onEvent(0, method,
							0, totalData);
				}
			}
			long currentRecived = 0;
			boolean ok = false;
			byte[] buffer = new byte[2048];
			// Read & Write data
			try {
				inputStream = response.body().byteStream();
				int len = -1;
				// Example: a 5000-byte body read as 2048, 2048 and 904 bytes gives progress counts
				// 2048, 4096 and 5000.
				while ((len = inputStream.read(buffer)) != -1) {
					outputstream.write(buffer, 0, len);
					currentRecived += len;
					if (listener != null) {
						if (cancelled) {
							listener.onEvent(
									-5,
									method, 5,
									currentRecived);
							// Returning from inside try still runs the finally block, which also
							// returns false.
							return false;
						} else {
							listener.onEvent(0,
									method,
									1,
									currentRecived);
						}
					}
				}
				outputstream.flush();
				if (listener != null) {
					listener.onEvent(0,
							HttpRequestListener.HttpMethod.POST,
							2, currentRecived);
				}
				ok = true;
			} catch (IOException e) {
				if (listener != null) {
					listener.onEvent(-3,
							HttpMethod.GET, 2,
							null);
				}
			} finally {
				// the result reflects whether the transfer completed and the streams could be closed
				try {
					if (outputstream != null) {
						outputstream.flush();
						outputstream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
					// This return inside finally replaces whatever the try returned, so ok decides
					// the result; if a close throws, control falls through to the final return
					// false.
					return ok;
				} catch (IOException e) {
					if (listener != null) {
						listener.onEvent(-3,
								HttpMethod.GET, 2,
								null);
					}
				}
			}
		} else {
			closeQuietly(response.body());
			if (listener != null) {
				listener.onEvent(-3,
						HttpRequestListener.HttpMethod.POST,
						2, null);
			}
		}
		return false;
	}

	/**
	 * Sends the request through the shared client and returns streamResponse's result. A failure
	 * before any response exists reports -3 tagged GET and returns false; the GET branch catches
	 * any Exception, while the other catches only IOException.
	 */
	private boolean requestToStream(HttpMethod method, String url,
			Map<String, String> params, OutputStream outputstream,
			HttpRequestListener listener) throws UnsupportedEncodingException {
		// For GET the params are encoded into the query string; for any other method they are sent
		// as a form body.
		if (method == HttpMethod.GET) {
			// An unsupported charset name throws UnsupportedEncodingException out of this method
			// instead of being reported.
			String getURL = appendQuery(url, params, charset);
			Request.Builder builder = new Request.Builder();
			Request request = builder.url(getURL).build();
			Call call = client.newCall(request);
			try {
				Response response = call.execute();
				return streamResponse(method, response, outputstream, listener);
			} catch (Exception e) {
				if (listener != null) {
					listener.onEvent(-3,
							HttpRequestListener.HttpMethod.GET,
							2, null);
				}
				return false;
			}
		} else {
			FormEncodingBuilder form = new FormEncodingBuilder();
			if (params != null) {
				for (String key : params.keySet()) {
					form.add(key, params.get(key));
				}
			}
			Request.Builder builder = new Request.Builder().url(url);
			Request request = builder.post(form.build()).build();
			Response response = null;
			try {
				response = client.newCall(request).execute();
				return streamResponse(method, response, outputstream, listener);
			} catch (IOException e) {
				if (listener != null) {
					listener.onEvent(-3,
							HttpRequestListener.HttpMethod.GET,
							2, null);
				}
				return false;
			}
		}
	}

	/**
	 * A GET with no extra headers; AsyncGetTask calls it, so asynchronous callers see the outcome
	 * only through getWithListener's events.
	 */
	final byte[] fetchBytes(final String url, HttpRequestListener listener) {
		return getWithListener(url, null, listener);
	}

	/**
	 * Posts one file through HttpURLConnection as a single part named "info", with the given path
	 * string as the filename, and returns the whole reply decoded as UTF-8 and trimmed. Success
	 * reports 0 with that text. Any IOException, including the one getInputStream throws for a 4xx
	 * or 5xx reply, reports -3 and leaves the empty-string result.
	 */
	public String uploadFile(String urlPath, String uploadFile,
			HttpRequestListener listener) {
		String result = "";
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		FileInputStream fis = null;
		InputStream is = null;
		try {
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			String BOUNDARY = "*****";
			conn.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + BOUNDARY);
			dos = new DataOutputStream(
					conn.getOutputStream());
			dos.writeBytes("--" + BOUNDARY + "\r\n");
			dos.writeBytes("Content-Disposition: form-data;"
					+ " name=\"info\";" + "filename="
					+ "\"" + uploadFile + "\"" + "\r\n");
			dos.writeBytes("\r\n");
			fis = new FileInputStream(uploadFile);
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, count);
			}
			dos.writeBytes("\r\n");
			dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
			fis.close();
			dos.flush();
			is = conn.getInputStream();
			ByteArrayOutputStream sb1 = new ByteArrayOutputStream();
			int ss;
			while ((ss = is.read()) != -1) {
				// The bytes are collected and decoded as UTF-8 once the response is complete.
				sb1.write(ss);
			}
			result = sb1.toString("UTF-8").trim();
			if (listener != null) {
				listener.onEvent(0, HttpMethod.POST,
						2, result);
			}
			dos.close();
		} catch (IOException e) {
			if (listener != null) {
				listener.onEvent(-3, HttpMethod.POST,
						2, null);
			}
		} finally {
			// The streams closed explicitly above are closed again here; closeQuietly swallows any
			// error from that, and disconnect releases the connection.
			closeQuietly(fis);
			closeQuietly(dos);
			closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Ignores null and swallows an IOException from close, so cleanup does not replace the outcome
	 * already reached.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Appends each entry as key=value in the map's key iteration order, URL-encoding only the
	 * value in the given charset; keys go in raw. Null or empty params return url unchanged.
	 */
	public String appendQuery(String url, Map<String, String> params,
			String charset) throws UnsupportedEncodingException {
		String getUrl;
		if (params == null || params.isEmpty()) {
			getUrl = url;
		} else {
			StringBuilder builder = new StringBuilder(url);
			for (String key : params.keySet()) {
				if (url.contains("?")) {
					builder.append("&");
					builder.append(key).append("=")
							.append(URLEncoder.encode(params.get(key), charset));
				} else {
					builder.append("?");
					builder.append(key).append("=")
							.append(URLEncoder.encode(params.get(key), charset));
					url = url + builder;
				}
			}
			getUrl = builder.toString();
		}
		return getUrl;
	}

	/**
	 * Starts a new thread per call and returns nothing; the outcome arrives only as listener
	 * events.
	 */
	public void getAsync(final String url, final HttpRequestListener listener) {
		new Thread(new AsyncGetTask(this, url, listener)).start();
	}

	/**
	 * The FilePart is built on the caller's thread, so its FileNotFoundException is reported as -3
	 * at once and no thread starts; the upload itself runs on a new thread.
	 */
	public void uploadFileAsync(final String url,
			final Map<String, String> params, final File uploadFile,
			final String fieldName, final HttpRequestListener listener) {
		try {
			FilePart[] files = { new FilePart(this, uploadFile, fieldName, null) };
			new Thread(new AsyncUploadTask(this, url, params, files, listener)).start();
		} catch (FileNotFoundException e) {
			if (listener != null) {
				listener.onEvent(-3, HttpMethod.POST,
						2, null);
			}
			e.printStackTrace();
		}
	}

	/**
	 * Streams the response into the file at pathfile and returns streamResponse's result, or false
	 * when the file cannot be prepared. Each call clears the shared cancelled flag first.
	 */
	public boolean downloadToFile(HttpMethod method, String url,
			Map<String, String> params, String pathfile, HttpRequestListener listener) {
		try {
			cancelled = false;
			// mkdirs creates pathfile itself plus any missing parents as directories; the delete
			// below removes that empty leaf, so the net effect is to create the parents before the
			// file. A non-empty directory already at pathfile cannot be deleted, so opening the
			// stream fails and -3 is reported.
			File dirfile = new File(pathfile);
			if (!dirfile.exists()) {
				dirfile.mkdirs();
			}
			File outFile = new File(pathfile);
			if (outFile.exists()) {
				outFile.delete();
			}
			outFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(outFile);
			try {
				return requestToStream(method, url, params,
						fos, listener);
			} finally {
				// streamResponse already closes this stream on the 200 path, and closing a
				// FileOutputStream a second time has no effect; this close covers the other paths.
				fos.close();
			}
		} catch (FileNotFoundException e) {
			if (listener != null) {
				listener.onEvent(-3,
						HttpRequestListener.HttpMethod.GET,
						2, null);
			}
		} catch (IllegalStateException e) {
			if (listener != null) {
				listener.onEvent(-3,
						HttpMethod.GET, 2, null);
			}
		} catch (IOException e) {
			if (listener != null) {
				listener.onEvent(-3, HttpMethod.GET,
						2, null);
			}
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * GET encodes params into the URL and fetches without headers or listener, and any other
	 * method posts them as a form. The result is null for a non-200 reply, an I/O failure or an
	 * unsupported charset.
	 */
	public byte[] request(HttpRequestListener.HttpMethod method, String url,
			Map<String, String> params) {
		byte[] response = null;
		if (method == HttpRequestListener.HttpMethod.GET) {
			try {
				response = getBytes2(appendQuery(url, params, charset));
			} catch (UnsupportedEncodingException e) {
			}
		} else {
			response = getBytesWithParams(url, params);
		}
		return response;
	}

	public byte[] getBytes2(final String url) {
		return getWithListener(url, null, null);
	}

	public byte[] getBytesWithParams(String url, Map<String, String> params) {
		return postRequest(url, null, params, null);
	}

	/**
	 * The Cache-Control header combines no-cache with a 10 ms max-age, and each headParams entry
	 * is then added as a header. Status handling and events match executeToBytes: body bytes only
	 * on 200, otherwise null, with 0, -3 or -4 reported and tagged POST.
	 */
	public byte[] getWithListener(final String url,
			Map<String, String> headParams, HttpRequestListener listener) {
		CacheControl.Builder builder = new CacheControl.Builder();
		builder.noCache();
		builder.maxAge(10, TimeUnit.MILLISECONDS);
		CacheControl cache = builder.build();
		Request.Builder builderRequest = new Request.Builder().cacheControl(cache).url(url);
		if (headParams != null) {
			for (String key : headParams.keySet()) {
				builderRequest.addHeader(key, headParams.get(key));
			}
		}
		Request request = builderRequest.build();
		byte[] bytes = null;
		Call call = client.newCall(request);
		try {
			Response response = call.execute();
			if (200 == response.code()) {
				bytes = response.body().string().getBytes("UTF8");
				String result = new String(bytes);
				if (listener != null)
					listener.onEvent(0, HttpMethod.POST, 2, result);
			} else {
				closeQuietly(response.body());
				if (listener != null)
					listener.onEvent(-3, HttpMethod.POST, 2, null);
			}
		} catch (IOException e) {
			if (listener != null)
				listener.onEvent(-4, HttpMethod.POST, 2, null);
		}
		return bytes;
	}

	/**
	 * Always builds a POST; with null or empty params the form body is empty, and the header map
	 * replaces any headers on the builder.
	 */
	private Request buildRequest(String url, Map<String, String> requestParams,
			Map<String, String> httpHeaders) {
		Headers.Builder builderHeader = new Headers.Builder();
		if (httpHeaders != null) {
			for (String key : httpHeaders.keySet()) {
				builderHeader.add(key, httpHeaders.get(key));
			}
		}
		Request.Builder builder = new Request.Builder().url(url);
		builder.headers(builderHeader.build());
		FormEncodingBuilder form = new FormEncodingBuilder();
		if (requestParams != null) {
			for (String key : requestParams.keySet()) {
				form.add(key, requestParams.get(key));
			}
		}
		Request request = builder.post(form.build()).build();
		return request;
	}

	public byte[] postRequest(String url, Map<String, String> headParams,
			Map<String, String> requestParams, HttpRequestListener listener) {
		Request request = buildRequest(url, requestParams, headParams);
		return executeToBytes(listener, request);
	}

	/**
	 * Unlike request(), no status code is checked: the body of any reply is returned as UTF-8
	 * bytes, and only an IOException or an unsupported charset gives null. No listener is
	 * involved.
	 */
	public byte[] requestBytes(HttpMethod method, String url,
			Map<String, String> params) {
		byte[] bytes = null;
		if (method == HttpMethod.GET) {
			String getURL = "";
			try {
				getURL = appendQuery(url, params, charset);
			} catch (UnsupportedEncodingException e) {
				return bytes;
			}
			Request.Builder builder = new Request.Builder();
			Request request = builder.url(getURL).build();
			Call call = client.newCall(request);
			try {
				Response response = call.execute();
				bytes = response.body().string().getBytes("UTF8");
			} catch (IOException e) {
			}
		} else {
			FormEncodingBuilder form = new FormEncodingBuilder();
			if (params != null) {
				for (String key : params.keySet()) {
					form.add(key, params.get(key));
				}
			}
			Request.Builder builder = new Request.Builder().url(url);
			Request request = builder.post(form.build()).build();
			Response response = null;
			try {
				response = client.newCall(request).execute();
				bytes = response.body().string().getBytes("UTF8");
			} catch (IOException e) {
			}
		}
		return bytes;
	}
}
