/*
 * Declares a module whose configure method is empty, so it adds no bindings.
 */
package com.hubspot.content;

public class ContentModule11 extends ClassEqualityModule {
  protected void configure() {
  }
}
