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
 * Immutable value for ValidationMutedAccountSpecValue. requestedBy, accountId and expiresDate are
 * required; id is optional; createDate has a default.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ValidationMutedAccount implements ValidationMutedAccountSpecValue {
    /**
     * Optional id kept as a nullable Long; getId wraps it on every call.
     */
    private final @Nullable Long id;
    private final String requestedBy;
    private final long createDate;
    private final long accountId;
    private final long expiresDate;

    /**
     * Used only by build(), after the required bits have been checked.
     */
    private ValidationMutedAccount(ValidationMutedAccountBuilder builder) {
        this.id = builder.id;
        this.requestedBy = builder.requestedBy;
        this.accountId = builder.accountId;
        this.expiresDate = builder.expiresDate;
        if (builder.isCreateDateSet()) {
            this.createDate = builder.createDate;
        } else {
            // An unset createDate takes the interface default, the current time in milliseconds
            // when build() runs. Two builds from one builder can therefore differ.
            this.createDate = ValidationMutedAccountSpecValue.super.getCreateDate();
        }
    }

    /**
     * Used by the with methods. It does no checks, so requestedBy must already be non-null.
     */
    private ValidationMutedAccount(
            @Nullable Long id,
            String requestedBy,
            long createDate,
            long accountId,
            long expiresDate) {
        this.id = id;
        this.requestedBy = requestedBy;
        this.createDate = createDate;
        this.accountId = accountId;
        this.expiresDate = expiresDate;
    }
    
    /**
     * @return The value of the {@code id} attribute
     */
    @JsonProperty
    @Override
    public Optional<Long> getId() {
        return Optional.ofNullable(id);
    }
    
    /**
     * @return The value of the {@code requestedBy} attribute
     */
    @JsonProperty
    @Override
    public String getRequestedBy() {
        return requestedBy;
    }
    
    /**
     * @return The value of the {@code createDate} attribute
     */
    @JsonProperty
    @Override
    public long getCreateDate() {
        return createDate;
    }
    
    /**
     * @return The value of the {@code accountId} attribute
     */
    @JsonProperty
    @Override
    public long getAccountId() {
        return accountId;
    }
    
    /**
     * @return The value of the {@code expiresDate} attribute
     */
    @JsonProperty
    @Override
    public long getExpiresDate() {
        return expiresDate;
    }
    
    /**
     * Copy the current immutable object by setting a present value for the optional {@link ValidationMutedAccountSpecValue#getId() id} attribute.
     * @param value The value for id
     * @return A modified copy of {@code this} object
     */
    public final ValidationMutedAccount withId(@Nullable Long value) {
        // Compares by value, not reference. Passing null clears the id.
        @Nullable Long newValue = value;
        if (Objects.equals(this.id, newValue)) return this;
        return new ValidationMutedAccount(
            newValue,
            this.requestedBy,
            this.createDate,
            this.accountId,
            this.expiresDate);
    }
    
    /**
     * Copy the current immutable object by setting a value for the optional {@link ValidationMutedAccountSpecValue#getId() id} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for id
     * @return A modified copy of {@code this} object
     */
    public final ValidationMutedAccount withId(Optional<Long> optional) {
        // An empty Optional clears the id. A null Optional throws NullPointerException at orElse.
        @Nullable Long value = optional.orElse(null);
        if (Objects.equals(this.id, value)) return this;
        return new ValidationMutedAccount(
            value,
            this.requestedBy,
            this.createDate,
            this.accountId,
            this.expiresDate);
    }
    
    /**
     * Copy the current immutable object by setting a value for the {@link ValidationMutedAccountSpecValue#getRequestedBy() requestedBy} attribute.
     * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for requestedBy
     * @return A modified copy of the {@code this} object
     */
    public final ValidationMutedAccount withRequestedBy(String value) {
        // equals on a null value is false, so null reaches requireNonNull and throws.
        if (this.requestedBy.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "requestedBy");
        return new ValidationMutedAccount(
            this.id,
            newValue,
            this.createDate,
            this.accountId,
            this.expiresDate);
    }
    
    /**
     * Copy the current immutable object by setting a value for the {@link ValidationMutedAccountSpecValue#getCreateDate() createDate} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for createDate
     * @return A modified copy of the {@code this} object
     */
    public final ValidationMutedAccount withCreateDate(long value) {
        if (this.createDate == value) return this;
        return new ValidationMutedAccount(this.id, this.requestedBy, value, this.accountId, this.expiresDate);
    }
    
    /**
     * Copy the current immutable object by setting a value for the {@link ValidationMutedAccountSpecValue#getAccountId() accountId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for accountId
     * @return A modified copy of the {@code this} object
     */
    public final ValidationMutedAccount withAccountId(long value) {
        if (this.accountId == value) return this;
        return new ValidationMutedAccount(this.id, this.requestedBy, this.createDate, value, this.expiresDate);
    }
    
    /**
     * Copy the current immutable object by setting a value for the {@link ValidationMutedAccountSpecValue#getExpiresDate() expiresDate} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for expiresDate
     * @return A modified copy of the {@code this} object
     */
    public final ValidationMutedAccount withExpiresDate(long value) {
        if (this.expiresDate == value) return this;
        return new ValidationMutedAccount(this.id, this.requestedBy, this.createDate, this.accountId, value);
    }
    
    /**
     * This instance is equal to all instances of {@code ValidationMutedAccount} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ValidationMutedAccount
            && equalTo((ValidationMutedAccount) another);
    }

    private boolean equalTo(ValidationMutedAccount another) {
        // Only id can be null, so only id uses the null-safe comparison.
        return Objects.equals(id, another.id)
            && requestedBy.equals(another.requestedBy)
            && createDate == another.createDate
            && accountId == another.accountId
            && expiresDate == another.expiresDate;
    }
    
    /**
     * Computes a hash code from attributes: {@code id}, {@code requestedBy}, {@code createDate}, {@code accountId}, {@code expiresDate}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 31;
        h = h * 17 + Objects.hashCode(id);
        h = h * 17 + requestedBy.hashCode();
        h = h * 17 + Long.hashCode(createDate);
        h = h * 17 + Long.hashCode(accountId);
        h = h * 17 + Long.hashCode(expiresDate);
        return h;
    }
    
    /**
     * Prints the immutable value {@code ValidationMutedAccount} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // The id entry is left out entirely when id is null.
        StringBuilder builder = new StringBuilder("ValidationMutedAccount{");
        if (id != null) {
            builder.append("id=").append(id);
        }
        // 23 is the length of "ValidationMutedAccount{". The string is longer only if id was
        // appended, and only then does it need a separator before requestedBy.
        if (builder.length() > 23) builder.append(", ");
        builder.append("requestedBy=").append(requestedBy);
        builder.append(", ");
        builder.append("createDate=").append(createDate);
        builder.append(", ");
        builder.append("accountId=").append(accountId);
        builder.append(", ");
        builder.append("expiresDate=").append(expiresDate);
        return builder.append("}").toString();
    }

    /**
     * @deprecated Use builder instead.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class ValidationMutedAccountJsonBuilder implements ValidationMutedAccountSpecValue {
        /**
         * Each primitive field has a matching flag because a default 0 cannot tell an absent JSON
         * field from an explicit 0.
         */
        Optional<Long> id = Optional.empty();
        @Nullable String requestedBy;
        long createDate;
        boolean createDateSet;
        long accountId;
        boolean accountIdSet;
        long expiresDate;
        boolean expiresDateSet;

        @JsonProperty
        public void setId(Optional<Long> id) {
          this.id = id;
        }

        @JsonProperty
        public void setRequestedBy(String requestedBy) {
            this.requestedBy = requestedBy;
        }
        
        @JsonProperty
        public void setCreateDate(long createDate) {
            this.createDate = createDate;
            this.createDateSet = true;
        }
        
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
        
        @Override
        public Optional<Long> getId() { throw new UnsupportedOperationException(); }
        
        @Override
        public String getRequestedBy() { throw new UnsupportedOperationException(); }
        
        @Override
        public long getCreateDate() { throw new UnsupportedOperationException(); }
        
        @Override
        public long getAccountId() { throw new UnsupportedOperationException(); }
        
        @Override
        public long getExpiresDate() { throw new UnsupportedOperationException(); }
        
    }
    
    @Deprecated
    @JsonCreator
    static ValidationMutedAccount fromJson(ValidationMutedAccountJsonBuilder json) {
        ValidationMutedAccountBuilder builder = builder();
        // Skipping a null id also avoids setId(Optional) calling orElse on null.
        if (json.id != null) {
            builder.setId(json.id);
        }
        if (json.requestedBy != null) {
            builder.setRequestedBy(json.requestedBy);
        }
        // createDate is forwarded only when present in the JSON. Otherwise build() stamps the
        // current time.
        if (json.createDateSet) {
            builder.setCreateDate(json.createDate);
        }
        // A missing accountId or expiresDate leaves its bit set, and build() throws
        // BuildException.
        if (json.accountIdSet) {
            builder.setAccountId(json.accountId);
        }
        if (json.expiresDateSet) {
            builder.setExpiresDate(json.expiresDate);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link ValidationMutedAccountSpecValue} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable ValidationMutedAccount instance
     */
    public static ValidationMutedAccount from(ValidationMutedAccountSpecValue instance) {
        if (instance instanceof ValidationMutedAccount) {
            return (ValidationMutedAccount) instance;
        }
        return ValidationMutedAccount.builder()
            .copyFrom(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ValidationMutedAccount ValidationMutedAccount}.
     * 
     * @return A new ValidationMutedAccount builder
     */
    public static ValidationMutedAccountBuilder builder() {
        return new ValidationMutedAccountBuilder();
    }

    /**
     * Builds instances of type {@link ValidationMutedAccount ValidationMutedAccount}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code ValidationMutedAccountBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class ValidationMutedAccountBuilder {
        /**
         * Required attributes use bits 0x1, 0x2 and 0x4 of initBits, which starts as 0x7.
         * OPT_CREATE_DATE_BIT shares the value 0x1 but lives in the separate optBits, so the two
         * never clash.
         */
        private static final long INIT_REQUESTED_BY_BIT = 0x1L;
        private static final long INIT_ACCOUNT_ID_BIT = 0x2L;
        private static final long INIT_EXPIRES_DATE_BIT = 0x4L;
        private static final long OPT_CREATE_DATE_BIT = 0x1L;
        private long initBits = 0x7L;
        private long optBits;

        private @Nullable Long id;
        private @Nullable String requestedBy;
        private long createDate;
        private long accountId;
        private long expiresDate;

        private ValidationMutedAccountBuilder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code ValidationMutedAccountSpecValue} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ValidationMutedAccountBuilder copyFrom(ValidationMutedAccountSpecValue instance) {
            Objects.requireNonNull(instance, "instance");
            // ValidationMutedAccountSpecValue extends ValidationMutedAccountEggValue, so both
            // branches of from run and all attributes are copied.
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code ValidationMutedAccountEggValue} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ValidationMutedAccountBuilder copyFrom(ValidationMutedAccountEggValue instance) {
            // Copies only accountId and expiresDate. requestedBy must still be set, or build()
            // throws.
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        private void from(Object object) {
            if (object instanceof ValidationMutedAccountSpecValue) {
                ValidationMutedAccountSpecValue instance = (ValidationMutedAccountSpecValue) object;
                setRequestedBy(instance.getRequestedBy());
                Optional<Long> idOptional = instance.getId();
                // An empty id leaves any id already set on this builder in place.
                if (idOptional.isPresent()) {
                  setId(idOptional);
                }
                // Always copied, so a copy keeps the source's timestamp rather than taking a new
                // default.
                setCreateDate(instance.getCreateDate());
            }
            if (object instanceof ValidationMutedAccountEggValue) {
                ValidationMutedAccountEggValue instance = (ValidationMutedAccountEggValue) object;
                setAccountId(instance.getAccountId());
                setExpiresDate(instance.getExpiresDate());
            }
        }

        /**
         * Initializes the value for the {@link ValidationMutedAccountSpecValue#getId() id} attribute.
         * @param id The value for id (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final ValidationMutedAccountBuilder setId(@Nullable Long id) {
            // null is allowed and means no id.
            this.id = id;
            return this;
        }

        /**
         * Initializes the optional value {@link ValidationMutedAccountSpecValue#getId() id} to id.
         * @param id The value for id
         * @return {@code this} builder for use in a chained invocation
         */
        public final ValidationMutedAccountBuilder setId(Optional<Long> id) {
            this.id = id.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link ValidationMutedAccountSpecValue#getRequestedBy() requestedBy} attribute.
         * @param requestedBy The value for requestedBy 
         * @return {@code this} builder for chained invocation
         */
        public final ValidationMutedAccountBuilder setRequestedBy(String requestedBy) {
            this.requestedBy = Objects.requireNonNull(requestedBy, "requestedBy");
            initBits &= ~INIT_REQUESTED_BY_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link ValidationMutedAccountSpecValue#getCreateDate() createDate} attribute.
         * <p><em>If not set, this attributes will have a default value as returned by the initializer of {@link ValidationMutedAccountSpecValue#getCreateDate() createDate}.</em>
         * @param createDate The value for createDate 
         * @return {@code this} builder for chained invocation
         */
        public final ValidationMutedAccountBuilder setCreateDate(long createDate) {
            // Marks the value as given; build() then skips the default. There is no required bit
            // because a default exists.
            this.createDate = createDate;
            optBits |= OPT_CREATE_DATE_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link ValidationMutedAccountSpecValue#getAccountId() accountId} attribute.
         * @param accountId The value for accountId 
         * @return {@code this} builder for chained invocation
         */
        public final ValidationMutedAccountBuilder setAccountId(long accountId) {
            this.accountId = accountId;
            initBits &= ~INIT_ACCOUNT_ID_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link ValidationMutedAccountSpecValue#getExpiresDate() expiresDate} attribute.
         * @param expiresDate The value for expiresDate 
         * @return {@code this} builder for chained invocation
         */
        public final ValidationMutedAccountBuilder setExpiresDate(long expiresDate) {
            this.expiresDate = expiresDate;
            initBits &= ~INIT_EXPIRES_DATE_BIT;
            return this;
        }

        /**
         * Builds a new {@link ValidationMutedAccount ValidationMutedAccount}.
         * @return An immutable instance of ValidationMutedAccount
         * @throws BuildException if any required attributes are missing
         */
        public ValidationMutedAccount build() throws BuildException {
            checkRequiredAttributes();
            return new ValidationMutedAccount(this);
        }

        private boolean isCreateDateSet() {
            return (optBits & OPT_CREATE_DATE_BIT) != 0;
        }

        private boolean isRequestedByUnset() {
            return (initBits & INIT_REQUESTED_BY_BIT) != 0;
        }

        private boolean isAccountIdUnset() {
            return (initBits & INIT_ACCOUNT_ID_BIT) != 0;
        }

        private boolean isExpiresDateUnset() {
            return (initBits & INIT_EXPIRES_DATE_BIT) != 0;
        }

        /**
         * createDate is not checked here because it falls back to a default.
         */
        private void checkRequiredAttributes() throws BuildException {
            if (initBits != 0) {
                throw new BuildException(missingAttributesMessage());
            }
        }

        private String missingAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (isRequestedByUnset()) {
                attributes.add("requestedBy");
            }
            if (isAccountIdUnset()) {
                attributes.add("accountId");
            }
            if (isExpiresDateUnset()) {
                attributes.add("expiresDate");
            }
            return "Cannot build ValidationMutedAccount, some of required attributes are not set " + attributes;
        }
    }
}
