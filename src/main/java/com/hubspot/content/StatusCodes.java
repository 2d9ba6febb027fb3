/*
 * Named HTTP status constants; the private constructor prevents instantiation, so use them
 * statically.
 */
package com.hubspot.content;

public class StatusCodes {
  public static final int NOT_FOUND = 404;
  public static final int CREATED = 201;
  public static final int OK = 200;
  public static final int NO_CONTENT = 204;

  private StatusCodes() {/* noop */}
}
