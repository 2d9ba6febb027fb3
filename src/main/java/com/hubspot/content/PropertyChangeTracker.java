/*
 * Merges two property collections and reports, for each value in previousProperties, how it
 * changes the history held in currentProperties. Both collections are indexed by name through
 * CounterApi, once as given and once merged. All changes are computed once in the constructor, so
 * getChanges returns a fixed result. A value with no history under its name is new. A value newer
 * than the latest current version is an update only if its value differs. An older value is an
 * out-of-order update unless a neighbour at its timestamp already holds the same value.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.hubspot.content.CounterApi.Counters;
import com.hubspot.content.PropertyEntry.VersionNeighbors;
import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Deprecated
public class PropertyChangeTracker {

  private final Collection<PropertyValue> previousProperties;
  private final Counters currentIndex; // values before merge
  private final Counters mergedIndex; // values after merge
  private final Collection<PropertyChange> changes;

  PropertyChangeTracker(Collection<PropertyValue> currentProperties, Collection<PropertyValue> previousProperties) {
    this.previousProperties = previousProperties;

    final List<PropertyValue> mergedProperties = mergeProperties(currentProperties, this.previousProperties);
    this.currentIndex = CounterApi.forProperties(currentProperties);
    this.mergedIndex = CounterApi.forProperties(mergedProperties);
    // Must run last, because computeChanges reads both indexes and previousProperties.
    this.changes = computeChanges();
  }

  public Collection<PropertyChange> getChanges() {
    return changes;
  }

  public Counters getMergedIndex() {
    return mergedIndex;
  }

  // previous properties first, then the current ones
  private List<PropertyValue> mergeProperties(Collection<PropertyValue> currentProperties, Collection<PropertyValue> previousProperties) {
    final List<PropertyValue> computedProperties = new ArrayList<>(currentProperties.size() + previousProperties.size());
    computedProperties.addAll(previousProperties);
    computedProperties.addAll(currentProperties);
    return computedProperties;
  }

  private List<PropertyChange> computeChanges() {
    // Each previous value yields at most one change, and two values with the same name are checked
    // separately.
    final List<PropertyChange> changes = new ArrayList<>(previousProperties.size());
    for (PropertyValue previous : previousProperties) {
      // there's always a resolved value
      final PropertyValue resolved = mergedIndex.forName(previous.getName()).getLatest().get();

      // find the history in the current contact if it exists
      final Optional<PropertyEntry> maybeHistory = currentIndex.forName(previous.getName()).get();

      if (!maybeHistory.isPresent()) {
        // this property is entirely new, present in both resolved and previous
        changes.add(PropertyChange.createNew(previous, resolved));
        continue;
      }

      final PropertyEntry currentHistory = maybeHistory.get();
      final PropertyValue latest = currentHistory.getLatest();
      // An equal timestamp does not count as newer; it falls through to the neighbour check below.
      if (previous.getTimestamp() > latest.getTimestamp()) {
        if (!previous.getValue().equals(latest.getValue())) {
          // true update, newer than the latest current value
          changes.add(PropertyChange.createUpdate(previous, resolved, latest));
        }
        continue;
      }

      // older than the latest value, determine if it matches the previous or the next version
      final VersionNeighbors lookup = currentHistory.neighborsAt(previous.getTimestamp());

      boolean matchesPrev = false;
      // A value equal to either neighbour from neighborsAt adds nothing: with neighbours x and y,
      // a previous value y records no change, while z records an out-of-order update.
      if (lookup.hasPrevious() && lookup.getPrevious().get().getValue().equals(previous.getValue())) {
        matchesPrev = true;
      } else if (lookup.hasNext() && lookup.getNext().get().getValue().equals(previous.getValue())) {
        matchesPrev = true;
      }

      if (!matchesPrev) {
        changes.add(PropertyChange.createOutOfOrderUpdate(previous, resolved, latest, lookup.getPrevious()));
      }
    }

    return changes;
  }

  /**
   * Gives callers outside the package the same result as the package-private constructor.
   */
  public static PropertyChangeTracker create(Collection<PropertyValue> currentProperties, Collection<PropertyValue> previousProperties) {
    return new PropertyChangeTracker(currentProperties, previousProperties);
  }
}
