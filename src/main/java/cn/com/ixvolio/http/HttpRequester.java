/*
 * Posts a request body to one fixed URL and wraps the reply in an HttpResponse. The constructor
 * decides once from the URL scheme whether the instance is secure, and send either delegates to
 * sendSecure or runs the plain path itself. Both paths open the connection through openConnection,
 * set POST, a form content type and 10-second timeouts, write a body chosen by the switch on
 * request.a(), and record the status, reading a body only on 200. Failures are rethrown as
 * NetworkErrorException, and streams and the connection are closed in finally.
 */
package cn.com.ixvolio.http;

import cn.com.ixvolio.netone.exception.NetworkErrorException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.spongycastle.e.a.a_2;
import org.apache.commons.io.IOUtils;

public class HttpRequester
{
  private boolean secure = false;

  private String url;

  public HttpRequester(String url)
  {
    this.url = url;
    this.secure = url.toLowerCase().startsWith("https");
  }

  private HttpURLConnection openConnection(String url)
    throws NetworkErrorException
  {
    HttpURLConnection httpconn = null;
    HttpsURLConnection httpsconn = null;

    try {
      URL aURL = new URL(url);

      // The secure branch changes JVM-wide state: SSLContext.setDefault replaces the default
      // context, and the two System.setProperty calls alter global properties.
      if (this.secure) {
        SSLContext sslcontext = SSLContext.getInstance("SSL");
        // Null key and trust managers make init fall back to the default ones from the installed
        // providers.
        sslcontext.init(null, null, new SecureRandom());

        SSLContext.setDefault(sslcontext);

        httpsconn = (HttpsURLConnection)aURL.openConnection();
        httpconn = httpsconn;

        // Setting the factory on the connection itself makes this request use sslcontext directly
        // rather than whatever default HttpsURLConnection would pick.
        httpsconn.setSSLSocketFactory(sslcontext.getSocketFactory());

        System.setProperty("sun.net.client.defaultConnectTimeout", "10000");
        System.setProperty("sun.net.client.defaultReadTimeout", "10000");
      }
      else {
        httpconn = (HttpURLConnection)aURL.openConnection();
      }
    } catch (Exception e) {
      // Any failure while building the URL or connection, such as a malformed URL or an
      // unavailable SSL protocol, surfaces as NetworkErrorException.
      throw new NetworkErrorException("获取连接失败: " + e.getMessage(), e.getCause());
    }
    return this.secure ? httpsconn : (HttpURLConnection)httpconn;
  }

  private HttpResponse sendSecure(a_2 request)
    throws NetworkErrorException
  {
    HttpsURLConnection connection = null;
    OutputStreamWriter osw = null;
    InputStream inputStream = null;
    OutputStream requestStream = null;
    // Status and body start unset; only a 200 reply gets a body, so any other status comes back
    // with a null body.
    HttpResponse response = new HttpResponse(request.c());
    try
    {
      // The cast holds because secure is true only for https URLs, for which openConnection
      // returns an HttpsURLConnection.
      connection = (HttpsURLConnection)openConnection(this.url);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

      // Per-connection 10-second limits bound connecting and each read; exceeding them throws and
      // is reported through the catch below.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);

      connection.setDoOutput(true);
      // 0: binary body, 1: text body, otherwise an empty body
      switch (request.a())
      {
      case 0:
        requestStream = connection.getOutputStream();
        requestStream.write((byte[])request.b());
        requestStream.flush();

        // getResponseCode sends the written body and waits for the reply; e.g. a 404 becomes
        // status "404" with no body read.
        String statusCode = String.valueOf(connection.getResponseCode());
        if (statusCode.equals("200")) {
          inputStream = connection.getInputStream();
          response.setBody(IOUtils.toByteArray(inputStream));
        } else {
          inputStream = null;
        }
        response.setStatus(statusCode);

        break;
      case 1:
        osw = new OutputStreamWriter(connection.getOutputStream(), "ASCII");
        osw.write((String)request.b());
        osw.flush();

        String statusCode1 = String.valueOf(connection.getResponseCode());
        if (statusCode1.equals("200")) {
          inputStream = connection.getInputStream();
          // Text replies are decoded with the platform default charset, whereas case 0 keeps the
          // raw bytes.
          response.setBody(new String(IOUtils.toByteArray(inputStream)));
        } else {
          inputStream = null;
        }
        response.setStatus(statusCode1);

        break;
      default:
        // The default branch still opens the output stream and writes nothing, so the POST goes
        // out with an empty body before the status is read.
        osw = new OutputStreamWriter(connection.getOutputStream(), "ASCII");

        osw.write("");
        osw.flush();

        response.setStatus(String.valueOf(connection.getResponseCode()));
      }

    }
    catch (Exception e)
    {
      throw new NetworkErrorException("请求服务失败,请求的URL为" + this.url, e);
    } finally {
      try {
        if (osw != null) {
          osw.close();
        }
        if (requestStream != null) {
          requestStream.close();
        }
        if (inputStream != null) {
          inputStream.close();
        }
        if (connection != null)
          connection.disconnect();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }

    return response;
  }

  /**
   * The plain path mirrors sendSecure except that text bodies go through a PrintWriter with its
   * default encoding instead of an ASCII writer.
   */
  public final HttpResponse send(a_2 request) throws NetworkErrorException {
    if (this.secure) {
      return sendSecure(request);
    }

    HttpResponse response = new HttpResponse(request.c());
    HttpURLConnection connection = null;
    PrintWriter writer = null;
    InputStream inputStream = null;
    OutputStream requestStream = null;
    try
    {
      connection = openConnection(this.url);
      connection.setRequestMethod("POST");

      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);

      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      // 0: binary body, 1: text body, otherwise an empty body
      switch (request.a())
      {
      case 0:
        requestStream = connection.getOutputStream();
        requestStream.write((byte[])request.b());
        requestStream.flush();

        String statusCode = String.valueOf(connection.getResponseCode());
        if (statusCode.equals("200")) {
          inputStream = connection.getInputStream();
          response.setBody(IOUtils.toByteArray(inputStream));
        } else {
          inputStream = null;
        }
        response.setStatus(statusCode);

        break;
      case 1:
        writer = new PrintWriter(connection.getOutputStream());
        writer.write((String)request.b());
        writer.flush();

        String statusCode1 = String.valueOf(connection.getResponseCode());
        if (statusCode1.equals("200")) {
          inputStream = connection.getInputStream();
          response.setBody(new String(IOUtils.toByteArray(inputStream)));
        } else {
          inputStream = null;
        }
        response.setStatus(statusCode1);

        break;
      default:
        writer = new PrintWriter(connection.getOutputStream());

        writer.write("");
        writer.flush();

        response.setStatus(String.valueOf(connection.getResponseCode()));
      }

    }
    catch (Exception e)
    {
      throw new NetworkErrorException("请求服务失败,请求的URL为" + this.url, e);
    } finally {
      try {
        if (writer != null) {
          writer.close();
        }
        if (requestStream != null) {
          requestStream.close();
        }
        if (inputStream != null) {
          inputStream.close();
        }
        if (connection != null)
          connection.disconnect();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }

    return response;
  }
}
