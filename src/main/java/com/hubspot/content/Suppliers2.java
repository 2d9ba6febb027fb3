/*
 * Builds Supplier helpers: constant and composed suppliers, a memoizer that calls its delegate
 * once, and two memoizers that reload after a fixed duration. The expiring ones store an absolute
 * expiry in epoch milliseconds, with 0 meaning never loaded. They differ only in whether a lock
 * serializes concurrent reloads after expiry.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Supplier;

public final class Suppliers2 {

  private Suppliers2() {

  }

  public static <T> Supplier<T> constant(T value) {
    return () -> value;
  }

  public static <T, R> Supplier<R> compose(Function<T, R> function, Supplier<T> supplier) {
    return () -> function.apply(supplier.get());
  }

  public static <T> Supplier<T> memoize(Supplier<T> delegate) {
    // A supplier that already memoizes is returned as it is instead of being wrapped twice; a null
    // delegate fails with NullPointerException.
    return delegate instanceof Suppliers2.MemoizingSupplier?delegate:new Suppliers2.MemoizingSupplier<>(Preconditions.checkNotNull(delegate));
  }

  public static <T> Supplier<T> memoizeWithExpiration(Supplier<T> delegate, long duration, TimeUnit unit) {
    return new Suppliers2.LockedExpiringSupplier<>(delegate, duration, unit);
  }

  public static <T> Supplier<T> memoizeWithExpirationUnlocked(Supplier<T> delegate, long duration, TimeUnit unit) {
    return new Suppliers2.UnlockedExpiringSupplier<>(delegate, duration, unit);
  }

  static class LockedExpiringSupplier<T> implements Supplier<T> {
    private final Supplier<T> delegate;
    private final long durationMillis;
    private volatile T value;
    private volatile long expirationTime;

    LockedExpiringSupplier(Supplier<T> delegate, long duration, TimeUnit unit) {
      this.delegate = Preconditions.checkNotNull(delegate);
      this.durationMillis = unit.toMillis(duration);
      Preconditions.checkArgument(duration > 0L);
    }

    @Override
    public T get() {
      long tExpirationTime = this.expirationTime;
      long now = System.currentTimeMillis();
      // Times are compared by subtraction. With a 5000 ms duration, a load at 1000 sets the expiry
      // to 6000; calls before 6000 return the cached value, and a call at 6000 reloads.
      if(tExpirationTime == 0L || now - tExpirationTime >= 0L) {
        synchronized(this) {
          // Only a thread that still sees the expiry it read before locking reloads; threads that
          // waited on the lock behind it return the value just loaded.
          if(tExpirationTime == this.expirationTime) {
            T t = this.delegate.get();
            this.value = t;
            now += this.durationMillis;
            // An expiry that lands on 0 is moved to 1 so that it is not mistaken for never loaded.
            this.expirationTime = now == 0L?1L:now;
            return t;
          }
        }
      }

      return this.value;
    }

    @Override
    public String toString() {
      return "Suppliers.memoizeWithExpirationLocked(" + this.delegate + ", " + this.durationMillis + ", MILLIS)";
    }
  }

  static class UnlockedExpiringSupplier<T> implements Supplier<T> {
    private final Supplier<T> delegate;
    private final long durationMillis;
    private volatile T value;
    private volatile long expirationTime;

    UnlockedExpiringSupplier(Supplier<T> delegate, long duration, TimeUnit unit) {
      this.delegate = Preconditions.checkNotNull(delegate);
      this.durationMillis = unit.toMillis(duration);
      Preconditions.checkArgument(duration > 0L);
    }

    @Override
    public T get() {
      long tExpirationTime = this.expirationTime;
      long now = System.currentTimeMillis();
      // With no lock, several threads that see an expired value may each call the delegate, and
      // the last write wins.
      if(tExpirationTime != 0L && now - tExpirationTime < 0L) {
        return this.value;
      } else {
        T t = this.delegate.get();
        this.value = t;
        now += this.durationMillis;
        this.expirationTime = now == 0L?1L:now;
        return t;
      }
    }

    @Override
    public String toString() {
      return "Suppliers.memoizeWithExpirationUnlocked(" + this.delegate + ", " + this.durationMillis + ", MILLIS)";
    }
  }

  @VisibleForTesting
  static class MemoizingSupplier<T> implements Serializable, Supplier<T> {
    final Supplier<T> delegate;
    /**
     * Transient fields reset on deserialization, so a deserialized copy calls its delegate again
     * on its first get.
     */
    transient volatile boolean initialized;
    transient T value;
    private static final long serialVersionUID = 0L;

    MemoizingSupplier(Supplier<T> delegate) {
      this.delegate = delegate;
    }

    @Override
    public T get() {
      if(!this.initialized) {
        synchronized(this) {
          if(!this.initialized) {
            T t = this.delegate.get();
            // value is written before the volatile initialized flag, so any reader that sees true
            // also sees the value; a null result is cached like any other.
            this.value = t;
            this.initialized = true;
            return t;
          }
        }
      }

      return this.value;
    }

    @Override
    public String toString() {
      return String.format("MoreSuppliers.memoize(%s)", this.delegate);
    }
  }
}
