package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * One product family with what resolves it: the scope registry (plan) that names its scopes and
 * the limit set that describes its limits.
 */
public class TierLimits {
    private final FamilyMessages.Family family;
    private final ScopeRegistry plan;
    private final LimitSet limitSet;

    public TierLimits(FamilyMessages.Family family, ScopeRegistry plan, LimitSet limitSet) {
        this.family = family;
        this.plan = plan;
        this.limitSet = limitSet;
    }

    public FamilyMessages.Family getProto() {
        return family;
    }

    public int getId() {
        return family.getId();
    }

    public int getMinValue() {
        return family.getMinValue();
    }

    public int getMaxValue() {
        return family.getMaxValue();
    }

    public Set<Integer> getScopeIds() {
        return ImmutableSet.copyOf(family.getScopeIdList());
    }

    /**
     * The family's value for the limit; if the family lists a limit twice, the first one counts.
     */
    public Optional<Integer> findLimit(int limitId) {
        for (FeatureSchema.LimitEntry limit : family.getLimitList()) {
            if (limit.getId() == limitId) {
                return Optional.of(limit.getValue());
            }
        }
        return Optional.absent();
    }

    public ScopeRegistry getPlan() {
        return plan;
    }

    public LimitSet getLimitSet() {
        return limitSet;
    }
}
