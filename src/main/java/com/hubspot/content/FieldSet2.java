/*
 * Holds a set of HasValue items together with the Class token of a NamedFacebookType subtype, both
 * fixed at construction.
 */
package com.hubspot.content;

import com.restfb.types.NamedFacebookType;

import java.util.Set;

public class FieldSet2<T extends NamedFacebookType> {

  private final Set<? extends HasValue> fields;
  /**
   * Keeps T available at runtime, since generics are erased.
   */
  private final Class<T> type;

  public FieldSet2(Set<? extends HasValue> fields, Class<T> type) {
    this.fields = fields;
    this.type = type;
  }

  public Set<? extends HasValue> getFields() {
    return fields;
  }

  public Class<T> getType() {
    return type;
  }
}
