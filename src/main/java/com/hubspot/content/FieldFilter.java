package com.hubspot.content;

/**
 * One filter of a row query: a column, the operator (a ColumnSpec) and the value as given. Its
 * name is the query parameter it came from, field + "__" + the operator's first name, e.g.
 * "price__gt".
 */
public class FieldFilter {
  private final String field;
  private final ColumnSpec spec;
  private final String value;

  public FieldFilter(String field, ColumnSpec spec, String value) {
    this.field = field;
    this.spec = spec;
    this.value = value;
  }

  public String getField() {
    return field;
  }

  public ColumnSpec getSpec() {
    return spec;
  }

  public String getValue() {
    return value;
  }

  public String getFilterName() {
    return field + "__" + spec.names()[0];
  }

  @Override
  public String toString() {
    return getFilterName() + "=" + value;
  }
}
