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
          // Optional.fromNullable turns a null result from function into absent instead of
          // throwing NullPointerException.
          return Optional.fromNullable(function.apply(optional.get()));
        } else {
          return Optional.absent();
        }
      }
    };
  }
}
