/*
 * Builds Function instances that ignore their input and always return one fixed value.
 */
package com.hubspot.content;

import java.util.function.Function;

public final class ConstantFunctions {

  private ConstantFunctions() {

  }

  public static <T, R> Function<T, R> constant(R value) {
    return (T t) -> value;
  }
}
