package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value with a required details text and optional heatmap data. The constructor is
 * private, so instances come only from the builder, the withers or the JSON creator.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class EventDetail
    implements EventDetailValue
{
  private final String details;
  /**
   * Stored as null when absent. getHeatmapData wraps it in an Optional, so callers never see null.
   */
  private final @Nullable HeatmapData heatmapData;

  private EventDetail(
      String details,
      @Nullable HeatmapData heatmapData)
  {
    this.details = details;
    this.heatmapData = heatmapData;
  }

  /**
   * @return The value of the {@code details} attribute
   */
  @JsonProperty
  @Override
  public String getDetails()
  {
    return details;
  }

  /**
   * @return The value of the {@code heatmapData} attribute
   */
  @JsonProperty
  @Override
  public Optional<HeatmapData> getHeatmapData()
  {
    return Optional.ofNullable(heatmapData);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventDetailValue#getDetails() details} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   * @param value A new value for details
   * @return A modified copy of the {@code this} object
   */
  public final EventDetail withDetails(String value)
  {
    // The equality check runs before the null check. A null value fails equals and then throws
    // NullPointerException on the next line instead of returning this.
    if (this.details.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "details");
    return new EventDetail(newValue, this.heatmapData);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventDetailValue#getHeatmapData() heatmapData} attribute.
   * A value strict equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for heatmapData
   * @return A modified copy of the {@code this} object
   */
  public final EventDetail withHeatmapData(@Nullable HeatmapData value)
  {
    // This compares references, so an equal but distinct HeatmapData still produces a new
    // instance. Null replaced by null returns this.
    if (this.heatmapData == value) {
      return this;
    }
    return new EventDetail(this.details, value);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link EventDetailValue#getHeatmapData() heatmapData} attribute.
   * A shallow reference equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for heatmapData
   * @return A modified copy of {@code this} object
   */
  public final EventDetail withHeatmapData(Optional<HeatmapData> optional)
  {
    // An empty Optional clears the attribute, the same as passing null to the other overload.
    HeatmapData value = optional.orElse(null);
    if (this.heatmapData == value) {
      return this;
    }
    return new EventDetail(this.details, value);
  }

  /**
   * This instance is equal to all instances of {@code EventDetail} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    return another instanceof EventDetail
        && matches((EventDetail) another);
  }

  private boolean matches(EventDetail another)
  {
    return details.equals(another.details)
        && Objects.equals(heatmapData, another.heatmapData);
  }

  /**
   * Computes a hash code from attributes: {@code details}, {@code heatmapData}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    // Example: details "a" (hash 97) with no heatmap data gives (31*17+97)*17+0 = 10608.
    int h = 31;
    h = h * 17 + details.hashCode();
    h = h * 17 + Objects.hashCode(heatmapData);
    return h;
  }

  /**
   * Prints the immutable value {@code EventDetail} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder("EventDetail{");
    builder.append("details=").append(details);
    // Absent heatmap data is left out of the text entirely rather than printed as null.
    if (heatmapData != null) {
      builder.append(", ");
      builder.append("heatmapData=").append(heatmapData);
    }
    return builder.append("}").toString();
  }

  /**
   * Holder used only by Jackson: it collects fields through setters and its getters throw. It must
   * never be passed to from() or read as a value.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class MutableEventDetail
      implements EventDetailValue
  {
    @Nullable String details;
    Optional<HeatmapData> heatmapData = Optional.empty();

    MutableEventDetail()
    {
    }

    @JsonProperty
    public void setDetails(String details)
    {
      this.details = details;
    }

    @JsonProperty
    public void setHeatmapData(Optional<HeatmapData> heatmapData)
    {
      this.heatmapData = heatmapData;
    }

    @Override
    public String getDetails()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<HeatmapData> getHeatmapData()
    {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator
  static EventDetail fromJson(MutableEventDetail json)
  {
    EventDetailBuilder builder = EventDetail.builder();
    // Missing details is not rejected here; build() then throws BuildException naming details.
    if (json.details != null) {
      builder.setDetails(json.details);
    }
    // A null Optional is skipped, which leaves heatmap data absent.
    if (json.heatmapData != null) {
      builder.setHeatmapData(json.heatmapData);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link EventDetailValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EventDetail instance
   */
  public static EventDetail from(EventDetailValue instance)
  {
    // Input that is already immutable is returned as is. Anything else is copied through its
    // accessors, so those accessors must not throw.
    if (instance instanceof EventDetail) {
      return (EventDetail) instance;
    }
    return EventDetail.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link EventDetail EventDetail}.
   * <pre>
   * EventDetail.builder()
   *    .setDetails(String) // required {@link EventDetailValue#getDetails() details}
   *    .setHeatmapData(HeatmapData) // optional {@link EventDetailValue#getHeatmapData() heatmapData}
   *    .build();
   * </pre>
   * @return A new EventDetail builder
   */
  public static EventDetailBuilder builder()
  {
    return new EventDetailBuilder();
  }

  /**
   * Builds instances of type {@link EventDetail EventDetail}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code EventDetailBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class EventDetailBuilder
  {
    private static final long DETAILS_BIT = 0x1L;
    /**
     * One bit per required attribute, and a set bit means still missing. Only details is required,
     * so heatmap data has no bit.
     */
    private long initBits = 0x1L;

    private @Nullable String details;
    private @Nullable HeatmapData heatmapData;

    private EventDetailBuilder()
    {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EventDetailValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventDetailBuilder from(EventDetailValue instance)
    {
      Objects.requireNonNull(instance, "instance");
      setDetails(instance.getDetails());
      Optional<HeatmapData> heatmapDataOptional = instance.getHeatmapData();
      // Absent input keeps any heatmap data already set on this builder instead of clearing it.
      if (heatmapDataOptional.isPresent()) {
        setHeatmapData(heatmapDataOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link EventDetailValue#getDetails() details} attribute.
     * @param details The value for details
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventDetailBuilder setDetails(String details)
    {
      this.details = Objects.requireNonNull(details, "details");
      // Clearing the bit marks details as supplied. Calling again only replaces the value.
      initBits &= ~DETAILS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link EventDetailValue#getHeatmapData() heatmapData} attribute.
     * @param heatmapData The value for heatmapData (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventDetailBuilder setHeatmapData(@Nullable HeatmapData heatmapData)
    {
      this.heatmapData = heatmapData;
      return this;
    }

    /**
     * Initializes the optional value {@link EventDetailValue#getHeatmapData() heatmapData} to optional.
     * @param heatmapData The value for heatmapData
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventDetailBuilder setHeatmapData(Optional<HeatmapData> heatmapData)
    {
      this.heatmapData = heatmapData.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link EventDetail EventDetail}.
     * @return An immutable instance of EventDetail
     * @throws BuildException if any required attributes are missing
     */
    public EventDetail build()
        throws BuildException
    {
      validate();
      return new EventDetail(
          details,
          heatmapData);
    }

    private boolean isDetailsSet()
    {
      return (initBits & DETAILS_BIT) == 0;
    }

    private void validate()
        throws BuildException
    {
      // Any remaining bit means a required attribute was never set.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage()
    {
      List<String> attributes = new ArrayList<>();
      if (!isDetailsSet()) {
        attributes.add("details");
      }
      // Example with nothing set: "Cannot build EventDetail, some of required attributes are not
      // set [details]".
      return "Cannot build EventDetail, some of required attributes are not set " + attributes;
    }
  }
}
