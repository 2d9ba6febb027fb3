/*
 * Exception for HTTP status 404 with a "resource not found" default message; it also defines a
 * not-found header name.
 */
package com.hubspot.content;

public class TableNotFoundException2 extends HttpStatusException {

  public TableNotFoundException2() {
    this("resource not found");
  }

  public TableNotFoundException2(String message) {
    super(STATUS_CODE, message, null);
  }

  public static final int STATUS_CODE = 404;
  public static final String NOT_FOUND_HEADER = "X-HubSpot-NotFound";
}
