package com.hubspot.content;

import com.fasterxml.jackson.core.JsonParseException;
import com.google.common.base.Optional;
import com.hubspot.content.PropertyProtos.PropertyGroup;

import java.io.IOException;
import java.util.List;

/**
 * Works on PropertyGroup messages per portal, though the methods are named for properties. Create
 * can fail with a duplicate group; update and delete can fail with a missing group.
 */
public interface PropertyClient2 {

    Optional<PropertyGroup> getProperty(Integer portalId,
        String propertyName) throws JsonParseException, IOException;

    public List<PropertyGroup> getProperties(Integer portalId)
        throws JsonParseException, IOException, UnauthorizedApiException, ApiFailureException;

    PropertyGroup createProperty(Integer portalId,
        PropertyGroup property)
        throws IOException, DuplicateGroupException, UnauthorizedApiException,
        ApiFailureException;

    PropertyGroup updateProperty(Integer portalId,
        PropertyGroup property)
        throws IOException, GroupNotFoundException, UnauthorizedApiException,
        ApiFailureException;

    void deleteProperty(Integer portalId,
        String propertyName)
        throws GroupNotFoundException, IOException, UnauthorizedApiException, ApiFailureException;
}
