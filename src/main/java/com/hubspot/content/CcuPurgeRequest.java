/*
 * Carries the hostname and purge objects that CcuV3Client sends as the POST body of a purge call.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * Body of a CCU purge request: a hostname and the objects to purge.
 */
public class CcuPurgeRequest {
  private String hostname;
  private Set<Object> objects;

  /**
   * Wraps the single uri in a one-element immutable set.
   */
  public CcuPurgeRequest(String hostname, String uri) {
    this.hostname = hostname;
    this.objects = ImmutableSet.of(uri);
  }

  /**
   * Keeps the caller's set reference as given.
   */
  public CcuPurgeRequest(String hostname, Set<Object> objects) {
    this.hostname = hostname;
    this.objects = objects;
  }

  public String getHostname() {
    return hostname;
  }

  public Set<Object> getObjects() {
    return objects;
  }

  @Override
  public String toString() {
    return "CcuPurgeRequest{" +
        "hostname='" + hostname + '\'' +
        ", objects=" + objects +
        '}';
  }
}
