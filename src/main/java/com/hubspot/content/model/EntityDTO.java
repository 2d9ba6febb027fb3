/*
 * Joins both Entity interfaces, adds an id setter, and defaults the table name to an empty string.
 */
package com.hubspot.content.model;

public abstract interface EntityDTO
        extends com.hubspot.content.Entity, Entity
{
    public abstract void setId( Long paramLong );

    @Override
    default String getTableName()
    {
        return "";
    }
}
