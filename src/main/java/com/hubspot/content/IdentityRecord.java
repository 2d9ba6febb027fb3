/*
 * Immutable holder for one portal and vid pair, its canonical vid and its profiles, bound from
 * JSON by property name. The constructor stores each argument as given, with no checks and no
 * copying of the profile collection.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.ContentModels.ContactProfile;

import java.util.Collection;

/**
 * An IdentityRecord stores the contact data pertaining to a single (portal, vid) pair.
 */
public class IdentityRecord {

    private final int portalId;
    private final long vid;
    private final CanonicalVid canonicalVid;
    /**
     * This is the same collection object the constructor received, so changes made by its owner
     * show through getIdentityProfiles.
     */
    private final Collection<ContactProfile> identityProfiles;

    @JsonCreator
    public IdentityRecord(@JsonProperty("portalId") int portalId,
            @JsonProperty("vid") long vid,
            @JsonProperty("canonicalVid") CanonicalVid canonicalVid,
            @JsonProperty("identityProfiles") Collection<ContactProfile> identityProfiles) {
        super();
        this.portalId = portalId;
        this.vid = vid;
        this.canonicalVid = canonicalVid;
        this.identityProfiles = identityProfiles;
    }

    public int getPortalId() {
        return portalId;
    }

    public long getVid() {
        return vid;
    }

    public CanonicalVid getCanonicalVid() {
        return canonicalVid;
    }

    public Collection<ContactProfile> getIdentityProfiles() {
        return identityProfiles;
    }
}
