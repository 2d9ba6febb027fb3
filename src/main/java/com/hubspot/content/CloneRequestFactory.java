package com.hubspot.content;

/**
 * Produces a CloneRequest for a given name; its other dependencies are injected.
 */
public interface CloneRequestFactory {

  CloneRequest createCloneRequest(String odinName);
}
