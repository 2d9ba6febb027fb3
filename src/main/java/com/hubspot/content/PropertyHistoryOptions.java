/*
 * Abstract Immutables value holding two sets of property names, one with history and one without,
 * plus a history mode that defaults to off and an all-properties flag that defaults to false.
 * checkState runs as a Value.Check and rejects combinations that conflict.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import org.immutables.value.Value;

/**
 * Which properties should be queried, and whether their history is queried as well.
 */
public abstract class PropertyHistoryOptions {

    public enum HistoryMode {
        latest_version,
        all_versions,
        off
    }

    public abstract ImmutableSet<String> getPropertiesWithHistory();

    public abstract ImmutableSet<String> getPropertiesWithoutHistory();

    @Value.Default
    public HistoryMode getHistoryMode() {
        return HistoryMode.off;
    }

    @Value.Derived
    public boolean hasHistory() {
        return getHistoryMode() != HistoryMode.off;
    }

    @Value.Default
    public boolean isAllProperties() {
        return false;
    }

    @Value.Check
    protected void checkState() {
        // A name in both sets, such as "email" in each, throws IllegalStateException.
        Preconditions.checkState(Sets.intersection(getPropertiesWithHistory(), getPropertiesWithoutHistory()).isEmpty(),
                "cannot specify same property with and without history");

        // With all_versions, the without-history set must be empty; with latest_version, the
        // with-history set must be empty. Mode off matches neither branch.
        if (isAllProperties() || hasHistory()) {
            if (getHistoryMode() == HistoryMode.all_versions) {
                Preconditions.checkState(getPropertiesWithoutHistory().isEmpty(), "already requesting properties with all versions");
            } else if (getHistoryMode() == HistoryMode.latest_version) {
                Preconditions.checkState(getPropertiesWithHistory().isEmpty(), "already requesting properties with latest version");
            }
        }
    }

    public boolean includesProperty(String property) {
        // Any mode other than off counts every property as included, just as isAllProperties does,
        // even names that appear in neither set.
        return isAllProperties() || hasHistory() || getPropertiesWithHistory().contains(property) || getPropertiesWithoutHistory().contains(property);
    }
}
