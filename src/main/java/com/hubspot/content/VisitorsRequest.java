package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * This is the request object used when making calls to the Visitors API
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class VisitorsRequest implements VisitorsRequestAttributes {
   private final int portalId;
   private final long visitorId;
   private final @Nullable Long start;
   private final @Nullable Long scanStart;
   private final @Nullable Long end;
   private final @Nullable Integer limit;
   private final Set<ContentModels.ActivityType> activityTypes;
   private final @Nullable Boolean reversed;
   private final List<AnalyticsRequest.QueryParam2> queryParams;

   private VisitorsRequest(
       int portalId,
       long visitorId,
       @Nullable Long start,
       @Nullable Long scanStart,
       @Nullable Long end,
       @Nullable Integer limit,
       Set<ContentModels.ActivityType> activityTypes,
       @Nullable Boolean reversed) {
     this.portalId = portalId;
     this.visitorId = visitorId;
     this.start = start;
     this.scanStart = scanStart;
     this.end = end;
     this.limit = limit;
     this.activityTypes = activityTypes;
     this.reversed = reversed;
     this.queryParams = Objects.requireNonNull(VisitorsRequestAttributes.super.getQueryParams(), "queryParams");
   }

   /**
    * Portal to identify the visitor
    * @return The value of the {@code portalId} attribute
    */
   @Override
   @JsonProperty
   public int getPortalId() {
     return portalId;
   }

   /**
    * Visitor's ID
    * @return The value of the {@code visitorId} attribute
    */
   @Override
   @JsonProperty
   public long getVisitorId() {
     return visitorId;
   }

   /**
    * Optional start of the activity range, sent as the {@code start} query param.
    * @return The value of the {@code start} attribute
    */
   @Override
   @JsonProperty
   public Optional<Long> getStart() {
     return Optional.ofNullable(start);
   }

   /**
    * Optional timestamp used to scan through timeline activities, sent as the {@code scanStart} query param.
    * @return The value of the {@code scanStart} attribute
    */
   @Override
   @JsonProperty
   public Optional<Long> getScanStart() {
     return Optional.ofNullable(scanStart);
   }

   /**
    * Optional end of the activity range, sent as the {@code end} query param.
    * @return The value of the {@code end} attribute
    */
   @Override
   @JsonProperty
   public Optional<Long> getEnd() {
     return Optional.ofNullable(end);
   }

   /**
    * Optional maximum number of visitor events to fetch at one time.
    * @return The value of the {@code limit} attribute
    */
   @Override
   @JsonProperty
   public Optional<Integer> getLimit() {
     return Optional.ofNullable(limit);
   }

   /**
    * Activity types to return, each sent as a {@code type} query param.
    * @return The value of the {@code activityTypes} attribute
    */
   @Override
   @JsonProperty
   public Set<ContentModels.ActivityType> getActivityTypes() {
     return activityTypes;
   }

   /**
    * Optional flag to fetch the timeline in reverse chronological order.
    * @return The value of the {@code reversed} attribute
    */
   @Override
   @JsonProperty
   public Optional<Boolean> getReversed() {
     return Optional.ofNullable(reversed);
   }

   /**
    * Returns the query params used when making requests to the Visitors API
    * @return The value of the {@code queryParams} attribute
    */
   @Override
   @JsonProperty
   public List<AnalyticsRequest.QueryParam2> getQueryParams() {
     return queryParams;
   }

   /**
    * Copy the current immutable object by setting a value for the {@link VisitorsRequestAttributes#getPortalId() portalId} attribute.
    * An equals check used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for portalId
    * @return A modified copy of the {@code this} object
    */
   public final VisitorsRequest withPortalId(int value) {
     if (this.portalId == value) return this;
     return new VisitorsRequest(value, this.visitorId, this.start, this.scanStart, this.end, this.limit, this.activityTypes, this.reversed);
   }

   /**
    * Copy the current immutable object by setting a value for the {@link VisitorsRequestAttributes#getVisitorId() visitorId} attribute.
    * An equals check used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for visitorId
    * @return A modified copy of the {@code this} object
    */
   public final VisitorsRequest withVisitorId(long value) {
     if (this.visitorId == value) return this;
     return new VisitorsRequest(this.portalId, value, this.start, this.scanStart, this.end, this.limit, this.activityTypes, this.reversed);
   }

   /**
    * Copy the current immutable object by setting a present value for the optional {@link VisitorsRequestAttributes#getStart() start} attribute.
    * @param value The value for start
    * @return A modified copy of {@code this} object
    */
   public final VisitorsRequest withStart(@Nullable Long value) {
     @Nullable Long newValue = value;
     if (Objects.equals(this.start, newValue)) return this;
     return new VisitorsRequest(this.portalId, this.visitorId, newValue, this.scanStart, this.end, this.limit, this.activityTypes, this.reversed);
   }

   /**
    * Copy the current immutable object by setting an optional value for the {@link VisitorsRequestAttributes#getStart() start} attribute.
    * An equals check used to prevent copying of the same value by returning {@code this}.
    * @param optional A value for start
    * @return A modified copy of {@code this} object
    */
   public final VisitorsRequest withStartOptional(Optional<Long> optional) {
     @Nullable Long value = optional.orElse(null);
     if (Objects.equals(this.start, value)) return this;
     return new VisitorsRequest(this.portalId, this.visitorId, value, this.scanStart, this.end, this.limit, this.activityTypes, this.reversed);
   }

   /**
    * Copy the current immutable object by setting a present value for the optional {@link VisitorsRequestAttributes#getScanStart() scanStart} attribute.
    * @param value The value for scanStart
    * @return A modified copy of {@code this} object
    */
   public final VisitorsRequest withScanStart(@Nullable Long value) {
     @Nullable Long newValue = value;
     if (Objects.equals(this.scanStart, newValue)) return this;
     return new VisitorsRequest(this.portalId, this.visitorId, this.start, newValue, this.end, this.limit, this.activityTypes, this.reversed);
   }

   /**
    * Copy the current immutable object by setting an optional value for the {@link VisitorsRequestAttributes#getScanStart() scanStart} attribute.
    * An equals check used to prevent copying of the same value by returning {@code this}.
    * @param optional A value for scanStart
    * @return A modified copy of {@code this} object
    */
   public final VisitorsRequest withScanStartOptional(Optional<Long> optional) {
     @Nullable Long value = optional.orElse(null);
     if (Objects.equals(this.scanStart, value)) return this;
     return new VisitorsRequest(this.portalId, this.visitorId, this.start, value, this.end, this.limit, this.activityTypes, this.reversed);
   }

   /**
    * Copy the current immutable object by setting a present value for the optional {@link VisitorsRequestAttributes#getEnd() end} attribute.
    * @param value The value for end
    * @return A modified copy of {@code this} object
    */
   public final VisitorsRequest withEnd(@Nullable Long value) {
     @Nullable Long newValue = value;
     if (Objects.equals(this.end, newValue)) return this;
     return new VisitorsRequest(this.portalId, this.visitorId, this.start, this.scanStart, newValue, this.limit, this.activityTypes, this.reversed);
   }

   /**
    * Copy the current immutable object by setting an optional value for the {@link VisitorsRequestAttributes#getEnd() end} attribute.
    * An equals check used to prevent copying of the same value by returning {@code this}.
    * @param optional A value for end
    * @return A modified copy of {@code this} object
    */
   public final VisitorsRequest withEndOptional(Optional<Long> optional) {
     @Nullable Long value = optional.orElse(null);
     if (Objects.equals(this.end, value)) return this;
     return new VisitorsRequest(this.portalId, this.visitorId, this.start, this.scanStart, value, this.limit, this.activityTypes, this.reversed);
   }

   /**
    * Copy the current immutable object by setting a present value for the optional {@link VisitorsRequestAttributes#getLimit() limit} attribute.
    * @param value The value for limit
    * @return A modified copy of {@code this} object
    */
   public final VisitorsRequest withLimit(@Nullable Integer value) {
     @Nullable Integer newValue = value;
     if (Objects.equals(this.limit, newValue)) return this;
     return new VisitorsRequest(this.portalId, this.visitorId, this.start, this.scanStart, this.end, newValue, this.activityTypes, this.reversed);
   }

   /**
    * Copy the current immutable object by setting an optional value for the {@link VisitorsRequestAttributes#getLimit() limit} attribute.
    * An equals check used to prevent copying of the same value by returning {@code this}.
    * @param optional A value for limit
    * @return A modified copy of {@code this} object
    */
   public final VisitorsRequest withLimitOptional(Optional<Integer> optional) {
     @Nullable Integer value = optional.orElse(null);
     if (Objects.equals(this.limit, value)) return this;
     return new VisitorsRequest(this.portalId, this.visitorId, this.start, this.scanStart, this.end, value, this.activityTypes, this.reversed);
   }

   /**
    * Copy the current immutable object with elements that replace the content of {@link VisitorsRequestAttributes#getActivityTypes() activityTypes}.
    * @param elements The elements to set
    * @return A modified copy of {@code this} object
    */
   public final VisitorsRequest withActivityTypes(ContentModels.ActivityType... elements) {
     Set<ContentModels.ActivityType> newValue = toUnmodifiableEnumSet(Arrays.asList(elements));
     return new VisitorsRequest(this.portalId, this.visitorId, this.start, this.scanStart, this.end, this.limit, newValue, this.reversed);
   }

   /**
    * Copy the current immutable object with elements that replace the content of {@link VisitorsRequestAttributes#getActivityTypes() activityTypes}.
    * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
    * @param elements An iterable of activityTypes elements to set
    * @return A modified copy of {@code this} object
    */
   public final VisitorsRequest withActivityTypes(Iterable<ContentModels.ActivityType> elements) {
     if (this.activityTypes == elements) return this;
     Set<ContentModels.ActivityType> newValue = toUnmodifiableEnumSet(elements);
     return new VisitorsRequest(this.portalId, this.visitorId, this.start, this.scanStart, this.end, this.limit, newValue, this.reversed);
   }

   /**
    * Copy the current immutable object by setting a present value for the optional {@link VisitorsRequestAttributes#getReversed() reversed} attribute.
    * @param value The value for reversed
    * @return A modified copy of {@code this} object
    */
   public final VisitorsRequest withReversed(@Nullable Boolean value) {
     @Nullable Boolean newValue = value;
     if (Objects.equals(this.reversed, newValue)) return this;
     return new VisitorsRequest(this.portalId, this.visitorId, this.start, this.scanStart, this.end, this.limit, this.activityTypes, newValue);
   }

   /**
    * Copy the current immutable object by setting an optional value for the {@link VisitorsRequestAttributes#getReversed() reversed} attribute.
    * An equals check used to prevent copying of the same value by returning {@code this}.
    * @param optional A value for reversed
    * @return A modified copy of {@code this} object
    */
   public final VisitorsRequest withReversedOptional(Optional<Boolean> optional) {
     @Nullable Boolean value = optional.orElse(null);
     if (Objects.equals(this.reversed, value)) return this;
     return new VisitorsRequest(this.portalId, this.visitorId, this.start, this.scanStart, this.end, this.limit, this.activityTypes, value);
   }

   /**
    * This instance is equal to all instances of {@code VisitorsRequest} that have equal attribute values.
    * @return {@code true} if {@code this} is equal to {@code another} instance
    */
   @Override
   public boolean equals(@Nullable Object another) {
     if (this == another) return true;
     return another instanceof VisitorsRequest
         && isEqualTo((VisitorsRequest) another);
   }

   private boolean isEqualTo(VisitorsRequest other) {
     return portalId == other.portalId
         && visitorId == other.visitorId
         && Objects.equals(start, other.start)
         && Objects.equals(scanStart, other.scanStart)
         && Objects.equals(end, other.end)
         && Objects.equals(limit, other.limit)
         && activityTypes.equals(other.activityTypes)
         && Objects.equals(reversed, other.reversed)
         && queryParams.equals(other.queryParams);
   }

   /**
    * Computes a hash code from attributes: {@code portalId}, {@code visitorId}, {@code start}, {@code scanStart}, {@code end}, {@code limit}, {@code activityTypes}, {@code reversed}, {@code queryParams}.
    * @return hashCode value
    */
   @Override
   public int hashCode() {
     int h = 31;
     h = h * 17 + portalId;
     h = h * 17 + Long.hashCode(visitorId);
     h = h * 17 + Objects.hashCode(start);
     h = h * 17 + Objects.hashCode(scanStart);
     h = h * 17 + Objects.hashCode(end);
     h = h * 17 + Objects.hashCode(limit);
     h = h * 17 + activityTypes.hashCode();
     h = h * 17 + Objects.hashCode(reversed);
     h = h * 17 + queryParams.hashCode();
     return h;
   }

   /**
    * Prints the immutable value {@code VisitorsRequest} with attribute values.
    * @return A string representation of the value
    */
   @Override
   public String toString() {
     StringBuilder builder = new StringBuilder("VisitorsRequest{");
     builder.append("portalId=").append(portalId);
     builder.append(", ");
     builder.append("").append(visitorId);
     if (start != null) {
       builder.append(", ");
       builder.append("start=").append(start);
     }
     if (scanStart != null) {
       builder.append(", ");
       builder.append("scanStart=").append(scanStart);
     }
     if (end != null) {
       builder.append(", ");
       builder.append("end=").append(end);
     }
     if (limit != null) {
       builder.append(", ");
       builder.append("limit=").append(limit);
     }
     builder.append(", ");
     builder.append("activityTypes=").append(activityTypes);
     if (reversed != null) {
       builder.append(", ");
       builder.append("reversed=").append(reversed);
     }
     builder.append(", ");
     builder.append("queryParams=").append(queryParams);
     return builder.append("}").toString();
   }

   /**
    * @deprecated This is an instantiation mode for Jackson serialization and should not be used directly.
    * Use {@code VisitorsRequestBuilder} or generated "with" copy methods.
    */
   @Deprecated
   @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
   static final class VisitorsRequestJson implements VisitorsRequestAttributes {
     int portalId;
     boolean portalIdSet;
     long visitorId;
     boolean visitorIdSet;
     Optional<Long> start = Optional.empty();
     Optional<Long> scanStart = Optional.empty();
     Optional<Long> end = Optional.empty();
     Optional<Integer> limit = Optional.empty();
     Set<ContentModels.ActivityType> activityTypes = Collections.emptySet();
     Optional<Boolean> reversed = Optional.empty();

     @JsonProperty
     public void setPortalId(int portalId) {
       this.portalId = portalId;
       this.portalIdSet = true;
     }

     @JsonProperty
     public void setVisitorId(long visitorId) {
       this.visitorId = visitorId;
       this.visitorIdSet = true;
     }

     @JsonProperty
     public void setStart(Optional<Long> start) {
       this.start = start;
     }

     @JsonProperty
     public void setScanStart(Optional<Long> scanStart) {
       this.scanStart = scanStart;
     }

     @JsonProperty
     public void setEnd(Optional<Long> end) {
       this.end = end;
     }

     @JsonProperty
     public void setLimit(Optional<Integer> limit) {
       this.limit = limit;
     }

     @JsonProperty
     public void setActivityTypes(Set<ContentModels.ActivityType> activityTypes) {
       this.activityTypes = activityTypes;
     }

     @JsonProperty
     public void setReversed(Optional<Boolean> reversed) {
       this.reversed = reversed;
     }

     @Override
     public int getPortalId() { throw new UnsupportedOperationException(); }

     @Override
     public long getVisitorId() { throw new UnsupportedOperationException(); }

     @Override
     public Optional<Long> getStart() { throw new UnsupportedOperationException(); }

     @Override
     public Optional<Long> getScanStart() { throw new UnsupportedOperationException(); }

     @Override
     public Optional<Long> getEnd() { throw new UnsupportedOperationException(); }

     @Override
     public Optional<Integer> getLimit() { throw new UnsupportedOperationException(); }

     @Override
     public Set<ContentModels.ActivityType> getActivityTypes() { throw new UnsupportedOperationException(); }

     @Override
     public Optional<Boolean> getReversed() { throw new UnsupportedOperationException(); }

     @Override
     public List<AnalyticsRequest.QueryParam2> getQueryParams() { throw new UnsupportedOperationException(); }
   }

   /**
    * @deprecated This is an instantiation mode for Jackson serialization and should not be used directly.
    * Use {@code VisitorsRequestBuilder} or generated "with" copy methods.
    */
   @Deprecated
   @JsonCreator
   static VisitorsRequest fromJson(VisitorsRequestJson json) {
     VisitorsRequestBuilder builder = builder();
     if (json.portalIdSet) {
       builder.portalId(json.portalId);
     }
     if (json.visitorIdSet) {
       builder.visitorId(json.visitorId);
     }
     if (json.start != null) {
       builder.startOptional(json.start);
     }
     if (json.scanStart != null) {
       builder.scanStartOptional(json.scanStart);
     }
     if (json.end != null) {
       builder.endOptional(json.end);
     }
     if (json.limit != null) {
       builder.limitOptional(json.limit);
     }
     if (json.activityTypes != null) {
       builder.addAllActivityTypes(json.activityTypes);
     }
     if (json.reversed != null) {
       builder.reversedOptional(json.reversed);
     }
     return builder.build();
   }

   /**
    * Creates an immutable copy of a {@link VisitorsRequestAttributes} value.
    * Uses accessors to get values to initialize the new immutable instance.
    * If an instance is already immutable, it is returned as is.
    * @param instance The instance to copy
    * @return A copied immutable VisitorsRequest instance
    */
   public static VisitorsRequest copyOf(VisitorsRequestAttributes instance) {
     if (instance instanceof VisitorsRequest) {
       return (VisitorsRequest) instance;
     }
     return VisitorsRequest.builder()
         .from(instance)
         .build();
   }

   /**
    * Creates a builder for {@link VisitorsRequest VisitorsRequest}.
    * @return A new VisitorsRequest builder
    */
   public static VisitorsRequestBuilder builder() {
     return new VisitorsRequestBuilder();
   }

   /**
    * Builds instances of type {@link VisitorsRequest VisitorsRequest}.
    * Initialize attributes and then invoke the {@link #build()} method to create an
    * immutable instance.
    * <p><em>{@code VisitorsRequestBuilder} is not thread-safe and generally should not be stored in a field or collection,
    * but instead used immediately to create instances.</em>
    */
   @NotThreadSafe
   public static final class VisitorsRequestBuilder {
     private static final long PORTAL_ID_BIT = 0x1L;
     private static final long VISITOR_ID_BIT = 0x2L;

     private long initBits = 0x3L;

     private int portalId;
     private long visitorId;
     private @Nullable Long start;
     private @Nullable Long scanStart;
     private @Nullable Long end;
     private @Nullable Integer limit;
     private EnumSet<ContentModels.ActivityType> activityTypes = EnumSet.noneOf(ContentModels.ActivityType.class);
     private @Nullable Boolean reversed;

     private VisitorsRequestBuilder() {
     }

     /**
      * Fill a builder with attribute values from the provided {@code VisitorsRequestAttributes} instance.
      * Regular attribute values will be replaced with those from the given instance.
      * Absent optional values will not replace present values.
      * Collection elements and entries will be added, not replaced.
      * @param instance The instance from which to copy values
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder from(VisitorsRequestAttributes instance) {
       Objects.requireNonNull(instance, "instance");
       portalId(instance.getPortalId());
       visitorId(instance.getVisitorId());
       Optional<Long> startOptional = instance.getStart();
       if (startOptional.isPresent()) {
         startOptional(startOptional);
       }
       Optional<Long> scanStartOptional = instance.getScanStart();
       if (scanStartOptional.isPresent()) {
         scanStartOptional(scanStartOptional);
       }
       Optional<Long> endOptional = instance.getEnd();
       if (endOptional.isPresent()) {
         endOptional(endOptional);
       }
       Optional<Integer> limitOptional = instance.getLimit();
       if (limitOptional.isPresent()) {
         limitOptional(limitOptional);
       }
       addAllActivityTypes(instance.getActivityTypes());
       Optional<Boolean> reversedOptional = instance.getReversed();
       if (reversedOptional.isPresent()) {
         reversedOptional(reversedOptional);
       }
       return this;
     }

     /**
      * Initializes the value for the {@link VisitorsRequestAttributes#getPortalId() portalId} attribute.
      * @param portalId The value for portalId
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder portalId(int portalId) {
       this.portalId = portalId;
       initBits &= ~PORTAL_ID_BIT;
       return this;
     }

     /**
      * Initializes the value for the {@link VisitorsRequestAttributes#getVisitorId() visitorId} attribute.
      * @param visitorId The value for visitorId
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder visitorId(long visitorId) {
       this.visitorId = visitorId;
       initBits &= ~VISITOR_ID_BIT;
       return this;
     }

     /**
      * Initializes the optional value {@link VisitorsRequestAttributes#getStart() start} to start.
      * @param start The value for start
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder start(@Nullable Long start) {
       this.start = start;
       return this;
     }

     /**
      * Initializes the optional value {@link VisitorsRequestAttributes#getStart() start} to start.
      * @param start The value for start
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder startOptional(Optional<Long> start) {
       this.start = start.orElse(null);
       return this;
     }

     /**
      * Initializes the optional value {@link VisitorsRequestAttributes#getScanStart() scanStart} to scanStart.
      * @param scanStart The value for scanStart
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder scanStart(@Nullable Long scanStart) {
       this.scanStart = scanStart;
       return this;
     }

     /**
      * Initializes the optional value {@link VisitorsRequestAttributes#getScanStart() scanStart} to scanStart.
      * @param scanStart The value for scanStart
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder scanStartOptional(Optional<Long> scanStart) {
       this.scanStart = scanStart.orElse(null);
       return this;
     }

     /**
      * Initializes the optional value {@link VisitorsRequestAttributes#getEnd() end} to end.
      * @param end The value for end
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder end(@Nullable Long end) {
       this.end = end;
       return this;
     }

     /**
      * Initializes the optional value {@link VisitorsRequestAttributes#getEnd() end} to end.
      * @param end The value for end
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder endOptional(Optional<Long> end) {
       this.end = end.orElse(null);
       return this;
     }

     /**
      * Initializes the optional value {@link VisitorsRequestAttributes#getLimit() limit} to limit.
      * @param limit The value for limit
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder limit(@Nullable Integer limit) {
       this.limit = limit;
       return this;
     }

     /**
      * Initializes the optional value {@link VisitorsRequestAttributes#getLimit() limit} to limit.
      * @param limit The value for limit
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder limitOptional(Optional<Integer> limit) {
       this.limit = limit.orElse(null);
       return this;
     }

     /**
      * Adds one element to {@link VisitorsRequestAttributes#getActivityTypes() activityTypes} set.
      * @param element A activityTypes element
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder addActivityType(ContentModels.ActivityType element) {
       this.activityTypes.add(Objects.requireNonNull(element, "activityTypes element"));
       return this;
     }

     /**
      * Adds elements to {@link VisitorsRequestAttributes#getActivityTypes() activityTypes} set.
      * @param elements An array of activityTypes elements
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder addActivityTypes(ContentModels.ActivityType... elements) {
       for (ContentModels.ActivityType element : elements) {
         this.activityTypes.add(Objects.requireNonNull(element, "activityTypes element"));
       }
       return this;
     }

     /**
      * Sets or replaces all elements for {@link VisitorsRequestAttributes#getActivityTypes() activityTypes} set.
      * @param elements An iterable of activityTypes elements
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder activityTypes(Iterable<ContentModels.ActivityType> elements) {
       this.activityTypes.clear();
       return addAllActivityTypes(elements);
     }

     /**
      * Adds elements to {@link VisitorsRequestAttributes#getActivityTypes() activityTypes} set.
      * @param elements An iterable of activityTypes elements
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder addAllActivityTypes(Iterable<ContentModels.ActivityType> elements) {
       for (ContentModels.ActivityType element : elements) {
         this.activityTypes.add(Objects.requireNonNull(element, "activityTypes element"));
       }
       return this;
     }

     /**
      * Initializes the optional value {@link VisitorsRequestAttributes#getReversed() reversed} to reversed.
      * @param reversed The value for reversed
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder reversed(@Nullable Boolean reversed) {
       this.reversed = reversed;
       return this;
     }

     /**
      * Initializes the optional value {@link VisitorsRequestAttributes#getReversed() reversed} to reversed.
      * @param reversed The value for reversed
      * @return {@code this} builder for use in a chained invocation
      */
     public final VisitorsRequestBuilder reversedOptional(Optional<Boolean> reversed) {
       this.reversed = reversed.orElse(null);
       return this;
     }

     /**
      * Builds a new {@link VisitorsRequest VisitorsRequest}.
      * @return An immutable instance of VisitorsRequest
      * @throws BuildException if any required attributes are missing
      */
     public VisitorsRequest build() throws BuildException {
       checkRequiredAttributes();
       return new VisitorsRequest(portalId, visitorId, start, scanStart, end, limit, toUnmodifiableEnumSet(activityTypes), reversed);
     }

     private boolean isPortalIdSet() {
       return (initBits & PORTAL_ID_BIT) == 0;
     }

     private boolean isVisitorIdSet() {
       return (initBits & VISITOR_ID_BIT) == 0;
     }

     private void checkRequiredAttributes() throws BuildException {
       if (initBits != 0) {
         throw new BuildException(requiredAttributesMessage());
       }
     }

     private String requiredAttributesMessage() {
       List<String> attributes = new ArrayList<>();
       if (!isPortalIdSet()) attributes.add("portalId");
       if (!isVisitorIdSet()) attributes.add("");
       return "Cannot build VisitorsRequest, some of required attributes are not set " + attributes;
     }
   }

   private static <T> List<T> filterList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
     if (iterable instanceof Collection<?>) {
       if (((Collection<?>) iterable).size() == 0) {
         return Collections.emptyList();
       }
     }
     List<T> list = new ArrayList<>();
     for (T element : iterable) {
       if (skipNulls && element == null) {
         continue;
       }
       if (checkNulls) {
         Objects.requireNonNull(element, "element");
       }
       list.add(element);
     }
     return list;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Enum<T>> Set<T> toUnmodifiableEnumSet(Iterable<T> iterable) {
     if (iterable instanceof EnumSet<?>) {
       return Collections.unmodifiableSet(EnumSet.copyOf(((EnumSet<T>) iterable)));
     }

     List<T> list = filterList(iterable, true, false);
     switch (list.size()) {
     case 0:
       return Collections.emptySet();
     case 1:
       return Collections.singleton(list.get(0));
     default:
       return Collections.unmodifiableSet(EnumSet.copyOf(list));
     }
   }
}
