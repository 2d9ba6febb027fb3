/*
 * Declares only an empty nested static entry class with no members.
 */
package com.hubspot.content;

public class AdsNamespace {

  public static class AdsNamespaceEntry {
  }
}
