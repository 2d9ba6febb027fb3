/*
 * Parses and holds an email address as a local part plus a normalized Domain2. Parsing trims the
 * input, runs EmailAddressUtils normalization and validation, splits at the first '@' and builds
 * the domain. Every failure on the way becomes InvalidEmailException2 carrying the original text.
 * The JSON value is rebuilt from the parts, so it shows the domain in its lowercase ASCII form,
 * and equality, hashing and ordering use the local part and the domain.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.seventeen.common.base.Objects;
import com.google.seventeen.common.base.Splitter;
import com.google.seventeen.common.collect.ComparisonChain;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;

public final class EmailAddress implements Comparable {

  private static final int MAX_PARTS = 2;
  /**
   * With a limit of two, everything after the first '@' stays in the second part, and each part is
   * trimmed.
   */
  private static final Splitter LOCAL_DOMAIN_SPLITTER = Splitter.on("@")
                                                                .trimResults()
                                                                .limit(MAX_PARTS);

  private final String localPart;
  private final Domain2 domain;

  @JsonCreator
  public static EmailAddress parse(String value) {
    return new EmailAddress(value);
  }

  public static EmailAddress fromBytes(byte[] value) {
    return EmailAddress.parse(new String(value, StandardCharsets.UTF_8));
  }

  /**
   * Any exception thrown while parsing yields an empty Optional instead of propagating.
   */
  public static Optional<EmailAddress> tryParse(String value) {
    try {
      return Optional.of(parse(value));
    } catch (Exception e) {
      return Optional.empty();
    }
  }

  private EmailAddress(String original) {
    final String normalized = normalizeAddress(original);
    final List<String> parts = LOCAL_DOMAIN_SPLITTER.splitToList(normalized);
    // Only input without any '@' gives a single part here, because the splitter never returns more
    // than two.
    if (parts.size() != MAX_PARTS) {
      throw new InvalidEmailException2(original);
    }
    localPart = parts.get(0);
    try {
      // Domain normalization errors, such as IDN conversion failures, are rethrown as
      // InvalidEmailException2 so callers see one exception type.
      domain = Domain2.create(parts.get(1));
    } catch (Exception e) {
      throw new InvalidEmailException2(original);
    }
  }

  private static String normalizeAddress(final String original) {
    // If trimToOptional yields nothing, parsing fails before EmailAddressUtils is called.
    final String present = CaseConverter.trimToOptional(original)
                                  .orElseThrow(() -> new InvalidEmailException2(original));
    try {
      final String normalized = EmailAddressUtils.normalize(present);
      if (!EmailAddressUtils.isValid(normalized)) {
        throw new InvalidEmailException2(original);
      }

      return normalized;
    } catch (IllegalArgumentException e) {
      // IllegalArgumentException from the utility calls is reported as an invalid address with the
      // original text.
      throw new InvalidEmailException2(original);
    }
  }

  public Domain2 getDomain() {
    return domain;
  }

  public String getLocalPart() {
    return localPart;
  }

  public ReversedEmailAddress2 toReversed() {
    // The domain is reversed by Domain2.toReversed and paired with the local part;
    // ReversedEmailAddress2 renders them domain-first.
    return new ReversedEmailAddress2(this, domain.toReversed(), localPart);
  }

  @JsonValue
  public String getValue() {
    // Rebuilt from the parsed parts rather than the input, so the domain appears in its normalized
    // form.
    return localPart + "@" + domain.getValue();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    EmailAddress other = (EmailAddress) o;
    return Objects.equal(this.localPart, other.localPart)
           && Objects.equal(this.domain, other.domain);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(localPart, domain);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this).addValue(getValue()).toString();
  }

  public int compareAddress(final EmailAddress other) {
    return ComparisonChain.start()
                          .compare(localPart, other.localPart)
                          .compare(domain, other.domain)
                          .result();
  }

  @Override
  public int compareTo(final Object o) {
    return compareAddress((EmailAddress) o);
  }
}
