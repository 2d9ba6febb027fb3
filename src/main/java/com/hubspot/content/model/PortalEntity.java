/*
 * Joins the PortalScoped and EntityDTO contracts and adds a setter for the deletion time.
 */
package com.hubspot.content.model;

import com.hubspot.content.PortalScoped;

public interface PortalEntity extends PortalScoped, EntityDTO {
    void setDeletedAt(long currentTimeMillis);
}
