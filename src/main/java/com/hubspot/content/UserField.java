/*
 * Lists user fields, each returning its snake_case string, such as "first_name", from getValue.
 */
package com.hubspot.content;

public enum UserField implements HasValue {
  ID("id"),
  FIRST_NAME("first_name"),
  LAST_NAME("last_name");

  private String value;

  UserField(String value) {
    this.value = value;
  }

  @Override
  public String getValue() {
    return value;
  }
}
