package com.hubspot.content;

import java.util.Optional;

/**
 * A user list criterion of an ad campaign or ad group. Its value implementation is the checked-in
 * {@link ImmutableUserListCriterionView}.
 */
public abstract class UserListCriterionView {
    public abstract long getId();

    public abstract long getUserListId();

    public abstract Optional<Long> getAdGroupId();

    public abstract String getUserListName();

    public abstract Optional<Double> getBidModifier();

    /**
     * An inclusion criterion unless the builder sets it otherwise.
     */
    public boolean isEnabled() {
        return true;
    }

    public static ImmutableUserListCriterionView.Builder builder() {
        return ImmutableUserListCriterionView.builder();
    }
}
