/*
 * Immutable scope audit egg; getEgg turns it into a ScopeAudit with the given scope id by merging
 * this value into a new builder.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ScopeAuditEggValue extends Egg, ScopeAudit2 {
  @Value.Auxiliary
  default ScopeAudit copyWithScopeId(int id) {
    return ScopeAudit.builder().mergeScope(this).withScopeId(id).build();
  }

  @Value.Auxiliary
  @Override
  default Identifiable getEgg(int id) {
    return copyWithScopeId(id);
  }
}
