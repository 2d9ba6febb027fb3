package com.hubspot.content;

import com.google.common.net.InternetDomainName;

import java.util.Locale;
import java.util.Optional;

/**
 * A domain name in normal form: lower case, without a trailing dot. It is the key under which a
 * domain is verified and cached, and toString() gives the name back.
 */
public final class DomainKey {
  private final String domain;

  private DomainKey(String domain) {
    this.domain = domain;
  }

  /**
   * Throws IllegalArgumentException when the text is not a valid domain name.
   */
  public static DomainKey fromString(String domain) {
    return tryParse(domain).orElseThrow(() -> new IllegalArgumentException("Invalid domain: " + domain));
  }

  /**
   * Empty for null, empty or invalid domain names.
   */
  public static Optional<DomainKey> tryParse(String domain) {
    if (domain == null) {
      return Optional.empty();
    }
    String normalized = domain.trim().toLowerCase(Locale.ROOT);
    if (normalized.endsWith(".")) {
      normalized = normalized.substring(0, normalized.length() - 1);
    }
    if (normalized.isEmpty() || !InternetDomainName.isValid(normalized)) {
      return Optional.empty();
    }
    return Optional.of(new DomainKey(normalized));
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof DomainKey && domain.equals(((DomainKey) o).domain));
  }

  @Override
  public int hashCode() {
    return domain.hashCode();
  }

  @Override
  public String toString() {
    return domain;
  }
}
