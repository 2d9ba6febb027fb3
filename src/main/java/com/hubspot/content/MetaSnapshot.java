/*
 * Immutable pair of a string map and a non-negative version, the unit that meta sources return and
 * listeners receive. Equality and hash code cover both the version and the map.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.seventeen.common.base.Objects;

import java.util.Map;

public final class MetaSnapshot
{
    private final Map<String, String> data;
    private final int version;

    public MetaSnapshot(Map<String, String> data, int version)
    {
        Preconditions.checkArgument(version >= 0);

        // The map is copied into an ImmutableMap, so later changes to the caller's map don't show;
        // null keys or values make the copy throw.
        this.data = ImmutableMap.copyOf(Preconditions.checkNotNull(data));
        this.version = version;
    }

    public Map<String, String> getData()
    {
        return data;
    }

    public int getVersion()
    {
        return version;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof MetaSnapshot) {
            MetaSnapshot that = (MetaSnapshot) obj;
            return (this.version == that.version) && Objects.equal(this.data, that.data);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(data, version);
    }

    @Override
    public String toString()
    {
        return Objects.toStringHelper(this)
                .add("version", version)
                .add("data", data)
                .toString();
    }
}
