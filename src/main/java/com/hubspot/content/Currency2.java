package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Objects;

/**
 * A currency, held by its ISO 4217 code such as "USD". In JSON it is the code itself.
 */
public final class Currency2 {
  private final String code;

  private Currency2(String code) {
    this.code = Objects.requireNonNull(code, "code");
  }

  @JsonCreator
  public static Currency2 of(String code) {
    return new Currency2(code);
  }

  @JsonValue
  public String getCode() {
    return code;
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof Currency2 && code.equals(((Currency2) o).code));
  }

  @Override
  public int hashCode() {
    return code.hashCode();
  }

  @Override
  public String toString() {
    return code;
  }
}
