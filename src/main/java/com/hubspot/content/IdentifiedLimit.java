/*
 * Turns a limit that has an id into an audit record: createAudit delegates to withKey, which
 * merges the audit key, this limit and its id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface IdentifiedLimit extends AuditEggFactory<Egg>, LimitAttributes {
  @Value.Auxiliary
  default LimitAuditEgg withKey(Audit key) {
    return LimitAuditEgg.builder()
        .fromAudited(key)
        .fromDescribed(this)
        .withLimitId(getId())
        .build();
  }

  @Value.Auxiliary
  @Override
  default Egg createAudit(Audit key) {
    return withKey(key);
  }
}
