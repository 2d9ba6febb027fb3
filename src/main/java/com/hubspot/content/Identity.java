/*
 * Holds a portal number and one identity, kept only as the "prefix:value" id string that
 * IdentityType.getId builds. IdentityType.parseIdentity turns it back into an ActivityIdentity on
 * request. The rebuilt proto carries only type and value, so a timestamp on the input is not kept.
 * Equality, hashing and ordering all use the (portalId, id) pair.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.seventeen.common.base.Objects;
import com.google.seventeen.common.collect.ComparisonChain;
import com.hubspot.content.IdentityProtos.ActivityIdentity;

public class Identity implements Comparable {
    private final int portalId;
    private final String identity;

    @JsonCreator
    public Identity(@JsonProperty("portalId") int portalId,
                    @JsonProperty("identity") ActivityIdentity identity) {
        this.portalId = portalId;
        this.identity = IdentityType.typeOf(identity).getId(identity.getValue());
    }

    public Identity(int portalId, String value, IdentityType type) {
        this.portalId = portalId;
        this.identity = type.getId(value);
    }

    public int getPortalId() {
        return portalId;
    }

    public ActivityIdentity getIdentityProto() {
        return IdentityType.parseIdentity(identity);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(portalId, identity);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof Identity) {
            Identity other = (Identity) obj;
            return Objects.equal(this.portalId, other.portalId) && Objects.equal(this.identity, other.identity);
        }
        return false;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(Identity.class)
            .add("portalId", portalId)
            .add("identity", identity)
            .toString();
    }

    /**
     * The other object is compared against this one, so sorting gives descending portalId and then
     * descending id string.
     */
    public int compareWith(Identity o) {
        return ComparisonChain.start()
            .compare(o.portalId, portalId)
            .compare(o.identity, identity)
            .result();
    }

    public static Identity create(int portalId, ActivityIdentity identity) {
        return new Identity(portalId, identity);
    }


    @Override
    public int compareTo(Object o) {
        // The cast is unchecked, so passing anything other than an Identity throws
        // ClassCastException.
        return compareWith((Identity) o);
    }
}
