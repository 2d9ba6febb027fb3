/*
 * Implements the shared behaviour of a two-sided choice value on top of four primitives that
 * subclasses supply: isRight, isLeft, getRight and getLeft. Each derived method first asks which
 * side is set and only then reads that side, because reading the absent side is expected to throw.
 * Mapping builds a new value through HublyticsActors.left or right, while a value on the untouched
 * side is returned as the same instance with its type parameter recast.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.util.Collections;
import java.util.Set;

public abstract class AbstractEither<L, R> implements Either<L, R> {

  @Override
  public Set<R> getRightSet() {
    if (!isRight()) {
      return Collections.emptySet();
    } else {
      return Collections.singleton(getRight());
    }
  }

  @Override
  public Set<L> getLeftSet() {
    if (!isLeft()) {
      return Collections.emptySet();
    } else {
      return Collections.singleton(getLeft());
    }
  }

  @Override
  public Object getObject() {
    return isRight() ? getRight() : getLeft();
  }

  @Override
  public String toString() {
    return String.valueOf(getObject());
  }

  @Override
  public <L2> Either<L2, R> mapLeft(Function<? super L, ? extends L2> onLeft) {
    if (isRight()) {
      // The unchecked cast holds because a right value never stores an L, so changing only the
      // left type parameter leaves it valid.
      return (Either<L2, R>) this;
    } else {
      return HublyticsActors.left(onLeft.apply(getLeft()));
    }
  }

  @Override
  public <R2> Either<L, R2> mapRight(Function<? super R, ? extends R2> onRight) {
    if (isLeft()) {
      return (Either<L, R2>) this;
    } else {
      return HublyticsActors.right(onRight.apply(getRight()));
    }
  }

  @Override
  public <T> T fold(Function<? super L, ? extends T> onLeft,
                    Function<? super R, ? extends T> onRight) {
    // Exactly one function runs; getRightOrElse and getLeftOrElse reuse this with identity on the
    // side they return unchanged.
    return isLeft() ? onLeft.apply(getLeft()) : onRight.apply(getRight());
  }

  @Override
  public R getRightOrElse(Function<? super L, ? extends R> onLeft) {
    return fold(onLeft, Functions.identity());
  }

  @Override
  public L getLeftOrElse(Function<? super R, ? extends L> onRight) {
    return fold(Functions.identity(), onRight);
  }

  @Override
  public Optional<R> getRightOptional() {
    if (isLeft())
      return Optional.absent();
    return Optional.of(getRight());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof Either)) {
      return false;
    } else {
      Either<?, ?> other = (Either<?, ?>)o;
      // Sides must match too, so a left and a right holding equal objects, such as both "x", are
      // not equal; hashCode mixes the same two parts to stay consistent.
      return isRight() == other.isRight()
             && getObject().equals(other.getObject());
    }
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(isRight(), getObject());
  }
}
