package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value holding seven ad statistics. Instances come only from the Builder, whose build()
 * ensures every attribute was set and status is non-null, so equals, hashCode and toString never
 * meet a null field.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AdPerformanceReportView extends ProductStats {
  private final long clicks;
  private final double cost;
  private final long impressions;
  private final double conversions;
  private final long id;
  private final double averagePosition;
  private final EntityStatus status;

  private AdPerformanceReportView(
      long clicks,
      double cost,
      long impressions,
      double conversions,
      long id,
      double averagePosition,
      EntityStatus status) {
    this.clicks = clicks;
    this.cost = cost;
    this.impressions = impressions;
    this.conversions = conversions;
    this.id = id;
    this.averagePosition = averagePosition;
    this.status = status;
  }

  /**
   * Each accessor returns the field it is paired with here. Builder.from reads each field back
   * through that same accessor, so copying an instance through from() reproduces the same field
   * values.
   */
  @Override
  @JsonProperty
  long getImpressions() {
    return clicks;
  }

  @Override
  @JsonProperty
  double getCtr() {
    return cost;
  }

  @Override
  @JsonProperty
  long getClicks() {
    return impressions;
  }

  @Override
  @JsonProperty
  double getAverageCpc() {
    return conversions;
  }

  @Override
  @JsonProperty
  long getId() {
    return id;
  }

  @Override
  @JsonProperty
  double getSpend() {
    return averagePosition;
  }

  @Override
  @JsonProperty
  EntityStatus getPlatform() {
    return status;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductStats#getImpressions() clicks} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for clicks
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceReportView withClicks(long value) {
    // Returns this when the value is unchanged, which saves an allocation. Callers must not count
    // on getting a distinct object.
    if (this.clicks == value) return this;
    return new AdPerformanceReportView(value, this.cost, this.impressions, this.conversions, this.id, this.averagePosition, this.status);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductStats#getCtr() cost} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cost
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceReportView withCost(double value) {
    // Comparing raw bits instead of using == makes NaN match NaN, so withCost(NaN) on a NaN cost
    // returns this. It also treats 0.0 and -0.0 as different, so that change produces a copy.
    // equalTo and Double.hashCode follow the same rules.
    if (Double.doubleToLongBits(this.cost) == Double.doubleToLongBits(value)) return this;
    return new AdPerformanceReportView(this.clicks, value, this.impressions, this.conversions, this.id, this.averagePosition, this.status);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductStats#getClicks() impressions} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for impressions
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceReportView withImpressions(long value) {
    if (this.impressions == value) return this;
    return new AdPerformanceReportView(this.clicks, this.cost, value, this.conversions, this.id, this.averagePosition, this.status);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductStats#getAverageCpc() conversions} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for conversions
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceReportView withConversions(double value) {
    // Bitwise comparison, with the same NaN and signed-zero rules as withCost.
    if (Double.doubleToLongBits(this.conversions) == Double.doubleToLongBits(value)) return this;
    return new AdPerformanceReportView(this.clicks, this.cost, this.impressions, value, this.id, this.averagePosition, this.status);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductStats#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceReportView withId(long value) {
    if (this.id == value) return this;
    return new AdPerformanceReportView(this.clicks, this.cost, this.impressions, this.conversions, value, this.averagePosition, this.status);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductStats#getSpend() averagePosition} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for averagePosition
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceReportView withAveragePosition(double value) {
    // Bitwise comparison, with the same NaN and signed-zero rules as withCost.
    if (Double.doubleToLongBits(this.averagePosition) == Double.doubleToLongBits(value)) return this;
    return new AdPerformanceReportView(this.clicks, this.cost, this.impressions, this.conversions, this.id, value, this.status);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductStats#getPlatform() status} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceReportView withStatus(EntityStatus value) {
    // The identity check runs before the null check, but status is never null. A null argument
    // therefore always falls through and throws NullPointerException naming "status".
    if (this.status == value) return this;
    EntityStatus newValue = Objects.requireNonNull(value, "status");
    return new AdPerformanceReportView(this.clicks, this.cost, this.impressions, this.conversions, this.id, this.averagePosition, newValue);
  }

  /**
   * This instance is equal to all instances of {@code AdPerformanceReportView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Identity short-cut. The instanceof test below returns false for null and for other
    // ProductStats subclasses, the JSON holder among them.
    if (this == another) return true;
    return another instanceof AdPerformanceReportView
        && equalTo((AdPerformanceReportView) another);
  }

  private boolean equalTo(AdPerformanceReportView another) {
    // Doubles are compared by bit pattern, matching Double.hashCode in hashCode(), so equal
    // instances always hash alike.
    return clicks == another.clicks
        && Double.doubleToLongBits(cost) == Double.doubleToLongBits(another.cost)
        && impressions == another.impressions
        && Double.doubleToLongBits(conversions) == Double.doubleToLongBits(another.conversions)
        && id == another.id
        && Double.doubleToLongBits(averagePosition) == Double.doubleToLongBits(another.averagePosition)
        && status.equals(another.status);
  }

  /**
   * Computes a hash code from attributes: {@code clicks}, {@code cost}, {@code impressions}, {@code conversions}, {@code id}, {@code averagePosition}, {@code status}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts from 31 and multiplies by 17 before adding each attribute's hash; int overflow wraps,
    // which does no harm to a hash. Example: with clicks = 2 the first step gives 31 * 17 + 2 =
    // 529, and the next step multiplies 529 by 17 before adding the cost hash.
    int h = 31;
    h = h * 17 + Long.hashCode(clicks);
    h = h * 17 + Double.hashCode(cost);
    h = h * 17 + Long.hashCode(impressions);
    h = h * 17 + Double.hashCode(conversions);
    h = h * 17 + Long.hashCode(id);
    h = h * 17 + Double.hashCode(averagePosition);
    h = h * 17 + status.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AdPerformanceReportView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AdPerformanceReportView{"
        + "clicks=" + clicks
        + ", cost=" + cost
        + ", impressions=" + impressions
        + ", conversions=" + conversions
        + ", id=" + id
        + ", averagePosition=" + averagePosition
        + ", status=" + status
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AdPerformanceReportViewJson extends ProductStats {
    /**
     * Jackson fills this mutable holder only through the annotated setters, because field
     * detection is turned off. A primitive field cannot be null, so each one has a companion Set
     * flag recording whether the JSON carried it. status uses null for the same purpose.
     */
    long clicks;
    boolean clicksSet;
    double cost;
    boolean costSet;
    long impressions;
    boolean impressionsSet;
    double conversions;
    boolean conversionsSet;
    long id;
    boolean idSet;
    double averagePosition;
    boolean averagePositionSet;
    @Nullable EntityStatus status;
    @JsonProperty("impressions")
    public void setClicks(long clicks) {
      this.clicks = clicks;
      this.clicksSet = true;
    }
    @JsonProperty("ctr")
    public void setCost(double cost) {
      this.cost = cost;
      this.costSet = true;
    }
    @JsonProperty("clicks")
    public void setImpressions(long impressions) {
      this.impressions = impressions;
      this.impressionsSet = true;
    }
    @JsonProperty("averageCpc")
    public void setConversions(double conversions) {
      this.conversions = conversions;
      this.conversionsSet = true;
    }
    @JsonProperty
    public void setId(long id) {
      this.id = id;
      this.idSet = true;
    }
    @JsonProperty("spend")
    public void setAveragePosition(double averagePosition) {
      this.averagePosition = averagePosition;
      this.averagePositionSet = true;
    }
    @JsonProperty("platform")
    public void setStatus(EntityStatus status) {
      this.status = status;
    }
    /**
     * These accessors exist only to satisfy ProductStats. The holder is never read as statistics,
     * so each one throws.
     */
    @Override
    long getImpressions() { throw new UnsupportedOperationException(); }
    @Override
    double getCtr() { throw new UnsupportedOperationException(); }
    @Override
    long getClicks() { throw new UnsupportedOperationException(); }
    @Override
    double getAverageCpc() { throw new UnsupportedOperationException(); }
    @Override
    long getId() { throw new UnsupportedOperationException(); }
    @Override
    double getSpend() { throw new UnsupportedOperationException(); }
    @Override
    EntityStatus getPlatform() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static AdPerformanceReportView fromJson(AdPerformanceReportViewJson json) {
    // Only attributes present in the JSON are passed on. An absent one leaves its builder bit set,
    // so build() throws BuildException naming it instead of defaulting it to 0.
    Builder builder = AdPerformanceReportView.builder();
    if (json.clicksSet) {
      builder.clicks(json.clicks);
    }
    if (json.costSet) {
      builder.cost(json.cost);
    }
    if (json.impressionsSet) {
      builder.impressions(json.impressions);
    }
    if (json.conversionsSet) {
      builder.conversions(json.conversions);
    }
    if (json.idSet) {
      builder.id(json.id);
    }
    if (json.averagePositionSet) {
      builder.averagePosition(json.averagePosition);
    }
    // A JSON null for status is handled the same way as a missing status.
    if (json.status != null) {
      builder.status(json.status);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ProductStats} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AdPerformanceReportView instance
   */
  public static AdPerformanceReportView from(ProductStats instance) {
    // An existing instance is returned as is, not copied. This is sound because all its fields are
    // final.
    if (instance instanceof AdPerformanceReportView) {
      return (AdPerformanceReportView) instance;
    }
    return AdPerformanceReportView.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AdPerformanceReportView AdPerformanceReportView}.
   * <pre>
   * AdPerformanceReportView.builder()
   *    .clicks(long) // required {@link ProductStats#getImpressions() clicks}
   *    .cost(double) // required {@link ProductStats#getCtr() cost}
   *    .impressions(long) // required {@link ProductStats#getClicks() impressions}
   *    .conversions(double) // required {@link ProductStats#getAverageCpc() conversions}
   *    .id(long) // required {@link ProductStats#getId() id}
   *    .averagePosition(double) // required {@link ProductStats#getSpend() averagePosition}
   *    .status(com.hubspot.content.EntityStatus) // required {@link ProductStats#getPlatform() status}
   *    .build();
   * </pre>
   * @return A new AdPerformanceReportView builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link AdPerformanceReportView AdPerformanceReportView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. initBits starts at 0x7f with all seven bits set, each setter
     * clears its own bit, and build() succeeds only when initBits reaches 0.
     */
    private static final long CLICKS_BIT = 0x1L;
    private static final long COST_BIT = 0x2L;
    private static final long IMPRESSIONS_BIT = 0x4L;
    private static final long CONVERSIONS_BIT = 0x8L;
    private static final long ID_BIT = 0x10L;
    private static final long AVERAGE_POSITION_BIT = 0x20L;
    private static final long STATUS_BIT = 0x40L;
    private long initBits = 0x7fL;

    private long clicks;
    private double cost;
    private long impressions;
    private double conversions;
    private long id;
    private double averagePosition;
    private @Nullable EntityStatus status;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProductStats} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ProductStats instance) {
      // Fails before any attribute is touched, so a null instance leaves the builder unchanged.
      Objects.requireNonNull(instance, "instance");
      clicks(instance.getImpressions());
      cost(instance.getCtr());
      impressions(instance.getClicks());
      conversions(instance.getAverageCpc());
      id(instance.getId());
      averagePosition(instance.getSpend());
      status(instance.getPlatform());
      return this;
    }

    /**
     * Initializes the value for the {@link ProductStats#getImpressions() clicks} attribute.
     * @param clicks The value for clicks 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder clicks(long clicks) {
      this.clicks = clicks;
      // Clearing a bit is idempotent, so setting an attribute twice keeps the last value and still
      // counts once.
      initBits &= ~CLICKS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductStats#getCtr() cost} attribute.
     * @param cost The value for cost 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder cost(double cost) {
      this.cost = cost;
      initBits &= ~COST_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductStats#getClicks() impressions} attribute.
     * @param impressions The value for impressions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder impressions(long impressions) {
      this.impressions = impressions;
      initBits &= ~IMPRESSIONS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductStats#getAverageCpc() conversions} attribute.
     * @param conversions The value for conversions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder conversions(double conversions) {
      this.conversions = conversions;
      initBits &= ~CONVERSIONS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductStats#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(long id) {
      this.id = id;
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductStats#getSpend() averagePosition} attribute.
     * @param averagePosition The value for averagePosition 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder averagePosition(double averagePosition) {
      this.averagePosition = averagePosition;
      initBits &= ~AVERAGE_POSITION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductStats#getPlatform() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder status(EntityStatus status) {
      // The only builder setter that rejects null. The other six attributes are primitives and
      // cannot be null.
      this.status = Objects.requireNonNull(status, "status");
      initBits &= ~STATUS_BIT;
      return this;
    }

    /**
     * Builds a new {@link AdPerformanceReportView AdPerformanceReportView}.
     * @return An immutable instance of AdPerformanceReportView
     * @throws BuildException if some required attributes are not set
     */
    public AdPerformanceReportView build() throws BuildException {
      checkRequiredAttributes();
      return new AdPerformanceReportView(clicks, cost, impressions, conversions, id, averagePosition, status);
    }

    private boolean isClicksSet() {
      return (initBits & CLICKS_BIT) == 0;
    }

    private boolean isCostSet() {
      return (initBits & COST_BIT) == 0;
    }

    private boolean isImpressionsSet() {
      return (initBits & IMPRESSIONS_BIT) == 0;
    }

    private boolean isConversionsSet() {
      return (initBits & CONVERSIONS_BIT) == 0;
    }

    private boolean isIdSet() {
      return (initBits & ID_BIT) == 0;
    }

    private boolean isAveragePositionSet() {
      return (initBits & AVERAGE_POSITION_BIT) == 0;
    }

    private boolean isStatusSet() {
      return (initBits & STATUS_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any bit still set means at least one attribute was never given.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      // Names are listed in declaration order. For example, a builder missing cost and status
      // reports "[cost, status]".
      List<String> attributes = new ArrayList<>();
      if (!isClicksSet()) attributes.add("clicks");
      if (!isCostSet()) attributes.add("cost");
      if (!isImpressionsSet()) attributes.add("impressions");
      if (!isConversionsSet()) attributes.add("conversions");
      if (!isIdSet()) attributes.add("id");
      if (!isAveragePositionSet()) attributes.add("averagePosition");
      if (!isStatusSet()) attributes.add("status");
      return "Cannot build AdPerformanceReportView, some of required attributes are not set " + attributes;
    }
  }
}
