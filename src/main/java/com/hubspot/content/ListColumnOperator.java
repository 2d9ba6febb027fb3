package com.hubspot.content;

import java.util.Collection;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;

/**
 * Base of the column operators on a list of values: a collection value gives one parameter per
 * element; any other value is a list of one.
 */
public abstract class ListColumnOperator extends ColumnOperator {
  protected ListColumnOperator(String... names) {
    super(names);
  }

  protected abstract Condition condition(Field<?> field, Param<?>[] params);

  @Override
  public <T> FieldParam<T> toParam(Field<T> field) {
    return new FieldParam<T>(field) {
      @Override
      public Condition createCondition(Object paramValue, String baseName) {
        if (!(paramValue instanceof Collection)) {
          return super.createCondition(paramValue, baseName);
        }
        Collection<?> values = (Collection<?>) paramValue;
        Param<?>[] params = new Param<?>[values.size()];
        int i = 0;
        for (Object value : values) {
          params[i] = createParam(value, baseName + i);
          i++;
        }
        return ListColumnOperator.this.condition(getField(), params);
      }

      @Override
      public Condition condition(Param<T> param) {
        return ListColumnOperator.this.condition(getField(), new Param<?>[] {param});
      }
    };
  }
}
