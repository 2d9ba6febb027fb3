/*
 * Wraps one ActivityIdentity and gates its fields by the identity profile mode chosen for the
 * request. Source needs the all mode, while timestamp, type and value need any mode except none. A
 * mode between the two therefore exposes those three fields while getSource throws. Each getter
 * checks the mode before reading and returns absent when the entry lacks the field.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

public class IdentityEntryView implements IdentityEntry {

    private final ActivityProtos.ActivityIdentity entry;
    private final ContactRequestOptions.IdentityProfileMode profileMode;

    public IdentityEntryView(ActivityProtos.ActivityIdentity entry, ContactRequestOptions.IdentityProfileMode profileMode) {
        this.entry = entry;
        this.profileMode = profileMode;
    }

    @Override
    public Optional<ActivityProtos.ActivityIdentity.Source> getSource() {
        // Only all unlocks the source; every other mode, none included, throws.
        if (profileMode != ContactRequestOptions.IdentityProfileMode.all) {
            throw new IllegalRequestException("identityProfileMode");
        }
        return entry.hasSource() ? Optional.of(entry.getSource()) : Optional.<ActivityProtos.ActivityIdentity.Source>absent();
    }

    @Override
    public Optional<Long> getTimestamp() {
        // Only none blocks this field; any other mode, all included, allows it.
        if (profileMode == ContactRequestOptions.IdentityProfileMode.none) {
            throw new IllegalRequestException("identityProfileMode");
        }
        return entry.hasTimestamp() ? Optional.of(entry.getTimestamp()) : Optional.<Long>absent();
    }

    @Override
    public Optional<ActivityProtos.EventType> getType() {
        if (profileMode == ContactRequestOptions.IdentityProfileMode.none) {
            throw new IllegalRequestException("identityProfileMode");
        }
        return entry.hasType() ? Optional.of(entry.getType()) : Optional.<ActivityProtos.EventType>absent();
    }

    @Override
    public Optional<String> getValue() {
        if (profileMode == ContactRequestOptions.IdentityProfileMode.none) {
            throw new IllegalRequestException("identityProfileMode");
        }
        return entry.hasValue() ? Optional.of(entry.getValue()) : Optional.<String>absent();
    }

}
