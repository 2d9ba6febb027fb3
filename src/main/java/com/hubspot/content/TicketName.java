/*
 * A Ticket whose name is trimmed of outer whitespace and then checked: at most 16 characters, each
 * a letter, digit or underscore, or the constructor fails. Equality and hash use only the trimmed
 * name.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.CharMatcher;

import java.util.Objects;

/**
 * Trimmed ticket name of at most 16 letters, digits or underscores.
 */
public class TicketName implements Ticket {

  private final String name;

  @JsonCreator
  public TicketName(@JsonProperty("name") final String name) {
    // Validation runs on the trimmed text, so "  people " passes and is stored as "people", while
    // "my-ticket" fails on the hyphen.
    final String normalized = normalizeName(name);
    Preconditions2.checkArgument(
        isValidName(normalized),
        "Invalid ticket name '%s' must be at most 16 alphanumeric characters.",
        normalized
    );
    this.name = normalized;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public TicketName toTicketName() {
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing classes means a TicketType with the same name never equals a TicketName.
    if (o == null || getClass() != o.getClass()) return false;
    TicketName ticketV2Name = (TicketName) o;
    return Objects.equals(name, ticketV2Name.name);
  }

  @Override
  public String toString() {
    return "Ticket{" +
        "name='" + name + '\'' +
        '}';
  }

  @Override
  public int hashCode() {
    return Objects.hash(name);
  }

  private static boolean isValidName(String name) {
    return name.length() <= 16 &&
        CharMatcher.is('_').or(CharMatcher.JAVA_LETTER_OR_DIGIT).matchesAllOf(name);
  }

  /**
   * Removes outer whitespace from a name.
   */
  private static String normalizeName(String name) {
    return CharMatcher.WHITESPACE.trimFrom(name);
  }
}
