/*
 * Subtype of ListBadRequestException that passes its message through, so it keeps status 400.
 */
package com.hubspot.content;

public class ListInvalidInputException extends ListBadRequestException {
  public ListInvalidInputException(String message) {
    super(message);
  }

}
