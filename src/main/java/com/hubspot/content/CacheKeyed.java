package com.hubspot.content;

/**
 * An analytics event that belongs to one contact of an account: it gives the key to look the
 * contact up by, and takes the identifier once the contact is known.
 */
public interface CacheKeyed {
  LookupKey getLookupKey();

  void setContactIdentifier(EventIdentifier contactIdentifier);

  Integer getAccountId();

  boolean isValid();
}
