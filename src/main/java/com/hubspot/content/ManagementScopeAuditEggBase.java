package com.hubspot.content;

import org.immutables.value.Value;

/**
 * A management scope without an identifier; combined with an id it becomes an identified one.
 */
@Value.Immutable
@ImmutableStyle
public abstract class ManagementScopeAuditEggBase
    implements Egg, ManagementScopeIdentity {

  /**
   * Copies this template's attributes into a new ManagementScopeAudit and adds the given id.
   */
  public ManagementScopeAudit toEgg(int id) {
    return ManagementScopeAudit.builder()
        .fromIdentity(this)
        .setId(id)
        .build();
  }

  @Override
  public Identifiable getEgg(int id) {
    return toEgg(id);
  }
}
