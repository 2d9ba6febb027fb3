/*
 * Searches a throwable's causal chain, starting with the throwable itself, and returns the
 * outermost entry that is an instance of the given type.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;

import java.util.Optional;

public class ThrowableCauses {

  public static boolean hasCause(Throwable t, Class<? extends Throwable> expectedCause) {
    return findCause(t, expectedCause).isPresent();
  }

  public static <T extends Throwable> Optional<T> findCause(Throwable t, Class<T> expectedCause) {
    return Throwables.getCausalChain(t)
        .stream()
        .filter(expectedCause::isInstance)
        .findFirst()
        .map(expectedCause::cast);
  }
}
