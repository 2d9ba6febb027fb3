package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.restfb.FacebookClient;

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

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FacebookPerformanceReportArgs extends ReportConfig2 {
    private final int portalId;
    private final long accountId;
    /**
     * This is the only field that may be null. getClient wraps it in an Optional, and equals,
     * hashCode and toString each handle the null case.
     */
    private final @Nullable FacebookClient facebookClient;
    private final long fromTime;
    private final long toTime;
    /**
     * This set always comes from copyToEnumSet, which returns an unmodifiable set. Returning it
     * from getPlacements therefore cannot change this instance.
     */
    private final Set<AdStatus> statuses;
    private final long edgeEntityId;
    private final AdLevel edgeLevel;
    private final AdLevel insightLevel;
    private final WrapperDescriptor wrapperDescriptor;

    /**
     * Stores the arguments as given, without checks or copies. Every caller passes values that are
     * already checked and a set built by copyToEnumSet.
     */
    private FacebookPerformanceReportArgs(
            int portalId,
            long accountId,
            @Nullable FacebookClient facebookClient,
            long fromTime,
            long toTime,
            Set<AdStatus> statuses,
            long edgeEntityId,
            AdLevel edgeLevel,
            AdLevel insightLevel,
            WrapperDescriptor wrapperDescriptor) {
        this.portalId = portalId;
        this.accountId = accountId;
        this.facebookClient = facebookClient;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.statuses = statuses;
        this.edgeEntityId = edgeEntityId;
        this.edgeLevel = edgeLevel;
        this.insightLevel = insightLevel;
        this.wrapperDescriptor = wrapperDescriptor;
    }

    @JsonProperty
    @Override
    public int getPortalId() {
        return portalId;
    }

    @JsonProperty
    @Override
    public long getAccountId() {
        return accountId;
    }

    @JsonProperty
    @Override
    public Optional<FacebookClient> getClient() {
        // Empty when no client was set. The field itself stays a plain nullable reference.
        return Optional.ofNullable(facebookClient);
    }

    @JsonProperty
    @Override
    public long getStartDate() {
        return fromTime;
    }

    @JsonProperty
    @Override
    public long getEndDate() {
        return toTime;
    }

    @JsonProperty
    @Override
    public Set<AdStatus> getPlacements() {
        return statuses;
    }

    @JsonProperty
    @Override
    public long getPageSize() {
        return edgeEntityId;
    }

    @JsonProperty
    @Override
    public AdLevel getPrimaryBreakdown() {
        return edgeLevel;
    }

    @JsonProperty
    @Override
    public AdLevel getSecondaryBreakdown() {
        return insightLevel;
    }

    @JsonProperty
    @Override
    public WrapperDescriptor getReportMapper() {
        return wrapperDescriptor;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportConfig2#getPortalId() portalId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for portalId
     * @return A modified copy of the {@code this} object
     */
    public final FacebookPerformanceReportArgs withPortalId(int value) {
        if (this.portalId == value) { return this; }
        return new FacebookPerformanceReportArgs(value, this.accountId, this.facebookClient, this.fromTime, this.toTime, this.statuses, this.edgeEntityId, this.edgeLevel, this.insightLevel, this.wrapperDescriptor);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportConfig2#getAccountId() accountId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for accountId
     * @return A modified copy of the {@code this} object
     */
    public final FacebookPerformanceReportArgs withAccountId(long value) {
        if (this.accountId == value) { return this; }
        return new FacebookPerformanceReportArgs(this.portalId, value, this.facebookClient, this.fromTime, this.toTime, this.statuses, this.edgeEntityId, this.edgeLevel, this.insightLevel, this.wrapperDescriptor);
    }

    /**
     * Copy the current immutable object by setting a value for the optional {@link ReportConfig2#getClient() facebookClient} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for facebookClient, may be {@code null}
     * @return A modified copy of {@code this} object
     */
    public final FacebookPerformanceReportArgs withFacebookClient(@Nullable FacebookClient value) {
        // The reference check also returns this when both the current and the new client are null.
        @Nullable FacebookClient newValue = value;
        if (this.facebookClient == newValue) { return this; }
        return new FacebookPerformanceReportArgs(this.portalId, this.accountId, newValue, this.fromTime, this.toTime, this.statuses, this.edgeEntityId, this.edgeLevel, this.insightLevel, this.wrapperDescriptor);
    }

    /**
     * Copy the current immutable object with an optional value for the {@link ReportConfig2#getClient() facebookClient} attribute.
     * A shallow reference equality check on the inner value is used to prevent copying of the same value by returning {@code this}.
     * @param optional A value for facebookClient
     * @return A modified copy of {@code this} object
     */
    public final FacebookPerformanceReportArgs withFacebookClient(Optional<FacebookClient> optional) {
        // An empty Optional clears the client. If the client was already null, this is returned
        // unchanged.
        @Nullable FacebookClient value = optional.orElse(null);
        if (this.facebookClient == value) { return this; }
        return new FacebookPerformanceReportArgs(this.portalId, this.accountId, value, this.fromTime, this.toTime, this.statuses, this.edgeEntityId, this.edgeLevel, this.insightLevel, this.wrapperDescriptor);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportConfig2#getStartDate() fromTime} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for fromTime
     * @return A modified copy of the {@code this} object
     */
    public final FacebookPerformanceReportArgs withFromTime(long value) {
        if (this.fromTime == value) { return this; }
        return new FacebookPerformanceReportArgs(this.portalId, this.accountId, this.facebookClient, value, this.toTime, this.statuses, this.edgeEntityId, this.edgeLevel, this.insightLevel, this.wrapperDescriptor);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportConfig2#getEndDate() toTime} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for toTime
     * @return A modified copy of the {@code this} object
     */
    public final FacebookPerformanceReportArgs withToTime(long value) {
        if (this.toTime == value) { return this; }
        return new FacebookPerformanceReportArgs(this.portalId, this.accountId, this.facebookClient, this.fromTime, value, this.statuses, this.edgeEntityId, this.edgeLevel, this.insightLevel, this.wrapperDescriptor);
    }

    /**
     * Copy the current immutable object with elements that replace the content of the {@link ReportConfig2#getPlacements() statuses} set.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final FacebookPerformanceReportArgs withStatuses(AdStatus... elements) {
        // There is no identity shortcut here, so every call builds a new instance, even with the
        // same elements. A null element throws NullPointerException, duplicates collapse, and an
        // empty array gives an empty set.
        Set<AdStatus> newValue = copyToEnumSet(Arrays.asList(elements));
        return new FacebookPerformanceReportArgs(this.portalId, this.accountId, this.facebookClient, this.fromTime, this.toTime, newValue, this.edgeEntityId, this.edgeLevel, this.insightLevel, this.wrapperDescriptor);
    }

    /**
     * Copy the current immutable object by replacing the {@link ReportConfig2#getPlacements() statuses} set with the specified elements.
     * A reference check on the whole collection is used to prevent copying of the same values by returning {@code this}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final FacebookPerformanceReportArgs withStatuses(Iterable<AdStatus> elements) {
        // Only the very same set object short-circuits, such as the result of getPlacements. A
        // different set with equal contents still produces a new, equal instance.
        if (this.statuses == elements) { return this; }
        Set<AdStatus> newValue = copyToEnumSet(elements);
        return new FacebookPerformanceReportArgs(this.portalId, this.accountId, this.facebookClient, this.fromTime, this.toTime, newValue, this.edgeEntityId, this.edgeLevel, this.insightLevel, this.wrapperDescriptor);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportConfig2#getPageSize() edgeEntityId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for edgeEntityId
     * @return A modified copy of the {@code this} object
     */
    public final FacebookPerformanceReportArgs withEdgeEntityId(long value) {
        if (this.edgeEntityId == value) { return this; }
        return new FacebookPerformanceReportArgs(this.portalId, this.accountId, this.facebookClient, this.fromTime, this.toTime, this.statuses, value, this.edgeLevel, this.insightLevel, this.wrapperDescriptor);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportConfig2#getPrimaryBreakdown() edgeLevel} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for edgeLevel
     * @return A modified copy of the {@code this} object
     */
    public final FacebookPerformanceReportArgs withEdgeLevel(AdLevel value) {
        // The identity check runs first, so passing the current value returns this. A null
        // otherwise reaches requireNonNull and throws, because the stored value is never null.
        if (this.edgeLevel == value) { return this; }
        AdLevel newValue = Objects.requireNonNull(value, "edgeLevel");
        return new FacebookPerformanceReportArgs(this.portalId, this.accountId, this.facebookClient, this.fromTime, this.toTime, this.statuses, this.edgeEntityId, newValue, this.insightLevel, this.wrapperDescriptor);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportConfig2#getSecondaryBreakdown() insightLevel} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for insightLevel
     * @return A modified copy of the {@code this} object
     */
    public final FacebookPerformanceReportArgs withInsightLevel(AdLevel value) {
        // Same order as withEdgeLevel: the identity shortcut comes first, then the null check.
        if (this.insightLevel == value) { return this; }
        AdLevel newValue = Objects.requireNonNull(value, "insightLevel");
        return new FacebookPerformanceReportArgs(this.portalId, this.accountId, this.facebookClient, this.fromTime, this.toTime, this.statuses, this.edgeEntityId, this.edgeLevel, newValue, this.wrapperDescriptor);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportConfig2#getReportMapper() wrapperDescriptor} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for wrapperDescriptor
     * @return A modified copy of the {@code this} object
     */
    public final FacebookPerformanceReportArgs withWrapperDescriptor(WrapperDescriptor value) {
        // Same order as withEdgeLevel: the identity shortcut comes first, then the null check.
        if (this.wrapperDescriptor == value) { return this; }
        WrapperDescriptor newValue = Objects.requireNonNull(value, "wrapperDescriptor");
        return new FacebookPerformanceReportArgs(this.portalId, this.accountId, this.facebookClient, this.fromTime, this.toTime, this.statuses, this.edgeEntityId, this.edgeLevel, this.insightLevel, newValue);
    }

    /**
     * This instance is equal to all instances of {@code FacebookPerformanceReportArgs} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof FacebookPerformanceReportArgs
                && equalTo((FacebookPerformanceReportArgs) another);
    }

    private boolean equalTo(FacebookPerformanceReportArgs another) {
        // Compares by value. facebookClient goes through Objects.equals because it may be null;
        // the other object fields are never null and call equals directly. Statuses compare by
        // contents, so a singleton set equals an EnumSet holding the same element.
        return portalId == another.portalId
                && accountId == another.accountId
                && Objects.equals(facebookClient, another.facebookClient)
                && fromTime == another.fromTime
                && toTime == another.toTime
                && statuses.equals(another.statuses)
                && edgeEntityId == another.edgeEntityId
                && edgeLevel.equals(another.edgeLevel)
                && insightLevel.equals(another.insightLevel)
                && wrapperDescriptor.equals(another.wrapperDescriptor);
    }

    /**
     * Computes a hash code from attributes: {@code portalId}, {@code accountId}, {@code facebookClient}, {@code fromTime}, {@code toTime}, {@code statuses}, {@code edgeEntityId}, {@code edgeLevel}, {@code insightLevel}, {@code wrapperDescriptor}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Folds each field into h in declaration order, starting at 31 and multiplying by 17. The
        // int arithmetic wraps silently on overflow. Example: portalId 5 gives 31*17+5 = 532
        // before accountId is added. Any field added here must also be added to equalTo.
        int h = 31;
        h = h * 17 + portalId;
        h = h * 17 + Long.hashCode(accountId);
        // A null client contributes 0.
        h = h * 17 + Objects.hashCode(facebookClient);
        h = h * 17 + Long.hashCode(fromTime);
        h = h * 17 + Long.hashCode(toTime);
        h = h * 17 + statuses.hashCode();
        h = h * 17 + Long.hashCode(edgeEntityId);
        h = h * 17 + edgeLevel.hashCode();
        h = h * 17 + insightLevel.hashCode();
        h = h * 17 + wrapperDescriptor.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code FacebookPerformanceReportArgs} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("FacebookPerformanceReportArgs{");
        builder.append("portalId=").append(portalId);
        builder.append(", ");
        builder.append("accountId=").append(accountId);
        // A null client is left out of the text entirely rather than printed as null.
        if (facebookClient != null) {
            builder.append(", ");
            builder.append("facebookClient=").append(facebookClient);
        }
        builder.append(", ");
        builder.append("fromTime=").append(fromTime);
        builder.append(", ");
        builder.append("toTime=").append(toTime);
        builder.append(", ");
        builder.append("statuses=").append(statuses);
        builder.append(", ");
        builder.append("edgeEntityId=").append(edgeEntityId);
        builder.append(", ");
        builder.append("edgeLevel=").append(edgeLevel);
        builder.append(", ");
        builder.append("insightLevel=").append(insightLevel);
        builder.append(", ");
        builder.append("wrapperDescriptor=").append(wrapperDescriptor);
        return builder.append("}").toString();
    }

    /**
     * Creates an immutable copy of a {@link ReportConfig2} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable FacebookPerformanceReportArgs instance
     */
    public static FacebookPerformanceReportArgs from(ReportConfig2 instance) {
        // An instance of this type is already immutable, so it is returned without copying.
        if (instance instanceof FacebookPerformanceReportArgs) {
            return (FacebookPerformanceReportArgs) instance;
        }
        // Other implementations are copied through their accessors. A null from any object-valued
        // accessor throws NullPointerException. A JsonBuilder throws UnsupportedOperationException
        // here, because all its accessors throw.
        return FacebookPerformanceReportArgs.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link FacebookPerformanceReportArgs FacebookPerformanceReportArgs}.
     * <pre>
     * FacebookPerformanceReportArgs.builder()
     *    .portalId(int) // required {@link ReportConfig2#getPortalId() portalId}
     *    .accountId(long) // required {@link ReportConfig2#getAccountId() accountId}
     *    .facebookClient(com.restfb.FacebookClient | java.util.Optional) // optional {@link ReportConfig2#getClient() facebookClient}
     *    .fromTime(long) // required {@link ReportConfig2#getStartDate() fromTime}
     *    .toTime(long) // required {@link ReportConfig2#getEndDate() toTime}
     *    .addStatus|addStatuses(com.hubspot.content.AdStatus) // {@link ReportConfig2#getPlacements() statuses} elements
     *    .edgeEntityId(long) // required {@link ReportConfig2#getPageSize() edgeEntityId}
     *    .edgeLevel(com.hubspot.content.AdLevel) // required {@link ReportConfig2#getPrimaryBreakdown() edgeLevel}
     *    .insightLevel(com.hubspot.content.AdLevel) // required {@link ReportConfig2#getSecondaryBreakdown() insightLevel}
     *    .wrapperDescriptor(WrapperDescriptor) // required {@link ReportConfig2#getReportMapper() wrapperDescriptor}
     *    .build();
     * </pre>
     * @return A new FacebookPerformanceReportArgs builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link FacebookPerformanceReportArgs FacebookPerformanceReportArgs}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * Each required attribute owns one distinct power-of-two bit. A new required attribute
         * needs a new bit, a wider initial mask and an entry in requiredAttributesMessage.
         */
        private static final long INIT_BIT_PORTAL_ID = 0x1L;
        private static final long INIT_BIT_ACCOUNT_ID = 0x2L;
        private static final long INIT_BIT_FROM_TIME = 0x4L;
        private static final long INIT_BIT_TO_TIME = 0x8L;
        private static final long INIT_BIT_EDGE_ENTITY_ID = 0x10L;
        private static final long INIT_BIT_EDGE_LEVEL = 0x20L;
        private static final long INIT_BIT_INSIGHT_LEVEL = 0x40L;
        private static final long INIT_BIT_WRAPPER_DESCRIPTOR = 0x80L;
        /**
         * All eight required bits start set. Each required setter clears its own bit, and build
         * succeeds only when the mask reaches zero. Example: after setting only portalId and
         * accountId, 0xff & ~0x1 & ~0x2 = 0xfc. facebookClient and statuses are optional and have
         * no bit.
         */
        private long initBits = 0xffL;

        private int portalId;
        private long accountId;
        private @Nullable FacebookClient facebookClient;
        private long fromTime;
        private long toTime;
        /**
         * The builder collects statuses in a mutable EnumSet. build copies it, so later additions
         * never reach instances already built.
         */
        private EnumSet<AdStatus> statuses = EnumSet.noneOf(AdStatus.class);
        private long edgeEntityId;
        private @Nullable AdLevel edgeLevel;
        private @Nullable AdLevel insightLevel;
        private @Nullable WrapperDescriptor wrapperDescriptor;

        private Builder() {
        }

        /**
         * Copies all attribute values and adds the collection elements from the instance of {@link ReportConfig2
         * ReportConfig2}.
         * @param instance The instance to copy from
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(ReportConfig2 instance) {
            Objects.requireNonNull(instance, "instance");
            portalId(instance.getPortalId());
            accountId(instance.getAccountId());
            // The client is copied only when present. An absent client leaves whatever the builder
            // already held instead of clearing it.
            Optional<FacebookClient> facebookClientOptional = instance.getClient();
            if (facebookClientOptional.isPresent()) {
              facebookClient(facebookClientOptional);
            }
            fromTime(instance.getStartDate());
            toTime(instance.getEndDate());
            // Adds to the statuses already in the builder rather than replacing them.
            addAllStatuses(instance.getPlacements());
            edgeEntityId(instance.getPageSize());
            // A null returned by any of these accessors throws NullPointerException here.
            edgeLevel(instance.getPrimaryBreakdown());
            insightLevel(instance.getSecondaryBreakdown());
            wrapperDescriptor(instance.getReportMapper());
            return this;
        }

        /**
         * Initializes the value for the {@link ReportConfig2#getPortalId() portalId} attribute.
         * @param portalId The value for portalId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder portalId(int portalId) {
            // Calling a setter again overwrites the value. Clearing an already cleared bit changes
            // nothing, so setters may be repeated.
            this.portalId = portalId;
            initBits &= ~INIT_BIT_PORTAL_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link ReportConfig2#getAccountId() accountId} attribute.
         * @param accountId The value for accountId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder accountId(long accountId) {
            this.accountId = accountId;
            initBits &= ~INIT_BIT_ACCOUNT_ID;
            return this;
        }

        /**
         * Initializes the optional value {@link ReportConfig2#getClient() facebookClient} to facebookClient.
         * @param facebookClient The value for facebookClient
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder facebookClient(@Nullable FacebookClient facebookClient) {
            // Has no init bit because the client is optional. Passing null clears it.
            this.facebookClient = facebookClient;
            return this;
        }

        /**
         * Initializes the optional value {@link ReportConfig2#getClient() facebookClient} to facebookClient.
         * @param facebookClient The value for facebookClient
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder facebookClient(Optional<FacebookClient> facebookClient) {
            this.facebookClient = facebookClient.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link ReportConfig2#getStartDate() fromTime} attribute.
         * @param fromTime The value for fromTime 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder fromTime(long fromTime) {
            this.fromTime = fromTime;
            initBits &= ~INIT_BIT_FROM_TIME;
            return this;
        }

        /**
         * Initializes the value for the {@link ReportConfig2#getEndDate() toTime} attribute.
         * @param toTime The value for toTime 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder toTime(long toTime) {
            this.toTime = toTime;
            initBits &= ~INIT_BIT_TO_TIME;
            return this;
        }

        /**
         * Adds one element to {@link ReportConfig2#getPlacements() statuses} set.
         * @param element A statuses element
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addStatus(AdStatus element) {
            // A null element throws NullPointerException. Adding an element that is already
            // present leaves the set unchanged.
            this.statuses.add(Objects.requireNonNull(element, "statuses element"));
            return this;
        }

        /**
         * Adds elements to {@link ReportConfig2#getPlacements() statuses} set.
         * @param elements An array of statuses elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addStatuses(AdStatus... elements) {
            for (AdStatus element : elements) {
                this.statuses.add(Objects.requireNonNull(element, "statuses element"));
            }
            return this;
        }


        /**
         * Sets or replaces all elements for {@link ReportConfig2#getPlacements() statuses} set.
         * @param elements An iterable of statuses elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder statuses(Iterable<AdStatus> elements) {
            // Clears first so the result holds only the given elements. A null element throws
            // partway through and leaves the elements before it in place.
            this.statuses.clear();
            return addAllStatuses(elements);
        }

        /**
         * Adds elements to {@link ReportConfig2#getPlacements() statuses} set.
         * @param elements An iterable of statuses elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAllStatuses(Iterable<AdStatus> elements) {
            // A null element throws NullPointerException after the elements before it have already
            // been added.
            for (AdStatus element : elements) {
                this.statuses.add(Objects.requireNonNull(element, "statuses element"));
            }
            return this;
        }

        /**
         * Initializes the value for the {@link ReportConfig2#getPageSize() edgeEntityId} attribute.
         * @param edgeEntityId The value for edgeEntityId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder edgeEntityId(long edgeEntityId) {
            this.edgeEntityId = edgeEntityId;
            initBits &= ~INIT_BIT_EDGE_ENTITY_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link ReportConfig2#getPrimaryBreakdown() edgeLevel} attribute.
         * @param edgeLevel The value for edgeLevel 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder edgeLevel(AdLevel edgeLevel) {
            this.edgeLevel = Objects.requireNonNull(edgeLevel, "edgeLevel");
            initBits &= ~INIT_BIT_EDGE_LEVEL;
            return this;
        }

        /**
         * Initializes the value for the {@link ReportConfig2#getSecondaryBreakdown() insightLevel} attribute.
         * @param insightLevel The value for insightLevel 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder insightLevel(AdLevel insightLevel) {
            this.insightLevel = Objects.requireNonNull(insightLevel, "insightLevel");
            initBits &= ~INIT_BIT_INSIGHT_LEVEL;
            return this;
        }

        /**
         * Initializes the value for the {@link ReportConfig2#getReportMapper() wrapperDescriptor} attribute.
         * @param wrapperDescriptor The value for wrapperDescriptor 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder wrapperDescriptor(WrapperDescriptor wrapperDescriptor) {
            this.wrapperDescriptor = Objects.requireNonNull(wrapperDescriptor, "wrapperDescriptor");
            initBits &= ~INIT_BIT_WRAPPER_DESCRIPTOR;
            return this;
        }

        /**
         * Builds a new {@link FacebookPerformanceReportArgs FacebookPerformanceReportArgs}.
         * @return An immutable instance of FacebookPerformanceReportArgs
         * @throws BuildException if any required attributes are missing
         */
        public FacebookPerformanceReportArgs build() throws BuildException {
            // The required check runs before construction, so no instance is built with a missing
            // attribute. The builder stays usable and can build again.
            checkRequiredAttributes();
            return new FacebookPerformanceReportArgs(portalId, accountId, facebookClient, fromTime, toTime, copyToEnumSet(statuses), edgeEntityId, edgeLevel, insightLevel, wrapperDescriptor);
        }

        // The following checks return true once the attribute's bit has been cleared by its setter
        private boolean portalIdUnset() {
            // True when the bit is clear, which means the setter has been called.
            return (initBits & INIT_BIT_PORTAL_ID) == 0;
        }

        private boolean accountIdUnset() {
            return (initBits & INIT_BIT_ACCOUNT_ID) == 0;
        }

        private boolean fromTimeUnset() {
            return (initBits & INIT_BIT_FROM_TIME) == 0;
        }

        private boolean toTimeUnset() {
            return (initBits & INIT_BIT_TO_TIME) == 0;
        }

        private boolean edgeEntityIdUnset() {
            return (initBits & INIT_BIT_EDGE_ENTITY_ID) == 0;
        }

        private boolean edgeLevelUnset() {
            return (initBits & INIT_BIT_EDGE_LEVEL) == 0;
        }

        private boolean insightLevelUnset() {
            return (initBits & INIT_BIT_INSIGHT_LEVEL) == 0;
        }

        private boolean wrapperDescriptorUnset() {
            return (initBits & INIT_BIT_WRAPPER_DESCRIPTOR) == 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            // A nonzero mask means at least one required setter was never called.
            if (initBits != 0) {
                throw new BuildException(requiredAttributesMessage());
            }
        }

        /**
         * Lists, in fixed order, the attributes whose bit is still set. Example: if only edgeLevel
         * and insightLevel are missing, initBits is 0x60 and the message ends with [edgeLevel,
         * insightLevel].
         */
        private String requiredAttributesMessage() {
            List<String> attributeNames = new ArrayList<String>();
            if (!portalIdUnset()) attributeNames.add("portalId");
            if (!accountIdUnset()) attributeNames.add("accountId");
            if (!fromTimeUnset()) attributeNames.add("fromTime");
            if (!toTimeUnset()) attributeNames.add("toTime");
            if (!edgeEntityIdUnset()) attributeNames.add("edgeEntityId");
            if (!edgeLevelUnset()) attributeNames.add("edgeLevel");
            if (!insightLevelUnset()) attributeNames.add("insightLevel");
            if (!wrapperDescriptorUnset()) attributeNames.add("wrapperDescriptor");
            return "Cannot build FacebookPerformanceReportArgs, some of required attributes are not set " + attributeNames;
        }
    }

    /**
     * Json bean for {@link FacebookPerformanceReportArgs FacebookPerformanceReportArgs}
     * @deprecated This class is for internal use of Json de-serialization 
     * and building a new FacebookPerformanceReportArgs object
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class JsonBuilder extends ReportConfig2 {
        int portalId;
        /**
         * A primitive cannot show that a property was absent, so a flag records whether it
         * arrived. Unflagged values are never passed on, so a missing property fails build instead
         * of defaulting to 0.
         */
        boolean portalIdSet;
        long accountId;
        boolean accountIdSet;
        /**
         * Defaults to empty, so a missing property means no client.
         */
        Optional<FacebookClient> facebookClient = Optional.empty();
        long fromTime;
        boolean fromTimeSet;
        long toTime;
        boolean toTimeSet;
        /**
         * Defaults to empty, so a missing property means no statuses.
         */
        Set<AdStatus> statuses = Collections.emptySet();
        long edgeEntityId;
        boolean edgeEntityIdSet;
        /**
         * Null means the property was not received. fromJson skips these values, so build reports
         * them as missing.
         */
        @Nullable AdLevel edgeLevel;
        @Nullable AdLevel insightLevel;
        @Nullable WrapperDescriptor wrapperDescriptor;

        @JsonProperty
        public void setPortalId(int portalId) {
            this.portalId = portalId;
            this.portalIdSet = true;
        }

        @JsonProperty
        public void setAccountId(long accountId) {
            this.accountId = accountId;
            this.accountIdSet = true;
        }

        @JsonProperty
        public void setFacebookClient(Optional<FacebookClient> facebookClient) {
            this.facebookClient = facebookClient;
        }

        @JsonProperty
        public void setFromTime(long fromTime) {
            this.fromTime = fromTime;
            this.fromTimeSet = true;
        }

        @JsonProperty
        public void setToTime(long toTime) {
            this.toTime = toTime;
            this.toTimeSet = true;
        }

        @JsonProperty
        public void setStatuses(Set<AdStatus> statuses) {
            this.statuses = statuses;
        }

        @JsonProperty
        public void setEdgeEntityId(long edgeEntityId) {
            this.edgeEntityId = edgeEntityId;
            this.edgeEntityIdSet = true;
        }

        @JsonProperty
        public void setEdgeLevel(AdLevel edgeLevel) {
            this.edgeLevel = edgeLevel;
        }

        @JsonProperty
        public void setInsightLevel(AdLevel insightLevel) {
            this.insightLevel = insightLevel;
        }

        @JsonProperty
        public void setWrapperDescriptor(WrapperDescriptor wrapperDescriptor) {
            this.wrapperDescriptor = wrapperDescriptor;
        }

        /**
         * These accessors exist only to satisfy ReportConfig2 and always throw.
         */
        @Override
        public int getPortalId() { throw new UnsupportedOperationException(); }

        @Override
        public long getAccountId() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<FacebookClient> getClient() { throw new UnsupportedOperationException(); }

        @Override
        public long getStartDate() { throw new UnsupportedOperationException(); }

        @Override
        public long getEndDate() { throw new UnsupportedOperationException(); }

        @Override
        public Set<AdStatus> getPlacements() { throw new UnsupportedOperationException(); }

        @Override
        public long getPageSize() { throw new UnsupportedOperationException(); }

        @Override
        public AdLevel getPrimaryBreakdown() { throw new UnsupportedOperationException(); }

        @Override
        public AdLevel getSecondaryBreakdown() { throw new UnsupportedOperationException(); }

        @Override
        public WrapperDescriptor getReportMapper() { throw new UnsupportedOperationException(); }
    }

    /**
     * Jackson entry point. Each value reaches the builder only if it was received, so missing
     * required properties surface as a BuildException that names them.
     */
    @Deprecated
    @JsonCreator
    static FacebookPerformanceReportArgs fromJson(JsonBuilder json) {
        Builder builder = FacebookPerformanceReportArgs.builder();
        if (json.portalIdSet) {
            builder.portalId(json.portalId);
        }
        if (json.accountIdSet) {
            builder.accountId(json.accountId);
        }
        // Guards against an explicit null passed to setFacebookClient, since the field's default
        // is an empty Optional.
        if (json.facebookClient != null) {
            builder.facebookClient(json.facebookClient);
        }
        if (json.fromTimeSet) {
            builder.fromTime(json.fromTime);
        }
        if (json.toTimeSet) {
            builder.toTime(json.toTime);
        }
        // setStatuses can store null. Skipping it leaves the builder with no statuses.
        if (json.statuses != null) {
            builder.addAllStatuses(json.statuses);
        }
        if (json.edgeEntityIdSet) {
            builder.edgeEntityId(json.edgeEntityId);
        }
        if (json.edgeLevel != null) {
            builder.edgeLevel(json.edgeLevel);
        }
        if (json.insightLevel != null) {
            builder.insightLevel(json.insightLevel);
        }
        if (json.wrapperDescriptor != null) {
            builder.wrapperDescriptor(json.wrapperDescriptor);
        }
        return builder.build();
    }

    /**
     * Copies an iterable into a new list. An empty collection returns the shared immutable empty
     * list without iterating. checkNulls throws at the first null and skipNulls drops nulls;
     * skipping wins when both are set.
     */
    private static <T> List<T> toList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
        if (iterable instanceof Collection<?>) {
            if (((Collection<?>) iterable).size() == 0) {
                return Collections.emptyList();
            }
        }
    
        List<T> list = new ArrayList<T>();
        for (T element : iterable) {
            if (skipNulls && element == null) continue;
            if (checkNulls) Objects.requireNonNull(element, "element");
            list.add(element);
        }
        return list;
    }
    
    /**
     * Always returns an unmodifiable set. An empty non-EnumSet collection is handled before
     * EnumSet.copyOf(Collection), which throws IllegalArgumentException when given no elements to
     * take the type from. Duplicates collapse: [A, A] reaches the default branch and yields a
     * one-element set.
     */
    private static <T extends Enum<T>> Set<T> copyToEnumSet(Iterable<T> iterable) {
        if (iterable instanceof EnumSet<?>) {
            // EnumSet.copyOf on an EnumSet knows its element type, so it works even when the set
            // is empty.
            return Collections.unmodifiableSet(EnumSet.copyOf((EnumSet<T>) iterable));
        }
    
        List<T> list = toList(iterable, true, false);
        switch (list.size()) {
            case 0: return Collections.emptySet();
            // A singleton avoids allocating an EnumSet and still equals an EnumSet holding the
            // same element.
            case 1: return Collections.singleton(list.get(0));
    
            default:
                return Collections.unmodifiableSet(EnumSet.copyOf(list));
        }
    }
}
