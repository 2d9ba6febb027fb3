/*
 * Wraps a parsed domain name so that its text, labels and public-suffix check are reached through
 * one small type. Equality, hashing and text all come from the wrapped name.
 */
package com.hubspot.content;

import com.google.seventeen.common.net.InternetDomainName;

import java.util.List;

/**
 * A parsed internet domain name, backed by {@link InternetDomainName}.
 */
public final class InternetDomain {

  private final InternetDomainName domainName;

  private InternetDomain(InternetDomainName domainName) {
    this.domainName = domainName;
  }

  public static boolean isValid(String name) {
    return InternetDomainName.isValid(name);
  }

  public static InternetDomain parse(String name) {
    // Parsing happens here. isValid lets a caller test a string first instead of relying on what
    // from does with bad input.
    return new InternetDomain(InternetDomainName.from(name));
  }

  public String getName() {
    return domainName.toString();
  }

  public boolean hasPublicSuffix() {
    return domainName.hasPublicSuffix();
  }

  public List<String> getParts() {
    return domainName.parts();
  }

  @Override
  public boolean equals(Object o) {
    // Two instances are equal only when their wrapped names are equal. Null or another type gives
    // false, because instanceof fails on them.
    return o instanceof InternetDomain && domainName.equals(((InternetDomain) o).domainName);
  }

  @Override
  public int hashCode() {
    return domainName.hashCode();
  }

  @Override
  public String toString() {
    return getName();
  }
}
