/*
 * Reuses the shared owner definitions for companies: each constant takes the builder that
 * OwnerProperty returns, replaces its description and group with company ones, and stores the
 * built result for toDefinition.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;

public enum CompanyOwnerProperty implements Convertible {
    /**
     * Only description and group are overridden; label, type and the other flags come from
     * OwnerProperty.
     */
    hubspot_owner_id (OwnerProperty.hubspot_owner_id.getDefinition()
        .setDescription("The owner of the company")
        .setGroupName(PropertyGroup2.companyinformation.name())
        .build()),
    hubspot_owner_assigneddate (OwnerProperty.hubspot_owner_assigneddate.getDefinition()
            .setDescription("The timestamp when an owner was assigned to this company")
            .setGroupName(PropertyGroup2.companyinformation.name())
            .build()),
    ;

    private final ContactProperty2 property;

    CompanyOwnerProperty(final ContactProperty2 property) {
        this.property = property;
    }


    @Override
    public ContactProperty2 toDefinition() {
        return this.property;
    }
}
