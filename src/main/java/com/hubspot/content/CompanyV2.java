/*
 * Holds a company's portal id, company id, archived flag, property entries and contact
 * associations. The one-argument constructor fills them from a proto, while the no-argument one
 * leaves them unset. toProto goes the other way: it rebuilds a proto from the fields when none was
 * given and keeps it for later calls.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CompanyV2 {
    private CompanyProtos.CompanyProto company;
    private int portalId;
    private long companyId;
    private boolean archived;
    private Map<String, PropertyEntry> properties;
    private List<CompanyProtos.CompanyAssociation> contactAssociations;

    public CompanyV2() { }

    public CompanyV2(CompanyProtos.CompanyProto company) {
        this.company = company;
        this.portalId = company.getPortalId();
        this.companyId = company.getCompanyId();
        this.archived = company.getArchived();
        this.properties = PropertyValueUtils.toPropertyMapFor(company.getPropertiesList(), PropertyValueUtils.PropertyGroup.COMPANIES);
        // When the proto has no associations, an immutable empty list is stored instead of the
        // proto's list.
        this.contactAssociations = ((company.getContactAssociationsCount() > 0) ? company.getContactAssociationsList() : Collections.emptyList());
    }

    public int getPortalId() {
        return portalId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public boolean isArchived() {
        return archived;
    }

    public Map<String, PropertyEntry> getProperties() {
        return this.properties;
    }

    public List<CompanyProtos.CompanyAssociation> getContactAssociations() {
        return this.contactAssociations;
    }

    /**
     * Returns the latest value of the named property, or absent when the map has no entry for it.
     */
    public Optional<String> getPropertyValue(String property) {
        PropertyEntry entry = this.properties.get(property);

        if (entry != null) {
            return Optional.of(entry.getLatest().getValue());
        }
        return Optional.absent();
    }

    // Builds the proto lazily when this instance was created without one (e.g. deserialized).
    public CompanyProtos.CompanyProto toProto() {
        if (this.company == null) {
            // Each property contributes only its latest value, so the rebuilt proto holds no
            // earlier versions.
            CompanyProtos.CompanyProto.Builder builder = CompanyProtos.CompanyProto.newBuilder()
                    .setPortalId(this.portalId)
                    .setCompanyId(this.companyId)
                    .setArchived(this.archived)
                    .addAllProperties(this.properties.values().stream().map(PropertyEntry::getLatest).collect(Collectors.toList()));
            // Associations are added only when the list is non-null and non-empty; a null list
            // leaves the proto with none.
            if (contactAssociations != null && !this.contactAssociations.isEmpty()) {
                builder.addAllContactAssociations(this.contactAssociations);
            }
            // Storing the built proto lets later calls return it without rebuilding.
            this.company = builder.build();
        }
        return this.company;
    }

    public static Function<CompanyProtos.CompanyProto, CompanyV2> FROM_COMPANY = ((CompanyProtos.CompanyProto company)
            -> new CompanyV2(company));
}
