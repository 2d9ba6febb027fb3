package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable row of aggregated ad performance for one portal, network and date range. Instances
 * come only from the Builder or from the with* copy methods, so every field except cost and
 * currencyCode is non-null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AggregatePerformanceReportRow extends AdsPerformance {
   private final int portalId;
   private final AdsNetwork2 adNetwork;
   private final Date startDate;
   private final Date endDate;
   private final Long clicks;
   private final Long impressions;
   private final @Nullable Double cost;
   private final Long conversions;
   private final Long customers;
   private final @Nullable String currencyCode;

   /**
    * Does no checking of its own. Callers must pass non-null values for everything except cost and
    * currencyCode, because equals, hashCode and the with* methods dereference those fields
    * directly.
    */
   private AggregatePerformanceReportRow(int portalId, AdsNetwork2 adNetwork, Date startDate, Date endDate, Long clicks, Long impressions, @Nullable Double cost, Long conversions, Long customers, @Nullable String currencyCode) {
      this.portalId = portalId;
      this.adNetwork = adNetwork;
      this.startDate = startDate;
      this.endDate = endDate;
      this.clicks = clicks;
      this.impressions = impressions;
      this.cost = cost;
      this.conversions = conversions;
      this.customers = customers;
      this.currencyCode = currencyCode;
   }

   
   @JsonProperty
   @Override
   public int getPortalId() {
      return this.portalId;
   }
   
   @JsonProperty
   @Override
   public AdsNetwork2 getAdsAccount() {
      return this.adNetwork;
   }
   
   @JsonProperty
   @Override
   public Date getStartDate() {
      return this.startDate;
   }
   
   @JsonProperty
   @Override
   public Date getEndDate() {
      return this.endDate;
   }
   
   @JsonProperty
   @Override
   public Long getClicks() {
      return this.clicks;
   }
   
   @JsonProperty
   @Override
   public Long getImpressions() {
      return this.impressions;
   }
   
   @JsonProperty
   @Override
   public Optional<Double> getCost() {
      // Wraps the nullable field, so an unset cost reads as Optional.empty() rather than null.
      return Optional.ofNullable(this.cost);
   }
   
   /**
    * The conversions field is exposed through the sessions accessor. The builder and with* methods
    * still use the conversions name.
    */
   @JsonProperty
   @Override
   public Long getSessions() {
      return this.conversions;
   }
   
   /**
    * The customers field is exposed through the bounces accessor. The builder and with* methods
    * still use the customers name.
    */
   @JsonProperty
   @Override
   public Long getBounces() {
      return this.customers;
   }
   
   @JsonProperty
   @Override
   public Optional<String> getSource() {
      // The currencyCode field is exposed through the source accessor. It is empty when no
      // currency code was set.
      return Optional.ofNullable(this.currencyCode);
   }

   /**
    * Copy the current immutable object by setting a value for the {@link AdsPerformance#getPortalId() portalId} attribute.
    * A equals check used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for portalId
    * @return A modified copy of the {@code this} object
    */
   public final AggregatePerformanceReportRow withPortalId(int value) {
      if (this.portalId == value) return this;
      return new AggregatePerformanceReportRow(value, this.adNetwork, this.startDate, this.endDate, this.clicks, this.impressions, this.cost, this.conversions, this.customers, this.currencyCode);
   }

   /**
    * Copy the current immutable object by setting a value for the {@link AdsPerformance#getAdsAccount() adsAccount} attribute.
    * A equals check used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for adsAccount
    * @return A modified copy of the {@code this} object
    */
   public final AggregatePerformanceReportRow withAdNetwork(AdsNetwork2 value) {
      // This is a reference check, not equals, so an equal but distinct value still produces a
      // copy. Passing null fails the check against the non-null field and then throws
      // NullPointerException on the next line.
      if (this.adNetwork == value) return this;
      AdsNetwork2 newValue = Objects.requireNonNull(value, "adNetwork");
      return new AggregatePerformanceReportRow(this.portalId, newValue, this.startDate, this.endDate, this.clicks, this.impressions, this.cost, this.conversions, this.customers, this.currencyCode);
   }

   /**
    * Copy the current immutable object by setting a value for the {@link AdsPerformance#getStartDate() startDate} attribute.
    * A equals check used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for startDate
    * @return A modified copy of the {@code this} object
    */
   public final AggregatePerformanceReportRow withStartDate(Date value) {
      // Dates are compared by reference here. A different Date instance for the same day yields a
      // new object rather than this.
      if (this.startDate == value) return this;
      Date newValue = Objects.requireNonNull(value, "startDate");
      return new AggregatePerformanceReportRow(this.portalId, this.adNetwork, newValue, this.endDate, this.clicks, this.impressions, this.cost, this.conversions, this.customers, this.currencyCode);
   }

   /**
    * Copy the current immutable object by setting a value for the {@link AdsPerformance#getEndDate() endDate} attribute.
    * A equals check used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for endDate
    * @return A modified copy of the {@code this} object
    */
   public final AggregatePerformanceReportRow withEndDate(Date value) {
      if (this.endDate == value) return this;
      Date newValue = Objects.requireNonNull(value, "endDate");
      return new AggregatePerformanceReportRow(this.portalId, this.adNetwork, this.startDate, newValue, this.clicks, this.impressions, this.cost, this.conversions, this.customers, this.currencyCode);
   }

   /**
    * Copy the current immutable object by setting a value for the {@link AdsPerformance#getClicks() clicks} attribute.
    * A equals check used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for clicks
    * @return A modified copy of the {@code this} object
    */
   public final AggregatePerformanceReportRow withClicks(Long value) {
      // Uses Long.equals, so an equal boxed value returns this. A null argument is not equal to
      // the non-null field, so it falls through to requireNonNull and throws.
      if (this.clicks.equals(value)) return this;
      Long newValue = Objects.requireNonNull(value, "clicks");
      return new AggregatePerformanceReportRow(this.portalId, this.adNetwork, this.startDate, this.endDate, newValue, this.impressions, this.cost, this.conversions, this.customers, this.currencyCode);
   }

   /**
    * Copy the current immutable object by setting a value for the {@link AdsPerformance#getImpressions() impressions} attribute.
    * A equals check used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for impressions
    * @return A modified copy of the {@code this} object
    */
   public final AggregatePerformanceReportRow withImpressions(Long value) {
      if (this.impressions.equals(value)) return this;
      Long newValue = Objects.requireNonNull(value, "impressions");
      return new AggregatePerformanceReportRow(this.portalId, this.adNetwork, this.startDate, this.endDate, this.clicks, newValue, this.cost, this.conversions, this.customers, this.currencyCode);
   }

   /**
    * Copy the current immutable object by setting a value for the optional {@link AdsPerformance#getCost() cost} attribute.
    * A equality check used to prevent copying of the same value by returning {@code this}.
    * @param value The value for cost
    * @return A modified copy of {@code this} object
    */
   public final AggregatePerformanceReportRow withCost(@Nullable Double value) {
      // Null is accepted and clears cost. Objects.equals delegates to Double.equals, so NaN
      // matches NaN, but 0.0 and -0.0 count as different and produce a copy.
      @Nullable Double newValue = value;
      if (Objects.equals(this.cost, newValue)) return this;
      return new AggregatePerformanceReportRow(this.portalId, this.adNetwork, this.startDate, this.endDate, this.clicks, this.impressions, newValue, this.conversions, this.customers, this.currencyCode);
   }

   /**
    * Copy the current immutable object by setting an optional value for the {@link AdsPerformance#getCost() cost} attribute.
    * An equality check used to prevent copying of the same value by returning {@code this}.
    * @param value An optional value for cost
    * @return A modified copy of {@code this} object
    */
   public final AggregatePerformanceReportRow withCostOptional(Optional<Double> value) {
      // Optional.empty() clears cost, the same as withCost(null).
      @Nullable Double newValue = value.orElse(null);
      if (Objects.equals(this.cost, newValue)) return this;
      return new AggregatePerformanceReportRow(this.portalId, this.adNetwork, this.startDate, this.endDate, this.clicks, this.impressions, newValue, this.conversions, this.customers, this.currencyCode);
   }

   /**
    * Copy the current immutable object by setting a value for the {@link AdsPerformance#getSessions() sessions} attribute.
    * A equals check used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for sessions
    * @return A modified copy of the {@code this} object
    */
   public final AggregatePerformanceReportRow withConversions(Long value) {
      if (this.conversions.equals(value)) return this;
      Long newValue = Objects.requireNonNull(value, "conversions");
      return new AggregatePerformanceReportRow(this.portalId, this.adNetwork, this.startDate, this.endDate, this.clicks, this.impressions, this.cost, newValue, this.customers, this.currencyCode);
   }

   /**
    * Copy the current immutable object by setting a value for the {@link AdsPerformance#getBounces() bounces} attribute.
    * A equals check used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for bounces
    * @return A modified copy of the {@code this} object
    */
   public final AggregatePerformanceReportRow withCustomers(Long value) {
      if (this.customers.equals(value)) return this;
      Long newValue = Objects.requireNonNull(value, "customers");
      return new AggregatePerformanceReportRow(this.portalId, this.adNetwork, this.startDate, this.endDate, this.clicks, this.impressions, this.cost, this.conversions, newValue, this.currencyCode);
   }

   /**
    * Copy the current immutable object by setting a value for the optional {@link AdsPerformance#getSource() source} attribute.
    * A equality check used to prevent copying of the same value by returning {@code this}.
    * @param value The value for source
    * @return A modified copy of {@code this} object
    */
   public final AggregatePerformanceReportRow withCurrencyCode(@Nullable String value) {
      // Null is accepted and clears the currency code. The same string returns this unchanged.
      @Nullable String newValue = value;
      if (Objects.equals(this.currencyCode, newValue)) return this;
      return new AggregatePerformanceReportRow(this.portalId, this.adNetwork, this.startDate, this.endDate, this.clicks, this.impressions, this.cost, this.conversions, this.customers, newValue);
   }

   /**
    * Copy the current immutable object by setting an optional value for the {@link AdsPerformance#getSource() source} attribute.
    * An equality check used to prevent copying of the same value by returning {@code this}.
    * @param value An optional value for source
    * @return A modified copy of {@code this} object
    */
   public final AggregatePerformanceReportRow withCurrencyCodeOptional(Optional<String> value) {
      @Nullable String newValue = value.orElse(null);
      if (Objects.equals(this.currencyCode, newValue)) return this;
      return new AggregatePerformanceReportRow(this.portalId, this.adNetwork, this.startDate, this.endDate, this.clicks, this.impressions, this.cost, this.conversions, this.customers, newValue);
   }

   @Override
   public boolean equals(@Nullable Object another) {
      // Identity shortcut. Otherwise equality is field by field, and only against this exact final
      // type, never a different AdsPerformance.
      if (this == another) return true;
      return another instanceof AggregatePerformanceReportRow
          && sameAs((AggregatePerformanceReportRow) another);
   }

   /**
    * Required fields use plain equals because they are never null. The two optional fields use
    * Objects.equals so that two absent values compare equal.
    */
   private boolean sameAs(AggregatePerformanceReportRow another) {
      return portalId == another.portalId
          && adNetwork.equals(another.adNetwork)
          && startDate.equals(another.startDate)
          && endDate.equals(another.endDate)
          && clicks.equals(another.clicks)
          && impressions.equals(another.impressions)
          && Objects.equals(cost, another.cost)
          && conversions.equals(another.conversions)
          && customers.equals(another.customers)
          && Objects.equals(currencyCode, another.currencyCode);
   }

   /**
    * Computes a hash code from attributes: {@code portalId}, {@code adNetwork}, {@code startDate}, {@code endDate}, {@code clicks}, {@code impressions}, {@code cost}, {@code conversions}, {@code customers}, {@code currencyCode}.
    * @return hashCode value
    */
   @Override
   public int hashCode() {
      // Folds every field in declaration order with multiplier 17, starting from 31. For example,
      // portalId 5 gives 31*17+5 = 532 after the first step. Int overflow wraps silently, which is
      // fine for a hash. This must stay consistent with sameAs: any field added to one must be
      // added to the other.
      int h = 31;
      h = h * 17 + portalId;
      h = h * 17 + adNetwork.hashCode();
      h = h * 17 + startDate.hashCode();
      h = h * 17 + endDate.hashCode();
      h = h * 17 + clicks.hashCode();
      h = h * 17 + impressions.hashCode();
      // Objects.hashCode turns an absent cost into 0, so rows differing only by null versus a cost
      // that hashes to 0 collide but stay unequal.
      h = h * 17 + Objects.hashCode(cost);
      h = h * 17 + conversions.hashCode();
      h = h * 17 + customers.hashCode();
      h = h * 17 + Objects.hashCode(currencyCode);
      return h;
   }

   /**
    * Prints the immutable value {@code AggregatePerformanceReportRow} with attribute values.
    * @return A string representation of the value
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("AggregatePerformanceReportRow{");
      builder.append("portalId=").append(portalId);
      builder.append(", ");
      builder.append("adNetwork=").append(adNetwork);
      builder.append(", ");
      builder.append("startDate=").append(startDate);
      builder.append(", ");
      builder.append("endDate=").append(endDate);
      builder.append(", ");
      builder.append("clicks=").append(clicks);
      builder.append(", ");
      builder.append("impressions=").append(impressions);
      // Absent optional fields are omitted entirely, separator included, instead of printing null.
      if (cost != null) {
         builder.append(", ");
         builder.append("cost=").append(cost);
      }
      builder.append(", ");
      builder.append("conversions=").append(conversions);
      builder.append(", ");
      builder.append("customers=").append(customers);
      if (currencyCode != null) {
         builder.append(", ");
         builder.append("currencyCode=").append(currencyCode);
      }
      builder.append("}");
      return builder.toString();
   }

   /**
    * Mutable holder that Jackson fills through setters. fromJson then turns it into the immutable
    * row. Field auto-detection is off, so only the annotated setters bind.
    */
   @Deprecated
   @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
   static final class JsonBean extends AdsPerformance {
      int portalId;
      /**
       * An int cannot be null, so this flag is the only way to tell a missing portalId from an
       * explicit 0.
       */
      boolean portalIdSet;
      @Nullable AdsNetwork2 adNetwork;
      @Nullable Date startDate;
      @Nullable Date endDate;
      @Nullable Long clicks;
      @Nullable Long impressions;
      /**
       * Starts empty, so a JSON document without a cost key yields no cost instead of a null
       * Optional.
       */
      Optional<Double> costOptional = Optional.empty();
      @Nullable Long conversions;
      @Nullable Long customers;
      Optional<String> currencyCodeOptional = Optional.empty();

      @JsonProperty
      public void setPortalId(int portalId) {
         this.portalId = portalId;
         this.portalIdSet = true;
      }
      @JsonProperty("adsAccount")
      public void setAdNetwork(AdsNetwork2 adNetwork) {
         this.adNetwork = adNetwork;
      }
      @JsonProperty
      public void setStartDate(Date startDate) {
         this.startDate = startDate;
      }
      @JsonProperty
      public void setEndDate(Date endDate) {
         this.endDate = endDate;
      }
      @JsonProperty
      public void setClicks(Long clicks) {
         this.clicks = clicks;
      }
      @JsonProperty
      public void setImpressions(Long impressions) {
         this.impressions = impressions;
      }
      @JsonProperty("cost")
      public void setCostOptional(Optional<Double> cost) {
         this.costOptional = cost;
      }
      @JsonProperty("sessions")
      public void setConversions(Long conversions) {
         this.conversions = conversions;
      }
      @JsonProperty("bounces")
      public void setCustomers(Long customers) {
         this.customers = customers;
      }
      @JsonProperty("source")
      public void setCurrencyCodeOptional(Optional<String> currencyCode) {
         this.currencyCodeOptional = currencyCode;
      }
      /**
       * Only the fields are read, by fromJson. Every accessor throws so the holder cannot be
       * mistaken for a real value.
       */
      @Override
      public int getPortalId() { throw new UnsupportedOperationException(); }
      @Override
      public AdsNetwork2 getAdsAccount() { throw new UnsupportedOperationException(); }
      @Override
      public Date getStartDate() { throw new UnsupportedOperationException(); }
      @Override
      public Date getEndDate() { throw new UnsupportedOperationException(); }
      @Override
      public Long getClicks() { throw new UnsupportedOperationException(); }
      @Override
      public Long getImpressions() { throw new UnsupportedOperationException(); }
      @Override
      public Optional<Double> getCost() { throw new UnsupportedOperationException(); }
      @Override
      public Long getSessions() { throw new UnsupportedOperationException(); }
      @Override
      public Long getBounces() { throw new UnsupportedOperationException(); }
      @Override
      public Optional<String> getSource() { throw new UnsupportedOperationException(); }
   }

   /**
    * @param json A JSON-bindable data structure
    * @return An immutable value type
    * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding
    */
   @Deprecated
   @JsonCreator
   static AggregatePerformanceReportRow fromJson(JsonBean json) {
      AggregatePerformanceReportRow.Builder builder = AggregatePerformanceReportRow.builder();
      // Only values present in the JSON are passed to the builder. A missing required key leaves
      // its bit unset, so build() throws BuildException naming that key.
      if (json.portalIdSet) {
         builder.setPortalId(json.portalId);
      }
      if (json.adNetwork != null) {
         builder.setAdNetwork(json.adNetwork);
      }
      if (json.startDate != null) {
         builder.setStartDate(json.startDate);
      }
      if (json.endDate != null) {
         builder.setEndDate(json.endDate);
      }
      if (json.clicks != null) {
         builder.setClicks(json.clicks);
      }
      if (json.impressions != null) {
         builder.setImpressions(json.impressions);
      }
      // Guards against a null Optional reaching setCostOptional, where orElse would throw
      // NullPointerException.
      if (json.costOptional != null) {
         builder.setCostOptional(json.costOptional);
      }
      if (json.conversions != null) {
         builder.setConversions(json.conversions);
      }
      if (json.customers != null) {
         builder.setCustomers(json.customers);
      }
      if (json.currencyCodeOptional != null) {
         builder.setCurrencyCodeOptional(json.currencyCodeOptional);
      }
      // All required-field validation for JSON input happens here, through the builder.
      return builder.build();
   }

   /**
    * Creates an immutable copy of a {@link AdsPerformance} value.
    * Uses accessors to get values to initialize the new immutable instance.
    * If an instance is already immutable, it is returned as is.
    * @param instance The instance to copy
    * @return A copied immutable AggregatePerformanceReportRow instance
    */
   public static AggregatePerformanceReportRow from(AdsPerformance instance) {
      // Already the immutable type, so it is returned as is without copying.
      if (instance instanceof AggregatePerformanceReportRow) {
         return (AggregatePerformanceReportRow) instance;
      }
      return AggregatePerformanceReportRow.builder()
         .mergeFrom(instance)
         .build();
   }

   /**
    * Creates a builder for {@link AggregatePerformanceReportRow AggregatePerformanceReportRow}.
    * <pre>
    * AggregatePerformanceReportRow.builder()
    *    .setPortalId(int) // required {@link AdsPerformance#getPortalId() portalId}
    *    .setAdNetwork(com.hubspot.content.AdsNetwork2) // required {@link AdsPerformance#getAdsAccount() adsAccount}
    *    .setStartDate(java.sql.Date) // required {@link AdsPerformance#getStartDate() startDate}
    *    .setEndDate(java.sql.Date) // required {@link AdsPerformance#getEndDate() endDate}
    *    .setClicks(Long) // required {@link AdsPerformance#getClicks() clicks}
    *    .setImpressions(Long) // required {@link AdsPerformance#getImpressions() impressions}
    *    .setCost(Double) // optional {@link AdsPerformance#getCost() cost}
    *    .setConversions(Long) // required {@link AdsPerformance#getSessions() sessions}
    *    .setCustomers(Long) // required {@link AdsPerformance#getBounces() bounces}
    *    .setCurrencyCode(String) // optional {@link AdsPerformance#getSource() source}
    *    .build();
    * </pre>
    * @return A new AggregatePerformanceReportRow builder
    */
   public static Builder builder() {
      return new AggregatePerformanceReportRow.Builder();
   }

   /**
    * Builds instances of type {@link AggregatePerformanceReportRow AggregatePerformanceReportRow}.
    * Initialize attributes and then invoke the {@link #build()} method to create an
    * immutable instance.
    * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
    * but instead used immediately to create instances.</em>
    */
   @NotThreadSafe
   public static final class Builder {
      /**
       * One bit per required attribute. Cost and currencyCode are optional and have no bit.
       */
      private static final long PORTAL_ID_BIT = 0x1L;
      private static final long AD_NETWORK_BIT = 0x2L;
      private static final long START_DATE_BIT = 0x4L;
      private static final long END_DATE_BIT = 0x8L;
      private static final long CLICKS_BIT = 0x10L;
      private static final long IMPRESSIONS_BIT = 0x20L;
      private static final long CONVERSIONS_BIT = 0x40L;
      private static final long CUSTOMERS_BIT = 0x80L;

      /**
       * All eight required bits start set. Each required setter clears its own bit, and build()
       * succeeds only once the value reaches 0. For example, if only clicks and impressions are
       * missing, the value is 0x30.
       */
      private long unsetBits = 0xffL;

      private int portalId;
      private @Nullable AdsNetwork2 adNetwork;
      private @Nullable Date startDate;
      private @Nullable Date endDate;
      private @Nullable Long clicks;
      private @Nullable Long impressions;
      private @Nullable Double cost;
      private @Nullable Long conversions;
      private @Nullable Long customers;
      private @Nullable String currencyCode;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code AdsPerformance} instance.
       * Regular attribute values will be replace with those from the given instance.
       * Absent optional values will not replace present values.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder mergeFrom(AdsPerformance instance) {
         // Required attributes are always overwritten from the instance. Each getter must return
         // non-null, or the matching setter throws.
         Objects.requireNonNull(instance, "instance");
         setPortalId(instance.getPortalId());
         setAdNetwork(instance.getAdsAccount());
         setStartDate(instance.getStartDate());
         setEndDate(instance.getEndDate());
         setClicks(instance.getClicks());
         setImpressions(instance.getImpressions());
         // An empty Optional is skipped rather than applied, so a cost already set on this builder
         // survives the merge. The same rule applies to source below.
         Optional<Double> costOptional = instance.getCost();
         if (costOptional.isPresent()) {
            setCostOptional(costOptional);
         }
         setConversions(instance.getSessions());
         setCustomers(instance.getBounces());
         Optional<String> sourceOptional = instance.getSource();
         if (sourceOptional.isPresent()) {
            setCurrencyCodeOptional(sourceOptional);
         }
         return this;
      }

      /**
       * Initializes the value for the {@link AdsPerformance#getPortalId() portalId} attribute.
       * @param portalId The value for portalId
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder setPortalId(int portalId) {
         this.portalId = portalId;
         unsetBits &= ~PORTAL_ID_BIT;
         return this;
      }

      /**
       * Initializes the value for the {@link AdsPerformance#getAdsAccount() adsAccount} attribute.
       * @param adNetwork The value for adNetwork 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder setAdNetwork(AdsNetwork2 adNetwork) {
         this.adNetwork = Objects.requireNonNull(adNetwork, "adNetwork");
         unsetBits &= ~AD_NETWORK_BIT;
         return this;
      }

      /**
       * Initializes the value for the {@link AdsPerformance#getStartDate() startDate} attribute.
       * @param startDate The value for startDate 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder setStartDate(Date startDate) {
         this.startDate = Objects.requireNonNull(startDate, "startDate");
         unsetBits &= ~START_DATE_BIT;
         return this;
      }

      /**
       * Initializes the value for the {@link AdsPerformance#getEndDate() endDate} attribute.
       * @param endDate The value for endDate 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder setEndDate(Date endDate) {
         this.endDate = Objects.requireNonNull(endDate, "endDate");
         unsetBits &= ~END_DATE_BIT;
         return this;
      }

      /**
       * Initializes the value for the {@link AdsPerformance#getClicks() clicks} attribute.
       * @param clicks The value for clicks 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder setClicks(Long clicks) {
         this.clicks = Objects.requireNonNull(clicks, "clicks");
         unsetBits &= ~CLICKS_BIT;
         return this;
      }

      /**
       * Initializes the value for the {@link AdsPerformance#getImpressions() impressions} attribute.
       * @param impressions The value for impressions 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder setImpressions(Long impressions) {
         this.impressions = Objects.requireNonNull(impressions, "impressions");
         unsetBits &= ~IMPRESSIONS_BIT;
         return this;
      }

      /**
       * Initializes the optional value {@link AdsPerformance#getCost() cost} to cost.
       * @param cost The value for cost
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder setCost(@Nullable Double cost) {
         // Optional attribute: null is allowed and never marks anything as set or unset. Calling
         // it again simply replaces the earlier value.
         this.cost = cost;
         return this;
      }

      /**
       * Initializes the optional value {@link AdsPerformance#getCost() cost} to cost.
       * @param cost The value for cost
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder setCostOptional(Optional<Double> cost) {
         this.cost = cost.orElse(null);
         return this;
      }

      /**
       * Initializes the value for the {@link AdsPerformance#getSessions() sessions} attribute.
       * @param conversions The value for sessions 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder setConversions(Long conversions) {
         this.conversions = Objects.requireNonNull(conversions, "conversions");
         unsetBits &= ~CONVERSIONS_BIT;
         return this;
      }

      /**
       * Initializes the value for the {@link AdsPerformance#getBounces() bounces} attribute.
       * @param customers The value for bounces 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder setCustomers(Long customers) {
         this.customers = Objects.requireNonNull(customers, "customers");
         unsetBits &= ~CUSTOMERS_BIT;
         return this;
      }

      /**
       * Initializes the optional value {@link AdsPerformance#getSource() source} to source.
       * @param currencyCode The value for source
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder setCurrencyCode(@Nullable String currencyCode) {
         this.currencyCode = currencyCode;
         return this;
      }

      /**
       * Initializes the optional value {@link AdsPerformance#getSource() source} to source.
       * @param currencyCode The value for source
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder setCurrencyCodeOptional(Optional<String> currencyCode) {
         this.currencyCode = currencyCode.orElse(null);
         return this;
      }

      /**
       * Builds a new {@link AggregatePerformanceReportRow AggregatePerformanceReportRow}.
       * @return An immutable instance of AggregatePerformanceReportRow
       * @throws BuildException if any required attributes are missing
       */
      public AggregatePerformanceReportRow build() throws BuildException {
         // Calling build() twice yields two equal but distinct instances. The builder stays usable
         // after a build.
         checkRequiredFields();
         return new AggregatePerformanceReportRow(portalId, adNetwork, startDate, endDate, clicks, impressions, cost, conversions, customers, currencyCode);
      }

      private boolean isPortalIdSet() {
         return (unsetBits & PORTAL_ID_BIT) == 0;
      }

      private boolean isAdNetworkSet() {
         return (unsetBits & AD_NETWORK_BIT) == 0;
      }

      private boolean isStartDateSet() {
         return (unsetBits & START_DATE_BIT) == 0;
      }

      private boolean isEndDateSet() {
         return (unsetBits & END_DATE_BIT) == 0;
      }

      private boolean isClicksSet() {
         return (unsetBits & CLICKS_BIT) == 0;
      }

      private boolean isImpressionsSet() {
         return (unsetBits & IMPRESSIONS_BIT) == 0;
      }

      private boolean isConversionsSet() {
         return (unsetBits & CONVERSIONS_BIT) == 0;
      }

      private boolean isCustomersSet() {
         return (unsetBits & CUSTOMERS_BIT) == 0;
      }

      private void checkRequiredFields() throws BuildException {
         // Any remaining bit means a required attribute was never set. Setting a field more than
         // once is allowed and still counts as set.
         if (unsetBits != 0) throw new BuildException(missingFieldsMessage());
      }

      /**
       * Collects missing names in declaration order. For example, an untouched builder reports
       * [portalId, adNetwork, startDate, endDate, clicks, impressions, conversions, customers].
       */
      private String missingFieldsMessage() {
         List<String> attributes = new ArrayList<>();
         if (!isPortalIdSet()) attributes.add("portalId");
         if (!isAdNetworkSet()) attributes.add("adNetwork");
         if (!isStartDateSet()) attributes.add("startDate");
         if (!isEndDateSet()) attributes.add("endDate");
         if (!isClicksSet()) attributes.add("clicks");
         if (!isImpressionsSet()) attributes.add("impressions");
         if (!isConversionsSet()) attributes.add("conversions");
         if (!isCustomersSet()) attributes.add("customers");
         return "Cannot build AggregatePerformanceReportRow, some of required attributes are not set " + attributes;
      }
   }
}
