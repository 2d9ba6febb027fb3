package com.hubspot.content;

import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hubspot.content.ContactPropertyProtos.ContactProperty2;
import com.hubspot.content.ContactPropertyProtos.EnumOption;
import com.hubspot.content.ContactPropertyProtos.PropertyList;
import com.hubspot.content.PropertyProtos.ImportSource;
import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.commons.lang.StringUtils;

/**
 * A collection of static methods for interacting with property data.
 *
 */
public class PropertyValueUtils {
  public enum PropertyGroup {
    CONTACTS,
    DEALS,
    COMPANIES
  }

  /**
   * Each name appears once however many versions it has. An empty list gives an empty set.
   */
  public static Set<String> collectPropertyNames(PropertyList properties) {
    Set<String> names = Sets.newHashSet();
    for (PropertyValue v : properties.getPropertiesList()) {
      names.add(v.getName());
    }
    return names;
  }


  /**
   * Given a list of property values that may or may not be distinct, return a map of the distinct
   * property names to the newest value for each of those properties.
   */
  public static Map<String, String> firstValues(Collection<PropertyValue> properties) {
    // Delegates with CONTACTS, so the contact-only rules for lifecycle stage and create date
    // apply.
    return firstValuesFor(properties, PropertyValueUtils.PropertyGroup.CONTACTS);
  }

  /**
   * Takes the head of each group as groupSorted orders it. Every group holds at least one value,
   * because groupRaw creates a list only when it adds to it, so get(0) cannot fail.
   */
  public static Map<String, String> firstValuesFor(Collection<PropertyValue> properties, PropertyValueUtils.PropertyGroup propertyGroup) {
    Map<String, List<PropertyValue>> map = groupSorted(properties, propertyGroup);
    Map<String, String> result = new HashMap<String, String>(map.size());
    for (Map.Entry<String, List<PropertyValue>> entry : map.entrySet()) {
      result.put(entry.getKey(), entry.getValue().get(0).getValue());
    }

    return result;
  }

  /**
   * Removes the duplicates from the collection and returns the newest version of all properties.
   */
  public static Collection<PropertyValue> distinctProperties(Collection<PropertyValue> properties) {
    // Uses the contact ordering. The result follows HashMap iteration order, not the input order.
    Map<String, List<PropertyValue>> grouped = groupByName(properties);
    Collection<PropertyValue> result = new ArrayList<>(grouped.size());
    for (List<PropertyValue> v : grouped.values()) {
      result.add(v.get(0));
    }
    return result;
  }

  /**
   * Gets all the values that are not the first of results
   */
  public static Collection<PropertyValue> nonFirstProperties(Collection<PropertyValue> properties) {
    Map<String, List<PropertyValue>> grouped = groupByName(properties);
    // Copies the input, then removes each group's head. remove drops only the first element equal
    // to the head, so an exact duplicate of the head stays in the result. Example: three versions
    // of "a" leave two.
    Collection<PropertyValue> result = new ArrayList<>(properties);
    for (List<PropertyValue> v : grouped.values()) {
      result.remove(v.get(0));
    }
    return result;
  }

  /**
   * Returns the maximum timestamp from the list of properties, considering only
   * <code>PropertyValue.hasTimestamp()</code> properties. If none of them have a timestamp, then
   * returns <code>Long.MIN_VALUE</code>.
   */
  public static long maxTimestamp(Collection<PropertyValue> properties) {
    // An empty collection also yields Long.MIN_VALUE.
    long maxTimestamp = Long.MIN_VALUE;
    for (PropertyValue p : properties) {
      if (p.hasTimestamp() && p.getTimestamp() > maxTimestamp) {
        maxTimestamp = p.getTimestamp();
      }
    }
    return maxTimestamp;
  }

