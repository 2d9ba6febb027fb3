/*
 * Matches a property against a fixed collection of values instead of a single entity value. It
 * copies naming, property and metadata from an existing column. toCondition ignores the entity and
 * passes the collection to the mapped FieldParam.
 */
package com.hubspot.content;

import java.util.Collection;

import org.jooq.Condition;

public class CollectionColumn<T extends Entity> extends PropertyColumn<T> {
  private final Collection<?> values;

  public CollectionColumn(PropertyColumn<T> column, Collection<?> values) {
    super(column.getNamingStrategy(), column.getProperty(), column.getMetadata());
    this.values = values;
  }

  /* (non-Javadoc)
   * @see com.hubspot.content.PropertyColumn#toCondition(com.hubspot.content.Entity, com.hubspot.content.FieldResolver)
   */
  @Override
  public Condition toCondition(Entity entity, FieldResolver nameResolver) {
    // The entity argument is not read here; the stored values decide the condition.
    return buildMapping(nameResolver).createCondition(
        values,
            getProperty().getName());
  }

  /**
   * @return the values
   */
  public Collection<?> getValues() {
    return values;
  }
}
