package com.hubspot.content;

import java.util.function.Supplier;

/**
 * A setting's value, read again on every {@link #get()}.
 */
public interface ConfigValue<T> extends Value<T> {

  /**
   * The supplier is called on every read; a {@link ValueMissingException} from it makes the value
   * absent.
   */
  static <T> ConfigValue<T> fromSupplier(Supplier<T> supplier) {
    return new SuppliedConfigValue<>(supplier);
  }

  final class SuppliedConfigValue<T> extends OptionalAwareValue<T> implements ConfigValue<T> {
    private final Supplier<T> supplier;

    SuppliedConfigValue(Supplier<T> supplier) {
      this.supplier = supplier;
    }

    @Override
    public T get() {
      return supplier.get();
    }
  }
}
