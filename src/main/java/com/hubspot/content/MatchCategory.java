package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Objects;

/**
 * The category a protector match was resolved to (for instance from a message's cid). It is a plain
 * named value: two categories with the same name are equal, and it reads and writes as its name in
 * JSON.
 */
public final class MatchCategory {
  private final String name;

  private MatchCategory(String name) {
    this.name = Objects.requireNonNull(name, "name");
  }

  @JsonCreator
  public static MatchCategory of(String name) {
    return new MatchCategory(name);
  }

  @JsonValue
  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof MatchCategory && name.equals(((MatchCategory) o).name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return name;
  }
}
