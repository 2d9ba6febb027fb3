package com.hubspot.content;

import java.util.Collection;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "not_in": the column equals none of the values. A collection value gives one
 * parameter per element; any other value is a list of one.
 */
public class ContentTypeD extends ColumnOperator {
  public ContentTypeD() {
    super("not_in");
  }

  @Override
  public <T> FieldParam<T> toParam(Field<T> field) {
    return new FieldParam<T>(field) {
      @Override
      public Condition createCondition(Object paramValue, String baseName) {
        if (!(paramValue instanceof Collection)) {
          return super.createCondition(paramValue, baseName);
        }
        Collection<?> values = (Collection<?>) paramValue;
        @SuppressWarnings("unchecked")
        Param<T>[] params = new Param[values.size()];
        int i = 0;
        for (Object value : values) {
          params[i] = createParam(value, baseName + i);
          i++;
        }
        return getField().notIn(params);
      }

      @Override
      public Condition condition(Param<T> param) {
        return getField().notIn(param);
      }
    };
  }
}
