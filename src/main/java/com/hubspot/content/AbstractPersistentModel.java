/*
 * Base persistent model holding a portal id, a Long id and created, updated and deletion
 * timestamps, with plain accessors for the PersistentModel contract and Java serialization
 * support.
 */
package com.hubspot.content;

import java.io.Serializable;

public abstract class AbstractPersistentModel implements PersistentModel<Long>, Serializable {

    /**
     * Explicit serial version; without it the JVM computes one from the class shape.
     */
    private static final long serialVersionUID = 5434066191161408770L;

    /**
     * portalId and id are bound to EqualOperator. PortalIdValidatingHandler writes "portalId" under
     * that operator.
     */
    @Converted(EqualOperator.class)
    @Versioned
    private Integer portalId;

    @Converted(EqualOperator.class)
    @Versioned
    private Long id;

    @Versioned
    private Long created;
    private Long updated;
    private Long deletedAt;

    @Override
    public Long getCreated() {
        return created;
    }

    @Override
    public void setCreated(long created) {
        this.created = created;
    }

    @Override
    public Long getUpdated() {
        return updated;
    }

    @Override
    public void setUpdated(long updated) {
        this.updated = updated;
    }

    @Override
    public Long getDeletedAt() {
        return deletedAt;
    }

    @Override
    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    @Override
    public Integer getPortalId() {
        return portalId;
    }

    @Override
    public void setPortalId(Integer portalId) {
        this.portalId = portalId;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Class<Long> getIdClass() {
        return Long.class;
    }
}
