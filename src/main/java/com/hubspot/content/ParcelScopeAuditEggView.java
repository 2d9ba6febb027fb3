/*
 * Describes a parcel-scope audit entry that has no id yet; supplying an id turns it into a
 * ParcelScopeAudit built from this view's fields.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ParcelScopeAuditEggView extends Egg, ParcelScopeIdentity {
    @Value.Auxiliary
    default ParcelScopeAudit withIdAuxiliary(int id) {
        // The builder throws NullPointerException if this view's action or authSource is null.
        return ParcelScopeAudit.builder()
                .fromParcelScopeView(this)
                .setId(id)
                .build();
    }

    @Override
    @Value.Auxiliary
    default Identifiable getEgg(int id) {
        return withIdAuxiliary(id);
    }
}
