/*
 * Pairs a Domain2 with its label-reversed name, as produced by Domain2.toReversed; both values are
 * required to be non-null, and equality and hashing use only the reversed string.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.seventeen.common.base.Objects;

/**
 * Domain name with labels reversed.
 */
public class ReversedDomain {
  private final Domain2 original;
  private final String value;

  ReversedDomain(final Domain2 original, final String value) {
    this.original = Preconditions.checkNotNull(original, "original");
    this.value = Preconditions.checkNotNull(value, "value");
  }

  public String getValue() {
    return value;
  }

  public Domain2 getOriginal() {
    return original;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof ReversedDomain)) {
      return false;
    }

    final ReversedDomain other = (ReversedDomain) obj;
    return Objects.equal(value, other.value);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(value);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this).addValue(value).toString();
  }
}
