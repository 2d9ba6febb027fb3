/*
 * Deprecated permit source that adds quiet acquire and release plus two limit accessors.
 */
package com.hubspot.content;

@Deprecated
public interface ConnectionLimiter extends CountedSource {

  public void acquireQuietly();

  public void releaseQuietly();

  public int getLimit();

  public int getPermitLimit();
}
