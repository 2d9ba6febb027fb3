/*
 * Looks up a set provider through the statically injected Injector and returns its set, cast
 * unchecked to TimedFailure.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.Set;

public class ExportRegistry {
  @Inject
  static Injector injector;
  public static Set<TimedFailure> getAllExports() {
    return (Set) ScopedSetProviders.getSetProvider(
      injector
      ).get();
  }
}
