/*
 * An exception whose HTTP status is always 400; subclasses supply only the message.
 */
package com.hubspot.content;

public class BadRequestError
  extends HttpException
{
  public BadRequestError(String message)
  {
    super(400, message, null);
  }
}
