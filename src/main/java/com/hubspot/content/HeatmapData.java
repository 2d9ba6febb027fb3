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
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value built only through the private constructor. Every path into it passes points
 * through freezeList, so the stored list is read-only.
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressFBWarnings
public final class HeatmapData implements HeatmapDataView {
  private final @Nullable Double startSeconds;
  private final @Nullable Double endSeconds;
  private final List<HeatmapPoint> points;

  private HeatmapData(@Nullable Double startSeconds, @Nullable Double endSeconds, List<HeatmapPoint> points) {
    this.startSeconds = startSeconds;
    this.endSeconds = endSeconds;
    this.points = points;
  }

  /**
   * @return The value of the {@code startSeconds} attribute
   */
  @Override
  @JsonProperty
  public Optional<Double> getStartSeconds() {
    return Optional.ofNullable(startSeconds);
  }

  /**
   * @return The value of the {@code endSeconds} attribute
   */
  @Override
  @JsonProperty
  public Optional<Double> getEndSeconds() {
    return Optional.ofNullable(endSeconds);
  }

  /**
   * @return The value of the {@code points} attribute
   */
  @Override
  @JsonProperty
  public List<HeatmapPoint> getPoints() {
    return points;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HeatmapDataView#getStartSeconds() startSeconds} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for startSeconds (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final HeatmapData withStartSeconds(@Nullable Double value) {
    @Nullable Double newValue = value;
    // Objects.equals on Double compares by doubleToLongBits. So NaN matches NaN and returns this,
    // while 0.0 and -0.0 differ and produce a copy.
    if (Objects.equals(this.startSeconds, newValue)) return this;
    return new HeatmapData(newValue, this.endSeconds, this.points);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HeatmapDataView#getEndSeconds() endSeconds} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for endSeconds (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final HeatmapData withEndSeconds(@Nullable Double value) {
    @Nullable Double newValue = value;
    if (Objects.equals(this.endSeconds, newValue)) return this;
    return new HeatmapData(this.startSeconds, newValue, this.points);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link HeatmapDataView#getStartSeconds() startSeconds} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param optional A value for startSeconds
   * @return A modified copy of {@code this} object
   */
  public final HeatmapData withStartSeconds(Optional<Double> optional) {
    // An empty Optional clears the attribute, just like passing null to the other overload.
    @Nullable Double value = optional.orElse(null);
    if (Objects.equals(this.startSeconds, value)) return this;
    return new HeatmapData(value, this.endSeconds, this.points);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link HeatmapDataView#getEndSeconds() endSeconds} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param optional A value for endSeconds
   * @return A modified copy of {@code this} object
   */
  public final HeatmapData withEndSeconds(Optional<Double> optional) {
    @Nullable Double value = optional.orElse(null);
    if (Objects.equals(this.endSeconds, value)) return this;
    return new HeatmapData(this.startSeconds, value, this.points);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link HeatmapDataView#getPoints() points}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final HeatmapData withPoints(HeatmapPoint... elements) {
    // No identity shortcut here: every call yields a new instance. A null element throws
    // NullPointerException from createSafeList.
    List<HeatmapPoint> newValue = freezeList(false, createSafeList(Arrays.asList(elements), true, false));
    return new HeatmapData(this.startSeconds, this.endSeconds, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link HeatmapDataView#getPoints() points}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of points elements to set
   * @return A modified copy of {@code this} object
   */
  public final HeatmapData withPoints(Iterable<? extends HeatmapPoint> elements) {
    // Passing back the exact list returned by getPoints returns this. An equal but distinct list
    // is still copied.
    if (this.points == elements) return this;
    // createSafeList always returns a fresh list (or the shared empty list), so freezeList can
    // wrap it without another copy.
    List<HeatmapPoint> newValue = freezeList(false, createSafeList(elements, true, false));
    return new HeatmapData(this.startSeconds, this.endSeconds, newValue);
  }

  /**
   * This instance is equal to all instances of {@code HeatmapData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof HeatmapData
        && equalTo((HeatmapData) another);
  }

  private boolean equalTo(HeatmapData another) {
    // Uses the same equality as the with* methods, so a copy made from equal values compares
    // equal.
    return Objects.equals(startSeconds, another.startSeconds)
        && Objects.equals(endSeconds, another.endSeconds)
        && points.equals(another.points);
  }

  /**
   * Computes a hash code from attributes: {@code startSeconds}, {@code endSeconds}, {@code points}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: both seconds absent and no points gives 31*17 = 527, then 527*17 = 8959, then
    // 8959*17 + 1 = 152304. An empty list hashes to 1. Overflow wraps silently.
    int h = 31;
    h = h * 17 + Objects.hashCode(startSeconds);
    h = h * 17 + Objects.hashCode(endSeconds);
    h = h * 17 + points.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code HeatmapData} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("HeatmapData{");
    if (startSeconds != null) {
      builder.append("startSeconds=").append(startSeconds);
    }
    if (endSeconds != null) {
      // 12 is the length of "HeatmapData{". A longer builder means an earlier attribute was
      // written and needs a separator.
      if (builder.length() > 12) builder.append(", ");
      builder.append("endSeconds=").append(endSeconds);
    }
    // Absent seconds are omitted entirely. With none set and no points the output is
    // "HeatmapData{points=[]}".
    if (builder.length() > 12) builder.append(", ");
    builder.append("points=").append(points);
    return builder.append("}").toString();
  }

  /**
   * Setter-only target for Jackson. The getters throw because only fromJson reads the fields
   * directly. Defaults leave properties missing from the input empty.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonData implements HeatmapDataView {
    Optional<Double> startSeconds = Optional.empty();
    Optional<Double> endSeconds = Optional.empty();
    List<HeatmapPoint> points = Collections.emptyList();

    @JsonProperty
    public void setStartSeconds(Optional<Double> startSeconds) {
      this.startSeconds = startSeconds;
    }

    @JsonProperty
    public void setEndSeconds(Optional<Double> endSeconds) {
      this.endSeconds = endSeconds;
    }

    @JsonProperty
    public void setPoints(List<HeatmapPoint> points) {
      this.points = points;
    }

    @Override
    public Optional<Double> getStartSeconds() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Double> getEndSeconds() { throw new UnsupportedOperationException(); }
    @Override
    public List<HeatmapPoint> getPoints() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static HeatmapData fromJson(JsonData json) {
    HeatmapData.Builder builder = HeatmapData.builder();
    // The null checks skip fields the deserializer set to null, so they stay unset in the builder.
    if (json.startSeconds != null) {
      builder.setStartSeconds(json.startSeconds);
    }
    if (json.endSeconds != null) {
      builder.setEndSeconds(json.endSeconds);
    }
    if (json.points != null) {
      // A null entry inside the points array throws NullPointerException from the builder.
      builder.addPoints(json.points);
    }
    return builder.build();
  }

  /**
   * Returns the given instance if it already is a {@code HeatmapData}, otherwise builds a copy of its attribute values.
   * @param instance The instance to copy
   * @return An immutable HeatmapData instance
   */
  public static HeatmapData copyOf(HeatmapDataView instance) {
    // Returns the same instance with no copy; this is possible only because HeatmapData is
    // immutable.
    if (instance instanceof HeatmapData) {
      return (HeatmapData) instance;
    }
    return HeatmapData.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HeatmapData HeatmapData}.
   * <pre>
   * HeatmapData.builder()
   *    .setStartSeconds(Double) // optional {@link HeatmapDataView#getStartSeconds() startSeconds}
   *    .setEndSeconds(Double) // optional {@link HeatmapDataView#getEndSeconds() endSeconds}
   *    .addPoint|addPoints(com.hubspot.content.HeatmapPoint) // {@link HeatmapDataView#getPoints() points} elements
   *    .build();
   * </pre>
   * @return A new HeatmapData builder
   */
  public static HeatmapData.Builder builder() {
    return new HeatmapData.Builder();
  }

  /**
   * Builds instances of type {@link HeatmapData HeatmapData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code HeatmapData.Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Absent seconds are kept as null here. build never rejects them, and any combination of
     * attributes builds.
     */
    private @Nullable Double startSeconds;
    private @Nullable Double endSeconds;
    private List<HeatmapPoint> points = new ArrayList<HeatmapPoint>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HeatmapDataView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeatmapData.Builder mergeFrom(HeatmapDataView instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<Double> startSecondsOptional = instance.getStartSeconds();
      // Only present values overwrite, so an empty Optional leaves an earlier set value in place.
      if (startSecondsOptional.isPresent()) {
        setStartSeconds(startSecondsOptional);
      }
      Optional<Double> endSecondsOptional = instance.getEndSeconds();
      if (endSecondsOptional.isPresent()) {
        setEndSeconds(endSecondsOptional);
      }
      // Points are appended, not replaced. Merging the same instance twice duplicates every point.
      addPoints(instance.getPoints());
      return this;
    }

    /**
     * Initializes the value for the {@link HeatmapDataView#getStartSeconds() startSeconds} attribute.
     * @param startSeconds The value for startSeconds (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeatmapData.Builder setStartSeconds(@Nullable Double startSeconds) {
      this.startSeconds = startSeconds;
      return this;
    }

    /**
     * Initializes the optional value {@link HeatmapDataView#getStartSeconds() startSeconds} to {@code startSeconds}.
     * @param startSeconds The value for startSeconds
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeatmapData.Builder setStartSeconds(Optional<Double> startSeconds) {
      this.startSeconds = startSeconds.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link HeatmapDataView#getEndSeconds() endSeconds} attribute.
     * @param endSeconds The value for endSeconds (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeatmapData.Builder setEndSeconds(@Nullable Double endSeconds) {
      this.endSeconds = endSeconds;
      return this;
    }

    /**
     * Initializes the optional value {@link HeatmapDataView#getEndSeconds() endSeconds} to {@code endSeconds}.
     * @param endSeconds The value for endSeconds
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeatmapData.Builder setEndSeconds(Optional<Double> endSeconds) {
      this.endSeconds = endSeconds.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link HeatmapDataView#getPoints() points} list.
     * @param element A points element
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeatmapData.Builder addPoint(HeatmapPoint element) {
      this.points.add(Objects.requireNonNull(element, "points element"));
      return this;
    }

    /**
     * Adds elements to {@link HeatmapDataView#getPoints() points} list.
     * @param elements An array of points elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeatmapData.Builder addPoints(HeatmapPoint... elements) {
      for (HeatmapPoint element : elements) {
        this.points.add(Objects.requireNonNull(element, "points element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link HeatmapDataView#getPoints() points} list.
     * @param elements An iterable of points elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeatmapData.Builder setPoints(Iterable<? extends HeatmapPoint> elements) {
      // Clears first, so an empty iterable leaves the builder with no points.
      this.points.clear();
      return addPoints(elements);
    }

    /**
     * Adds elements to {@link HeatmapDataView#getPoints() points} list.
     * @param elements An iterable of points elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeatmapData.Builder addPoints(Iterable<? extends HeatmapPoint> elements) {
      for (HeatmapPoint element : elements) {
        this.points.add(Objects.requireNonNull(element, "points element"));
      }
      return this;
    }

    /**
     * Builds a new {@link HeatmapData HeatmapData}.
     * @return An immutable instance of HeatmapData
     */
    public HeatmapData build() throws BuildException {
      // freezeList(true, ...) copies the builder's list when it holds two or more points. Building
      // again after more adds therefore does not change earlier results.
      return new HeatmapData(
          startSeconds,
          endSeconds,
          freezeList(true, points));
    }
  }

  /**
   * Rules: skipNulls is tested before checkNulls, so skipping wins when both are set. An empty
   * Collection returns the shared immutable empty list. An empty non-Collection iterable returns a
   * new empty ArrayList.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * The flag only chooses whether to copy; it does not check elements. Sizes 0 and 1 always get
   * fresh immutable wrappers regardless of the flag.
   */
  private static <T> List<T> freezeList(boolean checkNulls, List<T> list) {
    switch (list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (checkNulls) {
        // copy so the result is detached from the caller's list
        return Collections.unmodifiableList(new ArrayList<>(list));
      }
      // Without a copy, the caller's list is trimmed in place and wrapped. The caller must not
      // modify it afterwards or the instance would change.
      if (list instanceof ArrayList<?>) {
        ((ArrayList<?>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }
}
