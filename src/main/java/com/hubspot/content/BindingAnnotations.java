/*
 * Builds the NamespaceKey that S3ClientModule passes to Guice's annotatedWith to tell apart the
 * bindings of each namespace.
 */
package com.hubspot.content;

public final class BindingAnnotations {
  private BindingAnnotations() {

  }

  public static NamespaceKey namespaceKey(String namespace) {
    return new NamespaceKey(namespace);
  }
}
