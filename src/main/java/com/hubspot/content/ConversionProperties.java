package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.hubspot.content.ContactProtos.ContactConversions;
import com.hubspot.content.ContactProtos.ContactEntry;
import com.hubspot.content.PropertyProtos.ImportSource;
import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.Comparator;

public class ConversionProperties {

  public static PropertyValue newCalculatedProperty(String name, String value) {
    // Every derived value is tagged with source CALCULATED.
    return PropertyValue.newBuilder().setName(name).setValue(value).setSource(ImportSource.CALCULATED).build();
  }

  public static PropertyValue newCalculatedLongProperty(String name, long value) {
    return newCalculatedProperty(name, String.valueOf(value));
  }

  public static String formatEventLabel(ContactEntry entry) {
    // Joins page title and event detail. The ": " separator is added only when the entry has both
    // a page title and an event detail, as in "Pricing: Signup".
    return String.format("%s%s%s",
      entry.getPageTitle(),
      (entry.hasPageTitle() && entry.hasEventDetail() ? ": " : ""),
      entry.getEventDetail()
    );
  }

  /**
   * Each call builds a new, enabled options object with no columns.
   */
  public static Function<Void, PropertyOptions> enabledOptionsFunction = new Function<Void, PropertyOptions>() {
    @Override
    public PropertyOptions apply(Void input) {
      return new PropertyOptions.PropertyOptionsBuilder().enable().buildOptions();
    }
  };

  public static final Predicate<ContactConversions> hasConversionsPredicate = new Predicate<ContactConversions>() {
    @Override
    public boolean apply(ContactConversions conversions) {
      return conversions.getConversionCount() > 0;
    }
  };

  public static final Comparator<ContactEntry> timestampComparator = new Comparator<ContactEntry>() {
    @Override
    public int compare(ContactEntry o1, ContactEntry o2) {
      // Never returns 0: with equal or missing timestamps, 'max' keeps the last
      // of such elements and 'min' keeps the first.
      return (o1.hasTimestamp() && o2.hasTimestamp() && o1.getTimestamp() < o2.getTimestamp() ? -1 : 1);
    }
  };

}
