package com.hubspot.content;

/**
 * Marks the package of the local template server: its package is the one that the bundle scans
 * for resources and providers.
 */
public final class LocalTemplateServer {
  private LocalTemplateServer() {
  }
}
