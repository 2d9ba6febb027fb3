/*
 * Turns a saved employee–management link into an audit record, copying both ids and its own id
 * next to what the builder takes from the audit.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class EmployeeManagementBase implements AuditEggFactory<Egg>, EmployeeManagementPair {
    public HubspotterManagementAuditEgg toEntity(final Audit audit) {
        return HubspotterManagementAuditEgg
                .builder()
                .fromActionRecord(audit)
                .setHubspotterId(employeeId())
                .setManagementId(managementId())
                .setHubspotterManagementId(getId())
                .build();
    }

    @Override
    public Egg createAudit(final Audit audit) {
        // The typed record is returned as the generic Egg type.
        return toEntity(audit);
    }
}
