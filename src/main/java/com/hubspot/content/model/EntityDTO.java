package com.hubspot.content.model;

import com.hubspot.content.Persistable;

public abstract interface EntityDTO
        extends Persistable, Entity
{
    public abstract void setId( Long paramLong );

    /**
     * Returns an empty table name unless the implementing class overrides it.
     */
    @Override
    default String getTableName()
    {
        return "";
    }
}
