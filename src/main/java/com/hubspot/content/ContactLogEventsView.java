package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value holding two lists of log entries. Both fields are always unmodifiable and never
 * hold null, because every path into them goes through toUnmodifiableList after a null check.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ContactLogEventsView implements ContactLogEvents {
  private final List<ActionLogEntry> pastEvents;
  private final List<ActionLogEntry> upcomingEvents;

  private ContactLogEventsView(
      Iterable<? extends ActionLogEntry> pastEvents,
      Iterable<? extends ActionLogEntry> upcomingEvents) {
    // Copies the caller's iterable, so later changes to it never reach this object, and a null
    // element throws NullPointerException. The copy is already fresh, so it is wrapped without a
    // second clone.
    this.pastEvents = toUnmodifiableList(false, toImmutableList(pastEvents, true, false));
    this.upcomingEvents = toUnmodifiableList(false, toImmutableList(upcomingEvents, true, false));
  }

  /**
   * Stores the lists as given, without copying. Callers must pass lists that are already
   * unmodifiable and free of null.
   */
  private ContactLogEventsView(
      ContactLogEventsView original,
      List<ActionLogEntry> pastEvents,
      List<ActionLogEntry> upcomingEvents) {
    this.pastEvents = pastEvents;
    this.upcomingEvents = upcomingEvents;
  }

  /**
   * @return The value of the {@code pastEvents} attribute
   */
  @JsonProperty
  @Override
  public List<ActionLogEntry> getPastEvents() {
    // The list is unmodifiable, so add or remove on it throws UnsupportedOperationException.
    return pastEvents;
  }

  /**
   * @return The value of the {@code upcomingEvents} attribute
   */
  @JsonProperty
  @Override
  public List<ActionLogEntry> getUpcomingEvents() {
    return upcomingEvents;
  }

  /**
   * Copy the current immutable object with the given elements replacing the content of the {@code pastEvents} list field.
   * @param pastEvents the non-null elements to set
   * @return A modified copy of {@code this} object
   */
  public final ContactLogEventsView addPastEvents(ActionLogEntry... pastEvents) {
    // Calling with no arguments leaves pastEvents empty. The upcomingEvents list of this instance
    // is reused as is.
    List<ActionLogEntry> newValue = toUnmodifiableList(false, toImmutableList(Arrays.asList(pastEvents), true, false));
    return new ContactLogEventsView(this, newValue, this.upcomingEvents);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link #getPastEvents()}.
   * @param pastEvents A non-null iterable of pastEvents elements to set
   * @return A modified copy of {@code this} object
   */
  public final ContactLogEventsView withPastEvents(Iterable<? extends ActionLogEntry> pastEvents) {
    // Returns this only for the very same list instance, such as the result of getPastEvents. An
    // equal but distinct list still yields a new copy.
    if (this.pastEvents == pastEvents) return this;
    List<ActionLogEntry> newValue = toUnmodifiableList(false, toImmutableList(pastEvents, true, false));
    return new ContactLogEventsView(this, newValue, this.upcomingEvents);
  }

  /**
   * Copy the current immutable object with the given elements replacing the content of the {@code upcomingEvents} list field.
   * @param upcomingEvents the non-null elements to set
   * @return A modified copy of {@code this} object
   */
  public final ContactLogEventsView addUpcomingEvents(ActionLogEntry... upcomingEvents) {
    List<ActionLogEntry> newValue = toUnmodifiableList(false, toImmutableList(Arrays.asList(upcomingEvents), true, false));
    return new ContactLogEventsView(this, this.pastEvents, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link #getUpcomingEvents()}.
   * @param upcomingEvents A non-null iterable of upcomingEvents elements to set
   * @return A modified copy of {@code this} object
   */
  public final ContactLogEventsView withUpcomingEvents(Iterable<? extends ActionLogEntry> upcomingEvents) {
    // Same identity shortcut as withPastEvents. An equal but distinct list is still copied.
    if (this.upcomingEvents == upcomingEvents) return this;
    List<ActionLogEntry> newValue = toUnmodifiableList(false, toImmutableList(upcomingEvents, true, false));
    return new ContactLogEventsView(this, this.pastEvents, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ContactLogEventsView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // A null argument fails the instanceof test, so equals(null) is false.
    if (this == another) return true;
    return another instanceof ContactLogEventsView
        && equalTo((ContactLogEventsView) another);
  }

  private boolean equalTo(ContactLogEventsView another) {
    return pastEvents.equals(another.pastEvents)
        && upcomingEvents.equals(another.upcomingEvents);
  }

  /**
   * Computes a hash code from attributes: {@code pastEvents}, {@code upcomingEvents}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // For example, with both lists empty (List hashCode 1) the result is (31 * 17 + 1) * 17 + 1 =
    // 8977.
    int h = 31;
    h = h * 17 + pastEvents.hashCode();
    h = h * 17 + upcomingEvents.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ContactLogEventsView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ContactLogEventsView{"
        + "pastEvents=" + pastEvents
        + ", upcomingEvents=" + upcomingEvents
        + "}";
  }

  /**
   * Json binding proxy.
   * @deprecated do not use, for Jackson binding only
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ContactLogEventsJson implements ContactLogEvents {
    /**
     * A property missing from the JSON keeps this empty default. An explicit JSON null replaces it
     * with null, which fromJson skips.
     */
    List<ActionLogEntry> pastEvents = Collections.emptyList();
    List<ActionLogEntry> upcomingEvents = Collections.emptyList();

    @JsonProperty
    public void setPastEvents(List<ActionLogEntry> pastEvents) {
      this.pastEvents = pastEvents;
    }

    @JsonProperty
    public void setUpcomingEvents(List<ActionLogEntry> upcomingEvents) {
      this.upcomingEvents = upcomingEvents;
    }

    /**
     * The proxy only receives input from Jackson, so both getters throw.
     */
    @Override
    public List<ActionLogEntry> getPastEvents() { throw new UnsupportedOperationException(); }

    @Override
    public List<ActionLogEntry> getUpcomingEvents() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated do not use, for Jackson binding only
   */
  @Deprecated
  @JsonCreator
  static ContactLogEventsView fromJson(ContactLogEventsJson json) {
    // A null element inside either JSON array makes addAll throw NullPointerException.
    ContactLogEventsBuilder builder = ContactLogEventsView.builder();
    // Skipping null here turns an explicit JSON null into an empty list instead of an error.
    if (json.pastEvents != null) {
      builder.addAllPastEvents(json.pastEvents);
    }
    if (json.upcomingEvents != null) {
      builder.addAllUpcomingEvents(json.upcomingEvents);
    }
    return builder.build();
  }

  /**
   * Constructs a new immutable instance from the given lists.
   * @param pastEvents The value for the {@code pastEvents} attribute
   * @param upcomingEvents The value for the {@code upcomingEvents} attribute
   * @return An immutable ContactLogEvents instance
   */
  public static ContactLogEventsView of(List<ActionLogEntry> pastEvents, List<ActionLogEntry> upcomingEvents) {
    return fromIterables(pastEvents, upcomingEvents);
  }

  /**
   * Constructs a new immutable instance from the given iterables.
   * @param pastEvents The value for the {@code pastEvents} attribute
   * @param upcomingEvents The value for the {@code upcomingEvents} attribute
   * @return An immutable ContactLogEvents instance
   */
  public static ContactLogEventsView fromIterables(
      Iterable<? extends ActionLogEntry> pastEvents,
      Iterable<? extends ActionLogEntry> upcomingEvents) {
    return new ContactLogEventsView(pastEvents, upcomingEvents);
  }

  /**
   * Creates an immutable copy of a {@link ContactLogEvents} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ContactLogEvents instance
   */
  public static ContactLogEventsView copyOf(ContactLogEvents instance) {
    // No copy is made for this type, because its lists cannot change after construction.
    if (instance instanceof ContactLogEventsView) {
      return (ContactLogEventsView) instance;
    }
    return ContactLogEventsView.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ContactLogEventsView ContactLogEventsView}.
   * @return A new ContactLogEventsView builder
   */
  public static ContactLogEventsView.ContactLogEventsBuilder builder() {
    return new ContactLogEventsView.ContactLogEventsBuilder();
  }

  /**
   * Builds instances of type {@link ContactLogEventsView ContactLogEventsView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ContactLogEventsBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ContactLogEventsBuilder {
    /**
     * These lists stay mutable and belong to the builder. The build method copies them, so later
     * builder calls never change a built instance.
     */
    private List<ActionLogEntry> pastEvents = new ArrayList<ActionLogEntry>();
    private List<ActionLogEntry> upcomingEvents = new ArrayList<ActionLogEntry>();

    private ContactLogEventsBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ContactLogEvents} instance.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ContactLogEventsView.ContactLogEventsBuilder mergeFrom(ContactLogEvents instance) {
      // Elements are appended, so merging the same instance twice leaves each entry in the lists
      // twice.
      Objects.requireNonNull(instance, "instance");
      addAllPastEvents(instance.getPastEvents());
      addAllUpcomingEvents(instance.getUpcomingEvents());
      return this;
    }

    /**
     * Adds one element to {@link ContactLogEvents#getPastEvents() pastEvents} list.
     * @param pastEvent A pastEvents element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ContactLogEventsView.ContactLogEventsBuilder addPastEvent(ActionLogEntry pastEvent) {
      this.pastEvents.add(Objects.requireNonNull(pastEvent, "pastEvents element"));
      return this;
    }

    /**
     * Adds elements to {@link ContactLogEvents#getPastEvents() pastEvents} list.
     * @param pastEvents An array of pastEvents elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ContactLogEventsView.ContactLogEventsBuilder addPastEvents(ActionLogEntry... pastEvents) {
      for (ActionLogEntry element : pastEvents) {
        this.pastEvents.add(Objects.requireNonNull(element, "pastEvents element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link ContactLogEvents#getPastEvents() pastEvents} list.
     * @param pastEvents An iterable of pastEvents elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ContactLogEventsView.ContactLogEventsBuilder setPastEvents(Iterable<? extends ActionLogEntry> pastEvents) {
      // The clear happens before the adds, so a null element leaves the list holding only the
      // elements before it.
      this.pastEvents.clear();
      return addAllPastEvents(pastEvents);
    }

    /**
     * Adds elements to {@link ContactLogEvents#getPastEvents() pastEvents} list.
     * @param pastEvents An iterable of pastEvents elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ContactLogEventsView.ContactLogEventsBuilder addAllPastEvents(Iterable<? extends ActionLogEntry> pastEvents) {
      // Elements before a null one are already added when NullPointerException is thrown.
      for (ActionLogEntry element : pastEvents) {
        this.pastEvents.add(Objects.requireNonNull(element, "pastEvents element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link ContactLogEvents#getUpcomingEvents() upcomingEvents} list.
     * @param upcomingEvent A upcomingEvents element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ContactLogEventsView.ContactLogEventsBuilder addUpcomingEvent(ActionLogEntry upcomingEvent) {
      this.upcomingEvents.add(Objects.requireNonNull(upcomingEvent, "upcomingEvents element"));
      return this;
    }

    /**
     * Adds elements to {@link ContactLogEvents#getUpcomingEvents() upcomingEvents} list.
     * @param upcomingEvents An array of upcomingEvents elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ContactLogEventsView.ContactLogEventsBuilder addUpcomingEvents(ActionLogEntry... upcomingEvents) {
      for (ActionLogEntry element : upcomingEvents) {
        this.upcomingEvents.add(Objects.requireNonNull(element, "upcomingEvents element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link ContactLogEvents#getUpcomingEvents() upcomingEvents} list.
     * @param upcomingEvents An iterable of upcomingEvents elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ContactLogEventsView.ContactLogEventsBuilder setUpcomingEvents(Iterable<? extends ActionLogEntry> upcomingEvents) {
      this.upcomingEvents.clear();
      return addAllUpcomingEvents(upcomingEvents);
    }

    /**
     * Adds elements to {@link ContactLogEvents#getUpcomingEvents() upcomingEvents} list.
     * @param upcomingEvents An iterable of upcomingEvents elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ContactLogEventsView.ContactLogEventsBuilder addAllUpcomingEvents(Iterable<? extends ActionLogEntry> upcomingEvents) {
      for (ActionLogEntry element : upcomingEvents) {
        this.upcomingEvents.add(Objects.requireNonNull(element, "upcomingEvents element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ContactLogEventsView ContactLogEventsView}.
     * @return An immutable instance of ContactLogEvents
     */
    public ContactLogEventsView build() throws BuildException {
      // The lists are cloned because the builder keeps them and may keep adding after build.
      return new ContactLogEventsView(null, toUnmodifiableList(true, pastEvents), toUnmodifiableList(true, upcomingEvents));
    }
  }

  /**
   * An empty Collection returns the shared empty list without iterating. Otherwise a fresh
   * ArrayList is filled. skipNulls is checked before nullHostile, so with both set a null element
   * is dropped, not rejected.
   */
  private static <T> List<T> toImmutableList(Iterable<? extends T> iterable, boolean nullHostile, boolean skipNulls) {
    List<T> list;
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T t : iterable) {
      if (skipNulls && t == null) {
        continue;
      }
      if (nullHostile) {
        Objects.requireNonNull(t, "element");
      }
      list.add(t);
    }
    return list;
  }

  /**
   * Zero and one elements get the compact JDK forms. Larger lists are copied only when clone is
   * true, otherwise the given list is wrapped in place, so the caller must not touch it
   * afterwards.
   */
  private static <T> List<T> toUnmodifiableList(boolean clone, List<T> list) {
    switch (list.size()) {
      case 0: return Collections.emptyList();
      case 1: return Collections.singletonList(list.get(0));
      default:
        if (clone) {
          return Collections.unmodifiableList(new ArrayList<T>(list));
        }
        // The list will never grow again, so spare capacity is released.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }
  }
}
