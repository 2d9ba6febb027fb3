package com.hubspot.content;

import com.google.common.base.Objects;

/**
 * A name and a value of an outgoing request: a header, a query parameter or a form parameter.
 */
public class RequestHeader {
  private final String name;
  private final String value;

  public RequestHeader(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof RequestHeader)) {
      return false;
    }
    RequestHeader that = (RequestHeader) o;
    return Objects.equal(name, that.name) && Objects.equal(value, that.value);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(name, value);
  }

  @Override
  public String toString() {
    return name + "=" + value;
  }
}
