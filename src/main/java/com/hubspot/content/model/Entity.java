/*
 * Contract for anything identified by a boxed Long id.
 */
package com.hubspot.content.model;

public abstract interface Entity
{
    public abstract Long getId();
}
