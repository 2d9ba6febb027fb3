/*
 * Read view of a contact's identity profile: flags, vids, revision and timestamps as Guava
 * Optionals that may be absent, plus identity entries and associated vids as lists.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.List;

public interface IdentityProfile {
    Optional<Boolean> getIsPrimary();

    Optional<Boolean> getDeleted();

    Optional<Long> getCanonicalVid();

    List<IdentityEntry> getIdentities();

    Optional<Boolean> getOptedIn();

    Optional<Boolean> getArchived();

    List<Long> getAssociatedVids();

    Optional<Boolean> getSuppressed();

    Optional<Long> getRevisionId();

    Optional<Long> getMergedAt();

    Optional<Long> getSourceId();

    Optional<Long> getUpdatedAt();

    Optional<Long> getVid();

}
