package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import javax.annotation.Nullable;

/**
 *
 * Same semamantics as guava Optional except it allows nulls
 *
 * @param <T>
 */
public abstract class NullableOptional<T> implements Serializable {
  /**
   * Returns an {@code Optional} instance with no contained reference.
   */
  @SuppressWarnings("unchecked")
  public static <T> NullableOptional<T> absent() {
    return (NullableOptional<T>) Absent.INSTANCE;
  }

  /**
   * Returns an {@code Optional} instance containing the given (nullable) reference.
   */
  public static <T> NullableOptional<T> of(T reference) {
    // Unlike Guava's Optional, of(null) is present and get() then returns null.
    return new Present<>(reference);
  }

  /**
   * The private constructor limits subclasses to the nested Present and Absent.
   */
  private NullableOptional() {}

  /**
   * Returns {@code true} if this holder contains a (nullable) reference,
   * and {@code false} if it does not.
   *
   * <p>This approach enables {@link NullableOptional} to be used as a
   * replacement for nullable references.  You can
   * write a {@code get()} accessor method that returns a {@code Optional}
   * instead of a nullable {@code HoldableOptionalType}.
   */
  public abstract boolean isPresent();

  /**
   * Returns the contained reference, which may be {@code null}, if present.
   *
   * @throws IllegalStateException if no reference is present
   */
  public abstract T get();

  /**
   * Returns the contained reference if present, or {@code defaultValue}
   * otherwise.
   */
  public abstract T or(T defaultValue);

  /**
   * Returns this {@code Optional} if it is present, otherwise
   * another {@code Optional}.
   */
  public abstract NullableOptional<T> orOptional(NullableOptional<? extends T> alternate);

  /**
   * Returns the contained reference if present, or the result of {@code
   * supplier.get()} otherwise.
   *
   * @param supplier The supplier of default instances
   */
  public abstract T or(Supplier<? extends T> supplier);

  /**
   * Returns the contained reference if present, or {@code null} otherwise.
   */
  @Nullable
  public abstract T orNull();

  /**
   * Returns an immutable singleton {@link Set} providing a view of the reference
   * contained in this {@code Optional} if the reference is present.  Otherwise
   * returns an empty immutable set.
   */
  public abstract Set<T> asSet();

  @Override public abstract boolean equals(@Nullable Object object);

  @Override public abstract int hashCode();

  @Override public abstract String toString();

  static final class Present<T> extends NullableOptional<T> {
    private final T reference;
    private static final long serialVersionUID = 0;

    Present(T reference) {
      this.reference = reference;
    }

    @Override
    public boolean isPresent() {
      return true;
    }

    @Override
    public T get() {
      return reference;
    }

    @Override
    public T or(T defaultValue) {
      return reference;
    }

    @Override
    public NullableOptional<T> orOptional(NullableOptional<? extends T> alternate) {
      return this;
    }

    @Override
    public T or(Supplier<? extends T> supplier) {
      // The supplier is checked even though it is not used, so a null supplier fails here as well.
      Preconditions.checkNotNull(supplier);
      return reference;
    }

    @Override
    public T orNull() {
      return reference;
    }

    @Override
    public Set<T> asSet() {
      // The set may contain a single null.
      return Collections.singleton(reference);
    }

    @Override
    public boolean equals(@Nullable Object object) {
      if (object instanceof Present) {
        Present<?> other = (Present<?>) object;
        // Two present nulls are equal.
        return Objects.equal(reference, other.reference);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // A null reference adds 0. The base constant differs by one from Absent's hash, so of(null)
      // and absent() hash differently.
      return 0x598df91c + (reference == null ? 0 : reference.hashCode());
    }

    @Override
    public String toString() {
      return "Optional.of(" + reference + ")";
    }
  }

  static final class Absent extends NullableOptional<Object> {
    private Absent() {}
    private static final Absent INSTANCE = new Absent();
    private static final long serialVersionUID = 0;

    @Override public boolean isPresent() {
      return false;
    }

    @Override public Object get() {
      throw new IllegalStateException("value is absent");
    }

    @Override public Object or(Object defaultValue) {
      return defaultValue;
    }

    @SuppressWarnings("unchecked") // safe covariant cast
    @Override public NullableOptional<Object> orOptional(NullableOptional<?> alternate) {
      // The cast only widens the type, and alternate is only returned.
      return (NullableOptional<Object>) alternate;
    }

    @Override public Object or(Supplier<?> supplier) {
      return supplier.get();
    }

    @Nullable
    @Override public Object orNull() {
      return null;
    }

    @Override public Set<Object> asSet() {
      return Collections.emptySet();
    }

    @Override public boolean equals(@Nullable Object object) {
      // Identity comparison is enough because readResolve keeps Absent a singleton.
      return object == this;
    }

    @Override public int hashCode() {
      return 0x598df91b;
    }

    @Override public String toString() {
      return "NullableOptional.absent()";
    }

    /**
     * Deserialization yields the shared instance, so identity equality still holds.
     */
    private Object readResolve() {
      return INSTANCE;
    }
  }

  private static final long serialVersionUID = 0;

}
