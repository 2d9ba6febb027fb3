/*
 * Immutable job profile that builds its audit egg from the audit, its named fields and its id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable()
@ImmutableStyle
public abstract class AbstractJobProfile implements AuditEggFactory<Egg>, JobProfileRecord, IdNamed {
  /**
   * jobProfileId is set last, from getId, which links the audit to this profile.
   */
  public JobProfileAuditEgg toRecord(Audit audit) {
    return JobProfileAuditEgg.builder().fromAudit(audit).fromNamed(this).jobProfileId(getId()).build();
  }

  @Override
  public Egg createAudit(Audit audit) {
    return this.toRecord(audit);
  }
}
