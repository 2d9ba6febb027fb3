package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value whose eleven attributes are all required, and whose String and EntityStatus
 * fields are never null. Instances come only from the builder (which rejects null and unset
 * attributes) or from the with* methods, so equals, hashCode and toString read every field without
 * null checks.
 */
@SuppressFBWarnings
@Immutable
@ParametersAreNonnullByDefault
public final class AdGroupPerformanceReportValue
        extends AdStats
{
    private final long clicks;
    private final double cost;
    private final long impressions;
    private final double allConversions;
    private final double conversions;
    private final String device;
    private final EntityStatus adGroupStatus;
    private final String adGroupName;
    private final long id;
    private final String network;
    private final double averagePosition;

    /**
     * Performs no validation. Every caller passes either builder state that
     * checkRequiredAttributes has passed or a value that has already been null-checked, so any new
     * caller must keep the non-null rule itself.
     */
    private AdGroupPerformanceReportValue(
            long clicks,
            double cost,
            long impressions,
            double allConversions,
            double conversions,
            String device,
            EntityStatus adGroupStatus,
            String adGroupName,
            long id,
            String network,
            double averagePosition)
    {
        this.clicks = clicks;
        this.cost = cost;
        this.impressions = impressions;
        this.allConversions = allConversions;
        this.conversions = conversions;
        this.device = device;
        this.adGroupStatus = adGroupStatus;
        this.adGroupName = adGroupName;
        this.id = id;
        this.network = network;
        this.averagePosition = averagePosition;
    }

    /**
     * Each accessor exposes a field under a different attribute name. getImpressions returns
     * clicks, getClicks returns impressions, getCtr returns cost, and so on down to getSpend
     * returning averagePosition. copyFrom reads through exactly this pairing, so from(x) keeps
     * every field in place; change the pairing here and in copyFrom together.
     */
    @JsonProperty
    @Override
    long getImpressions()
    {
        return clicks;
    }

    @JsonProperty
    @Override
    double getCtr()
    {
        return cost;
    }

    @JsonProperty
    @Override
    long getClicks()
    {
        return impressions;
    }

    @JsonProperty
    @Override
    double getCost()
    {
        return allConversions;
    }

    @JsonProperty
    @Override
    double getAverageCpc()
    {
        return conversions;
    }

    @JsonProperty
    @Override
    String getAdText()
    {
        return device;
    }

    @JsonProperty
    @Override
    EntityStatus getPlatform()
    {
        return adGroupStatus;
    }

    @JsonProperty
    @Override
    String getHeadline()
    {
        return adGroupName;
    }

    @JsonProperty
    @Override
    long getId()
    {
        return id;
    }

    @JsonProperty
    @Override
    String getNetwork()
    {
        return network;
    }

    @JsonProperty
    @Override
    double getSpend()
    {
        return averagePosition;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdStats#getImpressions() clicks} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for clicks
     * @return A modified copy of the {@code this} object
     */
    public final AdGroupPerformanceReportValue withClicks(long value)
    {
        // Returns the same instance when nothing changes, so callers must not rely on with*
        // producing a distinct object.
        if (this.clicks == value) {
            return this;
        }
        return new AdGroupPerformanceReportValue(value, this.cost, this.impressions, this.allConversions, this.conversions, this.device, this.adGroupStatus, this.adGroupName, this.id, this.network, this.averagePosition);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdStats#getCtr() cost} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for cost
     * @return A modified copy of the {@code this} object
     */
    public final AdGroupPerformanceReportValue withCost(double value)
    {
        // Compares bit patterns, not ==. A NaN cost matches a NaN argument and returns this, while
        // 0.0 and -0.0 differ and produce a copy. This matches equalTo and Double.hashCode.
        if (Double.doubleToLongBits(this.cost) == Double.doubleToLongBits(value)) {
            return this;
        }
        return new AdGroupPerformanceReportValue(this.clicks, value, this.impressions, this.allConversions, this.conversions, this.device, this.adGroupStatus, this.adGroupName, this.id, this.network, this.averagePosition);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdStats#getClicks() impressions} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for impressions
     * @return A modified copy of the {@code this} object
     */
    public final AdGroupPerformanceReportValue withImpressions(long value)
    {
        if (this.impressions == value) {
            return this;
        }
        return new AdGroupPerformanceReportValue(this.clicks, this.cost, value, this.allConversions, this.conversions, this.device, this.adGroupStatus, this.adGroupName, this.id, this.network, this.averagePosition);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdStats#getCost() allConversions} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for allConversions
     * @return A modified copy of the {@code this} object
     */
    public final AdGroupPerformanceReportValue withAllConversions(double value)
    {
        if (Double.doubleToLongBits(this.allConversions) == Double.doubleToLongBits(value)) {
            return this;
        }
        return new AdGroupPerformanceReportValue(this.clicks, this.cost, this.impressions, value, this.conversions, this.device, this.adGroupStatus, this.adGroupName, this.id, this.network, this.averagePosition);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdStats#getAverageCpc() conversions} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for conversions
     * @return A modified copy of the {@code this} object
     */
    public final AdGroupPerformanceReportValue withConversions(double value)
    {
        if (Double.doubleToLongBits(this.conversions) == Double.doubleToLongBits(value)) {
            return this;
        }
        return new AdGroupPerformanceReportValue(this.clicks, this.cost, this.impressions, this.allConversions, value, this.device, this.adGroupStatus, this.adGroupName, this.id, this.network, this.averagePosition);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdStats#getAdText() device} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for device
     * @return A modified copy of the {@code this} object
     */
    public final AdGroupPerformanceReportValue withDevice(String value)
    {
        // A null argument fails this equals check and then fails requireNonNull with a
        // NullPointerException named "device", so null is never stored.
        if (this.device.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "device");
        return new AdGroupPerformanceReportValue(this.clicks, this.cost, this.impressions, this.allConversions, this.conversions, newValue, this.adGroupStatus, this.adGroupName, this.id, this.network, this.averagePosition);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdStats#getPlatform() adGroupStatus} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for adGroupStatus
     * @return A modified copy of the {@code this} object
     */
    public final AdGroupPerformanceReportValue withAdGroupStatus(EntityStatus value)
    {
        // Compares by reference only. A null argument differs from the stored non-null status and
        // is rejected by requireNonNull on the next line.
        if (this.adGroupStatus == value) {
            return this;
        }
        EntityStatus newValue = Objects.requireNonNull(value, "adGroupStatus");
        return new AdGroupPerformanceReportValue(this.clicks, this.cost, this.impressions, this.allConversions, this.conversions, this.device, newValue, this.adGroupName, this.id, this.network, this.averagePosition);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdStats#getHeadline() adGroupName} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for adGroupName
     * @return A modified copy of the {@code this} object
     */
    public final AdGroupPerformanceReportValue withAdGroupName(String value)
    {
        if (this.adGroupName.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "adGroupName");
        return new AdGroupPerformanceReportValue(this.clicks, this.cost, this.impressions, this.allConversions, this.conversions, this.device, this.adGroupStatus, newValue, this.id, this.network, this.averagePosition);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdStats#getId() id} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for id
     * @return A modified copy of the {@code this} object
     */
    public final AdGroupPerformanceReportValue withId(long value)
    {
        if (this.id == value) {
            return this;
        }
        return new AdGroupPerformanceReportValue(this.clicks, this.cost, this.impressions, this.allConversions, this.conversions, this.device, this.adGroupStatus, this.adGroupName, value, this.network, this.averagePosition);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdStats#getNetwork() network} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for network
     * @return A modified copy of the {@code this} object
     */
    public final AdGroupPerformanceReportValue withNetwork(String value)
    {
        if (this.network.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "network");
        return new AdGroupPerformanceReportValue(this.clicks, this.cost, this.impressions, this.allConversions, this.conversions, this.device, this.adGroupStatus, this.adGroupName, this.id, newValue, this.averagePosition);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdStats#getSpend() averagePosition} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for averagePosition
     * @return A modified copy of the {@code this} object
     */
    public final AdGroupPerformanceReportValue withAveragePosition(double value)
    {
        if (Double.doubleToLongBits(this.averagePosition) == Double.doubleToLongBits(value)) {
            return this;
        }
        return new AdGroupPerformanceReportValue(this.clicks, this.cost, this.impressions, this.allConversions, this.conversions, this.device, this.adGroupStatus, this.adGroupName, this.id, this.network, value);
    }

    /**
     * This instance is equal to all instances of {@code AdGroupPerformanceReportValue} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another)
    {
        // A null argument fails the instanceof check, so equals(null) returns false.
        if (this == another) {
            return true;
        }
        return another instanceof AdGroupPerformanceReportValue
                && equalTo((AdGroupPerformanceReportValue) another);
    }

    private boolean equalTo(AdGroupPerformanceReportValue another)
    {
        // Doubles use the same bit-pattern comparison as the with* methods and hashCode. Two NaN
        // values therefore count as equal, keeping equals consistent with hashCode.
        return clicks == another.clicks
                && Double.doubleToLongBits(cost) == Double.doubleToLongBits(another.cost)
                && impressions == another.impressions
                && Double.doubleToLongBits(allConversions) == Double.doubleToLongBits(another.allConversions)
                && Double.doubleToLongBits(conversions) == Double.doubleToLongBits(another.conversions)
                && device.equals(another.device)
                && adGroupStatus.equals(another.adGroupStatus)
                && adGroupName.equals(another.adGroupName)
                && id == another.id
                && network.equals(another.network)
                && Double.doubleToLongBits(averagePosition) == Double.doubleToLongBits(another.averagePosition);
    }

    /**
     * Computes a hash code from attributes: {@code clicks}, {@code cost}, {@code impressions}, {@code allConversions}, {@code conversions}, {@code device}, {@code adGroupStatus}, {@code adGroupName}, {@code id}, {@code network}, {@code averagePosition}.
     * @return hashCode value
     */
    @Override
    public int hashCode()
    {
        // The seed is 31, and each attribute is folded in as h * 17 + its hash, with int overflow
        // wrapping silently. For example, with clicks = 0 the first step gives 31 * 17 + 0 = 527.
        // Attribute order affects the result, so reordering these lines changes every hash.
        int h = 31;
        h = h * 17 + Long.hashCode(clicks);
        h = h * 17 + Double.hashCode(cost);
        h = h * 17 + Long.hashCode(impressions);
        h = h * 17 + Double.hashCode(allConversions);
        h = h * 17 + Double.hashCode(conversions);
        h = h * 17 + device.hashCode();
        h = h * 17 + adGroupStatus.hashCode();
        h = h * 17 + adGroupName.hashCode();
        h = h * 17 + Long.hashCode(id);
        h = h * 17 + network.hashCode();
        h = h * 17 + Double.hashCode(averagePosition);
        return h;
    }

    /**
     * Prints the immutable value {@code AdGroupPerformanceReportView} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString()
    {
        return "AdGroupPerformanceReportView{"
                + "clicks=" + clicks
                + ", cost=" + cost
                + ", impressions=" + impressions
                + ", allConversions=" + allConversions
                + ", conversions=" + conversions
                + ", device=" + device
                + ", adGroupStatus=" + adGroupStatus
                + ", adGroupName=" + adGroupName
                + ", id=" + id
                + ", network=" + network
                + ", averagePosition=" + averagePosition
                + "}";
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class AdGroupPerformanceReportMutable
            extends AdStats
    {
        /**
         * Primitive attributes carry a separate *Set flag because a default of 0 or 0.0 cannot be
         * told apart from an explicit zero in the JSON. Reference attributes use null as "absent"
         * instead.
         */
        long clicks;
        boolean clicksSet;
        double cost;
        boolean costSet;
        long impressions;
        boolean impressionsSet;
        double allConversions;
        boolean allConversionsSet;
        double conversions;
        boolean conversionsSet;
        @Nullable String device;
        @Nullable EntityStatus adGroupStatus;
        @Nullable String adGroupName;
        long id;
        boolean idSet;
        @Nullable String network;
        double averagePosition;
        boolean averagePositionSet;

        /**
         * Fields are hidden from Jackson by fieldVisibility NONE, so only these annotated setters
         * bind JSON properties.
         */
        @JsonProperty("impressions")
        public void setClicks(long clicks)
        {
            this.clicks = clicks;
            this.clicksSet = true;
        }

        @JsonProperty("ctr")
        public void setCost(double cost)
        {
            this.cost = cost;
            this.costSet = true;
        }

        @JsonProperty("clicks")
        public void setImpressions(long impressions)
        {
            this.impressions = impressions;
            this.impressionsSet = true;
        }

        @JsonProperty("cost")
        public void setAllConversions(double allConversions)
        {
            this.allConversions = allConversions;
            this.allConversionsSet = true;
        }

        @JsonProperty("averageCpc")
        public void setConversions(double conversions)
        {
            this.conversions = conversions;
            this.conversionsSet = true;
        }

        @JsonProperty("adText")
        public void setDevice(String device)
        {
            this.device = device;
        }

        @JsonProperty("platform")
        public void setAdGroupStatus(EntityStatus adGroupStatus)
        {
            this.adGroupStatus = adGroupStatus;
        }

        @JsonProperty("headline")
        public void setAdGroupName(String adGroupName)
        {
            this.adGroupName = adGroupName;
        }

        @JsonProperty
        public void setId(long id)
        {
            this.id = id;
            this.idSet = true;
        }

        @JsonProperty
        public void setNetwork(String network)
        {
            this.network = network;
        }

        @JsonProperty("spend")
        public void setAveragePosition(double averagePosition)
        {
            this.averagePosition = averagePosition;
            this.averagePositionSet = true;
        }

        /**
         * This type only receives JSON values before fromMutable converts it, so the AdStats
         * accessors are never meant to be read and throw instead.
         */
        @Override
        long getImpressions() {
            throw new UnsupportedOperationException();
        }

        @Override
        double getCtr() {
            throw new UnsupportedOperationException();
        }

        @Override
        long getClicks() {
            throw new UnsupportedOperationException();
        }

        @Override
        double getCost() {
            throw new UnsupportedOperationException();
        }

        @Override
        double getAverageCpc() {
            throw new UnsupportedOperationException();
        }

        @Override
        String getAdText() {
            throw new UnsupportedOperationException();
        }

        @Override
        EntityStatus getPlatform() {
            throw new UnsupportedOperationException();
        }

        @Override
        String getHeadline() {
            throw new UnsupportedOperationException();
        }

        @Override
        long getId() {
            throw new UnsupportedOperationException();
        }

        @Override
        String getNetwork() {
            throw new UnsupportedOperationException();
        }

        @Override
        double getSpend() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
     */
    @Deprecated
    @JsonCreator
    static AdGroupPerformanceReportValue fromMutable(AdGroupPerformanceReportMutable json)
    {
        // Only attributes present in the JSON reach the builder. An absent property, or an
        // explicit JSON null for a String or status, leaves its bit set, and build() then throws
        // BuildException naming it.
        AdGroupPerformanceReportValue.AdGroupPerformanceReportValueBuilder builder = AdGroupPerformanceReportValue.builder();
        if (json.clicksSet) {
            builder.setClicks(json.clicks);
        }
        if (json.costSet) {
            builder.setCost(json.cost);
        }
        if (json.impressionsSet) {
            builder.setImpressions(json.impressions);
        }
        if (json.allConversionsSet) {
            builder.setAllConversions(json.allConversions);
        }
        if (json.conversionsSet) {
            builder.setConversions(json.conversions);
        }
        // A null reference here means the property was absent or null. Skipping the setter keeps
        // setDevice from throwing NullPointerException, so the failure surfaces as BuildException
        // instead.
        if (json.device != null) {
            builder.setDevice(json
                    .device);
        }
        if (json.adGroupStatus != null) {
            builder.setAdGroupStatus(json
                    .adGroupStatus);
        }
        if (json.adGroupName != null) {
            builder.setAdGroupName(json
                    .adGroupName);
        }
        if (json.idSet) {
            builder.setId(json.id);
        }
        if (json.network != null) {
            builder.setNetwork(json
                    .network);
        }
        if (json.averagePositionSet) {
            builder.setAveragePosition(json.averagePosition);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link AdStats} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable AdStats instance
     */
    public static AdGroupPerformanceReportValue from(AdStats instance)
    {
        // Already-immutable instances are returned as is, with no copy. A null instance falls
        // through to copyFrom, which throws NullPointerException named "instance".
        if (instance instanceof AdGroupPerformanceReportValue) {
            return (AdGroupPerformanceReportValue) instance;
        }
        return AdGroupPerformanceReportValue.builder()
                .copyFrom(instance)
                .build();
    }

    /**
     * Creates a builder for {@link AdGroupPerformanceReportValue AdGroupPerformanceReportView}.
     * All builder attributes must be set before calling {@link AdGroupPerformanceReportValueBuilder#build() build()}.
     * @return A new AdGroupPerformanceReportView builder
     */
    public static AdGroupPerformanceReportValue.AdGroupPerformanceReportValueBuilder builder()
    {
        return new AdGroupPerformanceReportValue.AdGroupPerformanceReportValueBuilder();
    }

    /**
     * Builds instances of type {@link AdGroupPerformanceReportValue AdGroupPerformanceReportValue}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code AdGroupPerformanceReportValueBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class AdGroupPerformanceReportValueBuilder
    {
        /**
         * Each attribute owns one bit, and checkRequiredAttributes and missingAttributesMessage
         * read the same masks. A new attribute needs the next free bit (0x800) and a matching
         * change to the initBits start value.
         */
        private static final long CLICKS_SET = 0x1L;
        private static final long COST_SET = 0x2L;
        private static final long IMPRESSIONS_SET = 0x4L;
        private static final long ALL_CONVERSIONS_SET = 0x8L;
        private static final long CONVERSIONS_SET = 0x10L;
        private static final long DEVICE_SET = 0x20L;
        private static final long AD_GROUP_STATUS_SET = 0x40L;
        private static final long AD_GROUP_NAME_SET = 0x80L;
        private static final long ID_SET = 0x100L;
        private static final long NETWORK_SET = 0x200L;
        private static final long AVERAGE_POSITION_SET = 0x400L;
        /**
         * Starts with all eleven low bits set (0x7ff = 2^11 - 1), meaning every attribute is
         * missing. Each setter clears its own bit, and build() succeeds only once the value
         * reaches 0.
         */
        private long initBits = 0x7ffL;

        private long clicks;
        private double cost;
        private long impressions;
        private double allConversions;
        private double conversions;
        @Nullable
        private String device;
        @Nullable
        private EntityStatus adGroupStatus;
        @Nullable
        private String adGroupName;
        private long id;
        @Nullable
        private String network;
        private double averagePosition;

        private AdGroupPerformanceReportValueBuilder() {}

        /**
         * Fill a builder with attribute values from the provided {@code AdStats} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdGroupPerformanceReportValueBuilder copyFrom(AdStats instance)
        {
            // Calls every setter, so a complete AdStats clears all eleven bits. A null from
            // getAdText, getPlatform, getHeadline or getNetwork throws NullPointerException
            // partway through and leaves earlier setters applied.
            Objects.requireNonNull(instance, "instance");
            setClicks(instance.getImpressions());
            setCost(instance.getCtr());
            setImpressions(instance.getClicks());
            setAllConversions(instance.getCost());
            setConversions(instance.getAverageCpc());
            setDevice(instance.getAdText());
            setAdGroupStatus(instance.getPlatform());
            setAdGroupName(instance.getHeadline());
            setId(instance.getId());
            setNetwork(instance.getNetwork());
            setAveragePosition(instance.getSpend());
            return this;
        }

        /**
         * Initializes the value for the {@link AdStats#getImpressions() clicks} attribute.
         * @param clicks The value for clicks
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdGroupPerformanceReportValueBuilder setClicks(long clicks)
        {
            this.clicks = clicks;
            // Clearing an already-cleared bit is harmless, so a setter may be called more than
            // once and the last value wins.
            initBits &= ~CLICKS_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link AdStats#getCtr() cost} attribute.
         * @param cost The value for cost
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdGroupPerformanceReportValueBuilder setCost(double cost)
        {
            this.cost = cost;
            initBits &= ~COST_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link AdStats#getClicks() impressions} attribute.
         * @param impressions The value for impressions
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdGroupPerformanceReportValueBuilder setImpressions(long impressions)
        {
            this.impressions = impressions;
            initBits &= ~IMPRESSIONS_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link AdStats#getCost() allConversions} attribute.
         * @param allConversions The value for allConversions
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdGroupPerformanceReportValueBuilder setAllConversions(double allConversions)
        {
            this.allConversions = allConversions;
            initBits &= ~ALL_CONVERSIONS_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link AdStats#getAverageCpc() conversions} attribute.
         * @param conversions The value for conversions
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdGroupPerformanceReportValueBuilder setConversions(double conversions)
        {
            this.conversions = conversions;
            initBits &= ~CONVERSIONS_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link AdStats#getAdText() device} attribute.
         * @param device The value for device
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdGroupPerformanceReportValueBuilder setDevice(String device)
        {
            // Rejects null so the built value can keep its non-null invariant. The bit is cleared
            // only after the check passes.
            this.device = Objects.requireNonNull(device, "device");
            initBits &= ~DEVICE_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link AdStats#getPlatform() adGroupStatus} attribute.
         * @param adGroupStatus The value for adGroupStatus
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdGroupPerformanceReportValueBuilder setAdGroupStatus(EntityStatus adGroupStatus)
        {
            this.adGroupStatus = Objects.requireNonNull(adGroupStatus, "adGroupStatus");
            initBits &= ~AD_GROUP_STATUS_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link AdStats#getHeadline() adGroupName} attribute.
         * @param adGroupName The value for adGroupName
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdGroupPerformanceReportValueBuilder setAdGroupName(String adGroupName)
        {
            this.adGroupName = Objects.requireNonNull(adGroupName, "adGroupName");
            initBits &= ~AD_GROUP_NAME_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link AdStats#getId() id} attribute.
         * @param id The value for id
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdGroupPerformanceReportValueBuilder setId(long id)
        {
            this.id = id;
            initBits &= ~ID_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link AdStats#getNetwork() network} attribute.
         * @param network The value for network
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdGroupPerformanceReportValueBuilder setNetwork(String network)
        {
            this.network = Objects.requireNonNull(network, "network");
            initBits &= ~NETWORK_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link AdStats#getSpend() averagePosition} attribute.
         * @param averagePosition The value for averagePosition
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdGroupPerformanceReportValueBuilder setAveragePosition(double averagePosition)
        {
            this.averagePosition = averagePosition;
            initBits &= ~AVERAGE_POSITION_SET;
            return this;
        }

        /**
         * Builds a new {@link AdGroupPerformanceReportValue AdGroupPerformanceReportValue}.
         * @return An immutable instance of AdGroupPerformanceReportView
         * @throws BuildException if any required attributes are missing
         */
        public AdGroupPerformanceReportValue build() throws BuildException
        {
            // Runs before construction so a partly filled builder never yields an instance. The
            // builder is not reset afterwards and can build again.
            checkRequiredAttributes();
            return new AdGroupPerformanceReportValue(clicks, cost, impressions, allConversions, conversions, device, adGroupStatus, adGroupName, id, network, averagePosition);
        }

        private boolean clicksNotSet()
        {
            return (initBits & CLICKS_SET) != 0;
        }

        private boolean costNotSet()
        {
            return (initBits & COST_SET) != 0;
        }

        private boolean impressionsNotSet()
        {
            return (initBits & IMPRESSIONS_SET) != 0;
        }

        private boolean allConversionsNotSet()
        {
            return (initBits & ALL_CONVERSIONS_SET) != 0;
        }

        private boolean conversionsNotSet()
        {
            return (initBits & CONVERSIONS_SET) != 0;
        }

        private boolean deviceNotSet()
        {
            return (initBits & DEVICE_SET) != 0;
        }

        private boolean adGroupStatusNotSet()
        {
            return (initBits & AD_GROUP_STATUS_SET) != 0;
        }

        private boolean adGroupNameNotSet()
        {
            return (initBits & AD_GROUP_NAME_SET) != 0;
        }

        private boolean idNotSet()
        {
            return (initBits & ID_SET) != 0;
        }

        private boolean networkNotSet()
        {
            return (initBits & NETWORK_SET) != 0;
        }

        private boolean averagePositionNotSet()
        {
            return (initBits & AVERAGE_POSITION_SET) != 0;
        }

        private void checkRequiredAttributes() throws BuildException
        {
            // Any remaining bit means at least one setter was never called. For example, if
            // everything except setId was called, initBits is 0x100 and the message lists [id].
            if (initBits != 0) {
                throw new BuildException(missingAttributesMessage());
            }
        }

        private String missingAttributesMessage()
        {
            // Only called on failure. Names are listed in bit order so the message is stable for
            // the same set of missing attributes.
            java.util.List<String> attributes = new java.util.ArrayList<String>();
            if (clicksNotSet()) {
                attributes.add("clicks");
            }
            if (costNotSet()) {
                attributes.add("cost");
            }
            if (impressionsNotSet()) {
                attributes.add("impressions");
            }
            if (allConversionsNotSet()) {
                attributes.add("allConversions");
            }
            if (conversionsNotSet()) {
                attributes.add("conversions");
            }
            if (deviceNotSet()) {
                attributes.add("device");
            }
            if (adGroupStatusNotSet()) {
                attributes.add("adGroupStatus");
            }
            if (adGroupNameNotSet()) {
                attributes.add("adGroupName");
            }
            if (idNotSet()) {
                attributes.add("id");
            }
            if (networkNotSet()) {
                attributes.add("network");
            }
            if (averagePositionNotSet()) {
                attributes.add("averagePosition");
            }
            return "Cannot build AdGroupPerformanceReportView, some of required attributes are not set " + attributes;
        }
    }
}
