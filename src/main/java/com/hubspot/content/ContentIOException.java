/*
 * An IOException that uses the given name as its message and passes it to its BadRequestException4
 * cause.
 */
package com.hubspot.content;

import java.io.IOException;

public class ContentIOException extends IOException {

  public ContentIOException(String exceptionName) {
    super(exceptionName, new BadRequestException4(exceptionName));
  }

}
