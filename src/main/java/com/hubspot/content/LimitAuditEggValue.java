/*
 * Value contract that LimitAuditEgg implements; an egg becomes a LimitAudit once it is given an
 * id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public interface LimitAuditEggValue extends Egg, HasLimitId {
    @Value.Auxiliary
    default LimitAudit toLimitAudit(int id) {
        return LimitAudit.builder().fromHasLimitId(this).setId(id).build();
    }

    @Override
    @Value.Auxiliary
    default Identifiable getEgg(int id) {
        // Satisfies the Egg contract by delegating to toLimitAudit with the same id.
        return toLimitAudit(id);
    }
}
