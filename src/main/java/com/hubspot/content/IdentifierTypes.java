package com.hubspot.content;

/**
 * The kinds of identifier that an analytics event can name its subject by.
 */
public final class IdentifierTypes {

  private IdentifierTypes() {
  }

  /**
   * The type of an {@link EventIdentifier}: a visitor token, an email address or a temporary id.
   */
  public enum EventType {
    VISITOR,
    EMAIL,
    TEMP_ID
  }
}
