package com.hubspot.content;

/**
 * Describes what kind of read you intend to perform.
 */
public enum ReadConsistency {
  /**
   * Execute this request against the master cluster.
   */
  MASTER,
  /**
   * Allow this request to use the stale read-only cluster.
   */
  STALE;
}
