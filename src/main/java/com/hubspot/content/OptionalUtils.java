/*
 * Returns the first present Optional in argument order, or empty when none is present or no
 * arguments are given.
 */
package com.hubspot.content;

import java.util.Optional;

public class OptionalUtils {
  @SafeVarargs
  public static <T> Optional<T> firstPresent(Optional<T>... optionals) {
    for (Optional<T> optional : optionals) {
      if (optional.isPresent()) {
        return optional;
      }
    }
    return Optional.empty();
  }
}
