/*
 * Binds a jOOQ field to a query condition. Subclasses supply condition. createCondition first
 * builds a named parameter of the field's type from a raw value and then passes it to condition.
 */
package com.hubspot.content;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;
import org.jooq.impl.DSL;

public abstract class FieldParam<T> {
  private final Field<T> field;
  public FieldParam(Field<T> field) {
    this.field = field;
  }

  public Field<T> getField() { return field; }

  public Param<T> createParam(Object paramValue, String baseName) {
    final Param<T> param = DSL.param(baseName, field.getType());
    // setConverted converts the raw value to the field's type through jOOQ's converters.
    param.setConverted(paramValue);
    return param;
  }

  public Condition createCondition(Object paramValue, String baseName) {
    final Param<T>param = createParam(paramValue, baseName);
    return condition(param);
  }

  public abstract Condition condition(Param<T> param);
}
