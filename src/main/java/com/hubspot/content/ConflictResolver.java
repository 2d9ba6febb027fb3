/*
 * Decides which property keys are restricted and resolves the conflicts of a contact view into a
 * ConflictMap over the given restricted keys.
 */
package com.hubspot.content;

import java.util.Set;

public interface ConflictResolver {

    ContactProtos.ConflictResult DEFAULT_RESULT = ContactProtos.ConflictResult.newBuilder().setAccepted(true).build();

    boolean isRestricted(ContactProtos.ContactProperty.PropertyValue.PropertyKey key);

    ContactProtos.ContactProperty.PropertyValue.PropertyKey.Restriction getRestriction(ContactProtos.ContactProperty.PropertyValue.PropertyKey key);

    /**
     * Unless overridden, every portal and key gets the one shared DEFAULT_RESULT, which is marked
     * accepted.
     */
    default ContactProtos.ConflictResult getConflictResult(int portalId, ContactProtos.ContactProperty.PropertyValue.PropertyKey key) {
        return DEFAULT_RESULT;
    }

    ConflictMap resolveConflicts(ContactFlagView view, Set<ContactProtos.ContactProperty.PropertyValue.PropertyKey> restrictedKeys);


}
