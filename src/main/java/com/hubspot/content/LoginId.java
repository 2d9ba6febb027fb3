package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAlias;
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
 * Holds an email and a seconds value; the id attribute is backed by authenticatedAtSeconds.
 * Instances are built only through the builder or the with-methods.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LoginId extends UserIdentity {
    private final String email;
    private final long authenticatedAtSeconds;

    private LoginId(String email, long authenticatedAtSeconds) {
        this.email = email;
        this.authenticatedAtSeconds = authenticatedAtSeconds;
    }

    @JsonProperty
    @Override
    String getEmail() {
        return email;
    }

    @JsonProperty
    @Override
    long getId() {
        // The id is the authenticatedAtSeconds value, not a separate field.
        return authenticatedAtSeconds;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link UserIdentity#getEmail() email} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for email
     * @return A modified copy of the {@code this} object
     */
    public final LoginId withEmail(String value) {
        // The comparison runs on the current email, so a null argument does not fail here.
        // "x".equals(null) is false, and requireNonNull below then throws NullPointerException.
        if (this.email.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "email");
        return new LoginId(newValue, this.authenticatedAtSeconds);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link UserIdentity#getId() id} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for id
     * @return A modified copy of the {@code this} object
     */
    public final LoginId withAuthenticatedAtSeconds(long value) {
        if (this.authenticatedAtSeconds == value) {
            return this;
        }
        return new LoginId(this.email, value);
    }

    /**
     * This instance is equal to all instances of {@code LoginId} that have equal fields.
     *
     * @return {@code true} if {@code this == another} or all fields are equal
     * @see #isEqualTo(LoginId)
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof LoginId && isEqualTo((LoginId) another);
    }

    private boolean isEqualTo(LoginId another) {
        // Compares the same two fields that hashCode uses, so equal instances always have equal
        // hash codes.
        return email.equals(another.email) && authenticatedAtSeconds == another.authenticatedAtSeconds;
    }

    /**
     * Computes a hash code from all attributes of {@code LoginId}.
     *
     * @return A hash code computed from fields of {@code this}
     */
    @Override
    public int hashCode() {
        // Combines both fields, e.g. h = (17 * 31 + email.hashCode()) * 17 +
        // Long.hashCode(seconds).
        int h = 17;
        h = h * 31 + email.hashCode();
        h = h * 17 + Long.hashCode(authenticatedAtSeconds);
        return h;
    }

    /**
     * Mutable implementation used for deserialization only
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class MutableLoginId extends UserIdentity {
        @Nullable String email;
        long authenticatedAtSeconds;
        /**
         * Records whether the seconds value came from JSON. This keeps an explicit 0 apart from an
         * absent property.
         */
        boolean authenticatedAtSecondsSet;

        @JsonProperty
        public void setEmail(String email) {
            this.email = email;
        }

        @JsonProperty("id")
        @JsonAlias("authenticatedAtSeconds")
        public void setAuthenticatedAtSeconds(long ts) {
            this.authenticatedAtSeconds = ts;
            authenticatedAtSecondsSet = true;
        }

        @Override
        String getEmail() {
            throw new UnsupportedOperationException();
        }

        @Override
        long getId() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Construct a new immutable {@code LoginId} instance.
     *
     * @param json JSON representation to construct a {@code LoginId} instance from
     * @return An immutable {@code LoginId} instance copied from the given {@code json} object
     */
    @Deprecated
    @JsonCreator
    static LoginId fromMutable(MutableLoginId json) {
        // Absent properties are left unset on the builder, so build throws BuildException naming
        // them instead of defaulting them.
        LoginIdBuilder builder = builder();
        if (json.email != null) {
            builder.email(json.email);
        }
        if (json.authenticatedAtSecondsSet) {
            builder.authenticatedAtSeconds(json.authenticatedAtSeconds);
        }
        return builder.build();
    }

    /**
     * Creates a LoginId from the given UserIdentity
     * If the UserIdentity is a LoginId instance, that instance is returned
     */
    public static LoginId from(UserIdentity from) {
        // Returns the same instance rather than a copy. Any other UserIdentity is copied through
        // its getters. A MutableLoginId therefore throws UnsupportedOperationException here.
        if (from instanceof LoginId) {
            return (LoginId) from;
        }
        return builder().copyFrom(from).build();
    }

    /**
     * Builds instances of type {@code LoginId}. Initialize attributes and then invoke the
     * {@link LoginIdBuilder#build()} method to create an immutable instance.
     *
     * <p><em>{@code LoginIdBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static LoginIdBuilder builder() {
        return new LoginIdBuilder();
    }

    /**
     * Builds instances of type {@code LoginId}. Initialize attributes and then invoke the {@link #build()}
     * method to create an immutable instance.
     *
     * <p><em>{@code LoginIdBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class LoginIdBuilder {

        /**
         * Each required attribute owns one bit. initBits starts with both set (0x3), and each
         * setter clears its own bit.
         */
        private static final long EMAIL_INIT_BIT = 0x1L;
        private static final long AUTHENTICATED_AT_INIT_BIT = 0x2L;

        private long initBits = 0x3L;

        private @Nullable String email;
        private long authenticatedAtSeconds;

        private LoginIdBuilder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code UserIdentity} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final LoginIdBuilder copyFrom(UserIdentity instance) {
            // A null email from the source fails in email(...) with NullPointerException.
            Objects.requireNonNull(instance, "instance");
            email(instance.getEmail());
            authenticatedAtSeconds(instance.getId());
            return this;
        }

        /**
         * Initializes the value for the {@link UserIdentity#getEmail() email} attribute.
         *
         * @param email
         * @return {@code this} builder for use in a chained invocation
         */
        public final LoginIdBuilder email(String email) {
            this.email = Objects.requireNonNull(email, "email");
            initBits &= ~EMAIL_INIT_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link UserIdentity#getId() id} attribute.
         *
         * @param authenticatedAtSeconds
         * @return {@code this} builder for use in a chained invocation
         */
        public final LoginIdBuilder authenticatedAtSeconds(long authenticatedAtSeconds) {
            this.authenticatedAtSeconds = authenticatedAtSeconds;
            initBits &= ~AUTHENTICATED_AT_INIT_BIT;
            return this;
        }

        /**
         * Builds a new {@link LoginId LoginId}.
         *
         * @return An immutable instance of LoginId
         * @throws BuildException if some required attributes are not set
         */
        public LoginId build() throws BuildException {
            checkRequiredAttributes();
            return new LoginId(email, authenticatedAtSeconds);
        }

        private boolean isEmailMissing() {
            return (initBits & EMAIL_INIT_BIT) != 0;
        }

        private boolean isAuthenticatedAtSecondsMissing() {
            return (initBits & AUTHENTICATED_AT_INIT_BIT) != 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            // Any remaining bit means a setter was never called. For example, setting only email
            // leaves 0x2, and the message ends with [authenticatedAtSeconds].
            if (initBits != 0) {
                throw new BuildException(missingAttributesMessage());
            }
        }

        private String missingAttributesMessage() {
            List<Object> missing = new ArrayList<>();
            if (isEmailMissing()) missing.add("email");
            if (isAuthenticatedAtSecondsMissing()) missing.add("authenticatedAtSeconds");
            return "Cannot build LoginId, some of required attributes are not set " + missing;
        }
    }
}
