/*
 * Declares portal-scoped read, create, update and delete calls that, despite their names, take and
 * return ContactPropertyGroup values, each mutating call declaring its own checked failures.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonParseException;
import com.google.common.base.Optional;
import com.hubspot.content.ContactProtos.ContactPropertyGroup;

import java.io.IOException;
import java.util.List;

public interface PropertyClient2 {

    /**
     * Returns a Guava Optional rather than null for the named entry.
     */
    Optional<ContactPropertyGroup> getProperty(Integer portalId,
        String propertyName) throws JsonParseException, IOException;

    public List<ContactPropertyGroup> getProperties(Integer portalId)
        throws JsonParseException, IOException, UnauthorizedApiException, ApiFailureException;

    /**
     * Creation declares DuplicateGroupException, while update and delete declare
     * GroupNotFoundException instead.
     */
    ContactPropertyGroup createProperty(Integer portalId,
        ContactPropertyGroup property)
        throws IOException, DuplicateGroupException, UnauthorizedApiException,
        ApiFailureException;

    ContactPropertyGroup updateProperty(Integer portalId,
        ContactPropertyGroup property)
        throws IOException, GroupNotFoundException, UnauthorizedApiException,
        ApiFailureException;

    void deleteProperty(Integer portalId,
        String propertyName)
        throws GroupNotFoundException, IOException, UnauthorizedApiException, ApiFailureException;
}
