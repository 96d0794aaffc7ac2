/*
 * Subtype of UntrustedInput that wraps a message object and adds no behavior of its own.
 */
package org.fenvavia.i18n.filter;

public class UntrustedUrlInput extends UntrustedInput
{
  public UntrustedUrlInput(Object message)
  {
    super(message);
  }
}
