/*
 * Builds a form-urlencoded string: each append UTF-8 URL-encodes a key and value, joins them with
 * '=' and follows the pair with '&', which toString trims.
 */
package cn.com.ixvolio.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class FormBuilder
{
  private StringBuffer builder = new StringBuffer();

  private void appendEncoded(String key, String value)
  {
    synchronized (this) {
      try {
        this.builder.append(URLEncoder.encode(key, "UTF-8"));
        this.builder.append('=');
        this.builder.append(URLEncoder.encode(value, "UTF-8"));
      }
      catch (UnsupportedEncodingException e) {
        throw new RuntimeException("Broken VM does not support UTF-8");
      }
    }
  }

  /**
   * Holding the lock across the pair and its '&' keeps concurrent appends from interleaving; e.g.
   * append("a b","1") then append("c","&") yields "a+b=1&c=%26".
   */
  public final void append(String key, String value)
  {
    synchronized (this) {
      appendEncoded(key, value);
      this.builder.append('&');
    }
  }

  public final String toString()
  {
    if (this.builder.length() == 0) {
      return "";
    }
    // drop the trailing '&'
    return this.builder.substring(0, this.builder.length() - 1);
  }
}
