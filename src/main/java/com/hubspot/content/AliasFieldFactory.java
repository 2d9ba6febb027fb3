/*
 * Builds jOOQ fields whose alias is a fixed prefix joined to the field name, and never maps a
 * table name.
 */
package com.hubspot.content;

import java.util.Optional;

import org.jooq.Field;
import org.jooq.Table;
import org.jooq.impl.DSL;

public class AliasFieldFactory implements FieldResolver {

  private final String alias;

  public AliasFieldFactory(String alias) {
    this.alias = alias;
  }

  @Override
  public <T> Field<T> field(String name, Class<T> t, Table<?> table) {
    // The prefix is joined with no separator: with alias "p_" and name "title", the alias is
    // "p_title". The table argument is ignored.
    return DSL.<T>field(name, t).as(this.alias + name);
  }

  @Override
  public String fieldName(String fieldName, Table<?> table) {
    return DSL.field(fieldName).toString();
  }

  @Override
  public Optional<String> findField(final String tableName) {
    return Optional.empty();
  }
}
