/*
 * Decides whether a stack frame should be skipped by checking whether its lowercased class name
 * starts with any prefix in the configured ignore list.
 */
package com.hubspot.content;

import com.google.inject.Inject;

public class AirbrakeTraceFilter {
  private final ConfigSource config;

  @Inject
  public AirbrakeTraceFilter(ConfigSource config) {
    this.config = config;
  }

  @SuppressWarnings("SimplifiableIfStatement")
  public boolean isIgnoredFrame(StackTraceElement element) {
    // Only the class name is lowercased, so configured prefixes match only when written in
    // lowercase.
    final String className = element.getClassName().toLowerCase();

    for (String ignorePrefix : config.getStringList("airbrake.ignore.patterns")) {
      if (className.startsWith(ignorePrefix)) {
        return true;
      }
    }

    return false;
  }
}
