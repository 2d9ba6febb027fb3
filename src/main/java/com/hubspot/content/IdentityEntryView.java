package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * Applies the profile mode per field: source needs mode all, the other fields need any mode but
 * none.
 */
public class IdentityEntryView implements IdentityEntry {

    private final ContentModels.Identity entry;
    private final ContactRequestOptions.IdentityProfileMode profileMode;

    public IdentityEntryView(ContentModels.Identity entry, ContactRequestOptions.IdentityProfileMode profileMode) {
        this.entry = entry;
        this.profileMode = profileMode;
    }

    @Override
    public Optional<ContentModels.Identity.Source> getSource() {
        // Stricter than the other getters here: only mode all may read the source.
        if (profileMode != ContactRequestOptions.IdentityProfileMode.all) {
            throw new IllegalRequestException("identityProfileMode");
        }
        return entry.hasSource() ? Optional.of(entry.getSource()) : Optional.<ContentModels.Identity.Source>absent();
    }

    @Override
    public Optional<Long> getTimestamp() {
        // timestamp, type and value share this rule: every mode except none.
        if (profileMode == ContactRequestOptions.IdentityProfileMode.none) {
            throw new IllegalRequestException("identityProfileMode");
        }
        return entry.hasTimestamp() ? Optional.of(entry.getTimestamp()) : Optional.<Long>absent();
    }

    @Override
    public Optional<ContentModels.EventType> getType() {
        if (profileMode == ContactRequestOptions.IdentityProfileMode.none) {
            throw new IllegalRequestException("identityProfileMode");
        }
        return entry.hasType() ? Optional.of(entry.getType()) : Optional.<ContentModels.EventType>absent();
    }

    @Override
    public Optional<String> getValue() {
        if (profileMode == ContactRequestOptions.IdentityProfileMode.none) {
            throw new IllegalRequestException("identityProfileMode");
        }
        return entry.hasValue() ? Optional.of(entry.getValue()) : Optional.<String>absent();
    }

}
