/*
 * Header name tagged with a value type; of() builds one as a lambda.
 */
package com.hubspot.content;

public interface TypedHeader<T> {
  String getName();

  static <T> TypedHeader<T> of(String name) {
    return () -> name;
  }
}
