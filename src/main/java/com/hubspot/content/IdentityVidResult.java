/*
 * Like Identity, it keeps a portal number and a flattened "prefix:value" id. It also carries an
 * optional canonical vid that takes part in equality, hashing and ordering. The constructors
 * accept the vid as an Optional, as a CanonicalVid whose get() may give null, or with a raw value
 * and IdentityType.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.seventeen.common.base.Objects;
import com.google.seventeen.common.collect.ComparisonChain;
import com.hubspot.content.IdentityProtos.ActivityIdentity;

import java.util.Optional;

public class IdentityVidResult implements Comparable {
    private final int portalId;
    private final String identity;
    private final Optional<Long> canonicalVid;


    @JsonCreator
    public IdentityVidResult(@JsonProperty("portalId") int portalId,
                    @JsonProperty("identity") ActivityIdentity identity,
                    @JsonProperty("canonicalVid") Optional<Long> canonicalVid) {
        this.portalId = portalId;
        this.identity = IdentityType.typeOf(identity).getId(identity.getValue());
        this.canonicalVid = canonicalVid;
    }

    public IdentityVidResult(int portalId,
                    ActivityIdentity identity,
                    CanonicalVid vid) {
        this.portalId = portalId;
        this.identity = IdentityType.typeOf(identity).getId(identity.getValue());
        // A null from vid.get() becomes an empty Optional rather than failing.
        this.canonicalVid = Optional.ofNullable(vid.get());
    }

    public IdentityVidResult(int portalId, String value, IdentityType type, CanonicalVid vid) {
        this.portalId = portalId;
        this.identity = type.getId(value);
        this.canonicalVid = Optional.ofNullable(vid.get());
    }

    public int getPortalId() {
        return portalId;
    }

    public ActivityIdentity getIdentityProto() {
        return IdentityType.parseIdentity(identity);
    }

    public Optional<Long> getCanonicalVid() {
        return canonicalVid;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(portalId, identity, canonicalVid);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof IdentityVidResult) {
            IdentityVidResult other = (IdentityVidResult) obj;
            return Objects.equal(this.portalId, other.portalId) && Objects.equal(this.identity, other.identity) && Objects.equal(this.canonicalVid, other.canonicalVid);
        }
        return false;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(IdentityVidResult.class)
            .add("portalId", portalId)
            .add("identity", identity)
            .add("canonicalVid", canonicalVid)
            .toString();
    }

    /**
     * Compares the other object against this one, giving descending portal, id and vid. Both
     * results must carry a canonical vid, because get() is called on each Optional.
     */
    public int compareWith(IdentityVidResult o) {
        return ComparisonChain.start()
            .compare(o.portalId, portalId)
            .compare(o.identity, identity)
            .compare(o.canonicalVid.get(), canonicalVid.get())
            .result();
    }


    public static IdentityVidResult create(int portalId, ActivityIdentity identity, CanonicalVid vid) {
        return new IdentityVidResult(portalId, identity, vid);
    }

    public static IdentityVidResult create(int portalId, ActivityIdentity identity, Long vid) {
        // A null vid gives an empty canonicalVid.
        return new IdentityVidResult(portalId, identity, Optional.ofNullable(vid));
    }


    @Override
    public int compareTo(Object o) {
        return compareWith((IdentityVidResult) o);
    }
}
