package com.hubspot.content;

import org.jooq.Field;

/**
 * A field parameter for a property that is embedded in another column rather than stored in a
 * column of its own. PropertyColumn.isEmbedded tests a column's mapping for this type.
 */
public abstract class EmbeddedFieldParam<T> extends FieldParam<T> {
  public EmbeddedFieldParam(Field<T> field) {
    super(field);
  }
}
