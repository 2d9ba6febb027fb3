package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;

import java.util.Set;

/**
 * Choice object.
 * @param <L> type for the left value
 * @param <R> type for the right value
 */
public interface Either<L, R> {

  /**
   * true if choice object is right.
   */
  boolean isRight();

  /**
   * @throws IllegalStateException if this is Left.
   */
  R getRight();

  /**
   * @return If right, returns a set containing the right value, otherwise returns the empty set.
   */
  Set<R> getRightSet();

  /**
   * true if choice object is left.
   */
  boolean isLeft();

  /**
   * @throws IllegalStateException if this is Right.
   */
  L getLeft();

  /**
   * @return If left, returns a set containing the left value, otherwise returns the empty set.
   */
  Set<L> getLeftSet();

  /**
   * Map the left to the value of either.  If right: ignore.  If left: apply onLeft to the left value,
   * and wrap the result in a {@link Left}.
   */
  <L2> Either<L2, R> mapLeft(final Function<? super L, ? extends L2> onLeft);

  /**
   * Map the right to the value of either. If left: ignore. If right: apply onRight to the right value,
   * and wrap the result in a {@link Right}.
   */
  <R2> Either<L, R2> mapRight(final Function<? super R, ? extends R2> onRight);

  /**
   * Fold the Either into a value of type T.
   *
   * If isLeft(): apply onLeft to the left value.
   * If isRight(): apply onRight to the right value.
   */
  <T> T fold(final Function<? super L, ? extends T> onLeft,
             final Function<? super R, ? extends T> onRight);

  /**
   * @return If right, returns the right value, otherwise applies onLeft to the left value.
   */
  R getRightOrElse(final Function<? super L, ? extends R> onLeft);

  /**
   * @return If left, returns the left value, otherwise applies onRight to the right value.
   */
  L getLeftOrElse(final Function<? super R, ? extends L> onRight);

  /**
   * Absent when this is Left, otherwise holds the right value.
   */
  Optional<R> getRightOptional();

  /**
   * Get the underlying value.
   */
  Object getObject();

  /**
   * AbstractEither defines equality by side plus value. Other implementations must match it, or
   * mixed comparisons lose symmetry.
   */
  @Override
  int hashCode();

  @Override
  boolean equals(final Object that);
}
