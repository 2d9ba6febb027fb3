package com.hubspot.content;

/**
 * An event or visit that belongs to one contact of an account: it gives the key to look the contact
 * up by, and takes the identifier once the contact is known.
 */
public interface ContactIdentity {
    LookupKey getLookupKey();

    void setContactIdentifier(ContactIdentifier contactIdentifier);

    Integer getAccountId();

    boolean isValid();
}
