package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;

public class ValueMapper {

  /**
   * @see com.google.common.collect.Lists#transform(java.util.List, com.google.common.base.Function)
   */
  public static <F, T> Value2<T> map(final Value2<F> source, final Function<? super F, ? extends T> function) {
    return new AbstractValue<T>() {
      @Override
      public Optional<T> getOptional() {
        final Optional<F> optional = source.getOptional();
        if (optional.isPresent()) {
          // Optional.of makes a null result from function throw NullPointerException instead of
          // producing absent.
          return Optional.of(function.apply(optional.get()));
        } else {
          return Optional.absent();
        }
      }
    };
  }
}
