/*
 * Rewinds a contact record to how it looked just before its positive timestamp. filterProperties
 * asks the LifecycleFilter for that timestamp. When one exists, filterPropertiesSince keeps only
 * earlier events and resolves each property through propertyValueSince. Otherwise withProperties
 * keeps every property's latest value and all events. Both rebuild paths copy the whole record and
 * then drop its lists, flags and owner.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class ConversionPropertyFilter implements Serializable {
  private static final long oneHourMillis = TimeUnit.HOURS.toMillis(1L);
  /**
   * Source of the positive timestamp that filterProperties uses as its cut-off.
   */
  private final LifecycleFilter cutoffLookup;

  public ConversionPropertyFilter(LifecycleFilter cutoffLookup) {
    this.cutoffLookup = cutoffLookup;
  }

  public ContactProtos.ContactRecord2 filterProperties(ContactProtos.ContactRecord2 contact, Map<String, PropertyEntry> properties) {
    // When absent, the properties matched no positive timestamp, and the record keeps its latest
    // values and every event.
    Optional<Long> cutoff = cutoffLookup.matchPositiveTimestamp(properties);
    // A positive timestamp of 7,200,000 ms gives a cut-off of 3,600,000 ms, so events in the last
    // hour before it are dropped as well.
    if (cutoff.isPresent()) {
      // Cut-off is moved back by one hour
      return filterPropertiesSince(contact, properties, cutoff.get() - oneHourMillis);
    } else {
      return withProperties(contact, properties);
    }
  }

  /**
   * Rebuilds the contact with property values as of the given timestamp and only the events before it.
   */
  public static ContactProtos.ContactRecord2 filterPropertiesSince(ContactProtos.ContactRecord2 contact, Map<String, PropertyEntry> properties, long conversionTimestamp) {
    // Properties and events use the same cut-off and the original record's events, so the
    // recomputed conversion counts match the events kept here.
    return ContactProtos.ContactRecord2.newBuilder()
      .mergeFrom(contact)
      .clearProperties()
      .addAllProperties(withPropertiesSince(contact, properties, conversionTimestamp))
      .clearEvent()
      .addAllEvent(eventsBefore(contact, conversionTimestamp))
      .clearLists()
      .clearFlags()
      .clearOwner()
      .build();
  }

  /**
   * Rebuilds the contact with the properties resolved for its domain.
   */
  public static ContactProtos.ContactRecord2 withDefaultProperties(ContactProtos.ContactRecord2 contact) {
    // Takes every property's latest value, with no cut-off applied.
    Map<String, PropertyEntry> properties = PropertyValueUtils.toPropertyMap(contact.getPropertiesList());
    return withProperties(contact, properties);
  }

  public static ContactProtos.ContactRecord2 withProperties(ContactProtos.ContactRecord2 contact, Map<String, PropertyEntry> properties) {
    return ContactProtos.ContactRecord2.newBuilder()
      .mergeFrom(contact)
      .clearProperties()
      .addAllProperties(toPropertyValues(properties))
      .clearEvent()
      .addAllEvent(contact.getEventList())
      .clearLists()
      .clearFlags()
      .clearOwner()
      .build();
  }

  /**
   * Collecting into a set keeps one copy of equal values and gives the result no fixed order.
   */
  private static Collection<PropertyProtos.PropertyValue> toPropertyValues(Map<String, PropertyEntry> properties) {
    return properties.values()
      .stream()
      .map(PropertyEntry::getLatest)
      .collect(Collectors.toSet());
  }

  private static Collection<PropertyProtos.PropertyValue> withPropertiesSince(ContactProtos.ContactRecord2 contact, Map<String, PropertyEntry> properties, long conversionTimestamp) {
    return properties.values()
      .stream()
      .map(e -> propertyValueSince(contact, e, conversionTimestamp))
      .collect(Collectors.toSet());
  }

  /**
   * The comparison is strict: an event stamped exactly at the cut-off is dropped.
   */
  private static List<ContactProtos.ContactEntry> eventsBefore(ContactProtos.ContactRecord2 contact, long conversionTimestamp) {
    return contact.getEventList()
      .stream()
      .filter(e -> e.getTimestamp() < conversionTimestamp)
      .collect(Collectors.toList());
  }

  private static PropertyProtos.PropertyValue countEvents(ContactProtos.ContactRecord2 contact, long conversionTimestamp) {
    // Counts every kept event, including repeats from the same form.
    long numEvents = eventsBefore(contact, conversionTimestamp).size();
    return ConversionProperties.newCalculatedLongProperty(ContactProperty2.num_conversion_events.name(), numEvents);
  }

  private static PropertyProtos.PropertyValue countUniqueEvents(ContactProtos.ContactRecord2 contact, long conversionTimestamp) {
    // Counts distinct form IDs: events from forms A, A and B before the cut-off give 2.
    long numEvents = eventsBefore(contact, conversionTimestamp)
      .stream()
      .map(ContactProtos.ContactEntry::getFormId)
      .collect(Collectors.toSet())
      .size();
    return ConversionProperties.newCalculatedLongProperty(ContactProperty2.num_unique_conversion_events.name(), numEvents);
  }

  /**
   * Names of the lifecycle stage date properties. propertyValueSince keeps these at their latest
   * value instead of rewinding them.
   */
  private static Set<String> conversionPropertyNames = ImmutableSet.<String>builder()
    .addAll(LifecycleStageDateMap.getLifecycleStageDates().values())
    .build();

  /**
   * Created date, lifecycle stage and closedate are also kept at their latest value in
   * propertyValueSince.
   */
  private static Set<String> lifecyclePropertyNames = ImmutableSet.<String>builder()
    .add(PropertyDefinitionEnum.createdate.name())
    .add(PropertyDefinitionEnum.lifecyclestage.name())
    .add(PropertyDefinitionEnum.closedate.name())
    .build();

  /**
   * Chooses by the latest value's name. Both conversion counts are recomputed from the events
   * before the cut-off, and lifecycle and stage-date properties keep their latest value. Every
   * other property takes the previous neighbor at the cut-off, falling back to a copy of its
   * latest value with the value blanked.
   */
  private static PropertyProtos.PropertyValue propertyValueSince(ContactProtos.ContactRecord2 contact, PropertyEntry propertyEntry, long conversionTimestamp) {
    String propertyName = propertyEntry.getLatest().getName();
    if (ContactProperty2.num_conversion_events.name().equals(propertyName)) {
      return countEvents(contact, conversionTimestamp);
    } else if (ContactProperty2.num_unique_conversion_events.name().equals(propertyName)) {
      return countUniqueEvents(contact, conversionTimestamp);
    } else if (lifecyclePropertyNames.contains(propertyName)) {
      return propertyEntry.getLatest();
    } else if (conversionPropertyNames.contains(propertyName)) {
      return propertyEntry.getLatest();
    } else {
      // Value as of the timestamp, or an empty value if there was none
      return propertyEntry
        .neighborsAt(conversionTimestamp)
        .getPrevious()
        .or(propertyEntry.getLatest().toBuilder().setValue("").build());
    }
  }
}
