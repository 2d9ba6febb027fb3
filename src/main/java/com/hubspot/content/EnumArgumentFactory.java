package com.hubspot.content;

import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.Argument;
import org.skife.jdbi.v2.tweak.ArgumentFactory;

/**
 * Binds enum values as their names, the way enum columns are stored. A null value is not
 * accepted here and is bound as SQL NULL by JDBI.
 */
public class EnumArgumentFactory implements ArgumentFactory<Enum<?>> {

  @Override
  public boolean accepts(Class<?> expectedType, Object value, StatementContext ctx) {
    return value instanceof Enum;
  }

  @Override
  public Argument build(Class<?> expectedType, Enum<?> value, StatementContext ctx) {
    final String name = value.name();
    return (position, statement, context) -> statement.setString(position, name);
  }
}
