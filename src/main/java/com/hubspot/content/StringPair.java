/*
 * Holds two strings, either of which may be null, for use as a map or set key; equality and hash
 * both use the two fields, and the instanceof check lets subclasses compare equal.
 */
package com.hubspot.content;

import java.util.Objects;

public class StringPair {

  private final String first;
  private final String second;

  public StringPair(String first, String second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o instanceof StringPair) {
      StringPair that = (StringPair) o;
      return Objects.equals(this.first, that.first)
             && Objects.equals(this.second, that.second);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Objects.hash(first, second);
  }
}
