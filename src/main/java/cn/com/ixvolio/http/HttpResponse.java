/*
 * Mutable holder filled by HttpRequester: status is the HTTP code as a string, and body is a byte
 * array, a string, or null.
 */
package cn.com.ixvolio.http;

public final class HttpResponse
{
  private String status;
  private Object body;

  public HttpResponse(int contentEncoding)
  {
  }

  public final String getStatus()
  {
    return this.status;
  }

  public final void setBody(Object body) {
    this.body = body;
  }

  public final void setStatus(String status) {
    this.status = status;
  }

  public final Object getBody() {
    return this.body;
  }
}
