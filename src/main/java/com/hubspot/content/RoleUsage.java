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
 * Immutable implementation of {@link RoleUsageView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code RoleUsage.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class RoleUsage implements RoleUsageView {

    /**
     * The only attribute. It is required, and the builder will not build without it.
     */
    private final long permissionCount;

    private RoleUsage(long permissionCount) {
        this.permissionCount = permissionCount;
    }

    /**
     * @return The value of the {@code permissionCount} attribute
     */
    @JsonProperty
    @Override
    public long getPermissionCount() {
        return permissionCount;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link RoleUsageView#getPermissionCount() permissionCount} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for permissionCount
     * @return A modified copy of the {@code this} object
     */
    public final RoleUsage withPermissionCount(long value) {
        // Returning this for an equal value avoids an allocation. Callers must not rely on getting
        // a new identity back.
        if (this.permissionCount == value) return this;
        return new RoleUsage(value);
    }

    /**
     * This instance is equal to all instances of {@code RoleUsage} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof RoleUsage
                && sameAs((RoleUsage) another);
    }

    private boolean sameAs(RoleUsage another) {
        return permissionCount == another.permissionCount;
    }

    /**
     * Computes a hash code from attributes: {@code permissionCount}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Example: permissionCount 5 gives Long.hashCode(5) = 5, so the hash is 17 * 31 + 5 = 532.
        int h = 17;
        h = h * 31 + Long.hashCode(permissionCount);
        return h;
    }

    /**
     * Prints the immutable value {@code RoleUsage} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "RoleUsage{"
                + "permissionCount=" + permissionCount
                + "}";
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class JsonRoleUsage implements RoleUsageView {
        /**
         * Jackson fills this holder through the setter. The flag records whether the field was
         * present in the JSON at all.
         */
        long permissionCount;
        boolean permissionCountSet;

        JsonRoleUsage() {
        }

        @JsonProperty
        public void setPermissionCount(long permissionCount) {
            this.permissionCount = permissionCount;
            this.permissionCountSet = true;
        }

        /**
         * This holder is only ever written by Jackson and never read through the interface, so the
         * getter throws.
         */
        @Override
        public long getPermissionCount() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator
    static RoleUsage fromJson(JsonRoleUsage json) {
        Builder builder = RoleUsage.builder();
        // If permissionCount is absent from the JSON, the builder stays unset and build throws
        // BuildException, instead of quietly defaulting to 0.
        if (json.permissionCountSet) {
            builder.setPermissionCount(json.permissionCount);
        }
        return builder.build();
    }

    /**
     * Constructs a new immutable {@code RoleUsage} instance.
     * @param permissionCount The value for the {@code permissionCount} attribute
     * @return An immutable RoleUsage instance
     */
    public static RoleUsage of(long permissionCount) {
        return new RoleUsage(permissionCount);
    }

    /**
     * Creates an immutable copy of a {@link RoleUsageView} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable RoleUsage instance
     */
    public static RoleUsage copyOf(RoleUsageView instance) {
        // An existing RoleUsage is already immutable, so it is returned as is. Any other view is
        // copied through the builder.
        if (instance instanceof RoleUsage) {
            return (RoleUsage) instance;
        }
        return RoleUsage.builder()
                .copyFrom(instance)
                .build();
    }

    /**
     * Creates a builder for {@link RoleUsage RoleUsage}.
     * @return A new RoleUsage builder
     */
    public static RoleUsage.Builder builder() {
        return new RoleUsage.Builder();
    }

    /**
     * Builds instances of type {@link RoleUsage RoleUsage}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * One bit per required attribute. There is only one here.
         */
        private static final long PERMISSION_COUNT_BIT = 0x1L;
        /**
         * Starts with every required bit set. Each setter clears its bit, and build succeeds only
         * when initBits is 0. For example, 0x1 & ~0x1 = 0 after setPermissionCount.
         */
        private long initBits = 0x1L;

        private long permissionCount;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code RoleUsageView} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder copyFrom(RoleUsageView instance) {
            // Fails fast with the message "instance" before any builder state changes.
            Objects.requireNonNull(instance, "instance");
            setPermissionCount(instance.getPermissionCount());
            return this;
        }

        /**
         * Initializes the value for the {@link RoleUsageView#getPermissionCount() permissionCount} attribute.
         * @param permissionCount The value for permissionCount 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setPermissionCount(long permissionCount) {
            this.permissionCount = permissionCount;
            initBits &= ~PERMISSION_COUNT_BIT;
            return this;
        }

        /**
         * Builds a new {@link RoleUsage RoleUsage}.
         * @return An immutable instance of RoleUsage
         * @throws BuildException if a required attribute was not specified
         */
        public RoleUsage build() throws BuildException {
            checkRequiredAttributes();
            return RoleUsage.of(permissionCount);
        }

        private boolean isPermissionCountSet() {
            return (initBits & PERMISSION_COUNT_BIT) == 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            // Any remaining bit means a required attribute was never set, including a value of 0
            // that was never explicitly set.
            if (initBits != 0) {
                throw new BuildException(requiredAttributesMessage());
            }
        }

        private String requiredAttributesMessage() {
            List<String> missing = new ArrayList<>();
            if (!isPermissionCountSet()) missing.add("permissionCount");
            return "Cannot build RoleUsage, some of required attributes are not set " + missing;
        }
    }
}
