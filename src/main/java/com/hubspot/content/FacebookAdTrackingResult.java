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
 * Immutable value with four required numeric ids and five optional attributes held as nullable
 * fields. Instances come only from the builder, fromJson, copyOf or the with methods, since the
 * constructor is private.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FacebookAdTrackingResult implements AdTrackingResult
{
    private final int portalId;
    private final long accountId;
    private final long adId;
    private final long creativeId;

    /**
     * null means absent. The getters turn it into an empty Optional, and toString leaves it out.
     */
    @Nullable
    private final FacebookTrackingOutcome trackingOutcome;
    @Nullable
    private final String message;
    @Nullable
    private final Long pageId;
    @Nullable
    private final ObjectStorySpec objectStorySpec;
    @Nullable
    private final PageLinkStatus creativeTrackability;

    /**
     * The constructor checks nothing. Required ids are enforced only by the builder, and every
     * path here passes fields through as given.
     */
    private FacebookAdTrackingResult(
        int portalId,
        long accountId,
        long adId,
        long creativeId,
        @Nullable FacebookTrackingOutcome trackingOutcome,
        @Nullable String message,
        @Nullable Long pageId,
        @Nullable ObjectStorySpec objectStorySpec,
        @Nullable PageLinkStatus creativeTrackability)
    {
        this.portalId = portalId;
        this.accountId = accountId;
        this.adId = adId;
        this.creativeId = creativeId;
        this.trackingOutcome = trackingOutcome;
        this.message = message;
        this.pageId = pageId;
        this.objectStorySpec = objectStorySpec;
        this.creativeTrackability = creativeTrackability;
    }

    /**
     * @return content object property: portalId
     */
    @JsonProperty
    @Override
    public int getPortalId()
    {
        return portalId;
    }

    /**
     * @return content object property: accountId
     */
    @JsonProperty
    @Override
    public long getAccountId()
    {
        return accountId;
    }

    /**
     * @return content object property: adId
     */
    @JsonProperty
    @Override
    public long getAdId()
    {
        return adId;
    }

    /**
     * @return content object property: creativeId
     */
    @JsonProperty
    @Override
    public long getCreativeId()
    {
        return creativeId;
    }

    /**
     * @return content object property: trackingOutcome
     */
    @JsonProperty
    @Override
    public Optional<FacebookTrackingOutcome> getTrackingOutcome()
    {
        // Builds a fresh Optional on each call, empty when the field is null.
        return Optional.ofNullable(trackingOutcome);
    }

    /**
     * @return content object property: message
     */
    @JsonProperty
    @Override
    public Optional<String> getMessage()
    {
        return Optional.ofNullable(message);
    }

    /**
     * @return content object property: pageId
     */
    @JsonProperty
    @Override
    public Optional<Long> getPageId()
    {
        return Optional.ofNullable(pageId);
    }

    /**
     * @return content object property: objectStorySpec
     */
    @JsonProperty
    @Override
    public Optional<ObjectStorySpec> getObjectStorySpec()
    {
        return Optional.ofNullable(objectStorySpec);
    }

    /**
     * @return content object property: creativeTrackability
     */
    @JsonProperty
    @Override
    public Optional<PageLinkStatus> getCreativeTrackability()
    {
        return Optional.ofNullable(creativeTrackability);
    }

    /**
     * Copy the current immutable object by setting a value for the
     * property {@code portalId}
     * @param portalId the new value for the property
     * @return the modified copy of the object
     */
    public final FacebookAdTrackingResult withPortalId(int portalId)
    {
        // Returning this when nothing changes means callers may get back the identical instance
        // rather than a copy.
        if (this.portalId == portalId)
        {
            return this;
        }
        return new FacebookAdTrackingResult(
            portalId,
            this.accountId,
            this.adId,
            this.creativeId,
            this.trackingOutcome,
            this.message,
            this.pageId,
            this.objectStorySpec,
            this.creativeTrackability
        );
    }

    /**
     * Copy the current immutable object by setting a value for the
     * property {@code accountId}
     * @param accountId the new value for the property
     * @return the modified copy of the object
     */
    public final FacebookAdTrackingResult withAccountId(long accountId)
    {
        if (this.accountId == accountId)
        {
            return this;
        }
        return new FacebookAdTrackingResult(
            this.portalId,
            accountId,
            this.adId,
            this.creativeId,
            this.trackingOutcome,
            this.message,
            this.pageId,
            this.objectStorySpec,
            this.creativeTrackability
        );
    }

    /**
     * Copy the current immutable object by setting a value for the
     * property {@code adId}
     * @param adId the new value for the property
     * @return the modified copy of the object
     */
    public final FacebookAdTrackingResult withAdId(long adId)
    {
        if (this.adId == adId)
        {
            return this;
        }
        return new FacebookAdTrackingResult(
            this.portalId,
            this.accountId,
            adId,
            this.creativeId,
            this.trackingOutcome,
            this.message,
            this.pageId,
            this.objectStorySpec,
            this.creativeTrackability
        );
    }

    /**
     * Copy the current immutable object by setting a value for the
     * property {@code creativeId}
     * @param creativeId the new value for the property
     * @return the modified copy of the object
     */
    public final FacebookAdTrackingResult withCreativeId(long creativeId)
    {
        if (this.creativeId == creativeId)
        {
            return this;
        }
        return new FacebookAdTrackingResult(
            this.portalId,
            this.accountId,
            this.adId,
            creativeId,
            this.trackingOutcome,
            this.message,
            this.pageId,
            this.objectStorySpec,
            this.creativeTrackability
        );
    }

    /**
     * Copy the current immutable object by setting a value for the
     * property {@code trackingOutcome}
     * @param trackingOutcome the new value for the property
     * @return the modified copy of the object
     */
    public final FacebookAdTrackingResult withTrackingOutcome(@Nullable FacebookTrackingOutcome trackingOutcome)
    {
        // Reference comparison: only the very same instance returns this, and an equal but
        // distinct value still yields a new copy. message, pageId and creativeTrackability compare
        // with Objects.equals instead.
        if (this.trackingOutcome == trackingOutcome)
        {
            return this;
        }
        return new FacebookAdTrackingResult(
            this.portalId,
            this.accountId,
            this.adId,
            this.creativeId,
            trackingOutcome,
            this.message,
            this.pageId,
            this.objectStorySpec,
            this.creativeTrackability
        );
    }

    /**
     * Copy the current immutable object by setting a {@code Optional} presence for the
     * property {@code trackingOutcome}
     * @param trackingOutcome the new value for the {@code Optional} property
     * @return the modified copy of the object
     */
    public final FacebookAdTrackingResult withTrackingOutcome(Optional<FacebookTrackingOutcome> trackingOutcome)
    {
        // An empty Optional clears the attribute to null. A null Optional reference throws on
        // orElse.
        @Nullable FacebookTrackingOutcome newValue = trackingOutcome.orElse(null);
        if (this.trackingOutcome == newValue)
        {
            return this;
        }
        return new FacebookAdTrackingResult(
            this.portalId,
            this.accountId,
            this.adId,
            this.creativeId,
            newValue,
            this.message,
            this.pageId,
            this.objectStorySpec,
            this.creativeTrackability
        );
    }

    /**
     * Copy the current immutable object by setting a value for the
     * property {@code message}
     * @param message the new value for the property
     * @return the modified copy of the object
     */
    public final FacebookAdTrackingResult withMessage(@Nullable String message)
    {
        // Objects.equals returns this for equal content, including null against null.
        if (Objects.equals(this.message, message))
        {
            return this;
        }
        return new FacebookAdTrackingResult(
            this.portalId,
            this.accountId,
            this.adId,
            this.creativeId,
            this.trackingOutcome,
            message,
            this.pageId,
            this.objectStorySpec,
            this.creativeTrackability
        );
    }

    /**
     * Copy the current immutable object by setting a {@code Optional} presence for the
     * property {@code message}
     * @param message the new value for the {@code Optional} property
     * @return the modified copy of the object
     */
    public final FacebookAdTrackingResult withMessage(Optional<String> message)
    {
        @Nullable String newValue = message.orElse(null);
        if (Objects.equals(this.message, newValue))
        {
            return this;
        }
        return new FacebookAdTrackingResult(
            this.portalId,
            this.accountId,
            this.adId,
            this.creativeId,
            this.trackingOutcome,
            newValue,
            this.pageId,
            this.objectStorySpec,
            this.creativeTrackability
        );
    }

    /**
     * Copy the current immutable object by setting a value for the
     * property {@code pageId}
     * @param pageId the new value for the property
     * @return the modified copy of the object
     */
    public final FacebookAdTrackingResult withPageId(@Nullable Long pageId)
    {
        if (Objects.equals(this.pageId, pageId))
        {
            return this;
        }
        return new FacebookAdTrackingResult(
            this.portalId,
            this.accountId,
            this.adId,
            this.creativeId,
            this.trackingOutcome,
            this.message,
            pageId,
            this.objectStorySpec,
            this.creativeTrackability
        );
    }

    /**
     * Copy the current immutable object by setting a {@code Optional} presence for the
     * property {@code pageId}
     * @param pageId the new value for the {@code Optional} property
     * @return the modified copy of the object
     */
    public final FacebookAdTrackingResult withPageId(Optional<Long> pageId)
    {
        @Nullable Long newValue = pageId.orElse(null);
        if (Objects.equals(this.pageId, newValue))
        {
            return this;
        }
        return new FacebookAdTrackingResult(
            this.portalId,
            this.accountId,
            this.adId,
            this.creativeId,
            this.trackingOutcome,
            this.message,
            newValue,
            this.objectStorySpec,
            this.creativeTrackability
        );
    }

    /**
     * Copy the current immutable object by setting a value for the
     * property {@code objectStorySpec}
     * @param objectStorySpec the new value for the property
     * @return the modified copy of the object
     */
    public final FacebookAdTrackingResult withObjectStorySpec(@Nullable ObjectStorySpec objectStorySpec)
    {
        // Reference comparison, as for trackingOutcome. An equal but distinct spec still produces
        // a new instance.
        if (this.objectStorySpec == objectStorySpec)
        {
            return this;
        }
        return new FacebookAdTrackingResult(
            this.portalId,
            this.accountId,
            this.adId,
            this.creativeId,
            this.trackingOutcome,
            this.message,
            this.pageId,
            objectStorySpec,
            this.creativeTrackability
        );
    }

    /**
     * Copy the current immutable object by setting a {@code Optional} presence for the
     * property {@code objectStorySpec}
     * @param objectStorySpec the new value for the {@code Optional} property
     * @return the modified copy of the object
     */
    public final FacebookAdTrackingResult withObjectStorySpec(Optional<ObjectStorySpec> objectStorySpec)
    {
        @Nullable ObjectStorySpec newValue = objectStorySpec.orElse(null);
        if (this.objectStorySpec == newValue)
        {
            return this;
        }
        return new FacebookAdTrackingResult(
            this.portalId,
            this.accountId,
            this.adId,
            this.creativeId,
            this.trackingOutcome,
            this.message,
            this.pageId,
            newValue,
            this.creativeTrackability
        );
    }

    /**
     * Copy the current immutable object by setting a value for the
     * property {@code creativeTrackability}
     * @param creativeTrackability the new value for the property
     * @return the modified copy of the object
     */
    public final FacebookAdTrackingResult withCreativeTrackability(@Nullable PageLinkStatus creativeTrackability)
    {
        if (Objects.equals(this.creativeTrackability, creativeTrackability))
        {
            return this;
        }
        return new FacebookAdTrackingResult(
            this.portalId,
            this.accountId,
            this.adId,
            this.creativeId,
            this.trackingOutcome,
            this.message,
            this.pageId,
            this.objectStorySpec,
            creativeTrackability
        );
    }

    /**
     * Copy the current immutable object by setting a {@code Optional} presence for the
     * property {@code creativeTrackability}
     * @param creativeTrackability the new value for the {@code Optional} property
     * @return the modified copy of the object
     */
    public final FacebookAdTrackingResult withCreativeTrackability(Optional<PageLinkStatus> creativeTrackability)
    {
        @Nullable PageLinkStatus newValue = creativeTrackability.orElse(null);
        if (Objects.equals(this.creativeTrackability, newValue))
        {
            return this;
        }
        return new FacebookAdTrackingResult(
            this.portalId,
            this.accountId,
            this.adId,
            this.creativeId,
            this.trackingOutcome,
            this.message,
            this.pageId,
            this.objectStorySpec,
            newValue
        );
    }

    /**
     * This instance is equal to all instances of {@code FacebookAdTrackingResult} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another)
    {
        // The class is final, so the instanceof check below keeps equals symmetric.
        if (this == another)
        {
            return true;
        }
        return another instanceof FacebookAdTrackingResult
            && isEqualTo((FacebookAdTrackingResult) another);
    }

    private boolean isEqualTo(FacebookAdTrackingResult another)
    {
        // Compares the same nine fields that hashCode mixes. A field added to one must be added to
        // the other, or equal values may hash differently.
        return portalId == another.portalId
            && accountId == another.accountId
            && adId == another.adId
            && creativeId == another.creativeId
            && Objects.equals(trackingOutcome, another.trackingOutcome)
            && Objects.equals(message, another.message)
            && Objects.equals(pageId, another.pageId)
            && Objects.equals(objectStorySpec, another.objectStorySpec)
            && Objects.equals(creativeTrackability, another.creativeTrackability);
    }

    /**
     * Computes a hash code from attributes: {@code portalId}, {@code accountId}, {@code adId}, {@code creativeId}, {@code trackingOutcome}, {@code message}, {@code pageId}, {@code objectStorySpec}, {@code creativeTrackability}.
     * @return hashCode value
     */
    @Override
    public int hashCode()
    {
        // Mixing starts at 31 and multiplies by 17 before each field, wrapping on int overflow.
        // For portalId 1 and accountId 5, h goes 31, then 31*17+1 = 528, then 528*17+5 = 8981, and
        // so on for the remaining fields.
        int h = 31;
        h = h * 17 + portalId;
        // Long.hashCode XORs the high and low 32 bits, so 5 hashes to 5, but ids whose halves
        // cancel can collide.
        h = h * 17 + Long.hashCode(accountId);
        h = h * 17 + Long.hashCode(adId);
        h = h * 17 + Long.hashCode(creativeId);
        // Objects.hashCode gives 0 for null, so an absent optional contributes only the
        // multiplication.
        h = h * 17 + Objects.hashCode(trackingOutcome);
        h = h * 17 + Objects.hashCode(message);
        h = h * 17 + Objects.hashCode(pageId);
        h = h * 17 + Objects.hashCode(objectStorySpec);
        h = h * 17 + Objects.hashCode(creativeTrackability);
        return h;
    }

    /**
     * Prints the immutable value {@code FacebookAdTrackingResult} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString()
    {
        // The four ids always print. Each optional prints only when non-null and carries its own
        // leading separator, so no stray comma appears. message is appended raw and may itself
        // contain commas or braces.
        StringBuilder builder = new StringBuilder("FacebookAdTrackingResult{");
        builder.append("portalId=").append(portalId);
        builder.append(", ");
        builder.append("accountId=").append(accountId);
        builder.append(", ");
        builder.append("adId=").append(adId);
        builder.append(", ");
        builder.append("creativeId=").append(creativeId);
        if (trackingOutcome != null)
        {
            builder.append(", ");
            builder.append("trackingOutcome=").append(trackingOutcome);
        }
        if (message != null)
        {
            builder.append(", ");
            builder.append("message=").append(message);
        }
        if (pageId != null)
        {
            builder.append(", ");
            builder.append("pageId=").append(pageId);
        }
        if (objectStorySpec != null)
        {
            builder.append(", ");
            builder.append("objectStorySpec=").append(objectStorySpec);
        }
        if (creativeTrackability != null)
        {
            builder.append(", ");
            builder.append("creativeTrackability=").append(creativeTrackability);
        }
        return builder.append("}").toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class FacebookAdTrackingResultJsonBuilder implements AdTrackingResult
    {
        /**
         * Each primitive id carries a companion flag because its default of 0 cannot tell a
         * missing JSON key from an explicit zero. fromJson copies only the flagged ones, so a
         * missing key makes build fail instead of producing a zero id.
         */
        int portalId;
        boolean portalIdSet;
        long accountId;
        boolean accountIdSet;
        long adId;
        boolean adIdSet;
        long creativeId;
        boolean creativeIdSet;
        /**
         * Optional attributes default to empty, so a key absent from the JSON leaves them absent.
         */
        Optional<FacebookTrackingOutcome> trackingOutcome = Optional.empty();
        Optional<String> message = Optional.empty();
        Optional<Long> pageId = Optional.empty();
        Optional<ObjectStorySpec> objectStorySpec = Optional.empty();
        Optional<PageLinkStatus> creativeTrackability = Optional.empty();

        /**
         * Field autodetection is off, so these annotated setters are the only way JSON values get
         * in.
         */
        @JsonProperty
        public void setPortalId(int portalId)
        {
            this.portalId = portalId;
            this.portalIdSet = true;
        }

        @JsonProperty
        public void setAccountId(long accountId)
        {
            this.accountId = accountId;
            this.accountIdSet = true;
        }

        @JsonProperty
        public void setAdId(long adId)
        {
            this.adId = adId;
            this.adIdSet = true;
        }

        @JsonProperty
        public void setCreativeId(long creativeId)
        {
            this.creativeId = creativeId;
            this.creativeIdSet = true;
        }

        @JsonProperty
        public void setTrackingOutcome(Optional<FacebookTrackingOutcome> trackingOutcome)
        {
            this.trackingOutcome = trackingOutcome;
        }

        @JsonProperty
        public void setMessage(Optional<String> message)
        {
            this.message = message;
        }

        @JsonProperty
        public void setPageId(Optional<Long> pageId)
        {
            this.pageId = pageId;
        }

        @JsonProperty
        public void setObjectStorySpec(Optional<ObjectStorySpec> objectStorySpec)
        {
            this.objectStorySpec = objectStorySpec;
        }

        @JsonProperty
        public void setCreativeTrackability(Optional<PageLinkStatus> creativeTrackability)
        {
            this.creativeTrackability = creativeTrackability;
        }

        /**
         * These getters always throw, because the type only gathers setter values for fromJson.
         * Passing an instance to copyOf or copyFrom therefore throws
         * UnsupportedOperationException.
         */
        @Override
        public int getPortalId() { throw new UnsupportedOperationException(); }
        @Override
        public long getAccountId() { throw new UnsupportedOperationException(); }
        @Override
        public long getAdId() { throw new UnsupportedOperationException(); }
        @Override
        public long getCreativeId() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<FacebookTrackingOutcome> getTrackingOutcome() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<String> getMessage() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<Long> getPageId() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<ObjectStorySpec> getObjectStorySpec() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<PageLinkStatus> getCreativeTrackability() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator
    static FacebookAdTrackingResult fromJson(FacebookAdTrackingResultJsonBuilder json)
    {
        // Required ids go through their flags and optionals through null checks. The builder then
        // applies its usual required-attribute check.
        FacebookAdTrackingResultBuilder builder = FacebookAdTrackingResult.builder();
        if (json.portalIdSet)
        {
            builder.setPortalId(json.portalId);
        }
        if (json.accountIdSet)
        {
            builder.setAccountId(json.accountId);
        }
        if (json.adIdSet)
        {
            builder.setAdId(json.adId);
        }
        if (json.creativeIdSet)
        {
            builder.setCreativeId(json.creativeId);
        }
        // A null Optional is skipped here because the builder's Optional setter would throw on
        // orElse. The attribute then stays absent.
        if (json.trackingOutcome != null)
        {
            builder.setTrackingOutcome(json.trackingOutcome);
        }
        if (json.message != null)
        {
            builder.setMessage(json.message);
        }
        if (json.pageId != null)
        {
            builder.setPageId(json.pageId);
        }
        if (json.objectStorySpec != null)
        {
            builder.setObjectStorySpec(json.objectStorySpec);
        }
        if (json.creativeTrackability != null)
        {
            builder.setCreativeTrackability(json.creativeTrackability);
        }
        // Throws MissingAttributesException naming every required id whose key never reached its
        // setter.
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link AdTrackingResult} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable FacebookAdTrackingResult instance
     */
    public static FacebookAdTrackingResult copyOf(AdTrackingResult instance)
    {
        // An existing FacebookAdTrackingResult is returned as is, not copied.
        if (instance instanceof FacebookAdTrackingResult)
        {
            return (FacebookAdTrackingResult) instance;
        }
        // Other implementations are read through their getters. build cannot fail on required ids
        // here, since copyFrom sets all four.
        return FacebookAdTrackingResult.builder()
            .copyFrom(instance)
            .build();
    }

    /**
     * Creates a builder for {@link FacebookAdTrackingResult FacebookAdTrackingResult}.
     * <pre>
     * FacebookAdTrackingResult.builder()
     *    .setPortalId(int) // required {@link AdTrackingResult#getPortalId() portalId}
     *    .setAccountId(long) // required {@link AdTrackingResult#getAccountId() accountId}
     *    .setAdId(long) // required {@link AdTrackingResult#getAdId() adId}
     *    .setCreativeId(long) // required {@link AdTrackingResult#getCreativeId() creativeId}
     *    .setTrackingOutcome(com.hubspot.content.FacebookTrackingOutcome) // optional {@link AdTrackingResult#getTrackingOutcome() trackingOutcome}
     *    .setMessage(String) // optional {@link AdTrackingResult#getMessage() message}
     *    .setPageId(Long) // optional {@link AdTrackingResult#getPageId() pageId}
     *    .setObjectStorySpec(com.hubspot.content.ObjectStorySpec) // optional {@link AdTrackingResult#getObjectStorySpec() objectStorySpec}
     *    .setCreativeTrackability(com.hubspot.content.PageLinkStatus) // optional {@link AdTrackingResult#getCreativeTrackability() creativeTrackability}
     *    .build();
     * </pre>
     * @return A new FacebookAdTrackingResult builder
     */
    public static FacebookAdTrackingResultBuilder builder()
    {
        return new FacebookAdTrackingResultBuilder();
    }

    /**
     * Builds instances of type {@link FacebookAdTrackingResult FacebookAdTrackingResult}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code FacebookAdTrackingResultBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class FacebookAdTrackingResultBuilder
    {
        /**
         * There is one bit per required id. The optional attributes need no bit because null is
         * their absent state.
         */
        private static final long INIT_BIT_PORTAL_ID = 0x1L;
        private static final long INIT_BIT_ACCOUNT_ID = 0x2L;
        private static final long INIT_BIT_AD_ID = 0x4L;
        private static final long INIT_BIT_CREATIVE_ID = 0x8L;

        /**
         * Starts with all four required bits (0x1 | 0x2 | 0x4 | 0x8 = 0xf) raised. Each required
         * setter clears its own bit, and build only succeeds once the value is 0.
         */
        private long initBits = 0xfL;

        private int portalId;
        private long accountId;
        private long adId;
        private long creativeId;
        @Nullable
        private FacebookTrackingOutcome trackingOutcome;
        @Nullable
        private String message;
        @Nullable
        private Long pageId;
        @Nullable
        private ObjectStorySpec objectStorySpec;
        @Nullable
        private PageLinkStatus creativeTrackability;

        private FacebookAdTrackingResultBuilder()
        {
        }

        /**
         * Fill a builder with attribute values from the provided {@code AdTrackingResult} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdTrackingResultBuilder copyFrom(AdTrackingResult instance)
        {
            // Fails with a named NullPointerException before any builder field changes.
            Objects.requireNonNull(instance, "instance");
            setPortalId(instance.getPortalId());
            setAccountId(instance.getAccountId());
            setAdId(instance.getAdId());
            setCreativeId(instance.getCreativeId());
            Optional<FacebookTrackingOutcome> trackingOutcomeOptional = instance.getTrackingOutcome();
            // Absent optionals are not copied, so a value already in the builder survives. The
            // four required ids are always overwritten.
            if (trackingOutcomeOptional.isPresent())
            {
                setTrackingOutcome(trackingOutcomeOptional);
            }
            Optional<String> messageOptional = instance.getMessage();
            if (messageOptional.isPresent())
            {
                setMessage(messageOptional);
            }
            Optional<Long> pageIdOptional = instance.getPageId();
            if (pageIdOptional.isPresent())
            {
                setPageId(pageIdOptional);
            }
            Optional<ObjectStorySpec> objectStorySpecOptional = instance.getObjectStorySpec();
            if (objectStorySpecOptional.isPresent())
            {
                setObjectStorySpec(objectStorySpecOptional);
            }
            Optional<PageLinkStatus> creativeTrackabilityOptional = instance.getCreativeTrackability();
            if (creativeTrackabilityOptional.isPresent())
            {
                setCreativeTrackability(creativeTrackabilityOptional);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link AdTrackingResult#getPortalId() portalId} attribute.
         * @param portalId The value for portalId
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdTrackingResultBuilder setPortalId(int portalId)
        {
            this.portalId = portalId;
            // Clearing the bit records that a value was given, so an explicit 0 counts as set
            // while an untouched field that also holds 0 does not. Calling the setter again just
            // overwrites the value.
            initBits &= ~INIT_BIT_PORTAL_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link AdTrackingResult#getAccountId() accountId} attribute.
         * @param accountId The value for accountId
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdTrackingResultBuilder setAccountId(long accountId)
        {
            this.accountId = accountId;
            initBits &= ~INIT_BIT_ACCOUNT_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link AdTrackingResult#getAdId() adId} attribute.
         * @param adId The value for adId
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdTrackingResultBuilder setAdId(long adId)
        {
            this.adId = adId;
            initBits &= ~INIT_BIT_AD_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link AdTrackingResult#getCreativeId() creativeId} attribute.
         * @param creativeId The value for creativeId
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdTrackingResultBuilder setCreativeId(long creativeId)
        {
            this.creativeId = creativeId;
            initBits &= ~INIT_BIT_CREATIVE_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link AdTrackingResult#getTrackingOutcome() trackingOutcome} attribute.
         * @param trackingOutcome The value for trackingOutcome (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdTrackingResultBuilder setTrackingOutcome(@Nullable FacebookTrackingOutcome trackingOutcome)
        {
            // Passing null clears any value set earlier, unlike copyFrom, which keeps it when the
            // source value is absent.
            this.trackingOutcome = trackingOutcome;
            return this;
        }

        /**
         * Initializes the optional value {@link AdTrackingResult#getTrackingOutcome() trackingOutcome} to trackingOutcome.
         * @param trackingOutcome The value for trackingOutcome
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdTrackingResultBuilder setTrackingOutcome(Optional<FacebookTrackingOutcome> trackingOutcome)
        {
            // An empty Optional clears the value to null, the same as passing null to the other
            // overload.
            this.trackingOutcome = trackingOutcome.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link AdTrackingResult#getMessage() message} attribute.
         * @param message The value for message (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdTrackingResultBuilder setMessage(@Nullable String message)
        {
            this.message = message;
            return this;
        }

        /**
         * Initializes the optional value {@link AdTrackingResult#getMessage() message} to message.
         * @param message The value for message
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdTrackingResultBuilder setMessage(Optional<String> message)
        {
            this.message = message.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link AdTrackingResult#getPageId() pageId} attribute.
         * @param pageId The value for pageId (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdTrackingResultBuilder setPageId(@Nullable Long pageId)
        {
            this.pageId = pageId;
            return this;
        }

        /**
         * Initializes the optional value {@link AdTrackingResult#getPageId() pageId} to pageId.
         * @param pageId The value for pageId
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdTrackingResultBuilder setPageId(Optional<Long> pageId)
        {
            this.pageId = pageId.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link AdTrackingResult#getObjectStorySpec() objectStorySpec} attribute.
         * @param objectStorySpec The value for objectStorySpec (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdTrackingResultBuilder setObjectStorySpec(@Nullable ObjectStorySpec objectStorySpec)
        {
            this.objectStorySpec = objectStorySpec;
            return this;
        }

        /**
         * Initializes the optional value {@link AdTrackingResult#getObjectStorySpec() objectStorySpec} to objectStorySpec.
         * @param objectStorySpec The value for objectStorySpec
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdTrackingResultBuilder setObjectStorySpec(Optional<ObjectStorySpec> objectStorySpec)
        {
            this.objectStorySpec = objectStorySpec.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link AdTrackingResult#getCreativeTrackability() creativeTrackability} attribute.
         * @param creativeTrackability The value for creativeTrackability (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdTrackingResultBuilder setCreativeTrackability(@Nullable PageLinkStatus creativeTrackability)
        {
            this.creativeTrackability = creativeTrackability;
            return this;
        }

        /**
         * Initializes the optional value {@link AdTrackingResult#getCreativeTrackability() creativeTrackability} to creativeTrackability.
         * @param creativeTrackability The value for creativeTrackability
         * @return {@code this} builder for use in a chained invocation
         */
        public final FacebookAdTrackingResultBuilder setCreativeTrackability(Optional<PageLinkStatus> creativeTrackability)
        {
            this.creativeTrackability = creativeTrackability.orElse(null);
            return this;
        }

        /**
         * Builds a new {@link FacebookAdTrackingResult FacebookAdTrackingResult}.
         * @return An immutable instance of FacebookAdTrackingResult
         * @throws MissingAttributesException if any required attributes are missing
         */
        public FacebookAdTrackingResult build() throws MissingAttributesException
        {
            // Validation comes first, so a builder missing a required id never reaches the
            // constructor.
            checkRequiredAttributes();
            return new FacebookAdTrackingResult(
                portalId,
                accountId,
                adId,
                creativeId,
                trackingOutcome,
                message,
                pageId,
                objectStorySpec,
                creativeTrackability);
        }

        private boolean portalIdIsSet()
        {
            // A cleared bit means the value was set.
            return (initBits & INIT_BIT_PORTAL_ID) == 0;
        }

        private boolean accountIdIsSet()
        {
            return (initBits & INIT_BIT_ACCOUNT_ID) == 0;
        }

        private boolean adIdIsSet()
        {
            return (initBits & INIT_BIT_AD_ID) == 0;
        }

        private boolean creativeIdIsSet()
        {
            return (initBits & INIT_BIT_CREATIVE_ID) == 0;
        }

        private void checkRequiredAttributes() throws MissingAttributesException
        {
            // Any bit still raised means at least one required id was never set.
            if (initBits != 0)
            {
                throw new MissingAttributesException(requiredAttributesMessage());
            }
        }

        /**
         * Lists the required names still pending, in a fixed order. For example, if only portalId
         * and adId were set, initBits is 0xf & ~0x1 & ~0x4 = 0xa, so the message ends with
         * [accountId, creativeId].
         */
        private String requiredAttributesMessage()
        {
            List<String> attributes = new ArrayList<>();
            if (!portalIdIsSet())
            {
                attributes.add("portalId");
            }
            if (!accountIdIsSet())
            {
                attributes.add("accountId");
            }
            if (!adIdIsSet())
            {
                attributes.add("adId");
            }
            if (!creativeIdIsSet())
            {
                attributes.add("creativeId");
            }
            // The names print in ArrayList form, such as [portalId, creativeId].
            return "Cannot build FacebookAdTrackingResult, some of required attributes are not set " + attributes;
        }
    }
}
