/*
 * Mutable record for a portal with an id, name, type code and field-type details, built either
 * empty or from a ContactProperty2.
 */
package com.hubspot.content;

public class Portal {

    /**
     * Boxed, so it stays null until setId is called, unlike the primitive fields, which start at
     * 0.
     */
    private Integer id;
    private int portalId;
    private int portalType;
    private String name;
    private ContactProtos.FieldType details;

    public Portal() {
    }

    public Portal(ContactProtos.ContactProperty2 property) {
        this.name = property.getName();
        // Narrows the property's portal id through Long.intValue, which keeps only the low 32
        // bits, so 4294967301 becomes 5.
        this.portalId = Long.valueOf(property.getPortalId()).intValue();
        this.setDetails(property.getType());
    }

    public int getPortalId() {
        return portalId;
    }

    public Portal setPortalId(int portalId) {
        this.portalId = portalId;
        return this;
    }

    public int getPortalType() {
        return portalType;
    }

    public Portal setPortalType(int portalType) {
        this.portalType = portalType;
        return this;
    }

    public String getName() {
        return name;
    }

    public Portal setName(String name) {
        this.name = name;
        return this;
    }

    public ContactProtos.FieldType getDetails() {
        return details;
    }

    public Portal setDetails(ContactProtos.FieldType details) {
        this.details = details;
        return this;
    }

    public Integer getId() {
        return id;
    }

    public Portal setId(Integer id) {
        this.id = id;
        return this;
    }
}
