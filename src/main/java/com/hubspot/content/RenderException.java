/*
 * Checked exception for render failures, thrown here on non-success replies and on malformed
 * rendered content.
 */
package com.hubspot.content;

public class RenderException extends Exception
{
  private static final long serialVersionUID = 1L;

  public RenderException(String message)
  {
    super(message);
  }
  
  public RenderException(String message, Throwable t)
  {
    super(message, t);
  }
}
