/*
 * Contract for string filters, with separate methods for general text and URL text.
 */
package org.fenvavia.i18n.filter;

public abstract interface Filter
{
  public abstract String doFilter(String paramString);

  public abstract String doFilterUrl(String paramString);
}
