/*
 * Wraps one product record from a catalog and combines it with that product's family, its
 * per-product scope grants and removals, and its per-product limit overrides. The family is
 * reached through the shared loader on every call, so getScopeIds, findLimit and toProto all
 * depend on it. getScopeIds feeds hasScopeId, hasScope and toProto. findLimit falls back to the
 * family only when the product has no override for that limit. Equality and hashing use the
 * wrapped record alone.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

/**
 * Represents information about a SKU that relates to an edition.
 */
public class Product3 {

    private final ProductProtos.Product proto;
    private final FamilyCacheLoader familyIndex;
    /**
     * Scope ids granted to this product beyond its family's; the caller's set is assigned
     * directly, not copied, so later additions to it show up in getScopeIds.
     */
    private final Set<Integer> extraScopes;
    /**
     * Scope ids withheld from this product; they are subtracted last, so they win over both family
     * scopes and extra scopes.
     */
    private final Set<Integer> removedScopes;
    private final Map<Integer, Integer> limitOverrides;

    public Product3(ProductProtos.Product proto,
                   Set<Integer> extraScopes, Set<Integer> removedScopes,
                   Map<Integer, Integer> limitOverrides,
                   FamilyCacheLoader familyIndex) {
        this.proto = proto;
        this.extraScopes = extraScopes;
        this.removedScopes = removedScopes;
        this.limitOverrides = limitOverrides;
        this.familyIndex = familyIndex;
    }

    public FamilyCache getFaction() {
        return familyIndex.getDerived();
    }


    public ProductProtos.Product getProto() {
        return proto;
    }

    public int getId() {
        return proto.getId();
    }

    public String getName() {
        return proto.getName();
    }

    public String getDisplayName() {
        return proto.getDisplayName();
    }

    public int getTypeId() {
        return proto.getTypeId();
    }

    public TierLimits getFamily() {
        return  getFaction().getFamilyById(getTypeId());
    }

    public boolean isVisible() {
        return proto.getPublic();
    }

    public Set<Integer> getScopeIds() {
        // Returns a Guava view of family scopes plus extras, minus removals, computed on access
        // rather than stored. Example: family {1,2,3}, extras {4} and removals {2,4} give {1,3}.
        return Sets.difference(Sets.union(getFamily().getScopeIds(), extraScopes), removedScopes);
    }

    public boolean hasScopeId(int id) {
        return getScopeIds().contains(id);
    }

    public boolean hasScope(AccessLevel accessLevel) {
        return getScopeIds().contains(accessLevel.getId());
    }

    /**
     * An override for the id is used even when the family also defines that limit; otherwise the
     * family's own result, which may be absent, is returned.
     */
    public Optional<Integer> findLimit(int limitId) {
        if (limitOverrides.containsKey(limitId)) {
            return Optional.of(limitOverrides.get(limitId));
        }
        return getFamily().findLimit(limitId);
    }

    public Optional<Integer> findLimitFor(LimitType type) {
        return findLimit(type.getId());
    }

    public FamilyMessages.Family toProto() {
        FamilyMessages.Family.Builder protoBuilder = FamilyMessages.Family.newBuilder();

        for (Integer id : getScopeIds()) {
            if (hasScopeId(id)) {
                protoBuilder.addScopeId(id);
                protoBuilder.addScopeName(getFamily().getPlan().getById(id).getName());
            }
        }
        // internal limits are left out
        for (Integer limitId : getFamily().getLimitSet().getIds()) {
            if(!getFamily().getLimitSet().getById(limitId).getSpec().getInternal()){
                // The value comes from findLimit, so a product override replaces the family's
                // value in the output.
                protoBuilder.addLimit(FeatureSchema.LimitEntry.newBuilder()
                        .setId(limitId)
                        .setName(getFamily().getLimitSet().getById(limitId).getName())
                        .setValue(findLimit(limitId).get())
                        .build());
            }
        }
        return protoBuilder.build();

    }

    @Override
    public int hashCode() {
        return proto.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // Only the wrapped record is compared, so two instances with the same record but different
        // overrides or scope changes are equal.
        return this.proto.equals(((Product3) obj).getProto());
    }
}
