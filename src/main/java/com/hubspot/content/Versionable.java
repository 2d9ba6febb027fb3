package com.hubspot.content;

/**
 * Interface used to identify which classes are eligible to be included in a version history.
 */
public interface Versionable<I> extends Authored<I> {

  /**
   * Portal id the {@link Versionable} belongs to.
   *
   * @return The portal id the version belongs to.
   */
  public Integer getPortalId();
}
