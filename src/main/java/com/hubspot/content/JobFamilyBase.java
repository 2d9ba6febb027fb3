/*
 * Base for the immutable JobFamily value, which turns a family plus an audit into a
 * JobFamilyAuditEgg.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class JobFamilyBase implements AuditEggFactory<Egg>, JobFamilyNamed, IdNamed {

    public JobFamilyAuditEgg toAssignment(Audit audit) {
        return JobFamilyAuditEgg.builder()
            .fromAudit(audit)
            .fromNamed(this)
            .setJobFamilyId(getId())
            .build();
    }

    /**
     * Audit creation goes through toAssignment, so both calls yield the same egg.
     */
    @Override
    public Egg createAudit(Audit auditRef) {
        return toAssignment(auditRef);
    }
}
