/*
 * Works out which stage date properties to write after a contact's lifecycle stage history
 * changes. Each stage is ranked by its position in the configured stage list, and each stage maps
 * to the name of a date property. For every stage found in the history, a stage ranked above the
 * newest one has its date cleared if one is set. A stage at or below the newest one has its date
 * set to when that stage was last entered, unless the stored date's timestamp is within a second
 * of that time. Callers build an instance through fromChanges, of or fromVersions and then read
 * the resulting property values.
 */
package com.hubspot.content;

import static com.hubspot.content.ContactProperty.lifecyclestage;
import static com.hubspot.content.PropertyOptions2.LIFECYCLE_STAGES;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.seventeen.common.base.Preconditions;
import com.google.seventeen.common.collect.ImmutableMap;
import com.google.seventeen.common.collect.Iterables;
import com.google.seventeen.common.collect.Ordering;
import com.hubspot.content.ContactProtos.EnumOption;
import com.hubspot.content.CounterApi.OptionalProperty;
import com.hubspot.content.CounterApi.Counters;
import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LifecycleStageUpdates {
  private static final Logger LOG = LoggerFactory.getLogger(LifecycleStageUpdates.class);

  /**
   * Keys are stage values and values are date property names; a history value with no key here is
   * ignored.
   */
  public static final Map<String, String> stageToProperty = ImmutableMap.copyOf(ContactProperty.getPropertyLabels());

  /**
   * Orders values by stage rank; a value not in the stage list ranks -1 and sorts first.
   */
  public static final Comparator<PropertyValue> stageOrder = Comparator.comparing(p -> stageRank(p.getValue()));

  /**
   * Stage values in LIFECYCLE_STAGES order; a stage's index in this list is its rank.
   */
  private static final List<String> stageValues = LIFECYCLE_STAGES.stream()
    .map(EnumOption::getValue)
    .collect(CollectionUtils2.toImmutableList());

  /**
   * Timestamps closer than this are left alone: stage 100000 against date 100500 is kept, while
   * against 101000 it is rewritten.
   */
  private static final long minDeltaMillis = 1000L;

  private final List<PropertyValue> properties;

  private LifecycleStageUpdates(List<PropertyValue> properties) {
    this.properties = properties;
  }

  public boolean hasProperties() {
    return !properties.isEmpty();
  }

  public List<PropertyValue> getProperties() {
    return properties;
  }

  /**
   * Returns no updates unless the tracker holds a new or updated non-empty lifecycle stage;
   * otherwise those stage values are appended after the source fields and processed together.
   */
  public static LifecycleStageUpdates fromChanges(PropertyChangeTracker changeTracker, List<PropertyValue> sourceFields) {
    final List<PropertyValue> lifecycleUpdates = changeTracker.getChanges().stream()
      .filter(PropertyChange::isNewOrUpdate)
      .map(PropertyChange::getFirstValue)
      .filter(p -> p.getName().equals(lifecyclestage.name()))
      .filter(p -> !p.getValue().isEmpty())
      .collect(Collectors.toList());
    if(lifecycleUpdates.isEmpty()) {
      return LifecycleStageUpdates.of(Collections.emptyList());
    }
    return LifecycleStageUpdates.of(ImmutableList.copyOf(Iterables.concat(sourceFields, lifecycleUpdates)));
  }

  public static LifecycleStageUpdates of(Collection<PropertyValue> properties) {
    return fromVersions(CounterApi.forProperties(properties));
  }

  public static LifecycleStageUpdates fromVersions(Counters counters) {
    final Optional<PropertyEntry> maybeHistory = counters.forName(lifecyclestage.name()).get();
    final List<PropertyValue> updates = new ArrayList<>();
    if (!maybeHistory.isPresent()) {
      return new LifecycleStageUpdates(Collections.emptyList());
    }

    // filter out empty values
    final List<PropertyValue> validVersions = maybeHistory.get().getVersions().stream().filter(p -> !p.getValue().isEmpty()).collect(Collectors.toList());
    if (validVersions.isEmpty()) {
      return new LifecycleStageUpdates(Collections.emptyList());
    }

    final PropertyEntry history = new PropertyEntry(validVersions);
    // Keeps the latest version for each stage, so a stage that was entered twice uses its most
    // recent entry time.
    final Map<String, PropertyValue> latestStageValues = latestByStage(history);

    // these are in descending order (newest to oldest)
    final List<PropertyValue> stages = sortByTimestampDesc(history.getVersions());

    // Stages from the history ranked at or below the newest one; any stage ranked above it counts
    // as irrelevant.
    final Set<String> relevantStageNames = stagesAtOrBefore(stages);
    final long newestTimestamp = stages.get(0).getTimestamp();
    // The newest version is the current stage; among equal timestamps it is the one later in the
    // version list.
    final PropertyValue current = stages.get(0);

    for (String stageName : latestStageValues.keySet()) {
      final OptionalProperty stageCounter = counters.forName(stageToProperty.get(stageName));
      final Optional<PropertyValue> maybeDate = stageCounter.getLatest();
      final Optional<Long> maybeDateTimestamp = stageCounter.getLatest().transform(PropertyValue::getTimestamp);

      if (!relevantStageNames.contains(stageName)) {
        if (!maybeDateTimestamp.isPresent()) {
          // irrelevant stage with no value
          continue;
        }

        // irrelevant stage with old value
        LOG.debug("Irrelevant stage: {}", stageName);
        // Clears the date by copying the current stage version, renaming it to the date property,
        // stamping it with the newest time and emptying its value.
        updates.add(current.toBuilder()
          .setName(stageToProperty.get(stageName))
          .setTimestamp(newestTimestamp)
          .setValue("")
          .build());
        continue;
      }

      if (!maybeDate.isPresent()) {
        LOG.debug("Missing date property for stagename: {}", stageName);
        // A reached stage that has no stored date gets one built from its latest entry.
        updates.add(newStageProperty(stageName, latestStageValues));
        continue;
      }

      if (!maybeDateTimestamp.isPresent()) {
        updates.add(newStageProperty(stageName, latestStageValues));
        continue;
      }

      final long stageTimestamp = latestStageValues.get(stageName).getTimestamp();

      // Compares the stored date's timestamp, not its value, with the stage's latest entry time.
      if (Math.abs(maybeDateTimestamp.get() - stageTimestamp) >= minDeltaMillis) {
        // When the stage is the current one, its date is rebuilt from the stage entry itself, so
        // the entry's other fields are kept instead of the stored date's.
        if (current.getValue().equals(stageName)) {
          LOG.debug("Updating previously cleared stage: {}", stageName);
          updates.add(newStageProperty(stageName, latestStageValues));
          continue;
        }

        LOG.debug("Updating stage ts: {}", stageName);
        // Keeps the stored date's other fields and moves both its timestamp and its value to the
        // stage's entry time.
        updates.add(withTimestamp(maybeDate.get(), stageTimestamp));
        continue;
      }

      // Below the threshold nothing is written, and only a non-zero gap is logged.
      if (maybeDateTimestamp.get() != stageTimestamp) {
        LOG.debug("Delta between lifecycle ts: {} and stage ts: {} is too small to update", stageTimestamp, maybeDateTimestamp.get());
      }
    }

    return new LifecycleStageUpdates(updates);
  }

  /**
   * Guava's sorted copy is stable, so after the reversal, versions with equal timestamps come out
   * in reverse input order.
   */
  private static List<PropertyValue> sortByTimestampDesc(List<PropertyValue> entries) {
    return Ordering.from(
      Comparator.comparingLong(PropertyValue::getTimestamp)
    )
      .immutableSortedCopy(entries)
      .reverse(); // natural ordering is oldest to newest, but we want newest to oldest
  }

  /**
   * Each group holds at least one version, so latest.get() always has a value.
   */
  private static Map<String, PropertyValue> latestByStage(PropertyEntry history) {
    return history.getVersions().stream()
        .filter(p -> !p.getValue().isEmpty())
        .filter(p -> stageToProperty.containsKey(p.getValue()))
        .collect(Collectors.groupingBy(PropertyValue::getValue, Collectors.collectingAndThen(
            Collectors.maxBy(Comparator.comparingLong(PropertyValue::getTimestamp)),
            latest -> latest.get()
        )));
  }

  /**
   * If the newest value is not in the stage list, its rank is -1, so no listed stage qualifies and
   * every listed stage with a stored date is cleared.
   */
  private static Set<String> stagesAtOrBefore(List<PropertyValue> stages) {
    Preconditions.checkArgument(!stages.isEmpty(), "lifecycle stage property must not be empty");
    final int latestRank = stageRank(stages.get(0).getValue());
    return stages.stream()
      .map(PropertyValue::getValue)
      .filter(v -> !v.isEmpty())
      .filter(stageToProperty::containsKey)
      .filter(s -> stageRank(s) <= latestRank)
      .collect(Collectors.toSet());
  }

  /**
   * Sets the timestamp and the value to the same time, with the value written as a decimal string.
   */
  private static PropertyValue withTimestamp(PropertyValue value, long timestamp) {
    return value.toBuilder()
      .setTimestamp(timestamp)
      .setValue(String.valueOf(timestamp))
      .build();
  }

  /**
   * The stage name is always a key here, because the loop iterates over the map's own keys.
   */
  private static PropertyValue newStageProperty(String stageName, Map<String, PropertyValue> latestStageValues) {
    return latestStageValues.get(stageName).toBuilder()
      .setName(stageToProperty.get(stageName))
      .setValue(String.valueOf(latestStageValues.get(stageName).getTimestamp()))
      .build();
  }

  /**
   * Returns the position in the stage list, or -1 for a value that is not in it.
   */
  private static int stageRank(String name) {
    return stageValues.indexOf(name);
  }
}
