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
 * Page of ad group rows. rows is optional and defaults to empty, while funnel and
 * biddingStrategyType are required. The stored rows list is always unmodifiable and never contains
 * null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AdWordsCampaignReport extends ReportPage {
  private final List<AdWordsAdGroupReportView> rows;
  private final Funnel2 funnel;
  private final BiddingStrategyKind biddingStrategyType;

  private AdWordsCampaignReport(
      List<AdWordsAdGroupReportView> rows,
      Funnel2 funnel,
      BiddingStrategyKind biddingStrategyType) {
    this.rows = rows;
    this.funnel = funnel;
    this.biddingStrategyType = biddingStrategyType;
  }

  /**
   * @return The value of the {@code rows} attribute
   */
  @Override
  @JsonProperty
  public List<AdWordsAdGroupReportView> getRows() {
    return rows;
  }

  /**
   * @return The value of the {@code funnel} attribute
   */
  @Override
  @JsonProperty
  public Funnel2 getPaging() {
    return funnel;
  }

  /**
   * @return The value of the {@code biddingStrategyType} attribute
   */
  @Override
  @JsonProperty
  public BiddingStrategyKind getDateRange() {
    return biddingStrategyType;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ReportPage#getRows() rows}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignReport withRows(AdWordsAdGroupReportView... elements) {
    // Always builds a new instance, since there is no identity shortcut. A null element throws
    // NullPointerException naming "element", and an empty array gives an empty list.
    List<AdWordsAdGroupReportView> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new AdWordsCampaignReport(newValue, this.funnel, this.biddingStrategyType);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ReportPage#getRows() rows}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of rows elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignReport withRows(Iterable<? extends AdWordsAdGroupReportView> elements) {
    // Returns this only when handed this instance's own rows list. An equal but distinct list
    // still produces a copy.
    if (this.rows == elements) return this;
    List<AdWordsAdGroupReportView> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new AdWordsCampaignReport(newValue, this.funnel, this.biddingStrategyType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ReportPage#getPaging() funnel} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for funnel
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsCampaignReport withFunnel(Funnel2 value) {
    if (this.funnel == value) return this;
    Funnel2 newValue = Objects.requireNonNull(value, "funnel");
    return new AdWordsCampaignReport(this.rows, newValue, this.biddingStrategyType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ReportPage#getDateRange() biddingStrategyType} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for biddingStrategyType
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsCampaignReport withBiddingStrategyType(BiddingStrategyKind value) {
    if (this.biddingStrategyType == value) return this;
    BiddingStrategyKind newValue = Objects.requireNonNull(value, "biddingStrategyType");
    return new AdWordsCampaignReport(this.rows, this.funnel, newValue);
  }

  /**
   * This instance is equal to all instances of {@code AdWordsCampaignReport} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AdWordsCampaignReport
        && equalTo((AdWordsCampaignReport) another);
  }

  private boolean equalTo(AdWordsCampaignReport another) {
    // List equality is element by element in order, so the same rows in a different order are not
    // equal.
    return rows.equals(another.rows)
        && funnel.equals(another.funnel)
        && biddingStrategyType.equals(another.biddingStrategyType);
  }

  /**
   * Computes a hash code from attributes: {@code rows}, {@code funnel}, {@code biddingStrategyType}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + rows.hashCode();
    h = h * 17 + funnel.hashCode();
    h = h * 17 + biddingStrategyType.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AdWordsCampaignReport} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AdWordsCampaignReport{"
        + "rows=" + rows
        + ", funnel=" + funnel
        + ", biddingStrategyType=" + biddingStrategyType
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ReportPage} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AdWordsCampaignReport instance
   */
  public static AdWordsCampaignReport from(ReportPage instance) {
    if (instance instanceof AdWordsCampaignReport) {
      return (AdWordsCampaignReport) instance;
    }
    return AdWordsCampaignReport.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AdWordsCampaignReport AdWordsCampaignReport}.
   * <pre>
   * AdWordsCampaignReport.builder()
   *    .addRows|addAllRows(java.util.List&amp;lt;AdWordsAdGroupReportView&amp;gt;) // {@link ReportPage#getRows() rows} elements
   *    .funnel(com.hubspot.content.Funnel2) // required {@link ReportPage#getPaging() funnel}
   *    .biddingStrategyType(com.hubspot.content.BiddingStrategyKind) // required {@link ReportPage#getDateRange() biddingStrategyType}
   *    .build();
   * </pre>
   * @return A new AdWordsCampaignReport builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link AdWordsCampaignReport AdWordsCampaignReport}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * rows has no bit because it is optional. Only funnel and biddingStrategyType must be set, so
     * initBits starts at 0x3.
     */
    private static final long FUNNEL_BIT = 0x1L;
    private static final long BIDDING_STRATEGY_TYPE_BIT = 0x2L;
    private long initBits = 0x3L;

    /**
     * Starts empty, so building without adding rows gives an empty list.
     */
    private List<AdWordsAdGroupReportView> rows = new ArrayList<AdWordsAdGroupReportView>();
    private @Nullable Funnel2 funnel;
    private @Nullable BiddingStrategyKind biddingStrategyType;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ReportPage} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ReportPage instance) {
      Objects.requireNonNull(instance, "instance");
      // Appends to any rows already in the builder instead of replacing them.
      addAllRows(instance.getRows());
      funnel(instance.getPaging());
      biddingStrategyType(instance.getDateRange());
      return this;
    }

    /**
     * Adds one element to {@link ReportPage#getRows() rows} list.
     * @param element A rows element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addRow(AdWordsAdGroupReportView element) {
      // Rejects null at the point of adding, so build() never has to scan for nulls.
      this.rows.add(Objects.requireNonNull(element, "rows element"));
      return this;
    }

    /**
     * Adds elements to {@link ReportPage#getRows() rows} list.
     * @param elements An array of rows elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addRows(AdWordsAdGroupReportView... elements) {
      for (AdWordsAdGroupReportView element : elements) {
        this.rows.add(Objects.requireNonNull(element, "rows element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for the {@link ReportPage#getRows() rows} list.
     * @param elements An iterable of rows elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder rows(Iterable<? extends AdWordsAdGroupReportView> elements) {
      // Clears first, then appends. If a later element is null, the builder keeps the elements
      // added before it.
      this.rows.clear();
      return addAllRows(elements);
    }

    /**
     * Adds elements to {@link ReportPage#getRows() rows} list.
     * @param elements An iterable of rows elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllRows(Iterable<? extends AdWordsAdGroupReportView> elements) {
      // Elements are added one by one. A null stops the loop with NullPointerException, and the
      // elements before it stay added.
      for (AdWordsAdGroupReportView element : elements) {
        this.rows.add(Objects.requireNonNull(element, "rows element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ReportPage#getPaging() funnel} attribute.
     * @param funnel The value for funnel 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder funnel(Funnel2 funnel) {
      this.funnel = Objects.requireNonNull(funnel, "funnel");
      initBits &= ~FUNNEL_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ReportPage#getDateRange() biddingStrategyType} attribute.
     * @param biddingStrategyType The value for biddingStrategyType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder biddingStrategyType(BiddingStrategyKind biddingStrategyType) {
      this.biddingStrategyType = Objects.requireNonNull(biddingStrategyType, "biddingStrategyType");
      initBits &= ~BIDDING_STRATEGY_TYPE_BIT;
      return this;
    }

    /**
     * Builds a new {@link AdWordsCampaignReport AdWordsCampaignReport}.
     * @return An immutable instance of AdWordsCampaignReport
     * @throws BuildException if some required attributes are not set
     */
    public AdWordsCampaignReport build() throws BuildException {
      checkRequiredAttributes();
      // clone is true, so later changes to the builder's list do not reach the built instance.
      return new AdWordsCampaignReport(createUnmodifiableList(true, rows), funnel, biddingStrategyType);
    }

    private boolean isFunnelSet() {
      return (initBits & FUNNEL_BIT) == 0;
    }

    private boolean isBiddingStrategyTypeSet() {
      return (initBits & BIDDING_STRATEGY_TYPE_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isFunnelSet()) attributes.add("funnel");
      if (!isBiddingStrategyTypeSet()) attributes.add("biddingStrategyType");
      return "Cannot build AdWordsCampaignReport, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AdWordsCampaignReportJson extends ReportPage {
    /**
     * Defaults to an empty list, so JSON without rows yields no rows.
     */
    List<AdWordsAdGroupReportView> rows = Collections.emptyList();
    @Nullable Funnel2 funnel;
    @Nullable BiddingStrategyKind biddingStrategyType;
    @JsonProperty
    public void setRows(List<AdWordsAdGroupReportView> rows) {
      this.rows = rows;
    }
    @JsonProperty
    public void setFunnel(Funnel2 funnel) {
      this.funnel = funnel;
    }
    @JsonProperty
    public void setBiddingStrategyType(BiddingStrategyKind biddingStrategyType) {
      this.biddingStrategyType = biddingStrategyType;
    }
    @Override
    public List<AdWordsAdGroupReportView> getRows() { throw new UnsupportedOperationException(); }
    @Override
    public Funnel2 getPaging() { throw new UnsupportedOperationException(); }
    @Override
    public BiddingStrategyKind getDateRange() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static AdWordsCampaignReport fromJson(AdWordsCampaignReportJson json) {
    AdWordsCampaignReport.Builder builder = AdWordsCampaignReport.builder();
    // Guards against an explicit JSON null, which setRows stores as null. That case also ends with
    // no rows.
    if (json.rows != null) {
      builder.addAllRows(json.rows);
    }
    if (json.funnel != null) {
      builder.funnel(json.funnel);
    }
    if (json.biddingStrategyType != null) {
      builder.biddingStrategyType(json.biddingStrategyType);
    }
    return builder.build();
  }

  /**
   * Returns an unmodifiable view for 0 or 1 elements using the shared empty and singleton lists.
   * Larger lists are wrapped.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      // Copies first so the caller can keep changing its own list without affecting the result.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // Wraps without copying, so callers pass only a list nothing else holds, such as the fresh
        // list from createSafeList. Trimming drops spare capacity before the list is frozen.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Copies any Iterable into a fresh ArrayList. An empty Collection returns the shared empty list
   * instead.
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
      // The skip test runs before the null check. Every call here passes checkNulls true and
      // skipNulls false, so a null element always throws.
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }
}
