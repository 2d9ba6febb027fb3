/*
 * Holds an account id, an optional serialized id and a prefixed id as one value key. Equality,
 * hashing and toString all cover all three fields, so two keys built from equal parts match in
 * maps and sets, and only accountId is exposed through a getter.
 */
package com.hubspot.content;

import com.google.common.base.Objects;

import java.util.Optional;

/**
 * Identifies a contact for lookup: the account, the serialized identifier and its prefixed form.
 */
public final class LookupKey {
  private final Integer accountId;
  private final Optional<String> serializedId;
  private final String prefixedId;

  public LookupKey(Integer accountId, Optional<String> serializedId, String prefixedId) {
    this.accountId = accountId;
    this.serializedId = serializedId;
    this.prefixedId = prefixedId;
  }

  public Integer getAccountId() {
    return accountId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LookupKey)) {
      return false;
    }
    LookupKey that = (LookupKey) o;
    // Objects.equal tolerates null in any field, so two keys whose accountId are both null can
    // still be equal, and an empty Optional matches only another empty Optional.
    return Objects.equal(accountId, that.accountId)
        && Objects.equal(serializedId, that.serializedId)
        && Objects.equal(prefixedId, that.prefixedId);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(accountId, serializedId, prefixedId);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("accountId", accountId)
        .add("serializedId", serializedId)
        .add("prefixedId", prefixedId)
        .toString();
  }
}
