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
 * Immutable implementation of {@link HSPerformanceReportAndDeals}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableHSPerformanceReportAndDeals.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ImmutableHSPerformanceReportAndDeals implements HSPerformanceReportAndDeals {
  private final Counts hubSpotPerformanceReport;
  /**
   * Never null, and always an unmodifiable list produced by createUnmodifiableList.
   */
  private final List<DealDto2> deals;

  private ImmutableHSPerformanceReportAndDeals(
      Counts hubSpotPerformanceReport,
      List<DealDto2> deals) {
    this.hubSpotPerformanceReport = hubSpotPerformanceReport;
    this.deals = deals;
  }

  /**
   * @return The value of the {@code hubSpotPerformanceReport} attribute
   */
  @JsonProperty
  @Override
  public Counts getHubSpotPerformanceReport() {
    return hubSpotPerformanceReport;
  }

  /**
   * @return The value of the {@code deals} attribute
   */
  @JsonProperty
  @Override
  public List<DealDto2> getDeals() {
    return deals;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HSPerformanceReportAndDeals#getHubSpotPerformanceReport() hubSpotPerformanceReport} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubSpotPerformanceReport
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHSPerformanceReportAndDeals withHubSpotPerformanceReport(Counts value) {
    // This is an identity check, so an equal but distinct Counts still produces a copy. Null is
    // rejected with NullPointerException.
    if (this.hubSpotPerformanceReport == value) return this;
    Counts newValue = Objects.requireNonNull(value, "hubSpotPerformanceReport");
    return new ImmutableHSPerformanceReportAndDeals(newValue, this.deals);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link HSPerformanceReportAndDeals#getDeals() deals}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHSPerformanceReportAndDeals withDeals(DealDto2... elements) {
    // There is no identity shortcut, so this always returns a new instance. A null element throws
    // NullPointerException.
    List<DealDto2> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableHSPerformanceReportAndDeals(this.hubSpotPerformanceReport, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link HSPerformanceReportAndDeals#getDeals() deals}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of deals elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHSPerformanceReportAndDeals withDeals(Iterable<? extends DealDto2> elements) {
    // The shortcut applies only to the very same list object, for example passing getDeals()
    // straight back.
    if (this.deals == elements) return this;
    // createSafeList already builds a fresh list, so no second copy is needed. Later changes to
    // the caller's iterable do not reach this instance.
    List<DealDto2> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableHSPerformanceReportAndDeals(this.hubSpotPerformanceReport, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHSPerformanceReportAndDeals} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableHSPerformanceReportAndDeals
        && equalTo((ImmutableHSPerformanceReportAndDeals) another);
  }

  private boolean equalTo(ImmutableHSPerformanceReportAndDeals another) {
    // Both fields are non-null after build, so they are compared without null checks.
    return hubSpotPerformanceReport.equals(another.hubSpotPerformanceReport)
        && deals.equals(another.deals);
  }

  /**
   * Computes a hash code from attributes: {@code hubSpotPerformanceReport}, {@code deals}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + hubSpotPerformanceReport.hashCode();
    h = h * 17 + deals.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code HSPerformanceReportAndDeals} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "HSPerformanceReportAndDeals{"
        + "hubSpotPerformanceReport=" + hubSpotPerformanceReport
        + ", deals=" + deals
        + "}";
  }

  /**
   * JSON Json-binding class for {@link HSPerformanceReportAndDeals}.
   * Used in {@link ImmutableHSPerformanceReportAndDeals#fromJson json} creator.
   *
   * @deprecated For internal use only.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class HSPerformanceReportAndDealsJson implements HSPerformanceReportAndDeals {
    /**
     * This is nullable so fromJson can tell an absent property from a present one; the builder
     * then rejects the absence.
     */
    @Nullable Counts hubSpotPerformanceReport;
    /**
     * The default makes an absent property yield an empty list. An explicit JSON null sets null,
     * which fromJson skips.
     */
    List<DealDto2> deals = Collections.emptyList();

    @JsonProperty
    public void setHubSpotPerformanceReport(Counts hubSpotPerformanceReport) {
      this.hubSpotPerformanceReport = hubSpotPerformanceReport;
    }

    @JsonProperty
    public void setDeals(List<DealDto2> deals) {
      this.deals = deals;
    }

    @Override
    public Counts getHubSpotPerformanceReport() { throw new UnsupportedOperationException(); }

    @Override
    public List<DealDto2> getDeals() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated For internal use only.
   */
  @Deprecated
  @JsonCreator
  static ImmutableHSPerformanceReportAndDeals fromJson(HSPerformanceReportAndDealsJson json) {
    Builder builder = ImmutableHSPerformanceReportAndDeals.builder();
    // A missing report leaves the required bit set, so build throws BuildException.
    if (json.hubSpotPerformanceReport != null) {
      builder.setHubSpotPerformanceReport(json.hubSpotPerformanceReport);
    }
    // A JSON null for deals is treated like an absent property and gives an empty list.
    if (json.deals != null) {
      builder.addAllDeals(json.deals);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HSPerformanceReportAndDeals} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HSPerformanceReportAndDeals instance
   */
  public static ImmutableHSPerformanceReportAndDeals from(HSPerformanceReportAndDeals instance) {
    if (instance instanceof ImmutableHSPerformanceReportAndDeals) {
      return (ImmutableHSPerformanceReportAndDeals) instance;
    }
    return ImmutableHSPerformanceReportAndDeals.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHSPerformanceReportAndDeals ImmutableHSPerformanceReportAndDeals}.
   * <pre>
   * ImmutableHSPerformanceReportAndDeals.builder()
   *    .setHubSpotPerformanceReport(com.hubspot.content.Counts) // required {@link HSPerformanceReportAndDeals#getHubSpotPerformanceReport() hubSpotPerformanceReport}
   *    .addDeal|addAllDeals(com.hubspot.content.DealDto2) // {@link HSPerformanceReportAndDeals#getDeals() deals} elements
   *    .build();
   * </pre>
   * @return A new ImmutableHSPerformanceReportAndDeals builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHSPerformanceReportAndDeals ImmutableHSPerformanceReportAndDeals}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long HUB_SPOT_PERFORMANCE_REPORT_BIT = 0x1L;
    /**
     * Only the report is required; deals may stay empty.
     */
    private long initBits = 0x1L;

    private @Nullable Counts hubSpotPerformanceReport;
    /**
     * This working list stays mutable; build copies it, so reusing the builder never alters
     * instances already built.
     */
    private List<DealDto2> deals = new ArrayList<DealDto2>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.HSPerformanceReportAndDeals} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(HSPerformanceReportAndDeals instance) {
      Objects.requireNonNull(instance, "instance");
      // Deals are appended rather than replaced, so merging the same instance twice duplicates
      // them.
      setHubSpotPerformanceReport(instance.getHubSpotPerformanceReport());
      addAllDeals(instance.getDeals());
      return this;
    }

    /**
     * Initializes the value for the {@link HSPerformanceReportAndDeals#getHubSpotPerformanceReport() hubSpotPerformanceReport} attribute.
     * @param hubSpotPerformanceReport The value for hubSpotPerformanceReport 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubSpotPerformanceReport(Counts hubSpotPerformanceReport) {
      this.hubSpotPerformanceReport = Objects.requireNonNull(hubSpotPerformanceReport, "hubSpotPerformanceReport");
      initBits &= ~HUB_SPOT_PERFORMANCE_REPORT_BIT;
      return this;
    }

    /**
     * Adds one element to {@link HSPerformanceReportAndDeals#getDeals() deals} list.
     * @param element A deals element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addDeal(DealDto2 element) {
      deals.add(Objects.requireNonNull(element, "deals element"));
      return this;
    }

    /**
     * Adds elements to {@link HSPerformanceReportAndDeals#getDeals() deals} list.
     * @param elements An array of deals elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addDeals(DealDto2... elements) {
      for (DealDto2 element : elements) {
        deals.add(Objects.requireNonNull(element, "deals element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link HSPerformanceReportAndDeals#getDeals() deals} list.
     * @param elements An iterable of deals elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDeals(Iterable<? extends DealDto2> elements) {
      // If elements holds a null, NullPointerException is thrown after the list was cleared and
      // partly refilled.
      deals.clear();
      return addAllDeals(elements);
    }

    /**
     * Adds elements to {@link HSPerformanceReportAndDeals#getDeals() deals} list.
     * @param elements An iterable of deals elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllDeals(Iterable<? extends DealDto2> elements) {
      // A null element throws after earlier elements were already added, leaving those in the
      // builder.
      for (DealDto2 element : elements) {
        deals.add(Objects.requireNonNull(element, "deals element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableHSPerformanceReportAndDeals ImmutableHSPerformanceReportAndDeals}.
     * @return An immutable instance of HSPerformanceReportAndDeals
     * @throws BuildException if a required attribute is not set
     */
    public ImmutableHSPerformanceReportAndDeals build() throws BuildException {
      // clone is true because the builder's own list remains mutable and may be reused.
      checkRequiredAttributes();
      return new ImmutableHSPerformanceReportAndDeals(
          hubSpotPerformanceReport,
          createUnmodifiableList(true, deals));
    }

    private boolean isHubSpotPerformanceReportSet() {
      return (initBits & HUB_SPOT_PERFORMANCE_REPORT_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isHubSpotPerformanceReportSet()) attributes.add("hubSpotPerformanceReport");
      return "Cannot build HSPerformanceReportAndDeals, some of required attributes are not set " + attributes;
    }
  }

  /**
   * skipNulls is checked before checkNulls, so it wins when both are set. An empty collection
   * returns the shared empty list without iterating.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Size 0 returns the empty list, size 1 a singleton list, and otherwise an unmodifiable view.
   * Without clone the given list itself is wrapped, so the caller must not keep modifying it.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
