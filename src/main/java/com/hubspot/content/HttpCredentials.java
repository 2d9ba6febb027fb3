/*
 * Holds a user and password pair that Jackson builds from the JSON fields "user" and "pass", and
 * compares it by both values so equal pairs hash alike.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.seventeen.common.base.Objects;

public class HttpCredentials
{
    private final String user;
    private final String password;

    /**
     * The password's JSON field is "pass", not "password"; neither argument is checked for null.
     */
    @JsonCreator
    public HttpCredentials(@JsonProperty("user") String user, @JsonProperty("pass") String password)
    {
        this.user = user;
        this.password = password;
    }

    public String getUser()
    {
        return user;
    }

    public String getPassword()
    {
        return password;
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(user, password);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        // Using instanceof lets a subclass instance compare equal on these two fields alone.
        if (obj instanceof HttpCredentials) {
            HttpCredentials other = (HttpCredentials) obj;
            return Objects.equal(user, other.user) &&
                    Objects.equal(password, other.password);
        }
        return false;
    }
}
