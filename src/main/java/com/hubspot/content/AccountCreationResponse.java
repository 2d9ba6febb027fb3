package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value for AccountCreationResponseValue. All three attributes are required and are
 * non-null in every instance made through the builder or the with methods.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AccountCreationResponse implements AccountCreationResponseValue {
    private final Account account;
    /**
     * Holds an unmodifiable copy of the collection passed in. Changes made later through the
     * caller's reference do not show up here.
     */
    private final Collection<IpAddress> ipAddresses;
    private final DkimInfo dkimInfo;

    /**
     * Does no null checks of its own. The builder and the with methods must check first.
     */
    private AccountCreationResponse(Account account, Collection<IpAddress> ipAddresses, DkimInfo dkimInfo) {
        this.account = account;
        this.ipAddresses = Collections.unmodifiableList(new ArrayList<>(ipAddresses));
        this.dkimInfo = dkimInfo;
    }
    
    /**
     * @return The value of the {@code account} attribute
     */
    @Override
    @JsonProperty
    public Account getAccount() {
        return account;
    }
    
    /**
     * @return The value of the {@code ipAddresses} attribute
     */
    @Override
    @JsonProperty
    public Collection<IpAddress> getIpAddresses() {
        return ipAddresses;
    }
    
    /**
     * @return The value of the {@code dkimInfo} attribute
     */
    @Override
    @JsonProperty
    public DkimInfo getDkimInfo() {
        return dkimInfo;
    }
    
    /**
     * Copy the current immutable object by setting a value for the {@link AccountCreationResponseValue#getAccount() account} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for account
     * @return A modified copy of the {@code this} object
     */
    public final AccountCreationResponse withAccount(Account value) {
        // Compares by reference, so an equal but distinct account still produces a new copy. A
        // null value never equals the non-null field, so it reaches requireNonNull and throws
        // NullPointerException.
        if (this.account == value) return this;
        Account newValue = Objects.requireNonNull(value, "account");
        return new AccountCreationResponse(newValue, this.ipAddresses, this.dkimInfo);
    }
    
    /**
     * Copy the current immutable object by setting a value for the {@link AccountCreationResponseValue#getIpAddresses() ipAddresses} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for ipAddresses
     * @return A modified copy of the {@code this} object
     */
    public final AccountCreationResponse withIpAddresses(Collection<IpAddress> value) {
        if (this.ipAddresses == value) return this;
        Collection<IpAddress> newValue = Objects.requireNonNull(value, "ipAddresses");
        return new AccountCreationResponse(this.account, newValue, this.dkimInfo);
    }
    
    /**
     * Copy the current immutable object by setting a value for the {@link AccountCreationResponseValue#getDkimInfo() dkimInfo} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for dkimInfo
     * @return A modified copy of the {@code this} object
     */
    public final AccountCreationResponse withDkimInfo(DkimInfo value) {
        if (this.dkimInfo == value) return this;
        DkimInfo newValue = Objects.requireNonNull(value, "dkimInfo");
        return new AccountCreationResponse(this.account, this.ipAddresses, newValue);
    }
    
    /**
     * This instance is equal to all instances of {@code AccountCreationResponse} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof AccountCreationResponse
            && equalTo((AccountCreationResponse) another);
    }

    /**
     * Fields are never null, so equals is called on them directly. ipAddresses is compared as a
     * list, so the same elements in a different order compare unequal.
     */
    private boolean equalTo(AccountCreationResponse another) {
        return account.equals(another.account)
            && ipAddresses.equals(another.ipAddresses)
            && dkimInfo.equals(another.dkimInfo);
    }
    
    /**
     * Computes a hash code from attributes: {@code account}, {@code ipAddresses}, {@code dkimInfo}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Starts at 31 and multiplies by 17 before each field, so field order changes the result.
        // Keep it in step with equalTo.
        int h = 31;
        h = h * 17 + account.hashCode();
        h = h * 17 + ipAddresses.hashCode();
        h = h * 17 + dkimInfo.hashCode();
        return h;
    }
    
    /**
     * Prints the immutable value {@code AccountCreationResponse} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "AccountCreationResponse{"
            + "account=" + account
            + ", ipAddresses=" + ipAddresses
            + ", dkimInfo=" + dkimInfo
            + "}";
    }

    /**
     * @deprecated Use builder instead.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class AccountCreationResponseJsonBuilder implements AccountCreationResponseValue {
        /**
         * Jackson fills these through the setters. Any field absent from the JSON stays null.
         */
        @Nullable Account account;
        @Nullable Collection<IpAddress> ipAddresses;
        @Nullable DkimInfo dkimInfo;

        @JsonProperty
        public void setAccount(Account account) {
            this.account = account;
        }
        
        @JsonProperty
        public void setIpAddresses(Collection<IpAddress> ipAddresses) {
            this.ipAddresses = ipAddresses;
        }
        
        @JsonProperty
        public void setDkimInfo(DkimInfo dkimInfo) {
            this.dkimInfo = dkimInfo;
        }
        
        /**
         * This class only collects JSON values, so its getters are never meant to be read.
         * copyFrom on an instance of it throws UnsupportedOperationException.
         */
        @Override
        public Account getAccount() { throw new UnsupportedOperationException(); }
        
        @Override
        public Collection<IpAddress> getIpAddresses() { throw new UnsupportedOperationException(); }
        
        @Override
        public DkimInfo getDkimInfo() { throw new UnsupportedOperationException(); }
        
    }
    
    /**
     * Null fields are skipped rather than passed on, so missing JSON fields make build() throw
     * BuildException naming them, not a NullPointerException.
     */
    @Deprecated
    @JsonCreator
    static AccountCreationResponse fromJson(AccountCreationResponseJsonBuilder json) {
        AccountCreationResponseBuilder builder = builder();
        if (json.account != null) {
            builder.setAccount(json.account);
        }
        if (json.ipAddresses != null) {
            builder.setIpAddresses(json.ipAddresses);
        }
        if (json.dkimInfo != null) {
            builder.setDkimInfo(json.dkimInfo);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link AccountCreationResponseValue} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable AccountCreationResponse instance
     */
    public static AccountCreationResponse from(AccountCreationResponseValue instance) {
        // An instance of this class is returned as is, with no copy.
        if (instance instanceof AccountCreationResponse) {
            return (AccountCreationResponse) instance;
        }
        return AccountCreationResponse.builder()
            .copyFrom(instance)
            .build();
    }

    /**
     * Creates a builder for {@link AccountCreationResponse AccountCreationResponse}.
     * <pre>
     * AccountCreationResponse.builder()
     *    .setAccount(com.hubspot.content.Account) // required {@link AccountCreationResponseValue#getAccount() account}
     *    .setIpAddresses(Collection&amp;lt;com.hubspot.content.IpAddress&amp;gt;) // required {@link AccountCreationResponseValue#getIpAddresses() ipAddresses}
     *    .setDkimInfo(com.hubspot.content.DkimInfo) // required {@link AccountCreationResponseValue#getDkimInfo() dkimInfo}
     *    .build();
     * </pre>
     * @return A new AccountCreationResponse builder
     */
    public static AccountCreationResponseBuilder builder() {
        return new AccountCreationResponseBuilder();
    }

    /**
     * Builds instances of type {@link AccountCreationResponse AccountCreationResponse}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code AccountCreationResponseBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class AccountCreationResponseBuilder {
        /**
         * One bit per required attribute. initBits starts as 0x7 (0x1 | 0x2 | 0x4), each setter
         * clears its bit, and build() requires zero.
         */
        private static final long INIT_ACCOUNT_BIT = 0x1L;
        private static final long INIT_IP_ADDRESSES_BIT = 0x2L;
        private static final long INIT_DKIM_INFO_BIT = 0x4L;
        private long initBits = 0x7L;

        private @Nullable Account account;
        private @Nullable Collection<IpAddress> ipAddresses;
        private @Nullable DkimInfo dkimInfo;

        private AccountCreationResponseBuilder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code AccountCreationResponseValue} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final AccountCreationResponseBuilder copyFrom(AccountCreationResponseValue instance) {
            // Reads through the getters, so every attribute must be non-null in the source or the
            // setters throw.
            Objects.requireNonNull(instance, "instance");
            setAccount(instance.getAccount());
            setIpAddresses(instance.getIpAddresses());
            setDkimInfo(instance.getDkimInfo());
            return this;
        }

        /**
         * Initializes the value for the {@link AccountCreationResponseValue#getAccount() account} attribute.
         * @param account The value for account 
         * @return {@code this} builder for chained invocation
         */
        public final AccountCreationResponseBuilder setAccount(Account account) {
            // Calling a setter again overwrites the value; the bit is already clear.
            this.account = Objects.requireNonNull(account, "account");
            initBits &= ~INIT_ACCOUNT_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link AccountCreationResponseValue#getIpAddresses() ipAddresses} attribute.
         * @param ipAddresses The value for ipAddresses 
         * @return {@code this} builder for chained invocation
         */
        public final AccountCreationResponseBuilder setIpAddresses(Collection<IpAddress> ipAddresses) {
            this.ipAddresses = Objects.requireNonNull(ipAddresses, "ipAddresses");
            initBits &= ~INIT_IP_ADDRESSES_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link AccountCreationResponseValue#getDkimInfo() dkimInfo} attribute.
         * @param dkimInfo The value for dkimInfo 
         * @return {@code this} builder for chained invocation
         */
        public final AccountCreationResponseBuilder setDkimInfo(DkimInfo dkimInfo) {
            this.dkimInfo = Objects.requireNonNull(dkimInfo, "dkimInfo");
            initBits &= ~INIT_DKIM_INFO_BIT;
            return this;
        }

        /**
         * Builds a new {@link AccountCreationResponse AccountCreationResponse}.
         * @return An immutable instance of AccountCreationResponse
         * @throws BuildException if any required attributes are missing
         */
        public AccountCreationResponse build() throws BuildException {
            checkRequiredAttributes();
            return new AccountCreationResponse(account, ipAddresses, dkimInfo);
        }

        private boolean isAccountUnset() {
            return (initBits & INIT_ACCOUNT_BIT) != 0;
        }

        private boolean isIpAddressesUnset() {
            return (initBits & INIT_IP_ADDRESSES_BIT) != 0;
        }

        private boolean isDkimInfoUnset() {
            return (initBits & INIT_DKIM_INFO_BIT) != 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            if (initBits != 0) {
                throw new BuildException(missingAttributesMessage());
            }
        }

        /**
         * Names are listed in a fixed order. With only dkimInfo unset, the message ends in
         * "[dkimInfo]".
         */
        private String missingAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (isAccountUnset()) {
                attributes.add("account");
            }
            if (isIpAddressesUnset()) {
                attributes.add("ipAddresses");
            }
            if (isDkimInfoUnset()) {
                attributes.add("dkimInfo");
            }
            return "Cannot build AccountCreationResponse, some of required attributes are not set " + attributes;
        }
    }
}
