/*
 * Parses an email address and also requires DomainKey.tryParse to accept its normalized domain,
 * keeping that result as the suffix. Any parse failure surfaces as InvalidEmailException2, or as
 * an empty Optional through tryParse. The string value is the full address, but equality and
 * hashing use only the local part and the suffix.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonValue;
import com.google.seventeen.common.base.Objects;

import java.util.Optional;

public class EmailAddressWithSuffix {
  private final EmailAddress emailAddress;
  private final DomainKey suffix;

  public static EmailAddressWithSuffix parse(String value) {
    return new EmailAddressWithSuffix(value);
  }

  public static Optional<EmailAddressWithSuffix> tryParse(String value) {
    try {
      return Optional.of(parse(value));
    } catch (Exception e) {
      return Optional.empty();
    }
  }

  private EmailAddressWithSuffix(String original) {
    try {
      // Every failure from EmailAddress, not only InvalidEmailException2, is rethrown with the
      // original text.
      emailAddress = EmailAddress.parse(original);
    } catch(Exception e) {
      throw new InvalidEmailException2(original);
    }

    Optional<DomainKey> suffixOptional = DomainKey.tryParse(emailAddress.getDomain().getValue());
    if (!suffixOptional.isPresent()) {
      throw new InvalidEmailException2(original);
    }

    suffix = suffixOptional.get();
  }

  @JsonValue
  public String getValue() {
    return emailAddress.getValue();
  }

  public DomainKey getSuffix() {
    return suffix;
  }

  public String getLocalPart() {
    return emailAddress.getLocalPart();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    EmailAddressWithSuffix other = (EmailAddressWithSuffix) o;
    // The full domain is not compared, so two addresses with the same local part whose domains
    // give equal DomainKey values are equal even if the domains differ.
    return Objects.equal(emailAddress.getLocalPart(), other.emailAddress.getLocalPart())
        && Objects.equal(suffix, other.suffix);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(emailAddress.getLocalPart(), suffix);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .addValue(getValue())
        .toString();
  }
}
