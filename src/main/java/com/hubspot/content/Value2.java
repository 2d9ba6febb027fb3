package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;

import java.util.function.Supplier;

public interface Value2<T> extends Supplier<T> {
  Optional<T> getOptional();

  T or(T defaultValue);
  Optional<T> or(Optional<T> defaultValue);

  T orNull();

  public <V> Value2<V> transform(Function<T, V> function);

  /**
   * Converts a supplier to a value.  All supplier actions will be deferred until the first get action is taken and if
   * a ValueMissingException is thrown, the optional will be absent.  Any other action occurring due to a get action
   * will also occur when the get action is get some similar exception.
   */
  public static <T> Value2<T> fromSupplier(final Supplier<T> supplier) {
    // The supplier is not called until a read, and it is called again on every read.
    // ValueMissingException from it becomes absent.
    return new OptionalAwareValue<T>() {
      @Override
      public T get() {
        return supplier.get();
      }
    };
  }
}
