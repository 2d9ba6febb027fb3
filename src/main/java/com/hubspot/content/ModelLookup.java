/*
 * Declares three lookups of a portal-scoped model by portal id and id, each returning an Optional.
 */
package com.hubspot.content;

import java.util.Optional;

public interface ModelLookup<I, T extends Model<I> & PortalScoped> extends ModelService<T> {
    Optional<T> findById(int portalId, I id);

    Optional<T> findOptionalById(int portalId, I id);

    Optional<T> findActiveById(int portalId, I id);
}
