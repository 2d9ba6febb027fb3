/*
 * Lists the contact properties computed from a contact's conversions, each pairing a test for
 * whether it applies, a function for its value and a supplier of display options. Callers look one
 * up by name, call matches, and call computeValue only when that returned true, since the value
 * functions rely on what their test checked. Every value produced is tagged as a calculated
 * property.
 */
package com.hubspot.content;

import static com.hubspot.content.ConversionProperties.enabledOptionsFunction;
import static com.hubspot.content.ConversionProperties.formatEventLabel;
import static com.hubspot.content.ConversionProperties.hasConversionsPredicate;
import static com.hubspot.content.ConversionProperties.newCalculatedLongProperty;
import static com.hubspot.content.ConversionProperties.newCalculatedProperty;
import static com.hubspot.content.ConversionProperties.timestampComparator;

import com.google.common.base.Enums;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.hubspot.content.ContactProtos.ContactConversions;
import com.hubspot.content.ContactProtos.ContactEntry;
import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Days;

public enum DerivedConversionProperty {
  /**
   * Applies only when the latest properties hold both a close date and a create date as
   * whole-number milliseconds, the close date is not earlier than the create date, and the gap in
   * days fits in an int.
   */
  days_to_close(
    ContactProperty.days_to_close,
    (ContactConversions conversions) -> {
      Map<String, PropertyValue> latest = PropertyValueUtils.indexByName(conversions.getPropertyList());

      boolean matches = latest.containsKey(ContactProperty.closedate.name()) && latest.containsKey(ContactProperty.createdate.name());
      if (!matches) {
        return false;
      }

      PropertyValue closeDate = latest.get(ContactProperty.closedate.name());
      PropertyValue createDate = latest.get(ContactProperty.createdate.name());

      try {
        long closeDateMs = Long.parseLong(closeDate.getValue());
        long createDateMs = Long.parseLong(createDate.getValue());
        // 86400000 ms per day
        return closeDateMs >= createDateMs && (closeDateMs - createDateMs) / 86400000L < Integer.MAX_VALUE;
      } catch (NumberFormatException nfe) {
        // A value that doesn't parse as a long makes the property not apply, instead of failing
        // later in the value function.
        return false;
      }
    },
    (ContactConversions conversions) -> {
      Map<String, PropertyValue> latest = PropertyValueUtils.indexByName(conversions.getPropertyList());
      PropertyValue closeDate = latest.get(ContactProperty.closedate.name());
      PropertyValue createDate = latest.get(ContactProperty.createdate.name());
      DateTime create = new DateTime(Long.parseLong(createDate.getValue()));
      DateTime close = new DateTime(Long.parseLong(closeDate.getValue()));
      // Joda counts whole days between the two instants, so a gap of 25 hours gives 1.
      int duration = Days.daysBetween(create, close).getDays();
      // Adds one, so a gap of less than a full day reports 1 and the 25-hour gap reports 2.
      return newCalculatedProperty(ContactProperty.days_to_close.name(), Long.toString(duration + 1));
    },
    v -> new PropertyOptions.PropertyOptionsBuilder().addColumns(ContactProperty.createdate.name(), ContactProperty.closedate.name()).buildOptions()
  ),
  recent_conversion_event_name(
    ContactProperty.recent_conversion_event_name,
    hasConversionsPredicate,
    (ContactConversions conversions) -> {
      // Collections.max throws on an empty list, so this must only run on a non-empty conversions
      // list; the label joins the chosen entry's page title and event detail.
      ContactEntry entry = Collections.max(conversions.getConversionsList(), timestampComparator);
      return newCalculatedProperty(ContactProperty.recent_conversion_event_name.name(), formatEventLabel(entry));
    },
    enabledOptionsFunction
  ),
  recent_conversion_date(
    ContactProperty.recent_conversion_date,
    hasConversionsPredicate,
    (ContactConversions conversions) -> {
      ContactEntry entry = Collections.max(conversions.getConversionsList(), timestampComparator);
      // Picks the entry the same way as the event name above, so for one list both describe the
      // same conversion.
      return newCalculatedLongProperty(ContactProperty.recent_conversion_date.name(), entry.getTimestamp());
    },
    enabledOptionsFunction
  ),
  first_conversion_event_name(
    ContactProperty.first_conversion_event_name,
    hasConversionsPredicate,
    (ContactConversions conversions) -> {
      // Collections.min with the same comparator, so the earliest timestamp is picked.
      ContactEntry entry = Collections.min(conversions.getConversionsList(), timestampComparator);
      return newCalculatedProperty(ContactProperty.first_conversion_event_name.name(), formatEventLabel(entry));
    },
    enabledOptionsFunction
  ),
  first_conversion_date(
    ContactProperty.first_conversion_date,
    hasConversionsPredicate,
    (ContactConversions conversions) -> {
      ContactEntry entry = Collections.min(conversions.getConversionsList(), timestampComparator);
      return newCalculatedLongProperty(ContactProperty.first_conversion_date.name(), entry.getTimestamp());
    },
    enabledOptionsFunction
  ),
  num_unique_conversion_events(
    ContactProperty.num_unique_conversion_events,
    Predicates.alwaysTrue(),
    (ContactConversions conversions) -> {
      final Set<String> uniqueFormIds = new HashSet<>();
      for (ContactEntry conversion : conversions.getConversionsList()) {
        // Counts distinct form ids; for example, three conversions with form ids a, b and a give
        // 2, and an empty list gives 0.
        uniqueFormIds.add(conversion.getFormId());
      }
      return newCalculatedLongProperty(ContactProperty.num_unique_conversion_events.name(), uniqueFormIds.size());
    },
    enabledOptionsFunction
  ),
  num_conversion_events(
    ContactProperty.num_conversion_events,
    Predicates.alwaysTrue(),
    (ContactConversions conversions) -> {
      final int count = conversions.getConversionCount();
      return newCalculatedLongProperty(ContactProperty.num_conversion_events.name(), count);
    },
    enabledOptionsFunction
  );

  private final Predicate<ContactConversions> matcher;
  private final Function<ContactConversions, PropertyValue> valueFunction;
  private final Function<Void, PropertyOptions> optionsSupplier;

  DerivedConversionProperty(
    ContactProperty contactProperty,
    Predicate<ContactConversions> condition,
    Function<ContactConversions, PropertyValue> valueFunction,
    Function<Void, PropertyOptions> optionsSupplier
  ) {
    // A constant whose name differs from its ContactProperty fails this check when the enum class
    // initialises; the property is used only for this check and is not stored.
    Preconditions.checkArgument(name().equals(contactProperty.name()));
    this.matcher = condition;
    this.valueFunction = valueFunction;
    this.optionsSupplier = optionsSupplier;
  }

  public boolean matches(ContactConversions conversions) {
    return matcher.apply(conversions);
  }

  /**
   * Does not check matches first, and several value functions throw on input their test rejects.
   */
  public PropertyValue computeValue(ContactConversions conversions) {
    return valueFunction.apply(conversions);
  }

  public PropertyOptions newOptions() {
    return optionsSupplier.apply(null);
  }

  public static boolean isDerivedProperty(String name) {
    return lookup(name).isPresent();
  }

  /**
   * Matches constant names exactly and returns absent for an unknown name instead of throwing.
   */
  public static Optional<DerivedConversionProperty> lookup(String name) {
    return Enums.getIfPresent(DerivedConversionProperty.class, name);
  }
}
