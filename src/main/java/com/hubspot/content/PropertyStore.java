package com.hubspot.content;

import com.google.common.base.Optional;
import com.hubspot.content.PropertyProtos.PropertyDefinition;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Property definitions are read and written per portal. Only createProperty declares a duplicate
 * error, and only deleteProperty declares a not-found error.
 */
public interface PropertyStore {
    Optional<PropertyDefinition> getProperty(
        int portalId,
        String propertyName) throws IOException;

    Map<String, Optional<PropertyDefinition>> getProperties(int portalId,
        Set<String> propNames) throws IOException;

    Collection<PropertyDefinition> getAllProperties(int portalId)
        throws IOException;

    Collection<PropertyDefinition> getPropertiesByFields(int portalId,
        Set<PropertyField> fields) throws IOException;

    Set<String> getPropertyNames(int portalId) throws IOException;

    Collection<PropertyDefinition> getDefinitions(int portalId)
        throws IOException;

    Collection<PropertyDefinition> getDefinitionsByFields(int portalId,
        Set<PropertyField> fields) throws IOException;

    PropertyDefinition createProperty(int portalId,
        PropertyDefinition property) throws IOException,
        UnauthorizedApiException, ApiFailureException,
        DuplicatePropertyException;

    PropertyDefinition updateProperty(int portalId,
        PropertyDefinition property) throws IOException,
        UnauthorizedApiException, ApiFailureException;

    void deleteProperty(int portalId, String propertyName)
        throws IOException, ApiFailureException, UnauthorizedApiException,
        PropertyNotFoundException;
}
