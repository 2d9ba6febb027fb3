package com.hubspot.content;

import com.google.common.base.Objects;
import com.hubspot.content.IdentifierTypes.EventType;

/**
 * Who an analytics event is about: a typed value (visitor token, email address, temporary id)
 * within one account. serialize() gives "TYPE:accountId:value" and parse() reads it back; the
 * value comes last, so it may itself contain ':'.
 */
public class EventIdentifier {
  private static final String SEPARATOR = ":";

  private final EventType type;
  private final String value;
  private final Integer accountId;

  public EventIdentifier(EventType type, String value, Integer accountId) {
    this.type = type;
    this.value = value;
    this.accountId = accountId;
  }

  /**
   * Returns null for null or empty input. Input that is not "TYPE:accountId:value" throws
   * IllegalArgumentException.
   */
  public static EventIdentifier parse(String serialized) {
    if (serialized == null || serialized.isEmpty()) {
      return null;
    }
    String[] parts = serialized.split(SEPARATOR, 3);
    if (parts.length != 3) {
      throw new IllegalArgumentException("Not an event identifier: " + serialized);
    }
    Integer accountId = parts[1].isEmpty() ? null : Integer.valueOf(parts[1]);
    return new EventIdentifier(EventType.valueOf(parts[0]), parts[2], accountId);
  }

  public EventType getType() {
    return type;
  }

  public String getValue() {
    return value;
  }

  public Integer getAccountId() {
    return accountId;
  }

  public String serialize() {
    return type.name() + SEPARATOR + (accountId == null ? "" : accountId) + SEPARATOR + value;
  }

  /**
   * "TYPE:value", without the account. A temporary id names no one and has no prefixed form: it
   * throws UnsupportedOperationException.
   */
  public String toPrefixedString() {
    if (type == EventType.TEMP_ID) {
      throw new UnsupportedOperationException("A temporary id has no prefixed form: " + serialize());
    }
    return type.name() + SEPARATOR + value;
  }

  /**
   * Whether the identifier names a known contact (an email address) rather than a visitor or a
   * temporary id.
   */
  public boolean isIdentifying() {
    return type == EventType.EMAIL;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof EventIdentifier)) {
      return false;
    }
    EventIdentifier that = (EventIdentifier) o;
    return type == that.type && Objects.equal(value, that.value) && Objects.equal(accountId, that.accountId);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(type, value, accountId);
  }

  @Override
  public String toString() {
    return serialize();
  }
}
