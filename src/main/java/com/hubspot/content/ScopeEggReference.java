/*
 * createAudit delegates to toUsage, which builds a ScopeAuditEgg from the given audit and this
 * reference, with getId() as its scope id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ScopeEggReference
    extends AuditEggFactory<Egg>, ScopeEggAttributes
{
    @Value.Auxiliary
    default ScopeAuditEgg toUsage(Audit audit)
    {
        return ScopeAuditEgg.builder().fromAuditRecord(audit).fromAuditable(this).setScopeId(getId()).build();
    }

    @Value.Auxiliary
    @Override
    default Egg createAudit(Audit audit)
    {
        return toUsage(audit);
    }
}
