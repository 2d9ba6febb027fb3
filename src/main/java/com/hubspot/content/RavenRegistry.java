/*
 * Keeps one Sentry DSN per source prefix and one Raven client per prefix, created lazily on first
 * send and closed when its prefix is replaced or removed. An event goes to every registered prefix
 * that its own prefix starts with. The maps are touched only inside synchronized methods, while
 * sending and closing run outside the lock.
 */
package com.hubspot.content;

import com.getsentry.raven.Raven;
import com.getsentry.raven.event.Event;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class RavenRegistry {
    private final Optional<Integer> portalIds;
    private final Map<String, URI> sourceUris = new HashMap<>();
    private final Map<String, Raven> ravens = new HashMap<>();

    public RavenRegistry(Optional<Integer> portalIds) {
        this.portalIds = portalIds;
    }

    public void add(String sourcePrefix, String dsn) {
        // Re-adding a prefix discards its old client even if the DSN is unchanged; the next send
        // builds a fresh one from the new URI.
        putRaven(sourcePrefix, DsnUtils.buildUri(dsn, portalIds)).ifPresent(Raven::closeConnection);
    }

    public void remove(String sourcePrefix) {
        removeRaven(sourcePrefix).ifPresent(Raven::closeConnection);
    }

    public void sendEvent(String prefix, Event event) {
        for (Raven raven : getRavens(prefix)) {
            raven.sendEvent(event);
        }
    }

    private synchronized Optional<Raven> removeRaven(String prefix) {
        sourceUris.remove(prefix);
        return Optional.ofNullable(ravens.remove(prefix));
    }

    private synchronized Optional<Raven> putRaven(String prefix, URI uri) {
        sourceUris.put(prefix, uri);
        return Optional.ofNullable(ravens.remove(prefix));
    }

    private synchronized List<Raven> getRavens(String prefix) {
        if (Strings.isNullOrEmpty(prefix)) {
            return ImmutableList.of();
        }
        // Matches by plain startsWith: with "a" and "ab" registered, an event for "abc" goes to
        // both clients, and one for "b" goes to none.
        return sourceUris
                .entrySet()
                .stream()
                .filter(entry -> prefix.startsWith(entry.getKey()))
                .map(entry -> getOrCreateRaven(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    private synchronized Raven getOrCreateRaven(String prefix, URI uri) {
        Raven raven = ravens.get(prefix);
        if (raven != null) {
            return raven;
        }

        Raven newRaven = DsnUtils.createRaven(uri);
        ravens.put(prefix, newRaven);
        return newRaven;
    }
}
