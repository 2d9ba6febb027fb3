package com.hubspot.content;

import java.util.Collection;
import java.util.Iterator;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Column operator "range": the column lies between two values, both included. A collection value
 * gives its first and last elements as the bounds; any other value is a range of one.
 */
public class RangeOperator extends ColumnOperator {
  public RangeOperator() {
    super("range");
  }

  @Override
  public <T> FieldParam<T> toParam(Field<T> field) {
    return new FieldParam<T>(field) {
      @Override
      public Condition createCondition(Object paramValue, String baseName) {
        if (!(paramValue instanceof Collection) || ((Collection<?>) paramValue).isEmpty()) {
          return super.createCondition(paramValue, baseName);
        }
        Iterator<?> values = ((Collection<?>) paramValue).iterator();
        Object low = values.next();
        Object high = low;
        while (values.hasNext()) {
          high = values.next();
        }
        return getField().between(createParam(low, baseName + 0), createParam(high, baseName + 1));
      }

      @Override
      public Condition condition(Param<T> param) {
        return getField().between(param, param);
      }
    };
  }
}
