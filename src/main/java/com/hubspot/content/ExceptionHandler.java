/*
 * Contract for reporting throwables, either alone, with request details or with an
 * ExceptionContext, each returning a boolean success flag. Guice builds instances through
 * ExceptionNotifierProvider.
 */
package com.hubspot.content;

import com.google.inject.ProvidedBy;

import javax.annotation.Nullable;

@ProvidedBy(ExceptionNotifierProvider.class)
public interface ExceptionHandler {

  public static final String portalIdKey = "com.hubspot.mdc.PortalId";

  public boolean report(Throwable t);

  @Deprecated
  public boolean reportWithDetails(Throwable t, @Nullable HttpRequestInfo requestInfo);

  public boolean reportWithContext(Throwable t, ExceptionContext context);

}
