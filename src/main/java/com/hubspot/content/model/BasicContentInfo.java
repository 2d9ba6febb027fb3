package com.hubspot.content.model;

/**
 * The id and name of a content, as the contents table holds them.
 */
public class BasicContentInfo
{
    private Long id;
    private String name;

    public Long getId()
    {
        return this.id;
    }

    public void setId( Long id )
    {
        this.id = id;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName( String name )
    {
        this.name = name;
    }
}
