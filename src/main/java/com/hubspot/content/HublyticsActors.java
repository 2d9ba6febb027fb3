package com.hubspot.content;

import com.google.common.base.Preconditions;

/**
 * Factory for Either. Left and Right have private constructors, so these methods are the only way
 * to create them.
 */
public class HublyticsActors {

  private HublyticsActors() {

  }

  /**
   * Null arguments throw NullPointerException, so an Either never holds null.
   */
  public static <L, R> Either<L, R> left(L left) {
    return new Left<>(left);
  }

  public static <L, R> Either<L, R> right(R right) {
    return new Right<>(right);
  }

  public static HublyticsActor fromEmail(String email) {
    return HublyticsActor.ofEmail(email);
  }

  public static HublyticsActor fromId(int id) {
    return HublyticsActor.ofId(id);
  }


  /**
   * Member of Either that represents the right value.
   *
   * @param <L> any type for the left value.
   * @param <R> the type stored.
   */
  static class Right<L, R> extends AbstractEither<L, R> {
    private final R value;

    private Right (final R value) {
      // This non-null rule lets AbstractEither call getObject().equals without a null check.
      this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public boolean isRight() {
      return true;
    }

    @Override
    public R getRight() {
      return value;
    }

    @Override
    public boolean isLeft() {
      return false;
    }

    @Override
    public L getLeft() {
      // Throws instead of returning null, so reading the wrong side fails at the call site.
      throw new IllegalStateException("no left value");
    }
  }

  /**
   * Member of Either that represents the left value.
   *
   * @param <L> the type stored
   * @param <R> any type for the right value
   */
  static class Left<L, R> extends AbstractEither<L, R> {
    private final L value;

    private Left(final L value) {
      this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public boolean isRight() {
      return false;
    }

    @Override
    public R getRight() {
      throw new IllegalStateException("no right value");
    }

    @Override
    public boolean isLeft() {
      return true;
    }

    @Override
    public L getLeft() {
      return value;
    }
  }
}
