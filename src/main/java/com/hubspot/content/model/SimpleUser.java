/*
 * Holds a user's id, email and names with no setters, and bases equality and hash code on the id
 * alone.
 */
package com.hubspot.content.model;

import java.util.Objects;

public class SimpleUser
{
    private int id;
    private String email;
    private String firstName;
    private String lastName;

    /**
     * Leaves email, firstName and lastName null.
     */
    public SimpleUser( int id )
    {
        this.id = id;
    }

    public SimpleUser( int id, String email, String firstName, String lastName )
    {
        this.email = email;
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getEmail()
    {
        return email;
    }

    public int getId()
    {
        return id;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o )
        {
            return true;
        }
        if ( o == null || getClass() != o.getClass() )
        {
            return false;
        }
        SimpleUser user = (SimpleUser) o;
        // Only id counts: new SimpleUser(7) equals new SimpleUser(7, e, f, l) for any e, f and l.
        return id == user.id;
    }

    @Override
    public int hashCode()
    {
        // Hashes the id alone, matching equals, so users with the same id fall into one set or map
        // entry.
        return Objects.hash( id );
    }

    @Override
    public String toString()
    {
        return "SimpleUser{" +
                "email='" + email + '\'' +
                ", id=" + id +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                '}';
    }
}
