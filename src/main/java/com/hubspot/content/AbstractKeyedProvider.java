package com.hubspot.content;

public abstract class AbstractKeyedProvider implements HubspotterRepository {

    /**
     * Calls get() on the lookup result, so a missing username throws instead of returning null.
     */
    @Override
    public Hubspotter getByUsername(String rawKey) {
        return findByUsername(rawKey).get();
    }
}
