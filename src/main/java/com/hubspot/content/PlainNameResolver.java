/*
 * Resolves a name to a field qualified by the table's rendered name. QueryBuilder switches to this
 * resolver once the query has joins.
 */
package com.hubspot.content;

import java.util.Optional;

import org.jooq.Field;
import org.jooq.Table;
import org.jooq.impl.DSL;

public class PlainNameResolver implements FieldResolver {

  /* (non-Javadoc)
   * @see com.hubspot.content.FieldResolver#field(java.lang.String, java.lang.Class, org.jooq.Table)
   */
  @Override
  public <T> Field<T> field(String name, Class<T> clazz, Table<?> table) {
    // The name is made of two parts: the table's toString and the bare column name.
    return DSL.field(DSL.name(table.toString(), name), clazz);
  }

  /* (non-Javadoc)
   * @see com.hubspot.content.FieldResolver#fieldName(java.lang.String, org.jooq.Table)
   */
  @Override
  public String fieldName(String name, Table<?> table) {
    return DSL.name(table.toString(), name).toString();
  }

  /* (non-Javadoc)
   * @see com.hubspot.content.FieldResolver#findField(java.lang.String)
   */
  @Override
  public Optional<String> findField(String name) {
    // Always empty, so QueryBuilder.getTable falls back to the raw table name.
    return Optional.empty();
  }

}
