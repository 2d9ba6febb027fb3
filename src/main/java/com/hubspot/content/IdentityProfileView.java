/*
 * Presents a contact identity proto through IdentityProfile, gated by the identity profile mode
 * chosen for the request. Each getter checks the mode before touching the proto and throws
 * IllegalRequestException when the field is outside it: canonical vid, identities, revision id,
 * updated-at and vid may be read in any mode but none, while the other fields need mode all.
 * Optional fields come back absent when the proto leaves them unset. The identity entries are
 * wrapped once at construction, each carrying the same mode.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

public class IdentityProfileView implements IdentityProfile {
    /**
     * Fixed at construction; every getter reads it to decide whether its field may be returned.
     */
    private final ContactRequestOptions.IdentityProfileMode profileMode;
    private final ContactProtos.Identity2 profile;
    private final List<IdentityEntry> identities;

    public IdentityProfileView(ContactProtos.Identity2 profile, ContactRequestOptions.IdentityProfileMode profileMode) {
        this.profile = profile;
        this.profileMode = profileMode;
        // Wrapped eagerly, even when the mode is none and getIdentities will refuse them, so each
        // call returns this same list.
        this.identities = wrapIdentities(profile.getIdentitiesList(), profileMode);
    }

    private List<IdentityEntry> wrapIdentities(List<ActivityProtos.ActivityIdentity> identities, ContactRequestOptions.IdentityProfileMode profileMode) {
        // Sized to the proto list; an empty list of identities yields an empty result.
        final List<IdentityEntry> identityEntries = new ArrayList<>(identities.size());

        for (ActivityProtos.ActivityIdentity identity : identities) {
            identityEntries.add(new IdentityEntryView(identity, profileMode));
        }
        return identityEntries;
    }

    @Override
    public Optional<Boolean> getIsPrimary() {
        // Strict check: only mode all passes, so with mode none or any other mode this throws
        // before the proto is read.
        if (profileMode != ContactRequestOptions.IdentityProfileMode.all) {
            throw new IllegalRequestException("identityProfileMode");
        }
        // The has check keeps an unset field absent instead of returning the proto's default of
        // false.
        return profile.hasIsPrimary() ? Optional.of(profile.getIsPrimary()) : Optional.<Boolean>absent();
    }

    @Override
    public Optional<Boolean> getDeleted() {
        if (profileMode != ContactRequestOptions.IdentityProfileMode.all) {
            throw new IllegalRequestException("identityProfileMode");
        }
        return profile.hasDeleted() ? Optional.of(profile.getDeleted()) : Optional.<Boolean>absent();
    }

    @Override
    public Optional<Long> getCanonicalVid() {
        // Loose check: every mode except none may read the canonical vid.
        if (profileMode == ContactRequestOptions.IdentityProfileMode.none) {
            throw new IllegalRequestException("identityProfileMode");
        }
        return profile.hasCanonicalVid() ? Optional.of(profile.getCanonicalVid()) : Optional.<Long>absent();
    }

    @Override
    public List<IdentityEntry> getIdentities() {
        if (profileMode == ContactRequestOptions.IdentityProfileMode.none) {
            throw new IllegalRequestException("identityProfileMode");
        }
        // The list built in the constructor, not a fresh copy.
        return identities;
    }

    @Override
    public Optional<Boolean> getOptedIn() {
        if (profileMode != ContactRequestOptions.IdentityProfileMode.all) {
            throw new IllegalRequestException("identityProfileMode");
        }
        return profile.hasOptedIn() ? Optional.of(profile.getOptedIn()) : Optional.<Boolean>absent();
    }

    @Override
    public Optional<Boolean> getArchived() {
        if (profileMode != ContactRequestOptions.IdentityProfileMode.all) {
            throw new IllegalRequestException("identityProfileMode");
        }
        return profile.hasArchived() ? Optional.of(profile.getArchived()) : Optional.<Boolean>absent();
    }

    @Override
    public List<Long> getAssociatedVids() {
        if (profileMode != ContactRequestOptions.IdentityProfileMode.all) {
            throw new IllegalRequestException("identityProfileMode");
        }
        // A repeated field, so an unset one is an empty list rather than absent.
        return profile.getAssociatedVidsList();
    }

    @Override
    public Optional<Boolean> getSuppressed() {
        if (profileMode != ContactRequestOptions.IdentityProfileMode.all) {
            throw new IllegalRequestException("identityProfileMode");
        }
        return profile.hasSuppressed() ? Optional.of(profile.getSuppressed()) : Optional.<Boolean>absent();
    }

    @Override
    public Optional<Long> getRevisionId() {
        if (profileMode == ContactRequestOptions.IdentityProfileMode.none) {
            throw new IllegalRequestException("identityProfileMode");
        }
        return profile.hasRevisionId() ? Optional.of(profile.getRevisionId()) : Optional.<Long>absent();
    }

    @Override
    public Optional<Long> getMergedAt() {
        if (profileMode != ContactRequestOptions.IdentityProfileMode.all) {
            throw new IllegalRequestException("identityProfileMode");
        }
        // Same strict check and has test as the flags above, applied to a long timestamp.
        return profile.hasMergedAt() ? Optional.of(profile.getMergedAt()) : Optional.<Long>absent();
    }

    @Override
    public Optional<Long> getSourceId() {
        if (profileMode != ContactRequestOptions.IdentityProfileMode.all) {
            throw new IllegalRequestException("identityProfileMode");
        }
        return profile.hasSourceId() ? Optional.of(profile.getSourceId()) : Optional.<Long>absent();
    }

    @Override
    public Optional<Long> getUpdatedAt() {
        if (profileMode == ContactRequestOptions.IdentityProfileMode.none) {
            throw new IllegalRequestException("identityProfileMode");
        }
        return profile.hasUpdatedAt() ? Optional.of(profile.getUpdatedAt()) : Optional.<Long>absent();
    }

    @Override
    public Optional<Long> getVid() {
        if (profileMode == ContactRequestOptions.IdentityProfileMode.none) {
            throw new IllegalRequestException("identityProfileMode");
        }
        // Vid, like updated-at and revision id, is in the loose tier, readable whenever the mode
        // is not none.
        return profile.hasVid() ? Optional.of(profile.getVid()) : Optional.<Long>absent();
    }
}
