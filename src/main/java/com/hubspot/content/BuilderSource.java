/*
 * Contract for values that can return a Buildable builder through toBuilder().
 */
package com.hubspot.content;

public interface BuilderSource<V extends Buildable<?>> {
  V toBuilder();
}
