package com.hubspot.content;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import com.github.rholder.retry.Attempt;
import com.github.rholder.retry.StopStrategy;
import com.github.rholder.retry.WaitStrategy;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import io.netty.util.HashedWheelTimer;

import java.util.Optional;

import javax.annotation.Nonnull;

/**
 * Each strategy may be set once, and retryIf rules accumulate with OR. Both strategies must be set
 * before build, or the AsyncRetryer constructor throws NullPointerException.
 */
public class AsyncRetryerBuilder<V> {
  private final Optional<HashedWheelTimer> timer;
  private final Optional<nettyfourone.io.netty.util.HashedWheelTimer> shadedTimer;

  private StopStrategy stopStrategy;
  private WaitStrategy waitStrategy;
  /**
   * With no retryIf rule, nothing is retried except on RetryDelayException.
   */
  private Predicate<Attempt<V>> retryPredicate = Predicates.alwaysFalse();

  private AsyncRetryerBuilder(HashedWheelTimer timer) {
    this.timer = Optional.of(timer);
    this.shadedTimer = Optional.empty();
  }

  private AsyncRetryerBuilder(nettyfourone.io.netty.util.HashedWheelTimer timer) {
    this.timer = Optional.empty();
    this.shadedTimer = Optional.of(timer);
  }

  /**
   * Each factory fixes which timer type is present and leaves the other empty.
   */
  public static AsyncRetryerBuilder<Object> newBuilder(HashedWheelTimer timer) {
    return new AsyncRetryerBuilder<>(timer);
  }

  public static AsyncRetryerBuilder<Object> newBuilder(nettyfourone.io.netty.util.HashedWheelTimer timer) {
    return new AsyncRetryerBuilder<>(timer);
  }

  /**
   * Builds a new {@link AsyncRetryer} instance based on the parameters of the current {@link AsyncRetryerBuilder}.
   *
   * <p> Note that the builder can be reused to create multiple retryer instances.</p>
   *
   * @return a new {@link AsyncRetryer} instance
   */
  public <V1 extends V> AsyncRetryer<V1> build() {
    // Later retryIf calls replace the field with a new OR predicate, so retryers already built
    // keep the rules they had.
    AsyncRetryerBuilder<V1> self = self();
    return new AsyncRetryer<>(timer, shadedTimer, self.stopStrategy, self.waitStrategy, self.retryPredicate);
  }

  /**
   * Can be called once per builder. A second call throws IllegalStateException, even when it
   * passes the same strategy.
   */
  public <V1 extends V> AsyncRetryerBuilder<V1> withWaitStrategy(@Nonnull WaitStrategy waitStrategy) throws IllegalStateException {
    checkNotNull(waitStrategy, "waitStrategy may not be null");
    checkState(this.waitStrategy == null, "a wait strategy has already been set %s", this.waitStrategy);
    this.waitStrategy = waitStrategy;
    return self();
  }

  public <V1 extends V> AsyncRetryerBuilder<V1> withStopStrategy(@Nonnull StopStrategy stopStrategy) throws IllegalStateException {
    checkNotNull(stopStrategy, "stopStrategy may not be null");
    checkState(this.stopStrategy == null, "a stop strategy has already been set %s", this.stopStrategy);
    this.stopStrategy = stopStrategy;
    return self();
  }

  /**
   * Configures the {@link AsyncRetryer} to retry if an exception (i.e. any subclass of
   * <code>Exception</code>) is thrown by the wrapped <code>Callable</code>.
   *
   * @return <code>this</code>
   */
  public <V1 extends V> AsyncRetryerBuilder<V1> retryIfException() {
    return retryIfExceptionOfType(Exception.class);
  }

  /**
   * Configures the {@link AsyncRetryer} to retry if a runtime exception (i.e. any subclass of
   * <code>RuntimeException</code>) is thrown by the wrapped <code>Callable</code>.
   *
   * @return <code>this</code>
   */
  public <V1 extends V> AsyncRetryerBuilder<V1> retryIfRuntimeException() {
    return retryIfExceptionOfType(RuntimeException.class);
  }

  /**
   * Configures the {@link AsyncRetryer} to retry if an exception of this type is thrown
   * by the wrapped <code>Callable</code>.
   *
   * @param exceptionClass the type of the exception which should cause the retryer
   *                       to retry
   * @return <code>this</code>
   */
  public <V1 extends V> AsyncRetryerBuilder<V1> retryIfExceptionOfType(@Nonnull Class<? extends Throwable> exceptionClass) {
    checkNotNull(exceptionClass, "exceptionClass may not be null");
    return retryIfExceptionMatches(new Predicate<Throwable>() {
      public boolean apply(Throwable throwable) {
        return exceptionClass.isInstance(throwable);
      }
    });
  }

  /**
   * Configures the {@link AsyncRetryer} to retry if an exception such that the predicate
   * evaluates to <code>true</code> is thrown by the wrapped <code>Callable</code>.
   *
   * @param exceptionPredicate the predicate which causes a retry if evaluated to
   *                           <code>true</code>
   * @return <code>this</code>
   */
  public <V1 extends V> AsyncRetryerBuilder<V1> retryIfExceptionMatches(@Nonnull Predicate<Throwable> exceptionPredicate) {
    checkNotNull(exceptionPredicate, "exceptionPredicate may not be null");
    // The predicate sees getExceptionCause, the throwable the retryer recorded, not its nested
    // causes.
    retryPredicate = Predicates.or(retryPredicate, (Attempt<V> attempt) -> attempt.hasException() && exceptionPredicate.apply(attempt.getExceptionCause()));
    return self();
  }

  /**
   * Configures the {@link AsyncRetryer} to retry if the result of the <code>Callable</code>
   * satisfies the given predicate.
   *
   * @param resultPredicate a predicate applied to the result, and which causes the retryer
   *                        to rerun the callable if the predicate is satisfied
   * @return <code>this</code>
   */
  public <V1 extends V> AsyncRetryerBuilder<V1> retryIfResultMatches(@Nonnull Predicate<V1> resultPredicate) {
    checkNotNull(resultPredicate, "resultPredicate may not be null");
    AsyncRetryerBuilder<V1> self = self();
    // Applies only to successful attempts. The result passed in may be null.
    self.retryPredicate = Predicates.or(self.retryPredicate, (Attempt<V1> attempt) -> attempt.hasResult() && resultPredicate.apply(attempt.getResult()));
    return self;
  }

  /**
   * Unchecked cast of this. Every retyped builder is the same mutable instance.
   */
  private <V1 extends V> AsyncRetryerBuilder<V1> self() {
    return (AsyncRetryerBuilder<V1>) this;
  }
}
