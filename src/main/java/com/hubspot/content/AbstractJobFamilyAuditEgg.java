/*
 * Id-less audit record; getEgg turns it into a JobFamilyAudit with the given id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable()
@ImmutableStyle
public abstract class AbstractJobFamilyAuditEgg implements Egg, JobFamilyRecord {
  public JobFamilyAudit withId(int id) {
    // fromIdentity fills all five record fields and setId supplies the sixth, so build succeeds.
    return JobFamilyAudit.builder().fromIdentity(this).setId(id).build();
  }

  @Override
  public Identifiable getEgg(int bearerId) {
    return this.withId(bearerId);
  }
}
