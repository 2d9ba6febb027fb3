package com.hubspot.content;

import java.util.Optional;

import org.jooq.Field;
import org.jooq.Table;
import org.jooq.impl.DSL;

/**
 * Leaves every field name as it is, without the table's name, e.g. table page and name id give
 * id. Used while a query reads one table only.
 */
public class NoopNameResolver implements FieldResolver {

  @Override
  public <T> Field<T> field(String name, Class<T> clazz, Table<?> table) {
    return DSL.field(DSL.name(name), clazz);
  }

  @Override
  public String fieldName(String name, Table<?> table) {
    return DSL.name(name).toString();
  }

  @Override
  public Optional<String> findField(String name) {
    return Optional.empty();
  }
}
