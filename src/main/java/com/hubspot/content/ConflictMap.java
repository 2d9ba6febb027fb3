/*
 * Wraps a map from property key to ConflictEntry, the result type of
 * ConflictResolver.resolveConflicts, and answers lookups per key.
 */
package com.hubspot.content;

import java.util.Map;
import java.util.Set;

public class ConflictMap {

    private final Map<ContactProtos.ContactProperty.PropertyValue.PropertyKey, ConflictEntry> conflictsByProperty;

    public ConflictMap(Map<ContactProtos.ContactProperty.PropertyValue.PropertyKey, ConflictEntry> conflictsByProperty) {
        // The map is kept by reference, and getConflicts hands back that same map.
        this.conflictsByProperty = conflictsByProperty;
    }

    public Map<ContactProtos.ContactProperty.PropertyValue.PropertyKey, ConflictEntry> getConflicts() {

        return conflictsByProperty;
    }

    public ConflictEntry getConflict(ContactProtos.ContactProperty.PropertyValue.PropertyKey key) {

        return conflictsByProperty.get(key);
    }

    /**
     * getConflict returns null for a key with no entry, but this method and getFutureRefreshTimes
     * dereference the entry and throw NullPointerException when the key is absent.
     */
    public boolean isAccepted(ContactProtos.ContactProperty.PropertyValue.PropertyKey key) {

        return conflictsByProperty.get(key).isAccepted();
    }

    public Set<Long> getFutureRefreshTimes(ContactProtos.ContactProperty.PropertyValue.PropertyKey key) {

        return conflictsByProperty.get(key).getFutureRefreshTimes();
    }
}
