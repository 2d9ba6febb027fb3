package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Value with two required attributes. The constructor is private, so instances come only from the
 * builder, `from` or the `with` methods, and `key` is never null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ExportInfoOffset implements ExportInfoOffsetView {
    private final long startTime;
    private final String key;

    @Override
    @JsonProperty
    public long getStartTime() {
        return startTime;
    }

    @Override
    @JsonProperty
    public String getKey() {
        return key;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ExportInfoOffsetView#getStartTime() startTime} attribute.
     * A value equal to the current initialized value returning {@code this} instance.
     * @param value A new value for startTime
     * @return A modified copy of the {@code this} object
     */
    public final ExportInfoOffset withStartTime(long value) {
        // Returning `this` for an unchanged value lets callers detect "no change" by reference
        // comparison.
        if (this.startTime == value) {
            return this;
        }
        return new ExportInfoOffset(value, this.key);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ExportInfoOffsetView#getKey() key} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this} instance.
     * @param value A new value for key
     * @return A modified copy of the {@code this} object
     */
    public final ExportInfoOffset withKey(String value) {
        // A null `value` fails this equals check and then throws NullPointerException("key") on
        // the next line, so `key` stays non-null.
        if (this.key.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "key");
        return new ExportInfoOffset(this.startTime, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ExportInfoOffset} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ExportInfoOffset
            && equalTo((ExportInfoOffset) another);
    }

    /**
     * Compares exactly the two attributes that `hashCode` uses, which keeps equals and hashCode
     * consistent.
     */
    private boolean equalTo(ExportInfoOffset another) {
        return startTime == another.startTime
            && key.equals(another.key);
    }

    /**
     * Computes a hash code from attributes: {@code startTime}, {@code key}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Example: with startTime=1 and key hash k, h = (31*17 + 1)*17 + k = 8976 + k. Overflow
        // wraps silently in int arithmetic.
        int h = 31;
        h = h * 17 + Long.hashCode(startTime);
        h = h * 17 + key.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code ExportInfoOffset} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // `key` is printed without quotes.
        return "ExportInfoOffset{"
            + "startTime=" + startTime
            + ", key=" + key
            + "}";
    }

    /**
     * @deprecated Do not use this type, it exists for Jackson and similar serialization libraries.
     */
    // A constructor without arguments for 'Jackson' library.
    @Deprecated
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Deserialized implements ExportInfoOffsetView {
        /**
         * A long defaults to 0, so `startTimeSet` is what tells an explicit 0 apart from a missing
         * field.
         */
        long startTime;
        boolean startTimeSet;
        /**
         * Null means the field was absent from the JSON.
         */
        @Nullable String key;

        Deserialized() {
        }

        @JsonProperty
        public void setStartTime(long startTime) {
            this.startTime = startTime;
            this.startTimeSet = true;
        }

        @JsonProperty
        public void setKey(String key) {
            this.key = key;
        }

        /**
         * This holder only carries parsed fields into `fromDeserialized`, so its getters always
         * throw.
         */
        @Override
        public long getStartTime() { throw new UnsupportedOperationException(); }

        @Override
        public String getKey() { throw new UnsupportedOperationException(); }
    }

    /**
     * @deprecated Do not use this method directly, it exists for Jackson and similar serialization libraries.
     */
    @Deprecated
    @JsonCreator
    static ExportInfoOffset fromDeserialized(Deserialized json) {
        // Only fields present in the JSON reach the builder. A missing one makes `build` throw
        // BuildException naming it.
        Builder builder = ExportInfoOffset.builder();
        if (json.startTimeSet) builder.setStartTime(json.startTime);
        if (json.key != null) builder.setKey(json.key);
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link ExportInfoOffsetView} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable ExportInfoOffset instance
     */
    public static ExportInfoOffset from(ExportInfoOffsetView instance) {
        // An existing ExportInfoOffset is returned as is rather than copied.
        if (instance instanceof ExportInfoOffset) {
            return (ExportInfoOffset) instance;
        }
        return ExportInfoOffset.builder()
            .copyFrom(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ExportInfoOffset ExportInfoOffset}.
     * <pre>
     * ExportInfoOffset.builder()
     *    .setStartTime(long) // required {@link ExportInfoOffsetView#getStartTime() startTime}
     *    .setKey(String) // required {@link ExportInfoOffsetView#getKey() key}
     *    .build();
     * </pre>
     * @return A new ExportInfoOffset builder
     */
    public static ExportInfoOffset.Builder builder() {
        return new ExportInfoOffset.Builder();
    }

    /**
     * Builds instances of type {@link ExportInfoOffset ExportInfoOffset}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * Each required attribute owns one bit. initBits starts at 0x3 (0x1 | 0x2), setters clear
         * their bit, and `build` requires 0.
         */
        private static final long INIT_BIT_START_TIME = 0x1L;
        private static final long INIT_BIT_KEY = 0x2L;
        private long initBits = 0x3L;

        private long startTime;
        private @Nullable String key;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code ExportInfoOffsetView} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder copyFrom(ExportInfoOffsetView instance) {
            Objects.requireNonNull(instance, "instance");
            setStartTime(instance.getStartTime());
            setKey(instance.getKey());
            return this;
        }

        /**
         * Initializes the value for the {@link ExportInfoOffsetView#getStartTime() startTime} attribute.
         * @param startTime The value for startTime 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setStartTime(long startTime) {
            this.startTime = startTime;
            // Setting a value again is allowed; the last value wins and the bit stays cleared.
            initBits &= ~INIT_BIT_START_TIME;
            return this;
        }

        /**
         * Initializes the value for the {@link ExportInfoOffsetView#getKey() key} attribute.
         * @param key The value for key 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setKey(String key) {
            // A null key throws here and leaves the key bit set.
            this.key = Objects.requireNonNull(key, "key");
            initBits &= ~INIT_BIT_KEY;
            return this;
        }

        /**
         * Builds a new {@link ExportInfoOffset ExportInfoOffset}.
         * @return An immutable instance of ExportInfoOffset
         * @throws BuildException if any required attributes are missing
         */
        public ExportInfoOffset build() throws BuildException {
            checkRequiredAttributes();
            return new ExportInfoOffset(this.startTime, this.key);
        }

        private boolean isStartTimeUnset() {
            return (initBits & INIT_BIT_START_TIME) != 0;
        }

        private boolean isKeyUnset() {
            return (initBits & INIT_BIT_KEY) != 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            // With nothing set, the message ends in "[startTime, key]", in declaration order.
            if (initBits != 0) {
                throw new BuildException(requiredAttributesMessage());
            }
        }

        private String requiredAttributesMessage() {
            List<String> attributes = new ArrayList<String>();
            if (isStartTimeUnset()) attributes.add("startTime");
            if (isKeyUnset()) attributes.add("key");
            return "Cannot build ExportInfoOffset, some of required attributes are not set " + attributes;
        }
    }

    /**
     * No checks are made here; every caller passes a non-null key.
     */
    private ExportInfoOffset(long startTime, String key) {
        this.startTime = startTime;
        this.key = key;
    }
}
