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
* Response for a blacklist type matcher
*/
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class BlacklistTypeResponse
    implements BlacklistTypeResponseValue
{
    /**
     * Both fields are non-null in every instance. The builder rejects null, build() needs both
     * set, and the with-methods pass through requireNonNull.
     */
    private final BlocklistProvider blacklistType;
    private final Confidence confidence;

    /**
     * Private so that instances come only from the builder or the with-methods, which enforce the
     * non-null rule.
     */
    private BlacklistTypeResponse(
        BlocklistProvider blacklistType,
        Confidence confidence)
    {
        this.blacklistType = blacklistType;
        this.confidence = confidence;
    }

    /**
     * @return The value of the {@code blacklistType} attribute
     */
    @JsonProperty
      @Override
    public BlocklistProvider getBlacklistType() {
        return blacklistType;
    }

    /**
     * @return The value of the {@code confidence} attribute
     */
    @JsonProperty
      @Override
    public Confidence getConfidence() {
        return confidence;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link BlacklistTypeResponseValue#getBlacklistType() blacklistType} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for blacklistType
     * @return A modified copy of the {@code this} object
     */
    public final BlacklistTypeResponse withBlacklistType(BlocklistProvider value) {
        // Passing the same reference returns this without allocating. A null value can never match
        // the non-null field, so it falls through and is rejected by requireNonNull.
        if (this.blacklistType == value) return this;
        BlocklistProvider newValue = Objects.requireNonNull(value, "blacklistType");
        return new BlacklistTypeResponse(newValue, this.confidence);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link BlacklistTypeResponseValue#getConfidence() confidence} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for confidence
     * @return A modified copy of the {@code this} object
     */
    public final BlacklistTypeResponse withConfidence(Confidence value) {
        // Same reference check as withBlacklistType. A null value always reaches requireNonNull
        // and throws.
        if (this.confidence == value) return this;
        Confidence newValue = Objects.requireNonNull(value, "confidence");
        return new BlacklistTypeResponse(this.blacklistType, newValue);
    }

    /**
     * This instance is equal to all instances of {@code BlacklistTypeResponse} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        // Identity shortcut. The instanceof test also returns false for null.
        if (this == another) return true;
        return another instanceof BlacklistTypeResponse
            && equalTo((BlacklistTypeResponse) another);
    }

    private boolean equalTo(BlacklistTypeResponse another) {
        // Plain equals calls with no null guards rely on both fields being non-null in every
        // instance.
        return blacklistType.equals(another.blacklistType)
            && confidence.equals(another.confidence);
    }

    /**
     * Computes a hash code from attributes: {@code blacklistType}, {@code confidence}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Fixed seed and multiplier. With field hashes 1 and 2 the result is 31*17+1 = 528, then
        // 528*17+2 = 8978. Large hashes wrap around in int arithmetic.
        int h = 31;
        h = h * 17 + blacklistType.hashCode();
        h = h * 17 + confidence.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code BlacklistTypeResponse} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "BlacklistTypeResponse{"
            + "blacklistType=" + blacklistType
            + ", confidence=" + confidence
            + "}";
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @SuppressWarnings({"MutableMethodParameter", "Immutable"})
    static final class BlacklistTypeResponseJson
        implements BlacklistTypeResponseValue
    {
        // Nullable because Jackson leaves properties absent from the JSON unset. fromJson then
        // skips them so build() can name what is missing.
        @Nullable BlocklistProvider blacklistType;
        @Nullable Confidence confidence;
        @JsonProperty
        public void setBlacklistType(BlocklistProvider blacklistType) {
            this.blacklistType = blacklistType;
        }
        @JsonProperty
        public void setConfidence(Confidence confidence) {
            this.confidence = confidence;
        }
        // This holder is read only through its fields by fromJson, so its getters are never meant
        // to be called.
        @Override
        public BlocklistProvider getBlacklistType() { throw new UnsupportedOperationException(); }
        @Override
        public Confidence getConfidence() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator
    static BlacklistTypeResponse fromJson(BlacklistTypeResponseJson json) {
        BlacklistTypeResponseBuilder builder = BlacklistTypeResponse.builder();
        // Skipping null leaves the builder's init bit set. A missing property then surfaces as a
        // BuildException naming it, not as a NullPointerException.
        if (json.blacklistType != null) {
            builder.blacklistType(json.blacklistType);
        }
        if (json.confidence != null) {
            builder.confidence(json.confidence);
        }
        return builder.build();
    }

    /**
     * Construct a new immutable {@code BlacklistTypeResponse} instance.
     * @param instance The instance to copy
     * @return A copied immutable BlacklistTypeResponse instance
     */
    public static BlacklistTypeResponse from(BlacklistTypeResponseValue instance) {
        // An existing BlacklistTypeResponse is returned unchanged rather than copied, since its
        // fields cannot change.
        if (instance instanceof BlacklistTypeResponse) {
            return (BlacklistTypeResponse) instance;
        }
        // Any other implementation is copied through the builder, so its values get the same null
        // checks.
        return builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link BlacklistTypeResponse BlacklistTypeResponse}.
     * <pre>
     * BlacklistTypeResponse.builder()
     *    .blacklistType(com.hubspot.content.BlocklistProvider) // required {@link BlacklistTypeResponseValue#getBlacklistType() blacklistType}
     *    .confidence(com.hubspot.content.Confidence) // required {@link BlacklistTypeResponseValue#getConfidence() confidence}
     *    .build();
     * </pre>
     * @return A new BlacklistTypeResponse builder
     */
    public static BlacklistTypeResponseBuilder builder() {
        return new BlacklistTypeResponseBuilder();
    }

    /**
     * Builds instances of type {@link BlacklistTypeResponse BlacklistTypeResponse}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code BlacklistTypeResponseBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @SuppressWarnings("Immutable")
    @NotThreadSafe
    public static final class BlacklistTypeResponseBuilder {
        /**
         * Each required attribute owns one bit. The setter clears it, and build() requires all
         * bits cleared.
         */
        private static final long INIT_BIT_BLACKLIST_TYPE = 0x1L;
        private static final long INIT_BIT_CONFIDENCE = 0x2L;
        /**
         * Starts with both bits set (0x1 | 0x2 = 0x3), meaning nothing has been assigned yet.
         */
        private long initBits = 0x3L;

        private @Nullable BlocklistProvider blacklistType;
        private @Nullable Confidence confidence;

        private BlacklistTypeResponseBuilder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code BlacklistTypeResponseValue} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final BlacklistTypeResponseBuilder from(BlacklistTypeResponseValue instance) {
            Objects.requireNonNull(instance, "instance");
            // Goes through the setters, so a null from the source instance is rejected and both
            // init bits are cleared.
            blacklistType(instance.getBlacklistType());
            confidence(instance.getConfidence());
            return this;
        }

        /**
         * Initializes the value for the {@link BlacklistTypeResponseValue#getBlacklistType() blacklistType} attribute.
         * @param blacklistType The value for blacklistType 
         * @return {@code this} builder for use in a chained invocation
         */
        public final BlacklistTypeResponseBuilder blacklistType(BlocklistProvider blacklistType) {
            this.blacklistType = Objects.requireNonNull(blacklistType, "blacklistType");
            // Clearing an already-clear bit is harmless. Calling the setter twice keeps the last
            // value.
            initBits &= ~INIT_BIT_BLACKLIST_TYPE;
            return this;
        }

        /**
         * Initializes the value for the {@link BlacklistTypeResponseValue#getConfidence() confidence} attribute.
         * @param confidence The value for confidence 
         * @return {@code this} builder for use in a chained invocation
         */
        public final BlacklistTypeResponseBuilder confidence(Confidence confidence) {
            this.confidence = Objects.requireNonNull(confidence, "confidence");
            initBits &= ~INIT_BIT_CONFIDENCE;
            return this;
        }

        /**
         * Builds a new {@link BlacklistTypeResponse BlacklistTypeResponse}.
         * @return An immutable instance of BlacklistTypeResponse
         * @throws BuildException if some required attributes are not set
         */
        public BlacklistTypeResponse build() throws BuildException {
            checkRequiredAttributes();
            return new BlacklistTypeResponse(blacklistType, confidence);
        }

        private boolean isBlacklistTypeSet() {
            return (initBits & INIT_BIT_BLACKLIST_TYPE) == 0;
        }

        private boolean isConfidenceSet() {
            return (initBits & INIT_BIT_CONFIDENCE) == 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            // Any remaining bit marks a required attribute that was never assigned.
            if (initBits != 0) {
                throw new BuildException(requiredAttributesMessage());
            }
        }

        /**
         * Lists missing names in declaration order, e.g. "[blacklistType, confidence]" when
         * neither was set.
         */
        private String requiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (!isBlacklistTypeSet()) attributes.add("blacklistType");
            if (!isConfidenceSet()) attributes.add("confidence");
            return "Cannot build BlacklistTypeResponse, some of required attributes are not set " + attributes;
        }
    }
}
