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
 * Immutable value with two required primitive attributes. Any long is accepted, including 0 and
 * negative values.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ValidationMutedAccountEgg implements ValidationMutedAccountEggSpec {
    private final long accountId;
    private final long expiresDate;

    private ValidationMutedAccountEgg(long accountId, long expiresDate) {
        this.accountId = accountId;
        this.expiresDate = expiresDate;
    }
    
    /**
     * @return The value of the {@code accountId} attribute
     */
    @Override
    @JsonProperty
    public long getAccountId() {
        return accountId;
    }
    
    /**
     * @return The value of the {@code expiresDate} attribute
     */
    @Override
    @JsonProperty
    public long getExpiresDate() {
        return expiresDate;
    }
    
    /**
     * Copy the current immutable object by setting a value for the {@link ValidationMutedAccountEggValue#getAccountId() accountId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for accountId
     * @return A modified copy of the {@code this} object
     */
    public final ValidationMutedAccountEgg withAccountId(long value) {
        // Returns this when the value is unchanged, so callers may get the same instance back.
        if (this.accountId == value) return this;
        return new ValidationMutedAccountEgg(value, this.expiresDate);
    }
    
    /**
     * Copy the current immutable object by setting a value for the {@link ValidationMutedAccountEggValue#getExpiresDate() expiresDate} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for expiresDate
     * @return A modified copy of the {@code this} object
     */
    public final ValidationMutedAccountEgg withExpiresDate(long value) {
        if (this.expiresDate == value) return this;
        return new ValidationMutedAccountEgg(this.accountId, value);
    }
    
    /**
     * This instance is equal to all instances of {@code ValidationMutedAccountEgg} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ValidationMutedAccountEgg
            && equalTo((ValidationMutedAccountEgg) another);
    }

    /**
     * Compares primitives only; there are no nulls to handle.
     */
    private boolean equalTo(ValidationMutedAccountEgg another) {
        return accountId == another.accountId
            && expiresDate == another.expiresDate;
    }
    
    /**
     * Computes a hash code from attributes: {@code accountId}, {@code expiresDate}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Starts at 31 and multiplies by 17 per field. For accountId 1 and expiresDate 2: 31*17+1
        // = 528, then 528*17+2 = 8978.
        int h = 31;
        h = h * 17 + Long.hashCode(accountId);
        h = h * 17 + Long.hashCode(expiresDate);
        return h;
    }
    
    /**
     * Prints the immutable value {@code ValidationMutedAccountEgg} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "ValidationMutedAccountEgg{"
            + "accountId=" + accountId
            + ", expiresDate=" + expiresDate
            + "}";
    }

    /**
     * @deprecated Use builder instead.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class ValidationMutedAccountEggJsonBuilder implements ValidationMutedAccountEggSpec {
        /**
         * The flags tell an absent JSON field apart from an explicit 0.
         */
        long accountId;
        boolean accountIdSet;
        long expiresDate;
        boolean expiresDateSet;

        @JsonProperty
        public void setAccountId(long accountId) {
            this.accountId = accountId;
            this.accountIdSet = true;
        }
        
        @JsonProperty
        public void setExpiresDate(long expiresDate) {
            this.expiresDate = expiresDate;
            this.expiresDateSet = true;
        }
        
        /**
         * This class only collects JSON values; reading it through the interface throws
         * UnsupportedOperationException.
         */
        @Override
        public long getAccountId() { throw new UnsupportedOperationException(); }
        
        @Override
        public long getExpiresDate() { throw new UnsupportedOperationException(); }
        
    }
    
    /**
     * Unflagged fields are not forwarded, so a missing one makes build() throw BuildException
     * naming it.
     */
    @Deprecated
    @JsonCreator
    static ValidationMutedAccountEgg fromJson(ValidationMutedAccountEggJsonBuilder json) {
        ValidationMutedAccountEggBuilder builder = builder();
        if (json.accountIdSet) {
            builder.setAccountId(json.accountId);
        }
        if (json.expiresDateSet) {
            builder.setExpiresDate(json.expiresDate);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link ValidationMutedAccountEggSpec} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable ValidationMutedAccountEgg instance
     */
    public static ValidationMutedAccountEgg from(ValidationMutedAccountEggSpec instance) {
        // An instance of this class is returned as is, with no copy.
        if (instance instanceof ValidationMutedAccountEgg) {
            return (ValidationMutedAccountEgg) instance;
        }
        return ValidationMutedAccountEgg.builder()
            .copyFrom(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ValidationMutedAccountEgg ValidationMutedAccountEgg}.
     * 
     * @return A new ValidationMutedAccountEgg builder
     */
    public static ValidationMutedAccountEggBuilder builder() {
        return new ValidationMutedAccountEggBuilder();
    }

    /**
     * Builds instances of type {@link ValidationMutedAccountEgg ValidationMutedAccountEgg}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code ValidationMutedAccountEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class ValidationMutedAccountEggBuilder {
        /**
         * initBits starts as 0x3 (0x1 | 0x2). Each setter clears its bit, and build() requires
         * zero.
         */
        private static final long INIT_ACCOUNT_ID_BIT = 0x1L;
        private static final long INIT_EXPIRES_DATE_BIT = 0x2L;
        private long initBits = 0x3L;

        private long accountId;
        private long expiresDate;

        private ValidationMutedAccountEggBuilder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code ValidationMutedAccountEggValue} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ValidationMutedAccountEggBuilder copyFrom(ValidationMutedAccountEggValue instance) {
            // Both overloads go through from(Object). ValidationMutedAccountEggSpec extends
            // ValidationMutedAccountEggValue, so either overload copies both fields.
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code ValidationMutedAccountEggSpec} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ValidationMutedAccountEggBuilder copyFrom(ValidationMutedAccountEggSpec instance) {
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Every object reaching here is a ValidationMutedAccountEggValue, so this branch always
         * runs.
         */
        private void from(Object object) {
            if (object instanceof ValidationMutedAccountEggValue) {
                ValidationMutedAccountEggValue instance = (ValidationMutedAccountEggValue) object;
                setAccountId(instance.getAccountId());
                setExpiresDate(instance.getExpiresDate());
            }
        }

        /**
         * Initializes the value for the {@link ValidationMutedAccountEggValue#getAccountId() accountId} attribute.
         * @param accountId The value for accountId 
         * @return {@code this} builder for chained invocation
         */
        public final ValidationMutedAccountEggBuilder setAccountId(long accountId) {
            // Setting a value again overwrites it.
            this.accountId = accountId;
            initBits &= ~INIT_ACCOUNT_ID_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link ValidationMutedAccountEggValue#getExpiresDate() expiresDate} attribute.
         * @param expiresDate The value for expiresDate 
         * @return {@code this} builder for chained invocation
         */
        public final ValidationMutedAccountEggBuilder setExpiresDate(long expiresDate) {
            this.expiresDate = expiresDate;
            initBits &= ~INIT_EXPIRES_DATE_BIT;
            return this;
        }

        /**
         * Builds a new {@link ValidationMutedAccountEgg ValidationMutedAccountEgg}.
         * @return An immutable instance of ValidationMutedAccountEgg
         * @throws BuildException if any required attributes are missing
         */
        public ValidationMutedAccountEgg build() throws BuildException {
            checkRequiredAttributes();
            return new ValidationMutedAccountEgg(accountId, expiresDate);
        }

        private boolean isAccountIdUnset() {
            return (initBits & INIT_ACCOUNT_ID_BIT) != 0;
        }

        private boolean isExpiresDateUnset() {
            return (initBits & INIT_EXPIRES_DATE_BIT) != 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            if (initBits != 0) {
                throw new BuildException(missingAttributesMessage());
            }
        }

        private String missingAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (isAccountIdUnset()) {
                attributes.add("accountId");
            }
            if (isExpiresDateUnset()) {
                attributes.add("expiresDate");
            }
            return "Cannot build ValidationMutedAccountEgg, some of required attributes are not set " + attributes;
        }
    }
}
