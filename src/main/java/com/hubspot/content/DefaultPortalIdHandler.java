/*
 * Sets a model's portal id from the provider before create and save, unless the model's portal id
 * is -1.
 */
package com.hubspot.content;

import java.util.Optional;

import javax.inject.Inject;

public class DefaultPortalIdHandler<I, T extends Model<I> & PortalScoped> implements LifecycleHandler<I, T> {
    private final HubIdProvider portalIdProvider;

    @Inject
    public DefaultPortalIdHandler(HubIdProvider portalIdProvider) {
        this.portalIdProvider = portalIdProvider;
    }

    @Override
    public void beforeSave(T model) {
        setDefaultPortalId(model);
    }

    @Override
    public void beforeCreate(T model) {
        setDefaultPortalId(model);
    }

    private void setDefaultPortalId(T model) {
        // -1 is left unchanged; any other value, null included, is replaced when the provider has
        // a portal, and kept when it has none.
        if (Integer.valueOf(-1).equals(model.getPortalId())) {
            return;
        }

        Optional<Integer> portalId = portalIdProvider.get();
        if (portalId.isPresent()) {
            model.setPortalId(portalId.get());
        }
    }
}
