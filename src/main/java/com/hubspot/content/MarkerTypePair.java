/*
 * Pair of a Marker and its set of pipeline types, stored in the Pair2 superclass and read back
 * through casting getters. Ordering delegates to Marker.compareMarkers, so the type sets never
 * affect sort order, and a non-MarkerTypePair argument to compareTo fails the cast.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.seventeen.common.base.Objects;

import java.util.Set;

public class MarkerTypePair extends Pair2 implements Comparable {
    public MarkerTypePair(Marker marker, Set<PipelineType> types) {
        super(marker, types);
    }

    @JsonIgnore
    public Marker getMarker() {
        return (Marker)super.getFirst();
    }

    @JsonIgnore
    public Set<PipelineType> getTypeSet() {
        return (Set<PipelineType>) super.getSecond();
    }

    public Marker getMarkerRecord() {
        return this.getMarker();
    }

    public Set<PipelineType> getTypes() {
        return this.getTypeSet();
    }

    public int compareMarkerPair(MarkerTypePair o) {
        return this.getMarkerRecord().compareMarkers(o.getMarkerRecord());
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("marker", this.getMarkerRecord()).add("types", this.getTypes()).toString();
    }

    /**
     * getFirst, getSecond, getMarker and getTypeSet are hidden from JSON, leaving getMarkerRecord
     * and getTypes as the serialized getters here.
     */
    @Override
    @JsonIgnore
    public Object getSecond() {
        return this.getTypeSet();
    }

    @Override
    @JsonIgnore
    public Object getFirst() {
        return this.getMarker();
    }

    @Override
    public int compareTo(Object o) {
        return this.compareMarkerPair((MarkerTypePair)o);
    }
}
