/*
 * Records the current user's email as the model's updater when defaults are applied and before a
 * replace, and leaves the field unchanged when the provider has no user.
 */
package com.hubspot.content;

import com.hubspot.jersey.auth.common.UserBrief;

import java.util.Optional;

import javax.inject.Inject;

public class UpdatedByHandler<I, T extends Model<I> & UpdateTracked> implements LifecycleHandler<I, T> {
    private final UserBriefProvider userProvider;

    @Inject
    public UpdatedByHandler(UserBriefProvider userProvider) {
        this.userProvider = userProvider;
    }

    @Override
    public void applyDefaults(T model) {
        setUpdatedBy2(model);
    }

    @Override
    public void beforeReplace(T self, T other) {
        // Only the first model is stamped; the other is left as it is.
        setUpdatedBy2(self);
    }

    private void setUpdatedBy2(T model) {
        Optional<UserBrief> user = userProvider.get();
        if (user.isPresent()) {
            model.setUpdatedBy(user.get().getEmail());
        }
    }
}
