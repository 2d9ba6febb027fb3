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
* Aggregates a ResponseTypeMatcher along with a MatcherResponse
*/
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ParserResponse
    implements ParserResponseValue
{
    /**
     * Both fields are non-null in every instance. The builder and the with-methods reject null.
     */
    private final String responseTypeMatcherClass;
    private final MatcherResponse matcherResponse;

    /**
     * Private so that instances come only from the builder or the with-methods, which enforce the
     * non-null rule.
     */
    private ParserResponse(String responseTypeMatcherClass, MatcherResponse matcherResponse) {
        this.responseTypeMatcherClass = responseTypeMatcherClass;
        this.matcherResponse = matcherResponse;
    }

    /**
     * @return The value of the {@code responseTypeMatcherClass} attribute
     */
    @JsonProperty
      @Override
    public String getResponseTypeMatcherClass() {
        return responseTypeMatcherClass;
    }

    /**
     * @return The value of the {@code matcherResponse} attribute
     */
    @JsonProperty
      @Override
    public MatcherResponse getMatcherResponse() {
        return matcherResponse;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ParserResponseValue#getResponseTypeMatcherClass() responseTypeMatcherClass} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for responseTypeMatcherClass
     * @return A modified copy of the {@code this} object
     */
    public final ParserResponse withResponseTypeMatcherClass(String value) {
        // Strings are compared by value, so an equal but distinct string also returns this. A null
        // argument is unequal and is then rejected.
        if (this.responseTypeMatcherClass.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "responseTypeMatcherClass");
        return new ParserResponse(newValue, this.matcherResponse);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ParserResponseValue#getMatcherResponse() matcherResponse} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for matcherResponse
     * @return A modified copy of the {@code this} object
     */
    public final ParserResponse withMatcherResponse(MatcherResponse value) {
        // Compared by reference only, so an equal but distinct MatcherResponse still produces a
        // new copy.
        if (this.matcherResponse == value) return this;
        MatcherResponse newValue = Objects.requireNonNull(value, "matcherResponse");
        return new ParserResponse(this.responseTypeMatcherClass, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ParserResponse} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        // Identity shortcut. The instanceof test also returns false for null.
        if (this == another) return true;
        return another instanceof ParserResponse
            && equalTo((ParserResponse) another);
    }

    private boolean equalTo(ParserResponse another) {
        // Unguarded equals calls rely on both fields being non-null.
        return responseTypeMatcherClass.equals(another.responseTypeMatcherClass)
            && matcherResponse.equals(another.matcherResponse);
    }

    /**
     * Computes a hash code from attributes: {@code responseTypeMatcherClass}, {@code matcherResponse}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Fixed seed and multiplier. With field hashes 1 and 2 the result is 31*17+1 = 528, then
        // 528*17+2 = 8978. Larger hashes wrap around in int arithmetic.
        int h = 31;
        h = h * 17 + responseTypeMatcherClass.hashCode();
        h = h * 17 + matcherResponse.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code ParserResponse} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "ParserResponse{"
            + "responseTypeMatcherClass=" + responseTypeMatcherClass
            + ", matcherResponse=" + matcherResponse
            + "}";
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @SuppressWarnings({"MutableMethodParameter", "Immutable"})
    static final class ParserResponseJson
        implements ParserResponseValue
    {
        // Nullable because Jackson leaves absent properties unset. fromJson skips them so build()
        // names what is missing.
        @Nullable String responseTypeMatcherClass;
        @Nullable MatcherResponse matcherResponse;
        @JsonProperty
        public void setResponseTypeMatcherClass(String responseTypeMatcherClass) {
            this.responseTypeMatcherClass = responseTypeMatcherClass;
        }
        @JsonProperty
        public void setMatcherResponse(MatcherResponse matcherResponse) {
            this.matcherResponse = matcherResponse;
        }
        // This holder is read only through its fields by fromJson. Its getters are never meant to
        // be called.
        @Override
        public String getResponseTypeMatcherClass() { throw new UnsupportedOperationException(); }
        @Override
        public MatcherResponse getMatcherResponse() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator
    static ParserResponse fromJson(ParserResponseJson json) {
        ParserResponseBuilder builder = ParserResponse.builder();
        // Skipping null keeps the init bit set, so a missing property becomes a BuildException
        // naming it rather than a NullPointerException.
        if (json.responseTypeMatcherClass != null) {
            builder.responseTypeMatcherClass(json.responseTypeMatcherClass);
        }
        if (json.matcherResponse != null) {
            builder.matcherResponse(json.matcherResponse);
        }
        return builder.build();
    }

    /**
     * Construct a new immutable {@code ParserResponse} instance.
     * @param instance The instance to copy
     * @return A copied immutable ParserResponse instance
     */
    public static ParserResponse from(ParserResponseValue instance) {
        // An existing ParserResponse is returned unchanged rather than copied, since its fields
        // cannot change.
        if (instance instanceof ParserResponse) {
            return (ParserResponse) instance;
        }
        // Other implementations are copied through the builder and get the same null checks.
        return builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ParserResponse ParserResponse}.
     * <pre>
     * ParserResponse.builder()
     *    .responseTypeMatcherClass(String) // required {@link ParserResponseValue#getResponseTypeMatcherClass() responseTypeMatcherClass}
     *    .matcherResponse(com.hubspot.content.MatcherResponse) // required {@link ParserResponseValue#getMatcherResponse() matcherResponse}
     *    .build();
     * </pre>
     * @return A new ParserResponse builder
     */
    public static ParserResponseBuilder builder() {
        return new ParserResponseBuilder();
    }

    /**
     * Builds instances of type {@link ParserResponse ParserResponse}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code ParserResponseBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @SuppressWarnings("Immutable")
    @NotThreadSafe
    public static final class ParserResponseBuilder {
        /**
         * One bit per required attribute. Setters clear their bit, and build() requires all bits
         * cleared.
         */
        private static final long INIT_BIT_RESPONSE_TYPE_MATCHER_CLASS = 0x1L;
        private static final long INIT_BIT_MATCHER_RESPONSE = 0x2L;
        /**
         * Starts with both bits set (0x1 | 0x2 = 0x3), meaning nothing has been assigned yet.
         */
        private long initBits = 0x3L;

        private @Nullable String responseTypeMatcherClass;
        private @Nullable MatcherResponse matcherResponse;

        private ParserResponseBuilder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code ParserResponseValue} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ParserResponseBuilder from(ParserResponseValue instance) {
            Objects.requireNonNull(instance, "instance");
            // Uses the setters, so nulls from the source are rejected and both init bits are
            // cleared.
            responseTypeMatcherClass(instance.getResponseTypeMatcherClass());
            matcherResponse(instance.getMatcherResponse());
            return this;
        }

        /**
         * Initializes the value for the {@link ParserResponseValue#getResponseTypeMatcherClass() responseTypeMatcherClass} attribute.
         * @param responseTypeMatcherClass The value for responseTypeMatcherClass 
         * @return {@code this} builder for use in a chained invocation
         */
        public final ParserResponseBuilder responseTypeMatcherClass(String responseTypeMatcherClass) {
            this.responseTypeMatcherClass = Objects.requireNonNull(responseTypeMatcherClass, "responseTypeMatcherClass");
            // Clearing an already-clear bit is harmless. A repeated call keeps the last value.
            initBits &= ~INIT_BIT_RESPONSE_TYPE_MATCHER_CLASS;
            return this;
        }

        /**
         * Initializes the value for the {@link ParserResponseValue#getMatcherResponse() matcherResponse} attribute.
         * @param matcherResponse The value for matcherResponse 
         * @return {@code this} builder for use in a chained invocation
         */
        public final ParserResponseBuilder matcherResponse(MatcherResponse matcherResponse) {
            this.matcherResponse = Objects.requireNonNull(matcherResponse, "matcherResponse");
            initBits &= ~INIT_BIT_MATCHER_RESPONSE;
            return this;
        }

        /**
         * Builds a new {@link ParserResponse ParserResponse}.
         * @return An immutable instance of ParserResponse
         * @throws BuildException if some required attributes are not set
         */
        public ParserResponse build() throws BuildException {
            checkRequiredAttributes();
            return new ParserResponse(responseTypeMatcherClass, matcherResponse);
        }

        private boolean isResponseTypeMatcherClassSet() {
            return (initBits & INIT_BIT_RESPONSE_TYPE_MATCHER_CLASS) == 0;
        }

        private boolean isMatcherResponseSet() {
            return (initBits & INIT_BIT_MATCHER_RESPONSE) == 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            // Any remaining bit marks a required attribute that was never assigned.
            if (initBits != 0) {
                throw new BuildException(requiredAttributesMessage());
            }
        }

        /**
         * Lists missing names in declaration order, e.g. "[responseTypeMatcherClass,
         * matcherResponse]" when neither was set.
         */
        private String requiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (!isResponseTypeMatcherClassSet()) attributes.add("responseTypeMatcherClass");
            if (!isMatcherResponseSet()) attributes.add("matcherResponse");
            return "Cannot build ParserResponse, some of required attributes are not set " + attributes;
        }
    }
}
