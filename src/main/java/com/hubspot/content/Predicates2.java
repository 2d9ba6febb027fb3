/*
 * Supplies shared predicates with constant results, cast to any element type, plus a negation that
 * checks for null.
 */
package com.hubspot.content;

import java.util.Objects;
import java.util.function.Predicate;

public final class Predicates2 {

  private static final Predicate<?> ALWAYS_TRUE = t -> true;
  private static final Predicate<?> ALWAYS_FALSE = t -> false;

  private Predicates2() {

  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static <T> Predicate<T> alwaysTrue() {
    return castPredicate(ALWAYS_TRUE);
  }

  public static <T> Predicate<T> alwaysFalse() {
    return castPredicate(ALWAYS_FALSE);
  }

  /**
   * One instance serves every T because neither lambda reads its argument.
   */
  private static <T> Predicate<T> castPredicate(Predicate<?> predicate) {
    return (Predicate<T>) predicate;
  }

  @SuppressWarnings("java:S119")
  public static <T> Predicate<T> not(Predicate<T> predicate) {
    // A null predicate fails here with NullPointerException, not later when the result is tested.
    return Objects.requireNonNull(predicate).negate();
  }
}
