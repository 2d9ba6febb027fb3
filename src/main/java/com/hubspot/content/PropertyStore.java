/*
 * Declares portal-scoped reads and writes of contact property definitions, keyed by an int portal
 * id.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.hubspot.content.ContactProtos.ContactProperty2;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface PropertyStore {
    Optional<ContactProperty2> getProperty(
        int portalId,
        String propertyName) throws IOException;

    /**
     * Each requested name maps to an Optional, so one lookup can report which names exist.
     */
    Map<String, Optional<ContactProperty2>> getProperties(int portalId,
        Set<String> propNames) throws IOException;

    Collection<ContactProperty2> getAllProperties(int portalId)
        throws IOException;

    /**
     * getPropertiesByFields and getDefinitionsByFields add a set of PropertyField values to the
     * plain lookups.
     */
    Collection<ContactProperty2> getPropertiesByFields(int portalId,
        Set<PropertyField> fields) throws IOException;

    Set<String> getPropertyNames(int portalId) throws IOException;

    Collection<ContactProperty2> getDefinitions(int portalId)
        throws IOException;

    Collection<ContactProperty2> getDefinitionsByFields(int portalId,
        Set<PropertyField> fields) throws IOException;

    /**
     * Only creation declares DuplicatePropertyException, only deletion declares
     * PropertyNotFoundException, and update declares neither.
     */
    ContactProperty2 createProperty(int portalId,
        ContactProperty2 property) throws IOException,
        UnauthorizedApiException, ApiFailureException,
        DuplicatePropertyException;

    ContactProperty2 updateProperty(int portalId,
        ContactProperty2 property) throws IOException,
        UnauthorizedApiException, ApiFailureException;

    void deleteProperty(int portalId, String propertyName)
        throws IOException, ApiFailureException, UnauthorizedApiException,
        PropertyNotFoundException;
}
