/*
 * Holds an Activity with its pipeline type set and orders instances by
 * ActivityUtils.timestampTypeHashOrdering applied to the activities. hasType checks membership in
 * the stored set, which is kept as given.
 */
package com.hubspot.content;

import java.util.Set;

public class MarkerTypeSet implements Comparable {
    private ContentModels.Activity marker;
    private Set<PipelineType> types;

    public MarkerTypeSet(ContentModels.Activity marker, Set<PipelineType> types) {
        this.marker = marker;
        this.types = types;
    }

    public ContentModels.Activity getMarker() {
        return this.marker;
    }

    public Set<PipelineType> getTypes() {
        return this.types;
    }

    public boolean hasType(PipelineType type) {
        return this.types.contains(type);
    }

    public int compareMarker(MarkerTypeSet other) {
        return ActivityUtils.timestampTypeHashOrdering.compare(this.marker, other.marker);
    }

    @Override
    public int compareTo(Object o) {
        return this.compareMarker((MarkerTypeSet)o);
    }
}
