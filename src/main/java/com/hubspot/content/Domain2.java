/*
 * Wraps a domain name in normalized form: the input is trimmed, required to be present, lowercased
 * and converted to ASCII by IDN.toASCII. Equality, hashing, ordering and the JSON value all work
 * on that one string. Instances are built only through create, which Jackson also uses. The
 * www-less name and the label-reversed form are both derived from the normalized string, and
 * toUnicode converts back for display.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.seventeen.common.base.Objects;
import com.google.seventeen.common.base.Splitter;

import java.net.IDN;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

public class Domain2 implements Comparable {
  private static final String WWW_PREFIX = "www.";
  private static final Splitter DOT_SPLITTER = Splitter.on(".");
  private static final Joiner DOT_JOINER = Joiner.on(".");
  /**
   * Holds the ASCII form produced by normalize; for example " Bücher.Example" becomes
   * "xn--bcher-kva.example".
   */
  private final String normalizedName;

  private Domain2(final String name) {
    this.normalizedName = normalize(name);
  }

  private static String normalize(final String value) {
    final Optional<String> trimmed = CaseConverter.trimToOptional(value);
    final String requred = OptionalConverter.getOrThrowFormatted(trimmed, "domain");

    final String lowercase = requred.toLowerCase();
    // IDN.toASCII throws IllegalArgumentException for labels it cannot convert, so create fails on
    // such input.
    return IDN.toASCII(lowercase);
  }

  @JsonCreator
  public static Domain2 create(@Nonnull final String name) {
    return new Domain2(name);
  }

  @JsonValue
  public String getValue() {
    return normalizedName;
  }

  @JsonIgnore
  public String toUnicode() {
    return IDN.toUnicode(normalizedName);
  }

  public Domain2 stripWww() {
    if (normalizedName.startsWith(WWW_PREFIX)) {
      return Domain2.create(normalizedName.substring(WWW_PREFIX.length()));
    } else {
      return this;
    }
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof Domain2)) {
      return false;
    }

    final Domain2 other = (Domain2) obj;

    return Objects.equal(normalizedName, other.normalizedName);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(normalizedName);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this).addValue(normalizedName).toString();
  }

  /**
   * Orders by plain string comparison of the ASCII forms, so "b.com" sorts after "a.org" whatever
   * their top-level labels.
   */
  public int compareDomains(final Domain2 other) {
    return normalizedName.compareTo(other.normalizedName);
  }

  public ReversedDomain toReversed() {
    // Splits on dots, reverses the labels and rejoins them, so "mail.example.com" becomes
    // "com.example.mail"; this instance is kept as the original.
    return new ReversedDomain(this, DOT_JOINER.join(Lists.reverse(DOT_SPLITTER.splitToList(normalizedName))));
  }

  private static String reverseName(final String name) {
    final List<String> labels = DOT_SPLITTER.splitToList(name);
    return DOT_JOINER.join(Lists.reverse(labels));
  }

  @Override
  public int compareTo(final Object o) {
    return compareDomains((Domain2) o);
  }
}
