/*
 * Immutable value of a hubspotter: id, location, code, label, slug, notes and tags, where the
 * Optional getters may be left unset when building.
 */
package com.hubspot.content;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public abstract class InflatedHubspotterBase implements HubspotterEggView {
    public abstract int getId();

    public abstract String getLocation();

    public abstract String getCode();

    public abstract String getLabel();

    public abstract Optional<String> getShortLabel();

    public abstract Optional<String> getAlternateLabel();

    public abstract String getSlug();

    public abstract Optional<String> getNotes();

    /**
     * The generated builder leaves tags empty when none are added.
     */
    public abstract List<String> getTags();
}
