/*
 * Keeps models within the portal given by the provider. Before queries, fetches and removals it
 * replaces the model's portal id with the provider's. After loads, updates, deletes, reads and
 * transitions it throws TableNotFoundException2 for a model from another portal. Portal id -1
 * bypasses both resolution and validation, and -2 passes validation and gets a portal in
 * applyDefaults like a missing one. When the provider is empty, models pass validation and keep
 * their portal id.
 */
package com.hubspot.content;

import com.hubspot.content.java.utils.Truthiness;

import java.util.Objects;
import java.util.Optional;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortalIdValidatingHandler<I, T extends Model<I> & PortalScoped> implements LifecycleHandler<I, T> {
    private static final Logger LOG = LoggerFactory.getLogger(PortalIdValidatingHandler.class);

    private final HubIdProvider portalIdProvider;

    @Inject
    public PortalIdValidatingHandler(HubIdProvider portalIdProvider) {
        this.portalIdProvider = portalIdProvider;
    }

    @Override
    public void beforeQuery(ContentChangeEvent<T> change, Optional<PagedResult4<T>> result) {
        // The resolved portal is written into the change event's portalId field under EqualOperator.
        // That replaces whatever the caller set.
        Integer portalId = resolvePortalId(change.getModel().getPortalId());
        // With no provider value, the model's own portal id, possibly null, is written back.
        change.setFieldValue("portalId", EqualOperator.class, portalId);
    }

    @Override
    public void beforeFetch(T model, ModelQuery query) {
        Integer portalId = resolvePortalId(model.getPortalId());
        // This runs before CachingDao.listFrom reads the portal id for its cache key.
        model.setPortalId(portalId);
    }

    @Override
    public void beforeRemove(T model) {
        Integer portalId = resolvePortalId(model.getPortalId());
        model.setPortalId(portalId);
    }

    @Override
    public void afterLoad(T model) {
        validatePortalId(model);
    }

    @Override
    public void afterUpdate(T model) {
        validatePortalId(model);
    }

    @Override
    public void afterDelete(T model) {
        validatePortalId(model);
    }

    @Override
    public void afterRead(T model) {
        validatePortalId(model);
    }

    @Override
    public void applyDefaults(T model) {
        // Only models whose portal id is not truthy by Truthiness, or is -2, receive the
        // provider's portal; others keep theirs.
        if (model != null && (!Truthiness.truthy(model.getPortalId()) || Integer.valueOf(-2).equals(model.getPortalId()))) {
            if (this.portalIdProvider.get().isPresent()) {
                model.setPortalId(this.portalIdProvider.get().orElse(0));
            }
        }
    }

    @Override
    public void validateTransition(T model, T other) {
        validatePortalId(model);
    }

    private void validatePortalId(T model) {
        if (Integer.valueOf(-1).equals(model.getPortalId())) {
            return;
        }

        Optional<Integer> stashedPortalId = portalIdProvider.get();
        if (!stashedPortalId.isPresent()) {
            return;
        }

        // Example: with a provider portal of 5, a model portal of 7 or null throws, while 5 or -2
        // passes.
        if (!Integer.valueOf(-2).equals(model.getPortalId()) && !Objects.equals(model.getPortalId(), stashedPortalId.get())) {
            String message = String.format("Retrieved model instance (id:%s, portalId:%s) doesn't belong to stashed portal:%s",
                model.getId(), model.getPortalId(), stashedPortalId.get());
            LOG.debug(message);
            throw new TableNotFoundException2(message);
        }
    }

    private Integer resolvePortalId(Integer portalId) {
        // Example: -1 stays -1; 7 becomes 5 when the provider gives 5, and stays 7 when the
        // provider is empty.
        if (Integer.valueOf(-1).equals(portalId)) {
            return portalId;
        }

        Optional<Integer> stashedPortalId = portalIdProvider.get();
        if (stashedPortalId.isPresent()) {
            return stashedPortalId.get();
        }

        return portalId;
    }
}
