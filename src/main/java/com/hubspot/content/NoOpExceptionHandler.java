/*
 * ExceptionHandler that discards every report and always returns true, so callers see success
 * while no notification is sent.
 */
package com.hubspot.content;

import javax.annotation.Nullable;

public class NoOpExceptionHandler implements ExceptionHandler {

  @Override
  public boolean report(Throwable t) {
    return true;
  }

  @Override
  public boolean reportWithDetails(Throwable t, @Nullable HttpRequestInfo requestInfo) {
    return true;
  }

  @Override
  public boolean reportWithContext(Throwable t, ExceptionContext context) {
    return true;
  }

}