  public static boolean hasProperty(Collection<PropertyValue> properties, String name) {
    for (PropertyValue v : properties) {
      if (v.getName().equals(name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * @return value of a PropertyValue with the given name or null.
   */
  public static String getPropertyValue(Collection<PropertyValue> properties, String name) {
    // Groups and sorts the whole collection for one lookup. Returns null when the name is absent.
    return firstValues(properties)
        .get(name);
  }

  /**
   * Sorts the entry's own versions list in place, so its order changes for every later reader.
   * This uses PROPERTY_COMPARATOR only, without the lifecycle or create date rules. An empty list
   * throws.
   */
  public static String getNewestValue(PropertyEntry entry) {
    List<PropertyValue> versions = entry.getVersions();
    Collections.sort(versions, PROPERTY_COMPARATOR);
    return versions.get(0).getValue();
  }

  /**
   * Returns the head by contact rules, or null when the name is absent.
   */
  public static PropertyValue getProperty(Collection<PropertyValue> properties, String name) {
    return indexByName(properties)
        .get(name);
  }

  /**
   * Converts a collection of property values into a map keyed by property name with the newest
   * version of the PropertyValue as the value.
   */
  public static Map<String, PropertyValue> indexByName(Collection<PropertyValue> properties) {
    Collection<PropertyValue> distinct = distinctProperties(properties);
    Map<String, PropertyValue> map = Maps.newHashMapWithExpectedSize(distinct.size());
    for (PropertyValue v : distinct) {
      map.put(v.getName(), v);
    }

    return map;
  }

  /**
   * Converts a list of property values to a map from a property name to the newest value for that
   * property name.
   *
   * @param properties a list of property values
   * @return a map of property name to value
   */
  public static Map<String, PropertyEntry> toPropertyMap(List<PropertyValue> properties) {
    return toPropertyMapFor(properties, PropertyValueUtils.PropertyGroup.CONTACTS);
  }

  public static Map<String, PropertyEntry> toPropertyMapFor(List<PropertyValue> properties, PropertyValueUtils.PropertyGroup propertyGroup) {
    Map<String, PropertyEntry> propertyMap = Maps.newHashMap();
    Map<String, List<PropertyValue>> props = groupSorted(properties, propertyGroup);

    for (Map.Entry<String, List<PropertyValue>> entry : props.entrySet()) {
      // Each PropertyEntry treats the head of its sorted list as the latest version.
      propertyMap.put(entry.getKey(), new PropertyEntry(entry.getValue()));
    }

    return propertyMap;
  }

  /**
   * This method does not do any special handling of the lifecycle stage and thus might return an
   * incorrect value.
   */
  public static Map<String, List<PropertyValue>> sortedGroups(Collection<PropertyValue> properties) {
    // Orders by timestamp alone, so hidden and last-seen flags are ignored as well.
    Map<String, List<PropertyValue>> grouped = groupRaw(properties);

    for (Map.Entry<String, List<PropertyValue>> entry : grouped.entrySet()) {
      Collections.sort(entry.getValue(), NEWEST_FIRST_ORDER);
    }

    return grouped;
  }

  /**
   * The grouped lists are sorted in place. The PropertyValue objects are shared with the input,
   * but the input collection itself is not reordered.
   */
  public static Map<String, List<PropertyValue>> groupSorted(Collection<PropertyValue> properties, PropertyValueUtils.PropertyGroup propertyGroup) {
    Map<String, List<PropertyValue>> props = groupRaw(properties);
    for (Map.Entry<String, List<PropertyValue>> entry : props.entrySet()) {
      // Worked example, newest first: customer@5, ""@4, lead@3, opportunity@2. A blank ends a run,
      // giving [customer, ""], [lead, opportunity] and a trailing empty list. Ranking within each
      // run gives customer, "", opportunity, lead. Stages are never compared across a blank or
      // hidden value.
      if (entry.getKey().equals(LIFECYCLE_STAGE) && (propertyGroup == PropertyGroup.CONTACTS)) {
        List<PropertyValue> values = entry.getValue();
        // order the values by most recently updated
        Collections.sort(values, NEWEST_FIRST_ORDER);
        // split the sorted list into sublists separated by the flagged values
        List<List<PropertyValue>> lifecycles = splitAfter(values, BLANK_OR_HIDDEN);
        for (List<PropertyValue> stages : lifecycles) {
          // for each sublist, sort it by the most forward lifecycles stage
          Collections.sort(stages, LIFECYCLE_ORDER);
        }

        // set the property entry to be the flattened sublists
        entry.setValue(flatten(lifecycles));
      } else if (entry.getKey().equals(CREATE_DATE) && (propertyGroup == PropertyGroup.CONTACTS)) {
        // order the values by their numeric value
        Collections.sort(entry.getValue(), NUMERIC_VALUE_ORDER);
      } else {
        // order the values by flag and then timestamp
        Collections.sort(entry.getValue(), PROPERTY_COMPARATOR);
      }
    }

    return props;
  }

  /**
   * Groups the property values by their property names.
   *
   * @param properties The property values to group
   * @return A map keyed by property name, where the values are sorted with the most relevant
   *     first.
   */
  public static Map<String, List<PropertyValue>> groupByName(Collection<PropertyValue> properties) {
    return groupSorted(properties, PropertyValueUtils.PropertyGroup.CONTACTS);
  }

  /**
   * Keeps input order within each name's list, and every list is non-empty.
   */
  private static Map<String, List<PropertyValue>> groupRaw(Collection<PropertyValue> properties) {
    Map<String, List<PropertyValue>> grouped = new HashMap<>();
    for (PropertyValue v : properties) {
      List<PropertyValue> values = grouped.get(v.getName());
      if (values == null) {
        values = new ArrayList<>();
        grouped.put(v.getName(), values);
      }
      values.add(v);
    }

    return grouped;
  }

  /**
   * Concatenates in list order, so each sublist's ordering survives.
   */
  public static <T> List<T> flatten(List<List<T>> lists) {
    List<T> result = Lists.newArrayList();
    for (List<T> l : lists) {
      result.addAll(l);
    }

    return result;
  }

  /**
   * Scans a list of values to layout lists of those values. The split is performed by calling the
   * predicate after the value has been added to the list. This means that the element used in the
   * Predicate will be the tail of the generated sublist.
   */
  public static <T> List<List<T>> splitAfter(List<T> list, Predicate<T> tailPredicate) {
    // Always returns at least one list: empty input gives [[]]. If the last element matches, the
    // final list is empty. Example: [a, X, b] with X matching gives [[a, X], [b]].
    List<List<T>> outerList = Lists.newArrayList();
    List<T> innerList = Lists.newArrayList();
    outerList.add(innerList);

    for (T t : list) {
      innerList.add(t);
      if (tailPredicate.apply(t)) {
        innerList = Lists.newArrayList();
        outerList.add(innerList);
      }
    }

    return outerList;
  }

  public static List<EnumOption> sortedFields(ContactProperty2 prop) {
    // Copies the options, so the proto's list is left untouched. Collections.sort is stable, so
    // options with equal display order keep their original order.
    ArrayList<EnumOption> fields = Lists.newArrayList(prop.getOptionsList());
    Collections.sort(fields, NUMERIC_ORDER);
    return fields;
  }

  private static final Comparator<EnumOption> NUMERIC_ORDER =
      new Comparator<EnumOption>() {
        @Override
        public int compare(EnumOption left, EnumOption right) {
          return Integer.valueOf(left.getDisplayOrder())
                        .compareTo(right.getDisplayOrder());
        }
      };


  /**
   * The canonical ordering for the lifecycle stages is:
   * empty subscriber lead marketingqualifiedlead salesqualifiedlead opportunity
   * customer evangelist other
   */
  private static final Map<String, Integer> LIFECYCLE_STAGE_RANKS =
      IndexMaps.of(new String[] {
          "",
          "subscriber",
          "lead",
          "marketingqualifiedlead",
          "salesqualifiedlead",
          "opportunity",
          "customer",
          "evangelist",
          "other"});

  /**
   * The lifecycle stage property name.
   */
  public static final String LIFECYCLE_STAGE = "lifecyclestage";

  /**
   * The create date property name.
   */
  public static final String CREATE_DATE = "createdate";

  /**
   * A predicate that matches either blank or hidden property values.
   */
  public static Predicate<PropertyValue> BLANK_OR_HIDDEN = new Predicate<PropertyValue>() {
    @Override
    public boolean apply(PropertyValue input) {
      // isBlank counts null, empty and whitespace-only values as blank.
      return StringUtils.isBlank(input.getValue())
          || input.getHidden();
    }
  };

  /**
   * The numeric value order compares values as numbers from low to high
   */
  public static final Comparator<PropertyValue> NUMERIC_VALUE_ORDER = new Comparator<PropertyValue>() {
    @Override
    public int compare(PropertyValue left, PropertyValue right) {
      // A value that does not parse as a long sorts after a numeric one, so the smallest number,
      // the earliest create date, comes first.
      Long l;
      try {
        l = Long.valueOf(left.getValue());
      } catch (NumberFormatException e) {
        return 1;
      }

      Long r;
      try {
        r = Long.valueOf(right.getValue());
      } catch (NumberFormatException e) {
        return -1;
      }

      return l.compareTo(r);
    }
  };

  /**
   * The lifecycle order considers the flags first (see <code>PropertyValueUtils.FLAG_ORDER</code>).
   * Then it compares the lifecycle stages to find the furthest along. If neither of those are
   * decisive, then it falls back to <code>PropertyValueUtils.NEWEST_FIRST_ORDER</code>.
   */
  public static final Comparator<PropertyValue> LIFECYCLE_ORDER = new Comparator<PropertyValue>() {
    @Override
    public int compare(PropertyValue left, PropertyValue right) {
      // Hidden and last-seen flags decide first. Stage rank only breaks their ties.
      int result = FLAG_ORDER.compare(left, right);
      if (0 != result) {
        return result;
      }

      // otherwise we compare them by the lifecycle stages
      Integer l = LIFECYCLE_STAGE_RANKS.get(left.getValue());
      Integer r = LIFECYCLE_STAGE_RANKS.get(right.getValue());

      if (l == null && r == null) {
        // both are non-standard lifecycle stages.  fall back to newest first
        return NEWEST_FIRST_ORDER.compare(left, right);
      } else if (r == null) {
        // r is not a known lifecycle stage, so l is preferred
        return -1;
      } else if (l == null) {
        // l is not a known lifecycle stage, so r is preferred
        return 1;
      } else {
        // furthest stage first, and then by timestamp
        result = r.compareTo(l);
        if (result == 0) {
          // On equal rank the newer timestamp comes first.
          return NEWEST_FIRST_ORDER.compare(left, right);
        } else {
          return result;
        }
      }
    }
  };

  /**
   * The newest first order compares the timestamps of the two values and leads from the newest
   * timestamps to the oldest.
   */
  static final Comparator<PropertyValue> NEWEST_FIRST_ORDER = new Comparator<PropertyValue>() {
    @Override
    public int compare(PropertyValue left, PropertyValue right) {
      // Arguments are passed right then left to reverse the order.
      return Long.compare(right.getTimestamp(), left.getTimestamp());
    }
  };

  /**
   * Orders the values by whether or not they are hidden or have a last seen field.
   *
   * <p>If a value has <code>hasLastSeen</code> and the other value's timestamp is older than that
   * last seen time, then that value is the clear winner in the comparison.
   */
  static final Comparator<PropertyValue> FLAG_ORDER = new Comparator<PropertyValue>() {
    @Override
    public int compare(PropertyValue left, PropertyValue right) {
      // Hidden values always sort ahead of visible ones.
      if (left.getHidden() && !right.getHidden()) {
        return -1;
      } else if (!left.getHidden() && right.getHidden()) {
        return 1;
      }

      // Example: left last seen at 100 and right stamped at 90 puts left first.
      if (left.hasLastSeen()
          && (right.getTimestamp() < left.getLastSeen())) {
        return -1;
      }

      if (right.hasLastSeen()
          && (left.getTimestamp() < right.getLastSeen())) {
        return 1;
      }

      // if both are tracked then reversely sort by last seen
      if (left.hasLastSeen() && right.hasLastSeen()) {
        return Long.valueOf(right.getLastSeen()).compareTo(left.getLastSeen());
      }

      return 0;
    }
  };

  /**
   * The comparator for this object considers hides > last_changed > default.
   */
  public static final Comparator<PropertyValue> PROPERTY_COMPARATOR = new Comparator<PropertyValue>() {
    @Override
    public int compare(PropertyValue left, PropertyValue right) {
      // Used for every property without a special rule: flags first, then newest first.
      int result = FLAG_ORDER.compare(left, right);
      if (result != 0) {
        return result;
      }

      return NEWEST_FIRST_ORDER.compare(left, right);
    }
  };

  public static List<PropertyValue> applySource(
      List<PropertyValue> properties,
      ImportSource importSource,
      @Nullable String sourceId) {
    // Builds new messages in a new list, so the input list and its values are unchanged.
    List<PropertyValue> sourced = Lists.newArrayListWithCapacity(properties.size());
    for (PropertyValue property : properties) {
      PropertyValue.Builder builder = property.toBuilder().setSource(importSource);
      // A null or empty sourceId keeps whatever sourceId each value already had.
      if (!Strings.isNullOrEmpty(sourceId)) {
        builder.setSourceId(sourceId);
      }
      sourced.add(builder.build());
    }

    return sourced;
  }

}
