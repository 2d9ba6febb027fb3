/*
 * JDBI argument factory that claims any non-null boxed primitive and binds it with setObject,
 * which leaves the JDBC driver to choose the SQL type.
 */
package com.hubspot.content;

import com.google.common.primitives.Primitives;

import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.Argument;
import org.skife.jdbi.v2.tweak.ArgumentFactory;

/**
 * Binds primitive values (boxed, as they reach the factory) as themselves.
 */
public class PrimitiveArgumentFactory implements ArgumentFactory<Object> {

  @Override
  public boolean accepts(Class<?> expectedType, Object value, StatementContext ctx) {
    // Null values are declined, so another factory or JDBI's default binding handles them.
    return value != null && Primitives.isWrapperType(value.getClass());
  }

  @Override
  public Argument build(Class<?> expectedType, final Object value, StatementContext ctx) {
    return (position, statement, context) -> statement.setObject(position, value);
  }
}
