/*
 * Adds derived behavior to an immutable user record: a compact label, a full name, a readable
 * activity sentence and an inflated copy that resolves ids to names. Name lookups go through the
 * OrgMappers tables, and manager data comes from the EmployeeInventory the caller passes in. Audit
 * records come from buildRecord, which createAudit calls to meet the AuditEggFactory contract.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public abstract class UserProfile implements AuditEggFactory<Egg>, HubspotterEggView {
    public HubspotterAuditEgg buildRecord(
            Audit audit
    ) {
        return HubspotterAuditEgg.builder()
                .fromActionInfo(audit)
                .fromRecord(this)
                .setHubspotterId(getId())
                .build();
    }

    public String toLabel() {
        // Example: username jdoe, employee id 42, first name Jane and last name Doe give
        // "jdoe(42)[Jane Doe]".
        return getUsername() + "(" + getEmployeeId() + ")[" + getName() + "]";
    }

    public String getName() {
        return getFirstName() + " " + getLastName();
    }

    public String describeActivity(
            OrgMappers orgMappers,
            EmployeeInventory inventory
    ) {
        // A failed name lookup becomes "?" instead of failing. The employee type, job family and
        // manager segments are left out when their id is absent, and a manager id that the
        // inventory cannot find also drops the " under" part.
        return (toLabel()
                + " in "
                + orgMappers.getDepartments().findNameById(getDepartmentId()).orElse("?") + "/"
                + orgMappers.getCostCenters().findNameById(getCostCenterId()).orElse("?") + "(" + getCostCenterId() + ")"
                + getEmployeeTypeId().map(id -> " as " + orgMappers.getEmployeeTypes().findNameById(id).orElse("?")).orElse("")
                + " at "
                + orgMappers.getLocations().findNameById(getLocationId()).orElse("?")
                + " doing "
                + orgMappers.getJobProfiles().findNameById(getJobProfileId()).orElse("?")
                + getJobFamilyId().map(id -> " specifically " + orgMappers.getJobFamilies().findNameById(id).orElse( "?")).orElse("")
                + getManagerId().flatMap(inventory::findUserById).map(manager -> " under " + manager.toLabel()).orElse(""));
    }

    public InflatedHubspotter buildActivity(
            OrgMappers orgMappers,
            EmployeeInventory inventory
    ) {
        // Unlike describeActivity, this resolves names with getName instead of findNameById, so an
        // unknown id is handled however getName handles it, not replaced by "?".
        return InflatedHubspotter.builder()
                .mergeFrom(this)
                .id(getId())
                .location(orgMappers.getLocations().getName(getLocationId()))
                .department(orgMappers.getDepartments().getName(getDepartmentId()))
                .costCenter(orgMappers.getCostCenters().getName(getCostCenterId()))
                .employeeType(getEmployeeTypeId().map(id -> orgMappers.getEmployeeTypes().getName(id)))
                .jobFamily(getJobFamilyId().map(id -> orgMappers.getJobFamilies().getName(id)))
                .jobProfile(orgMappers.getJobProfiles().getName(getJobProfileId()))
                .managerUsername(inventory.getAncestorsById(getId()).stream().findFirst().map(UserProfile::getUsername))
                .setManagerChain(inventory.getAncestorUsernames(getUsername()))
                .build();
    }

    @Override
    public Egg createAudit(
            Audit audit
    ) {
        return buildRecord(audit);
    }
}
