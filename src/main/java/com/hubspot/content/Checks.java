package com.hubspot.content;

import com.google.common.base.Preconditions;

import java.util.Optional;
import java.util.function.Function;

/**
 * Argument and result checks shared by models and lookups.
 */
public final class Checks {

  private Checks() {
  }

  /**
   * Throws IllegalArgumentException with the formatted message ("%s" placeholders) when the
   * condition is false.
   */
  public static void checkArgument(boolean condition, String messageTemplate, Object... messageArgs) {
    Preconditions.checkArgument(condition, messageTemplate, messageArgs);
  }

  /**
   * Throws ErrorEntityException with the formatted message when the condition is false, as
   * {@link ErrorChecks#checkWithMessage} does.
   */
  public static void checkWithMessage(boolean condition, String messageTemplate, Object... messageArgs) {
    ErrorChecks.checkWithMessage(condition, messageTemplate, messageArgs);
  }

  /**
   * Returns a function that unwraps a lookup result, throwing ObjectNotFoundException naming the id
   * when the result is empty.
   */
  public static <T> Function<Optional<T>, T> requireObjectAt(Object id) {
    return result -> result.orElseThrow(() -> new ObjectNotFoundException("id", String.valueOf(id)));
  }
}
