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
 * Immutable value whose fields back the EmailEventRecord accessors under other names: getEmail
 * returns the outgoing IP address, getPortalId the account id, getSource the blacklist type,
 * getSequence the bounce count, getReason the 250ok id and isReplayed the resolved flag. Instances
 * come from the Builder, from copyOf, from the with* copiers, or from JSON through
 * fromLegacyBuilder.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class BlacklistedIp extends EmailEventRecord {

    private final String outgoingIpAddress;
    private final int accountId;
    private final BlocklistProvider blacklistType;
    private final int bounceCount;
    private final long date;
    /**
     * The only nullable field; getReason wraps it in an Optional, and equals, hashCode and
     * toString all handle null.
     */
    @Nullable private final String twoFiftyOkId;
    private final boolean twoFiftyOkResolved;

    private BlacklistedIp(Builder builder) {
        this.outgoingIpAddress = builder.outgoingIpAddress;
        this.accountId = builder.accountId;
        this.blacklistType = builder.blacklistType;
        this.bounceCount = builder.bounceCount;
        this.date = builder.date;
        this.twoFiftyOkId = builder.twoFiftyOkId;
        // When the builder never set the flag, this falls back to the supertype's isReplayed()
        // default. The getter overridden below is not consulted, because super is called
        // explicitly.
        this.twoFiftyOkResolved = builder.isTwoFiftyOkResolvedSet() ? builder.twoFiftyOkResolved : super.isReplayed();
    }

    /**
     * Used by the with* copiers to skip the builder, so it performs no null checks. Callers must
     * already hold non-null values for everything except twoFiftyOkId.
     */
    private BlacklistedIp(
            String outgoingIpAddress,
            int accountId,
            BlocklistProvider blacklistType,
            int bounceCount,
            long date,
            @Nullable String twoFiftyOkId,
            boolean twoFiftyOkResolved) {
        this.outgoingIpAddress = outgoingIpAddress;
        this.accountId = accountId;
        this.blacklistType = blacklistType;
        this.bounceCount = bounceCount;
        this.date = date;
        this.twoFiftyOkId = twoFiftyOkId;
        this.twoFiftyOkResolved = twoFiftyOkResolved;
    }

    /**
     * The outgoing IP address this record is about.
     * @return the getEmail value
     */
    @Override
    @JsonProperty
    public String getEmail() {
        return outgoingIpAddress;
    }

    /**
     * The account id of this record.
     * @return the getPortalId value
     */
    @Override
    @JsonProperty
    public int getPortalId() {
        return accountId;
    }

    /**
     * The blacklist type of this record.
     * @return the getSource value
     */
    @Override
    @JsonProperty
    public BlocklistProvider getSource() {
        return blacklistType;
    }

    /**
     * The bounce count of this record.
     * @return the getSequence value
     */
    @Override
    @JsonProperty
    public int getSequence() {
        return bounceCount;
    }

    /**
     * The timestamp of the event.
     * @return the getDate value
     */
    @Override
    @JsonProperty
    public long getDate() {
        return date;
    }

    /**
     * The 250ok id of this record, if any.
     * @return the getReason value
     */
    @Override
    @JsonProperty
    public Optional<String> getReason() {
        return Optional.ofNullable(twoFiftyOkId);
    }

    /**
     * Whether the 250ok entry has been resolved.
     * @return the isReplayed value
     */
    @Override
    @JsonProperty
    public boolean isReplayed() {
        return twoFiftyOkResolved;
    }

    /**
     * Copies this object with a new outgoing IP address.
     * @param outgoingIpAddress A new value for {@link #getEmail email}
     * @return A modified copy of the {@code this} object
     */
    public final BlacklistedIp withOutgoingIpAddress(String outgoingIpAddress) {
        // Returns the same instance when the value is unchanged. A null argument fails this equals
        // test and then throws NullPointerException from requireNonNull.
        if (this.outgoingIpAddress.equals(outgoingIpAddress)) return this;
        String requiredOutgoingIpAddress = Objects.requireNonNull(outgoingIpAddress, "outgoingIpAddress");
        return new BlacklistedIp(requiredOutgoingIpAddress, this.accountId, this.blacklistType, this.bounceCount, this.date, this.twoFiftyOkId, this.twoFiftyOkResolved);
    }

    /**
     * Copies this object with a new account id.
     * @param accountId A new value for {@link #getPortalId portalId}
     * @return A modified copy of the {@code this} object
     */
    public final BlacklistedIp withAccountId(int accountId) {
        if (this.accountId == accountId) return this;
        return new BlacklistedIp(this.outgoingIpAddress, accountId, this.blacklistType, this.bounceCount, this.date, this.twoFiftyOkId, this.twoFiftyOkResolved);
    }

    /**
     * Copies this object with a new blacklist type.
     * @param blacklistType A new value for {@link #getSource source}
     * @return A modified copy of the {@code this} object
     */
    public final BlacklistedIp withBlacklistType(BlocklistProvider blacklistType) {
        // Enum identity comparison. A null argument differs from the non-null field and is then
        // rejected by requireNonNull.
        if (this.blacklistType == blacklistType) return this;
        BlocklistProvider requiredBlacklistType = Objects.requireNonNull(blacklistType, "blacklistType");
        return new BlacklistedIp(this.outgoingIpAddress, this.accountId, requiredBlacklistType, this.bounceCount, this.date, this.twoFiftyOkId, this.twoFiftyOkResolved);
    }

    /**
     * Copies this object with a new bounce count.
     * @param bounceCount A new value for {@link #getSequence sequence}
     * @return A modified copy of the {@code this} object
     */
    public final BlacklistedIp withBounceCount(int bounceCount) {
        if (this.bounceCount == bounceCount) return this;
        return new BlacklistedIp(this.outgoingIpAddress, this.accountId, this.blacklistType, bounceCount, this.date, this.twoFiftyOkId, this.twoFiftyOkResolved);
    }

    /**
     * Copies this object with a new date.
     * @param date A new value for {@link #getDate date}
     * @return A modified copy of the {@code this} object
     */
    public final BlacklistedIp withDate(long date) {
        if (this.date == date) return this;
        return new BlacklistedIp(this.outgoingIpAddress, this.accountId, this.blacklistType, this.bounceCount, date, this.twoFiftyOkId, this.twoFiftyOkResolved);
    }

    /**
     * Copies this object with a new 250ok id.
     * @param twoFiftyOkId A new value for {@link #getReason reason} (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final BlacklistedIp withTwoFiftyOkId(@Nullable String twoFiftyOkId) {
        // Null is accepted here and clears the id. Objects.equals treats two nulls as equal, so
        // clearing an already-empty id returns this.
        String newTwoFiftyOkId = twoFiftyOkId;
        if (Objects.equals(this.twoFiftyOkId, newTwoFiftyOkId)) return this;
        return new BlacklistedIp(this.outgoingIpAddress, this.accountId, this.blacklistType, this.bounceCount, this.date, newTwoFiftyOkId, this.twoFiftyOkResolved);
    }

    /**
     * Copies this object with a new 250ok id.
     * @param twoFiftyOkId The new value for {@link #getReason reason}
     * @return A modified copy of the {@code this} object
     */
    public final BlacklistedIp withTwoFiftyOkId(Optional<String> twoFiftyOkId) {
        // An empty Optional clears the id. A null Optional reference throws NullPointerException
        // on orElse.
        @Nullable String twoFiftyOkIdValue = twoFiftyOkId.orElse(null);
        if (Objects.equals(this.twoFiftyOkId, twoFiftyOkIdValue)) return this;
        return new BlacklistedIp(this.outgoingIpAddress, this.accountId, this.blacklistType, this.bounceCount, this.date, twoFiftyOkIdValue, this.twoFiftyOkResolved);
    }

    /**
     * Copies this object with a new resolved flag.
     * @param twoFiftyOkResolved A new value for {@link #isReplayed replayed}
     * @return A modified copy of the {@code this} object
     */
    public final BlacklistedIp withTwoFiftyOkResolved(boolean twoFiftyOkResolved) {
        if (this.twoFiftyOkResolved == twoFiftyOkResolved) return this;
        return new BlacklistedIp(this.outgoingIpAddress, this.accountId, this.blacklistType, this.bounceCount, this.date, this.twoFiftyOkId, twoFiftyOkResolved);
    }

    /**
     * This instance is equal to all instances of {@code BlacklistedIp} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        // The class is final, so instanceof behaves like an exact class check and keeps equals
        // symmetric.
        if (this == another) return true;
        return another instanceof BlacklistedIp
            && isEqualTo((BlacklistedIp) another);
    }

    /**
     * The non-null fields are compared directly. Only twoFiftyOkId needs Objects.equals.
     */
    private boolean isEqualTo(BlacklistedIp other) {
        return this.outgoingIpAddress.equals(other.outgoingIpAddress)
            && this.accountId == other.accountId
            && this.blacklistType.equals(other.blacklistType)
            && this.bounceCount == other.bounceCount
            && this.date == other.date
            && Objects.equals(this.twoFiftyOkId, other.twoFiftyOkId)
            && this.twoFiftyOkResolved == other.twoFiftyOkResolved;
    }

    /**
     * Computes a hash code from attributes: {@code outgoingIpAddress}, {@code accountId}, {@code blacklistType}, {@code bounceCount}, {@code date}, {@code twoFiftyOkId}, {@code twoFiftyOkResolved}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Seeds with 527 (31 * 17); each later attribute multiplies the running value by 17 and
        // adds its own hash. Int overflow simply wraps. The hash must cover the same attributes as
        // isEqualTo.
        int h = 31 * 17 + this.outgoingIpAddress.hashCode();
        h = h * 17 + this.accountId;
        h = h * 17 + this.blacklistType.hashCode();
        h = h * 17 + this.bounceCount;
        h = h * 17 + Long.hashCode(this.date);
        h = h * 17 + Objects.hashCode(this.twoFiftyOkId);
        h = h * 17 + Boolean.hashCode(this.twoFiftyOkResolved);
        return h;
    }

    /**
     * Prints the immutable value {@code BlacklistedIp} with attribute names.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("BlacklistedIp{");
        builder.append("outgoingIpAddress=").append(outgoingIpAddress);
        builder.append(", ");
        builder.append("accountId=").append(accountId);
        builder.append(", ");
        builder.append("blacklistType=").append(blacklistType);
        builder.append(", ");
        builder.append("bounceCount=").append(bounceCount);
        builder.append(", ");
        builder.append("date=").append(date);
        // A null 250ok id is left out of the text entirely rather than printed as "null".
        if (twoFiftyOkId != null) {
            builder.append(", ");
            builder.append("twoFiftyOkId=").append(twoFiftyOkId);
        }
        builder.append(", ");
        builder.append("twoFiftyOkResolved=").append(twoFiftyOkResolved);
        return builder.append("}").toString();
    }

    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class LegacyBuilder extends EmailEventRecord {
        @Nullable String outgoingIpAddress;
        int accountId;
        boolean accountIdSet;
        @Nullable BlocklistProvider blacklistType;
        int bounceCount;
        boolean bounceCountSet;
        long date;
        boolean dateSet;
        /**
         * Starts as empty rather than null; fromLegacyBuilder only skips this value if a setter
         * stored null.
         */
        Optional<String> twoFiftyOkId = Optional.empty();
        boolean twoFiftyOkResolved;
        boolean twoFiftyOkResolvedSet;
        /** @see #getEmail() */
        @JsonProperty
        public void setOutgoingIpAddress(String outgoingIpAddress) {
            this.outgoingIpAddress = outgoingIpAddress;
        }
        /** @see #getPortalId() */
        @JsonProperty
        public void setAccountId(int accountId) {
            this.accountId = accountId;
            this.accountIdSet = true;
        }
        /** @see #getSource() */
        @JsonProperty
        public void setBlacklistType(BlocklistProvider blacklistType) {
            this.blacklistType = blacklistType;
        }
        /** @see #getSequence() */
        @JsonProperty
        public void setBounceCount(int bounceCount) {
            this.bounceCount = bounceCount;
            this.bounceCountSet = true;
        }
        /** @see #getDate() */
        @JsonProperty
        public void setDate(long date) {
            this.date = date;
            this.dateSet = true;
        }
        /** @see #getReason() */
        @JsonProperty
        public void setTwoFiftyOkId(Optional<String> twoFiftyOkId) {
            this.twoFiftyOkId = twoFiftyOkId;
        }
        /** @see #isReplayed() */
        @JsonProperty
        public void setTwoFiftyOkResolved(boolean twoFiftyOkResolved) {
            this.twoFiftyOkResolved = twoFiftyOkResolved;
            this.twoFiftyOkResolvedSet = true;
        }
        /**
         * It extends EmailEventRecord only to share its property shape. Every accessor throws
         * UnsupportedOperationException, so passing it to copyOf or copyFrom fails.
         */
        @Override
        public String getEmail() {
            throw new UnsupportedOperationException();
        }
        @Override
        public int getPortalId() {
            throw new UnsupportedOperationException();
        }
        @Override
        public BlocklistProvider getSource() {
            throw new UnsupportedOperationException();
        }
        @Override
        public int getSequence() {
            throw new UnsupportedOperationException();
        }
        @Override
        public long getDate() {
            throw new UnsupportedOperationException();
        }
        @Override
        public Optional<String> getReason() {
            throw new UnsupportedOperationException();
        }
        @Override
        public boolean isReplayed() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Copies only the values the JSON carried. Any of the five required attributes that is absent
     * leaves its bit set, and build() throws BuildException naming it.
     */
    @Deprecated
    @JsonCreator
    static BlacklistedIp fromLegacyBuilder(LegacyBuilder legacyBuilder) {
        Builder builder = BlacklistedIp.builder();
        if (legacyBuilder.outgoingIpAddress != null) {
            builder.setOutgoingIpAddress(legacyBuilder.outgoingIpAddress);
        }
        if (legacyBuilder.accountIdSet) {
            builder.setAccountId(legacyBuilder.accountId);
        }
        if (legacyBuilder.blacklistType != null) {
            builder.setBlacklistType(legacyBuilder.blacklistType);
        }
        if (legacyBuilder.bounceCountSet) {
            builder.setBounceCount(legacyBuilder.bounceCount);
        }
        if (legacyBuilder.dateSet) {
            builder.setDate(legacyBuilder.date);
        }
        if (legacyBuilder.twoFiftyOkId != null) {
            builder.setTwoFiftyOkId(legacyBuilder.twoFiftyOkId);
        }
        if (legacyBuilder.twoFiftyOkResolvedSet) {
            builder.setTwoFiftyOkResolved(legacyBuilder.twoFiftyOkResolved);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link EmailEventRecord} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable BlacklistedIp instance
     */
    public static BlacklistedIp copyOf(EmailEventRecord instance) {
        // Already-built instances are returned as is, with no copy. Any other record is read
        // through its accessors, so a null from getEmail or getSource makes the builder throw
        // NullPointerException.
        if (instance instanceof BlacklistedIp) {
            return (BlacklistedIp) instance;
        }
        return BlacklistedIp.builder()
            .copyFrom(instance)
            .build();
    }

    /**
     * Creates a new builder to build {@link BlacklistedIp BlacklistedIp}.
     * @return A new BlacklistedIp builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link BlacklistedIp BlacklistedIp}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * Bits in unsetAttributesMask, one per required attribute; each setter clears its own bit.
         */
        private static final long OUTGOING_IP_ADDRESS_BIT = 0x1L;
        private static final long ACCOUNT_ID_BIT = 0x2L;
        private static final long BLACKLIST_TYPE_BIT = 0x4L;
        private static final long BOUNCE_COUNT_BIT = 0x8L;
        private static final long DATE_BIT = 0x10L;
        /**
         * Lives in the separate optionalFieldsMask, so sharing the value 0x1 with
         * OUTGOING_IP_ADDRESS_BIT causes no clash.
         */
        private static final long TWO_FIFTY_OK_RESOLVED_BIT = 0x1L;

        private long unsetAttributesMask;
        private long optionalFieldsMask;

        @Nullable private String outgoingIpAddress;
        private int accountId;
        @Nullable private BlocklistProvider blacklistType;
        private int bounceCount;
        private long date;
        @Nullable private String twoFiftyOkId;
        private boolean twoFiftyOkResolved;

        private Builder() {
            // All five required bits start set, so the mask begins at 0x1F and reaches 0 only
            // after every required setter has run. twoFiftyOkId has no bit and may stay null.
            this.unsetAttributesMask = OUTGOING_IP_ADDRESS_BIT | ACCOUNT_ID_BIT | BLACKLIST_TYPE_BIT | BOUNCE_COUNT_BIT | DATE_BIT;
        }

        /**
         * Fill a builder with attribute values from the provided {@code EmailEventRecord} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder copyFrom(EmailEventRecord instance) {
            // Regular attributes are overwritten. An absent reason leaves any id already set in
            // place, and isReplayed is always copied, which marks the resolved flag as set.
            Objects.requireNonNull(instance, "instance");
            setOutgoingIpAddress(instance.getEmail());
            setAccountId(instance.getPortalId());
            setBlacklistType(instance.getSource());
            setBounceCount(instance.getSequence());
            setDate(instance.getDate());
            Optional<String> reasonOptional = instance.getReason();
            if (reasonOptional.isPresent()) {
                setTwoFiftyOkId(reasonOptional);
            }
            setTwoFiftyOkResolved(instance.isReplayed());
            return this;
        }

        /**
         * Initializes the value for the {@link BlacklistedIp#getEmail() outgoingIpAddress} attribute.
         * @param outgoingIpAddress The value for outgoingIpAddress 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setOutgoingIpAddress(String outgoingIpAddress) {
            // Rejects null before clearing the bit, so a failed call leaves the attribute still
            // unset.
            this.outgoingIpAddress = Objects.requireNonNull(outgoingIpAddress, "outgoingIpAddress");
            unsetAttributesMask &= ~OUTGOING_IP_ADDRESS_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link BlacklistedIp#getPortalId() accountId} attribute.
         * @param accountId The value for accountId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setAccountId(int accountId) {
            this.accountId = accountId;
            unsetAttributesMask &= ~ACCOUNT_ID_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link BlacklistedIp#getSource() blacklistType} attribute.
         * @param blacklistType The value for blacklistType 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setBlacklistType(BlocklistProvider blacklistType) {
            this.blacklistType = Objects.requireNonNull(blacklistType, "blacklistType");
            unsetAttributesMask &= ~BLACKLIST_TYPE_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link BlacklistedIp#getSequence() bounceCount} attribute.
         * @param bounceCount The value for bounceCount 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setBounceCount(int bounceCount) {
            this.bounceCount = bounceCount;
            unsetAttributesMask &= ~BOUNCE_COUNT_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link BlacklistedIp#getDate() date} attribute.
         * @param date The value for date 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setDate(long date) {
            this.date = date;
            unsetAttributesMask &= ~DATE_BIT;
            return this;
        }

        /**
         * Initializes the optional value {@link BlacklistedIp#getReason() twoFiftyOkId} to twoFiftyOkId.
         * @param twoFiftyOkId The value for twoFiftyOkId (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setTwoFiftyOkId(@Nullable String twoFiftyOkId) {
            // No mask bit is involved; passing null simply clears the id.
            this.twoFiftyOkId = twoFiftyOkId;
            return this;
        }

        /**
         * Initializes the optional value {@link BlacklistedIp#getReason() twoFiftyOkId} to twoFiftyOkId.
         * @param twoFiftyOkId The value for twoFiftyOkId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setTwoFiftyOkId(Optional<String> twoFiftyOkId) {
            this.twoFiftyOkId = twoFiftyOkId.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link BlacklistedIp#isReplayed() twoFiftyOkResolved} attribute.
         * <p><em>If not set, this attribute defaults to the value of {@link EmailEventRecord#isReplayed() super().isReplayed()}.</em>
         * @param twoFiftyOkResolved The value for twoFiftyOkResolved 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setTwoFiftyOkResolved(boolean twoFiftyOkResolved) {
            this.twoFiftyOkResolved = twoFiftyOkResolved;
            // Only this bit tells the constructor to use the stored value. Otherwise the false
            // default would be indistinguishable from an explicit false.
            this.optionalFieldsMask |= TWO_FIFTY_OK_RESOLVED_BIT;
            return this;
        }

        /**
         * Builds a new {@link BlacklistedIp BlacklistedIp}.
         * @return An immutable instance of BlacklistedIp
         * @throws BuildException if any required attributes are missing
         */
        public BlacklistedIp build() throws BuildException {
            checkRequiredAttributes();
            return new BlacklistedIp(this);
        }

        private boolean isTwoFiftyOkResolvedSet() {
            return (optionalFieldsMask & TWO_FIFTY_OK_RESOLVED_BIT) != 0;
        }

        /**
         * These helpers return true once the setter has cleared the bit. The message below
         * therefore negates them to list the attributes whose bit is still set.
         */
        private boolean isOutgoingIpAddressUnset() {
            return (unsetAttributesMask & OUTGOING_IP_ADDRESS_BIT) == 0;
        }

        private boolean isAccountIdUnset() {
            return (unsetAttributesMask & ACCOUNT_ID_BIT) == 0;
        }

        private boolean isBlacklistTypeUnset() {
            return (unsetAttributesMask & BLACKLIST_TYPE_BIT) == 0;
        }

        private boolean isBounceCountUnset() {
            return (unsetAttributesMask & BOUNCE_COUNT_BIT) == 0;
        }

        private boolean isDateUnset() {
            return (unsetAttributesMask & DATE_BIT) == 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            // Any remaining bit fails the build. For example, a builder with only the IP address
            // and date set has mask 0xE and reports accountId, blacklistType and bounceCount.
            if (unsetAttributesMask != 0) {
                throw new BuildException(requiredAttributesMessage());
            }
        }

        private String requiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (!isOutgoingIpAddressUnset()) attributes.add("outgoingIpAddress");
            if (!isAccountIdUnset()) attributes.add("accountId");
            if (!isBlacklistTypeUnset()) attributes.add("blacklistType");
            if (!isBounceCountUnset()) attributes.add("bounceCount");
            if (!isDateUnset()) attributes.add("date");
            return "Cannot build BlacklistedIp, some of required attributes are not set " + attributes;
        }
    }
}
