/*
 * Holds an email address together with its reversed domain and local part, and renders them
 * domain-first; it does not override equals, so instances compare by identity.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Joiner;

public class ReversedEmailAddress2 {
  private static final Joiner AT_JOINER = Joiner.on("@");
  private final EmailAddress emailAddress;
  private final ReversedDomain reversedDomain;
  private final String localPart;

  ReversedEmailAddress2(final EmailAddress emailAddress, final ReversedDomain reversedDomain, final String localPart) {
    this.emailAddress = emailAddress;
    this.reversedDomain = reversedDomain;
    this.localPart = localPart;
  }

  public EmailAddress getEmailAddress() {
    return emailAddress;
  }

  @JsonValue
  public String getValue() {
    return AT_JOINER.join(reversedDomain.getValue(), localPart);
  }
}
