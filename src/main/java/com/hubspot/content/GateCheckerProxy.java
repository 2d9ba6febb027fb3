/*
 * Forwards each call unchanged to the injected GateChecker under another name. hasValue asks
 * whether a gate is open for one portal. The add and remove calls change a gate's group members
 * for one or many portals under a key. The two list methods return gate names for a portal.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.util.List;

public class GateCheckerProxy {
    private final GateChecker store;

    @Inject
    public GateCheckerProxy(GateChecker store) {
        this.store = store;
    }

    public boolean hasValue(String title, int portalId){ return store.isOpen(title, portalId); }

    public void removeValue(String title, int portalId, String key ){ store.removeGroupMember(title, portalId, key); }

    public void addValues(String title, Iterable<Integer> portalIds, String key){ store.addGroupMembers(title, portalIds, key); }

    public void addValue(String title, int portalId, String key){ store.addGroupMember(title, portalId, key); }

    public void removeValues(String title, Iterable<Integer> portalIds, String key){ store.removeGroupMembers(title, portalIds, key); }

    /**
     * Returns the names of the gates open for the portal.
     */
    public List<String> listNames(int portalId){ return store.getOpenGateNames(portalId); }

    /**
     * Returns the names of the gates closed for the portal, though the method is called
     * listTitles.
     */
    public List<String> listTitles(int portalId){ return store.getClosedGateNames(portalId); }
}
