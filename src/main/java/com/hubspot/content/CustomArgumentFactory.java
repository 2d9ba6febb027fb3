/*
 * Lets JDBI bind java.util and Guava Optional parameters: accepts claims them, and build unwraps
 * the value once and returns an argument that binds the content according to its kind.
 */
package com.hubspot.content;

import java.sql.Types;
import java.util.Optional;

import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.Argument;
import org.skife.jdbi.v2.tweak.ArgumentFactory;

/**
 * Binds optional values (java.util and Guava) as their content, or SQL NULL when absent.
 */
public class CustomArgumentFactory implements ArgumentFactory<Object> {

  @Override
  public boolean accepts(Class<?> expectedType, Object value, StatementContext ctx) {
    return value instanceof Optional || value instanceof com.google.common.base.Optional;
  }

  @Override
  public Argument build(Class<?> expectedType, Object value, StatementContext ctx) {
    final Object content;
    // Anything that is not a java.util Optional is cast to Guava's Optional, which holds only
    // because accepts matched no other type.
    if (value instanceof Optional) {
      content = ((Optional<?>) value).orElse(null);
    } else {
      content = ((com.google.common.base.Optional<?>) value).orNull();
    }
    return (position, statement, context) -> {
      if (content == null) {
        statement.setNull(position, Types.NULL);
      } else if (content instanceof Enum) {
        statement.setString(position, ((Enum<?>) content).name());
      } else {
        statement.setObject(position, content);
      }
    };
  }
}
