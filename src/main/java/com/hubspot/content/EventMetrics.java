package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.time.LocalDate;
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
 * Immutable value with a required app and event. The metrics list is unmodifiable, holds no null
 * elements and keeps insertion order.
 */
@SuppressFBWarnings
@Immutable
@ParametersAreNonnullByDefault
public final class EventMetrics implements EventMetricsInfo {
  private final String app;
  private final String event;
  private final List<Pair2<LocalDate, Integer>> metrics;

  private EventMetrics(String app, String event, List<Pair2<LocalDate, Integer>> metrics) {
    this.app = app;
    this.event = event;
    this.metrics = metrics;
  }

  /**
   * @return The value of the {@code app} attribute
   */
  @JsonProperty
  @Override
  public String getApp() {
    return app;
  }

  /**
   * @return The value of the {@code event} attribute
   */
  @JsonProperty
  @Override
  public String getEvent() {
    return event;
  }

  /**
   * @return The value of the {@code metrics} attribute
   */
  @JsonProperty
  @Override
  public List<Pair2<LocalDate, Integer>> getMetrics() {
    return metrics;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventMetricsInfo#getApp() app} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for app
   * @return A modified copy of the {@code this} object
   */
  public final EventMetrics withApp(String value) {
    if (this.app.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "app");
    return new EventMetrics(newValue, this.event, this.metrics);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventMetricsInfo#getEvent() event} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for event
   * @return A modified copy of the {@code this} object
   */
  public final EventMetrics withEvent(String value) {
    if (this.event.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "event");
    return new EventMetrics(this.app, newValue, this.metrics);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EventMetricsInfo#getMetrics() metrics}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  @SafeVarargs
  public final EventMetrics withMetrics(Pair2<LocalDate, Integer>... elements) {
    // There is no reference check here, so every call builds a new instance even with the same
    // elements. Null elements throw.
    List<Pair2<LocalDate, Integer>> newValue = unmodifiableCopy(false, copyList(Arrays.asList(elements), true, false));
    return new EventMetrics(this.app, this.event, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EventMetricsInfo#getMetrics() metrics}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of metrics elements to set
   * @return A modified copy of {@code this} object
   */
  public final EventMetrics withMetrics(Iterable<? extends Pair2<LocalDate, Integer>> elements) {
    // Only reference equality is checked, so an equal list from elsewhere is still copied.
    if (this.metrics == elements) return this;
    // copyList already returns a fresh list, so unmodifiableCopy wraps it without copying again.
    List<Pair2<LocalDate, Integer>> newValue = unmodifiableCopy(false, copyList(elements, true, false));
    return new EventMetrics(this.app, this.event, newValue);
  }

  /**
   * This instance is equal to all instances of {@code EventMetrics} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof EventMetrics
        && fieldsEqual((EventMetrics) another);
  }

  /**
   * All three fields are never null, so equals is called on them directly.
   */
  private boolean fieldsEqual(EventMetrics another) {
    return app.equals(another.app)
        && event.equals(another.event)
        && metrics.equals(another.metrics);
  }

  /**
   * Computes a hash code from attributes: {@code app}, {@code event}, {@code metrics}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Reordering these lines changes hash values. The list hash also depends on element order.
    int h = 31;
    h = h * 17 + app.hashCode();
    h = h * 17 + event.hashCode();
    h = h * 17 + metrics.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code EventMetrics} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "EventMetrics{"
        + "app=" + app
        + ", event=" + event
        + ", metrics=" + metrics
        + "}";
  }

  /**
   * Mutable holder filled by Jackson during deserialization; not meant for direct use.
   */
  @Deprecated
  @JsonAutoDetect(
      fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonBuilder implements EventMetricsInfo {

    @Nullable
    String app;
    @Nullable
    String event;
    /**
     * Defaults to empty, so an absent metrics field yields no metrics. An explicit JSON null
     * overwrites the default, and fromJson then skips it.
     */
    List<Pair2<LocalDate, Integer>> metrics = Collections.emptyList();

  @JsonProperty
  public void setApp(String app) {
    this.app = app;
  }

  @JsonProperty
  public void setEvent(String event) {
    this.event = event;
  }

  @JsonProperty
  public void setMetrics(List<Pair2<LocalDate, Integer>> metrics) {
    this.metrics = metrics;
    }

    /**
     * These getters throw because fromJson reads this holder's fields directly.
     */
    @Override
    public String getApp() { throw new UnsupportedOperationException(); }

    @Override
    public String getEvent() { throw new UnsupportedOperationException(); }

    @Override
    public List<Pair2<LocalDate, Integer>> getMetrics() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This instance creation 'static factory method' is intended for the framework and should not be used otherwise.
   */
  @Deprecated
  @JsonCreator
  static EventMetrics fromJson(JsonBuilder json) {
    EventMetrics.Builder builder = EventMetrics.builder();
    // A missing app or event is left unset, so build fails with a BuildException naming it.
    if (json.app != null) {
      builder.setApp(json.app);
    }
    if (json.event != null) {
      builder.setEvent(json.event);
    }
    if (json.metrics != null) {
      builder.addAllMetrics(json.metrics);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link EventMetricsInfo} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EventMetrics instance
   */
  public static EventMetrics copyOf(EventMetricsInfo instance) {
    if (instance instanceof EventMetrics) {
      return (EventMetrics) instance;
    }
    return EventMetrics.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link EventMetrics EventMetrics}.
   * @return A new EventMetrics builder
   */
  public static EventMetrics.Builder builder() {
    return new EventMetrics.Builder();
  }

  /**
   * Builds instances of type {@link EventMetrics EventMetrics}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long APP_BIT = 0x1L;
    private static final long EVENT_BIT = 0x2L;
    /**
     * Only app and event are required, using bits 0x1 and 0x2; metrics is not tracked. Example:
     * calling only setApp leaves initBits at 0x2, so build names event.
     */
    private long initBits = 0x3L;

    private @Nullable String app;
    private @Nullable String event;
    /**
     * Elements accumulate across addMetric, addMetrics, addAllMetrics and from; only
     * replaceMetrics clears them.
     */
    private List<Pair2<LocalDate, Integer>> metrics = new ArrayList<Pair2<LocalDate, Integer>>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EventMetricsInfo} instance.
     * Regular attribute values will be replaced with those from the given instance,
     * metrics elements are added.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(EventMetricsInfo instance) {
      Objects.requireNonNull(instance, "instance");
      setApp(instance.getApp());
      setEvent(instance.getEvent());
      // Appends to any metrics already added rather than replacing them.
      addAllMetrics(instance.getMetrics());
      return this;
    }

    /**
     * Initializes the value for the {@link EventMetricsInfo#getApp() app} attribute.
     * @param app The value for app 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setApp(String app) {
      this.app = Objects.requireNonNull(app, "app");
      initBits &= ~APP_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link EventMetricsInfo#getEvent() event} attribute.
     * @param event The value for event 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEvent(String event) {
      this.event = Objects.requireNonNull(event, "event");
      initBits &= ~EVENT_BIT;
      return this;
    }

    /**
     * Adds one element to {@link EventMetricsInfo#getMetrics() metrics} list.
     * @param element A metrics element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addMetric(Pair2<LocalDate, Integer> element) {
      this.metrics.add(Objects.requireNonNull(element, "metrics element"));
      return this;
    }

    /**
     * Adds elements to {@link EventMetricsInfo#getMetrics() metrics} list.
     * @param elements An array of metrics elements
     * @return {@code this} builder for use in a chained invocation
     */
    @SafeVarargs
    public final Builder addMetrics(Pair2<LocalDate, Integer>... elements) {
      for (Pair2<LocalDate, Integer> element : elements) {
        this.metrics.add(Objects.requireNonNull(element, "metrics element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link EventMetricsInfo#getMetrics() metrics} list.
     * @param elements An iterable of metrics elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder replaceMetrics(Iterable<? extends Pair2<LocalDate, Integer>> elements) {
      this.metrics.clear();
      return addAllMetrics(elements);
    }

    /**
     * Adds elements to {@link EventMetricsInfo#getMetrics() metrics} list.
     * @param elements An iterable of metrics elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllMetrics(Iterable<? extends Pair2<LocalDate, Integer>> elements) {
      // Elements before a null one are already added when the exception is thrown.
      for (Pair2<LocalDate, Integer> element : elements) {
        this.metrics.add(Objects.requireNonNull(element, "metrics element"));
      }
      return this;
    }

    /**
     * Builds a new {@link EventMetrics EventMetrics}.
     * @return An immutable instance of EventMetrics
     * @throws BuildException if any required attributes are missing
     */
    public EventMetrics build() throws BuildException {
      checkRequiredAttributes();
      // cloneCollection is true because the builder keeps its own list and may go on changing it.
      return new EventMetrics(app, event, EventMetrics.unmodifiableCopy(true, metrics));
    }

    private boolean isAppSet() {
      return (initBits & APP_BIT) == 0;
    }

    private boolean isEventSet() {
      return (initBits & EVENT_BIT) == 0;
    }

    /**
    * @throws BuildException if any required attributes are missing
    */
    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributes());
      }
    }

    private String missingAttributes() {
      final List<String> attributes = new ArrayList<>();
      if (!isAppSet()) attributes.add("app");
      if (!isEventSet()) attributes.add("event");
      return "Cannot build EventMetrics, some of required attributes are not set " + attributes;
    }
  }

  // Copies the elements into a new list, optionally rejecting or skipping nulls.
  private static <T> List<T> copyList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    // Example: an empty Collection returns the shared empty list at once, while any other Iterable
    // is walked into a new ArrayList.
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      // skipNulls is tested first, so with both flags set, nulls are dropped.
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  private static <T> List<T> unmodifiableCopy(boolean cloneCollection, List<T> list) {
    // Example: 0 elements give the shared empty list and 1 element a singletonList. 2 or more give
    // an unmodifiable view.
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (cloneCollection) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Without cloning, the given list itself backs the result, so it must not be changed
        // afterwards. trimToSize only drops spare capacity.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
