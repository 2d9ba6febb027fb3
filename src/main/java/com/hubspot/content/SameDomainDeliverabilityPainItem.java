package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.hubspot.content.EventProtos.BounceEvent;
import com.hubspot.content.EventProtos.PainTypes.PainType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class SameDomainDeliverabilityPainItem extends EmailEventIdentity
{
    /**
     * Derived once in the constructor and never null afterwards; see the constructor.
     */
    private final BounceEvent eventId;
    private final long eventIdCreated;
    private final String eventIdUuid;
    private final Optional<BounceEvent> causedBy;
    /**
     * Absent optional values are stored as null and exposed as Optional through their accessors.
     */
    private final @Nullable Long causedByCreated;
    private final @Nullable String causedByUuid;
    private final Optional<BounceEvent> sentBy;
    private final @Nullable Long sentByCreated;
    private final @Nullable String sentByUuid;

    private final PainType painType;
    private final long createdAt;
    private final int portalId;
    private final int appId;
    private final long emailCampaignId;
    private final @Nullable Long emailCampaignGroupId;
    private final String recipient;
    private final @Nullable String outboundIp;
    private final @Nullable FailureCategory bounceCategory;

    /**
     * Only reachable from the Builder and the with-methods. The Builder guarantees that
     * eventIdUuid, painType and recipient are non-null.
     */
    private SameDomainDeliverabilityPainItem(
        long eventIdCreated,
        String eventIdUuid,
        @Nullable Long causedByCreated,
        @Nullable String causedByUuid,
        @Nullable Long sentByCreated,
        @Nullable String sentByUuid,
        PainType painType,
        long createdAt,
        int portalId,
        int appId,
        long emailCampaignId,
        @Nullable Long emailCampaignGroupId,
        String recipient,
        @Nullable String outboundIp,
        @Nullable FailureCategory bounceCategory)
    {
        this.eventIdCreated = eventIdCreated;
        this.eventIdUuid = eventIdUuid;
        this.causedByCreated = causedByCreated;
        this.causedByUuid = causedByUuid;
        this.sentByCreated = sentByCreated;
        this.sentByUuid = sentByUuid;
        this.painType = painType;
        this.createdAt = createdAt;
        this.portalId = portalId;
        this.appId = appId;
        this.emailCampaignId = emailCampaignId;
        this.emailCampaignGroupId = emailCampaignGroupId;
        this.recipient = recipient;
        this.outboundIp = outboundIp;
        this.bounceCategory = bounceCategory;
        // These three values are not passed in; each is computed once, here, by the base-class
        // implementation of getIdentity, getSecondaryKey and getTertiaryKey. That happens through
        // the holder, which Java has already set up by this point because field initializers run
        // before the constructor body. Every plain field is assigned above these lines, so
        // anything those computations read from this object is already in place. Moving these
        // lines higher would expose unassigned fields.
        this.eventId = this.lazyAttributes.getEventId();
        this.causedBy = this.lazyAttributes.getCausedBy();
        this.sentBy = this.lazyAttributes.getSentBy();
        // Clearing the holder switches getIdentity, getSecondaryKey and getTertiaryKey from the
        // holder to the stored fields. It must stay the last statement. Any accessor call made
        // before it still goes through the holder and its cycle check.
        this.lazyAttributes = null;
    }

    // Lazy init holder
    private transient volatile LazyAttributes lazyAttributes = new LazyAttributes();

    /**
     * Holds the per-attribute state used only while the constructor runs. It is an inner class so
     * that it can reach SameDomainDeliverabilityPainItem.super and call the base-class
     * implementations, not the overrides in this class. Each derived attribute moves from initial
     * to in progress to set, exactly once.
     */
    final class LazyAttributes
    {
        /**
         * Marks an attribute whose base-class computation has started but not returned. Meeting
         * this state again means the computations call each other in a loop.
         */
        private static final int STATE_IN_PROGRESS = -1;
        private static final int STATE_INITIAL = 0;
        private static final int STATE_SET = 1;
        private BounceEvent eventId;
        private int eventIdState;
        private Optional<BounceEvent> causedBy;
        private int causedByState;
        private Optional<BounceEvent> sentBy;
        private int sentByState;

        private LazyAttributes()
        {
        }

        /**
         * Computes eventId on first call and returns the stored value on later calls. Calling it
         * again while its own computation is still running throws BuildException.
         */
        BounceEvent getEventId()
        {
            // The state is read into a local once, so both checks below see the same value.
            int eventIdState = this.eventIdState;
            if (eventIdState == STATE_IN_PROGRESS) {
                throw new BuildException(cycleMessage());
            }
            if (eventIdState == STATE_INITIAL) {
                // The state is set to in progress before the base-class call, so a re-entrant call
                // for the same attribute is caught above instead of recursing until the stack
                // overflows. If the base call throws, the state stays in progress. The constructor
                // then fails with that exception, so the holder is never read again.
                this.eventIdState = STATE_IN_PROGRESS;
                // A null result from the base class fails here with a NullPointerException whose
                // message is "eventId". An instance therefore never holds a null eventId.
                this.eventId = Objects.requireNonNull(SameDomainDeliverabilityPainItem.super.getIdentity(), "eventId");
                this.eventIdState = STATE_SET;
            }
            return this.eventId;
        }

        /**
         * Same contract as getEventId, for causedBy. The base class must return a non-null
         * Optional; an empty Optional is fine.
         */
        Optional<BounceEvent> getCausedBy()
        {
            int causedByState = this.causedByState;
            if (causedByState == STATE_IN_PROGRESS) {
                throw new BuildException(cycleMessage());
            }
            if (causedByState == STATE_INITIAL) {
                this.causedByState = STATE_IN_PROGRESS;
                this.causedBy = Objects.requireNonNull(SameDomainDeliverabilityPainItem.super.getSecondaryKey(), "causedBy");
                this.causedByState = STATE_SET;
            }
            return this.causedBy;
        }

        /**
         * Same contract as getEventId, for sentBy. The base class must return a non-null Optional;
         * an empty Optional is fine.
         */
        Optional<BounceEvent> getSentBy()
        {
            int sentByState = this.sentByState;
            if (sentByState == STATE_IN_PROGRESS) {
                throw new BuildException(cycleMessage());
            }
            if (sentByState == STATE_INITIAL) {
                this.sentByState = STATE_IN_PROGRESS;
                this.sentBy = Objects.requireNonNull(SameDomainDeliverabilityPainItem.super.getTertiaryKey(), "sentBy");
                this.sentByState = STATE_SET;
            }
            return this.sentBy;
        }

        /**
         * Names every attribute still in progress, in the fixed order eventId, causedBy, sentBy.
         * For example, if eventId and causedBy are both in progress, the message ends with
         * "[eventId, causedBy]".
         */
        private String cycleMessage()
        {
            List<String> attributes = new ArrayList<>();
            if (this.eventIdState == STATE_IN_PROGRESS) {
                attributes.add("eventId");
            }
            if (this.causedByState == STATE_IN_PROGRESS) {
                attributes.add("causedBy");
            }
            if (this.sentByState == STATE_IN_PROGRESS) {
                attributes.add("sentBy");
            }
            return "Cannot build SameDomainDeliverabilityPainItem, attribute initializers form cycle" + attributes;
        }
    }

    /**
     * While the constructor runs, the holder is non-null and this call computes the value through
     * it. After construction, the holder is null and the stored field is returned.
     */
    @JsonProperty
    @Override
    public BounceEvent getIdentity()
    {
        // The volatile field is read once into a local, so the null check and the call use the
        // same reference.
        LazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.getEventId() : this.eventId;
    }

    /**
     * Returns the eventIdCreated value as the base-class timestamp.
     */
    @JsonProperty
    @Override
    /*package*/ long getTimestamp()
    {
        return this.eventIdCreated;
    }

    /**
     * Returns the eventIdUuid value as the base-class email.
     */
    @JsonProperty
    @Override
    /*package*/ String getEmail()
    {
        return this.eventIdUuid;
    }

    @JsonProperty
    @Override
    public Optional<BounceEvent> getSecondaryKey()
    {
        LazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.getCausedBy() : this.causedBy;
    }

    /**
     * A null causedByCreated becomes an empty Optional; the field itself stays nullable.
     */
    @JsonProperty
    @Override
    /*package*/ Optional<Long> getSecondaryTimestamp()
    {
        return Optional.ofNullable(this.causedByCreated);
    }

    @JsonProperty
    @Override
    /*package*/ Optional<String> getSecondaryEmail()
    {
        return Optional.ofNullable(this.causedByUuid);
    }

    @JsonProperty
    @Override
    public Optional<BounceEvent> getTertiaryKey()
    {
        LazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.getSentBy() : this.sentBy;
    }

    @JsonProperty
    @Override
    /*package*/ Optional<Long> getTertiaryTimestamp()
    {
        return Optional.ofNullable(this.sentByCreated);
    }

    @JsonProperty
    @Override
    /*package*/ Optional<String> getTertiaryEmail()
    {
        return Optional.ofNullable(this.sentByUuid);
    }

    /**
     * The base-class status is stored here under the name painType.
     */
    @JsonProperty
    @Override
    public PainType getStatus()
    {
        return this.painType;
    }

    @JsonProperty
    @Override
    public long getCreatedAt()
    {
        return this.createdAt;
    }

    @JsonProperty
    @Override
    public int getPortalId()
    {
        return this.portalId;
    }

    /**
     * The base-class userId is stored here under the name appId.
     */
    @JsonProperty
    @Override
    public int getUserId()
    {
        return this.appId;
    }

    @JsonProperty
    @Override
    public long getEmailCampaignId()
    {
        return this.emailCampaignId;
    }

    /**
     * The base-class openedAt is stored here under the name emailCampaignGroupId. The builder and
     * with-methods use that name.
     */
    @JsonProperty
    @Override
    public Optional<Long> getOpenedAt()
    {
        return Optional.ofNullable(this.emailCampaignGroupId);
    }

    @JsonProperty
    @Override
    public String getRecipient()
    {
        return this.recipient;
    }

    /**
     * The base-class linkUrl is stored here under the name outboundIp.
     */
    @JsonProperty
    @Override
    public Optional<String> getLinkUrl()
    {
        return Optional.ofNullable(this.outboundIp);
    }

    /**
     * The base-class device is stored here under the name bounceCategory.
     */
    @JsonProperty
    @Override
    public Optional<FailureCategory> getDevice()
    {
        return Optional.ofNullable(this.bounceCategory);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link EmailEventIdentity#getTimestamp() timestamp} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for eventIdCreated
     * @return A modified copy of the {@code this} object
     */
    public final SameDomainDeliverabilityPainItem withEventIdCreated(long value)
    {
        // Primitives are compared with ==. An unchanged value returns this, so no new instance is
        // made and the derived values are not recomputed.
        if (this.eventIdCreated == value) {
            return this;
        }
        // The copy goes through the constructor, which computes eventId, causedBy and sentBy again
        // from the new field values. They are not carried over from this instance.
        return new SameDomainDeliverabilityPainItem(
            value,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link EmailEventIdentity#getEmail() email} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for eventIdUuid
     * @return A modified copy of the {@code this} object
     */
    public final SameDomainDeliverabilityPainItem withEventIdUuid(String value)
    {
        // The stored value is never null, so equals is safe to call. A null argument fails the
        // comparison and then throws from requireNonNull with the message "eventIdUuid".
        if (this.eventIdUuid.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "eventIdUuid");
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            newValue,
            this.causedByCreated,
            this.causedByUuid,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object by setting a <i>present</i> value for the optional {@link EmailEventIdentity#getSecondaryTimestamp() secondaryTimestamp} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for causedByCreated
     * @return A modified copy of {@code this} object
     */
    public final SameDomainDeliverabilityPainItem withCausedByCreated(@Nullable Long value)
    {
        // Null is allowed and clears the value. Passing the current value, including null when
        // already null, returns this.
        @Nullable Long newValue = value;
        if (Objects.equals(this.causedByCreated, newValue)) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            newValue,
            this.causedByUuid,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object with an optional value for the {@link EmailEventIdentity#getSecondaryTimestamp() secondaryTimestamp} attribute.
     * The value is compared by equality.
     * @param optional An optional value for causedByCreated, may be empty
     * @return A modified copy of {@code this} object
     * @see #withCausedByCreated(Long)
     */
    public final SameDomainDeliverabilityPainItem withCausedByCreated(Optional<Long> optional)
    {
        // An empty optional clears the value to null. A null Optional argument throws from orElse
        // before any comparison.
        @Nullable Long value = optional.orElse(null);
        if (Objects.equals(this.causedByCreated, value)) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            value,
            this.causedByUuid,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object by setting a <i>present</i> value for the optional {@link EmailEventIdentity#getSecondaryEmail() secondaryEmail} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for causedByUuid
     * @return A modified copy of {@code this} object
     */
    public final SameDomainDeliverabilityPainItem withCausedByUuid(@Nullable String value)
    {
        @Nullable String newValue = value;
        if (Objects.equals(this.causedByUuid, newValue)) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            newValue,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object with an optional value for the {@link EmailEventIdentity#getSecondaryEmail() secondaryEmail} attribute.
     * The value is compared by equality.
     * @param optional An optional value for causedByUuid, may be empty
     * @return A modified copy of {@code this} object
     * @see #withCausedByUuid(String)
     */
    public final SameDomainDeliverabilityPainItem withCausedByUuid(Optional<String> optional)
    {
        @Nullable String value = optional.orElse(null);
        if (Objects.equals(this.causedByUuid, value)) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            value,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object by setting a <i>present</i> value for the optional {@link EmailEventIdentity#getTertiaryTimestamp() tertiaryTimestamp} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for sentByCreated
     * @return A modified copy of {@code this} object
     */
    public final SameDomainDeliverabilityPainItem withSentByCreated(@Nullable Long value)
    {
        @Nullable Long newValue = value;
        if (Objects.equals(this.sentByCreated, newValue)) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            newValue,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object with an optional value for the {@link EmailEventIdentity#getTertiaryTimestamp() tertiaryTimestamp} attribute.
     * The value is compared by equality.
     * @param optional An optional value for sentByCreated, may be empty
     * @return A modified copy of {@code this} object
     * @see #withSentByCreated(Long)
     */
    public final SameDomainDeliverabilityPainItem withSentByCreated(Optional<Long> optional)
    {
        @Nullable Long value = optional.orElse(null);
        if (Objects.equals(this.sentByCreated, value)) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            value,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object by setting a <i>present</i> value for the optional {@link EmailEventIdentity#getTertiaryEmail() tertiaryEmail} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for sentByUuid
     * @return A modified copy of {@code this} object
     */
    public final SameDomainDeliverabilityPainItem withSentByUuid(@Nullable String value)
    {
        @Nullable String newValue = value;
        if (Objects.equals(this.sentByUuid, newValue)) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            this.sentByCreated,
            newValue,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object with an optional value for the {@link EmailEventIdentity#getTertiaryEmail() tertiaryEmail} attribute.
     * The value is compared by equality.
     * @param optional An optional value for sentByUuid, may be empty
     * @return A modified copy of {@code this} object
     * @see #withSentByUuid(String)
     */
    public final SameDomainDeliverabilityPainItem withSentByUuid(Optional<String> optional)
    {
        @Nullable String value = optional.orElse(null);
        if (Objects.equals(this.sentByUuid, value)) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            this.sentByCreated,
            value,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link EmailEventIdentity#getStatus() painType} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for painType
     * @return A modified copy of the {@code this} object
     */
    public final SameDomainDeliverabilityPainItem withPainType(PainType value)
    {
        // This is a reference comparison. A null argument never matches the non-null stored value
        // and then throws from requireNonNull with the message "painType".
        if (this.painType == value) {
            return this;
        }
        PainType newValue = Objects.requireNonNull(value, "painType");
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            this.sentByCreated,
            this.sentByUuid,
            newValue,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link EmailEventIdentity#getCreatedAt() createdAt} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for createdAt
     * @return A modified copy of the {@code this} object
     */
    public final SameDomainDeliverabilityPainItem withCreatedAt(long value)
    {
        if (this.createdAt == value) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            value,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link EmailEventIdentity#getPortalId() portalId} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for portalId
     * @return A modified copy of the {@code this} object
     */
    public final SameDomainDeliverabilityPainItem withPortalId(int value)
    {
        if (this.portalId == value) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            value,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link EmailEventIdentity#getUserId() appId} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for appId
     * @return A modified copy of the {@code this} object
     */
    public final SameDomainDeliverabilityPainItem withAppId(int value)
    {
        if (this.appId == value) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            value,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link EmailEventIdentity#getEmailCampaignId() emailCampaignId} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for emailCampaignId
     * @return A modified copy of the {@code this} object
     */
    public final SameDomainDeliverabilityPainItem withEmailCampaignId(long value)
    {
        if (this.emailCampaignId == value) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            value,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object by setting a <i>present</i> value for the optional {@link EmailEventIdentity#getOpenedAt() openedAt} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for emailCampaignGroupId
     * @return A modified copy of {@code this} object
     */
    public final SameDomainDeliverabilityPainItem withEmailCampaignGroupId(@Nullable Long value)
    {
        @Nullable Long newValue = value;
        if (Objects.equals(this.emailCampaignGroupId, newValue)) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            newValue,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object with an optional value for the {@link EmailEventIdentity#getOpenedAt() openedAt} attribute.
     * The value is compared by equality.
     * @param optional An optional value for emailCampaignGroupId, may be empty
     * @return A modified copy of {@code this} object
     * @see #withEmailCampaignGroupId(Long)
     */
    public final SameDomainDeliverabilityPainItem withEmailCampaignGroupId(Optional<Long> optional)
    {
        @Nullable Long value = optional.orElse(null);
        if (Objects.equals(this.emailCampaignGroupId, value)) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            value,
            this.recipient,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link EmailEventIdentity#getRecipient() recipient} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for recipient
     * @return A modified copy of the {@code this} object
     */
    public final SameDomainDeliverabilityPainItem withRecipient(String value)
    {
        // The stored recipient is never null. A null argument fails the comparison and then throws
        // from requireNonNull with the message "recipient".
        if (this.recipient.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "recipient");
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            newValue,
            this.outboundIp,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object by setting a <i>present</i> value for the optional {@link EmailEventIdentity#getLinkUrl() linkUrl} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for outboundIp
     * @return A modified copy of {@code this} object
     */
    public final SameDomainDeliverabilityPainItem withOutboundIp(@Nullable String value)
    {
        @Nullable String newValue = value;
        if (Objects.equals(this.outboundIp, newValue)) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            newValue,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object with an optional value for the {@link EmailEventIdentity#getLinkUrl() linkUrl} attribute.
     * The value is compared by equality.
     * @param optional An optional value for outboundIp, may be empty
     * @return A modified copy of {@code this} object
     * @see #withOutboundIp(String)
     */
    public final SameDomainDeliverabilityPainItem withOutboundIp(Optional<String> optional)
    {
        @Nullable String value = optional.orElse(null);
        if (Objects.equals(this.outboundIp, value)) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            value,
            this.bounceCategory);
    }

    /**
     * Copy the current immutable object by setting a <i>present</i> value for the optional {@link EmailEventIdentity#getDevice() device} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for bounceCategory
     * @return A modified copy of {@code this} object
     */
    public final SameDomainDeliverabilityPainItem withBounceCategory(@Nullable FailureCategory value)
    {
        @Nullable FailureCategory newValue = value;
        if (Objects.equals(this.bounceCategory, newValue)) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            newValue);
    }

    /**
     * Copy the current immutable object with an optional value for the {@link EmailEventIdentity#getDevice() device} attribute.
     * The value is compared by equality.
     * @param optional An optional value for bounceCategory, may be empty
     * @return A modified copy of {@code this} object
     * @see #withBounceCategory(FailureCategory)
     */
    public final SameDomainDeliverabilityPainItem withBounceCategory(Optional<FailureCategory> optional)
    {
        @Nullable FailureCategory value = optional.orElse(null);
        if (Objects.equals(this.bounceCategory, value)) {
            return this;
        }
        return new SameDomainDeliverabilityPainItem(
            this.eventIdCreated,
            this.eventIdUuid,
            this.causedByCreated,
            this.causedByUuid,
            this.sentByCreated,
            this.sentByUuid,
            this.painType,
            this.createdAt,
            this.portalId,
            this.appId,
            this.emailCampaignId,
            this.emailCampaignGroupId,
            this.recipient,
            this.outboundIp,
            value);
    }

    /**
     * This instance is equal to all instances of {@code SameDomainDeliverabilityPainItem} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another)
    {
        // Covers the same-reference case cheaply. A null argument fails the instanceof test below
        // and gives false.
        if (this == another) {
            return true;
        }
        return another instanceof SameDomainDeliverabilityPainItem
            && equalTo((SameDomainDeliverabilityPainItem) another);
    }

    private boolean equalTo(SameDomainDeliverabilityPainItem another)
    {
        // All eighteen fields are compared, including the three derived ones. Every non-Optional
        // field that is not marked nullable is non-null in any built instance, so it is compared
        // with equals directly. Nullable fields go through Objects.equals.
        return this.eventId.equals(another.eventId)
            && this.eventIdCreated == another.eventIdCreated
            && this.eventIdUuid.equals(another.eventIdUuid)
            && this.causedBy.equals(another.causedBy)
            && Objects.equals(this.causedByCreated, another.causedByCreated)
            && Objects.equals(this.causedByUuid, another.causedByUuid)
            && this.sentBy.equals(another.sentBy)
            && Objects.equals(this.sentByCreated, another.sentByCreated)
            && Objects.equals(this.sentByUuid, another.sentByUuid)
            && this.painType.equals(another.painType)
            && this.createdAt == another.createdAt
            && this.portalId == another.portalId
            && this.appId == another.appId
            && this.emailCampaignId == another.emailCampaignId
            && Objects.equals(this.emailCampaignGroupId, another.emailCampaignGroupId)
            && this.recipient.equals(another.recipient)
            && Objects.equals(this.outboundIp, another.outboundIp)
            && Objects.equals(this.bounceCategory, another.bounceCategory);
    }

    /**
     * Computes a hash code from attributes: {@code eventId}, {@code eventIdCreated}, {@code eventIdUuid}, {@code causedBy}, {@code causedByCreated}, {@code causedByUuid}, {@code sentBy}, {@code sentByCreated}, {@code sentByUuid}, {@code painType}, {@code createdAt}, {@code portalId}, {@code appId}, {@code emailCampaignId}, {@code emailCampaignGroupId}, {@code recipient}, {@code outboundIp}, {@code bounceCategory}.
     * @return hashCode value
     */
    @Override
    public int hashCode()
    {
        // Each step computes h = 17 * h + x, because h + (h << 4) equals 17 * h. The first step
        // gives 31 * 17 + eventId's hash, that is 527 plus that hash. Overflow wraps silently,
        // which is expected for a hash. The fields hashed are exactly those compared in equalTo,
        // so equal instances hash alike.
        int h = 31;
        h += (h << 4) + this.eventId.hashCode();
        h += (h << 4) + Long.hashCode(this.eventIdCreated);
        h += (h << 4) + this.eventIdUuid.hashCode();
        h += (h << 4) + this.causedBy.hashCode();
        h += (h << 4) + Objects.hashCode(this.causedByCreated);
        h += (h << 4) + Objects.hashCode(this.causedByUuid);
        h += (h << 4) + this.sentBy.hashCode();
        h += (h << 4) + Objects.hashCode(this.sentByCreated);
        h += (h << 4) + Objects.hashCode(this.sentByUuid);
        h += (h << 4) + this.painType.hashCode();
        h += (h << 4) + Long.hashCode(this.createdAt);
        // The int fields are added as they are, since an int is its own hash.
        h += (h << 4) + this.portalId;
        h += (h << 4) + this.appId;
        h += (h << 4) + Long.hashCode(this.emailCampaignId);
        h += (h << 4) + Objects.hashCode(this.emailCampaignGroupId);
        h += (h << 4) + this.recipient.hashCode();
        h += (h << 4) + Objects.hashCode(this.outboundIp);
        h += (h << 4) + Objects.hashCode(this.bounceCategory);
        return h;
    }

    /**
     * Prints the immutable value {@code SameDomainDeliverabilityPainItem} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder("SameDomainDeliverabilityPainItem{");
        builder.append("eventId").append("=").append(this.eventId);
        builder.append(", ");
        builder.append("eventIdCreated").append("=").append(this.eventIdCreated);
        builder.append(", ");
        builder.append("eventIdUuid").append("=").append(this.eventIdUuid);
        builder.append(", ");
        builder.append("causedBy").append("=").append(this.causedBy);
        // Optional attributes that hold null are left out of the string entirely, not printed as
        // null. The derived values and the required attributes are always printed.
        if (this.causedByCreated != null) {
            builder.append(", ");
            builder.append("causedByCreated").append("=").append(this.causedByCreated);
        }
        if (this.causedByUuid != null) {
            builder.append(", ");
            builder.append("causedByUuid").append("=").append(this.causedByUuid);
        }
        builder.append(", ");
        builder.append("sentBy").append("=").append(this.sentBy);
        if (this.sentByCreated != null) {
            builder.append(", ");
            builder.append("sentByCreated").append("=").append(this.sentByCreated);
        }
        if (this.sentByUuid != null) {
            builder.append(", ");
            builder.append("sentByUuid").append("=").append(this.sentByUuid);
        }
        builder.append(", ");
        builder.append("painType").append("=").append(this.painType);
        builder.append(", ");
        builder.append("createdAt").append("=").append(this.createdAt);
        builder.append(", ");
        builder.append("portalId").append("=").append(this.portalId);
        builder.append(", ");
        builder.append("appId").append("=").append(this.appId);
        builder.append(", ");
        builder.append("emailCampaignId").append("=").append(this.emailCampaignId);
        if (this.emailCampaignGroupId != null) {
            builder.append(", ");
            builder.append("emailCampaignGroupId").append("=").append(this.emailCampaignGroupId);
        }
        builder.append(", ");
        builder.append("recipient").append("=").append(this.recipient);
        if (this.outboundIp != null) {
            builder.append(", ");
            builder.append("outboundIp").append("=").append(this.outboundIp);
        }
        if (this.bounceCategory != null) {
            builder.append(", ");
            builder.append("bounceCategory").append("=").append(this.bounceCategory);
        }
        return builder.append("}").toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Deprecated
    static final class JsonDraft extends EmailEventIdentity
    {
        /**
         * Collects JSON property values before any validation. fromJson then feeds them into a
         * Builder, so the same required-attribute checks apply to JSON input.
         */
        long eventIdCreated;
        /**
         * A primitive cannot be null, so this flag tells an absent eventIdCreated apart from an
         * explicit zero. The other primitive fields have matching flags.
         */
        boolean eventIdCreatedSet;
        @Nullable String eventIdUuid;
        /**
         * Optional fields start empty, so an absent property yields an empty optional rather than
         * null.
         */
        Optional<Long> causedByCreated = Optional.empty();
        Optional<String> causedByUuid = Optional.empty();
        Optional<Long> sentByCreated = Optional.empty();
        Optional<String> sentByUuid = Optional.empty();
        @Nullable PainType painType;
        long createdAt;
        boolean createdAtSet;
        int portalId;
        boolean portalIdSet;
        int appId;
        boolean appIdSet;
        long emailCampaignId;
        boolean emailCampaignIdSet;
        Optional<Long> emailCampaignGroupId = Optional.empty();
        @Nullable String recipient;
        Optional<String> outboundIp = Optional.empty();
        Optional<FailureCategory> bounceCategory = Optional.empty();

        @JsonProperty
        public void setEventIdCreated(long eventIdCreated)
        {
            this.eventIdCreated = eventIdCreated;
            // Only this setter marks the value as present. Writing the field directly would leave
            // fromJson treating it as absent.
            this.eventIdCreatedSet = true;
        }

        @JsonProperty
        public void setEventIdUuid(String eventIdUuid)
        {
            this.eventIdUuid = eventIdUuid;
        }

        @JsonProperty
        public void setCausedByCreated(Optional<Long> causedByCreated)
        {
            this.causedByCreated = causedByCreated;
        }

        @JsonProperty
        public void setCausedByUuid(Optional<String> causedByUuid)
        {
            this.causedByUuid = causedByUuid;
        }

        @JsonProperty
        public void setSentByCreated(Optional<Long> sentByCreated)
        {
            this.sentByCreated = sentByCreated;
        }

        @JsonProperty
        public void setSentByUuid(Optional<String> sentByUuid)
        {
            this.sentByUuid = sentByUuid;
        }

        @JsonProperty
        public void setPainType(PainType painType)
        {
            this.painType = painType;
        }

        @JsonProperty
        public void setCreatedAt(long createdAt)
        {
            this.createdAt = createdAt;
            this.createdAtSet = true;
        }

        @JsonProperty
        public void setPortalId(int portalId)
        {
            this.portalId = portalId;
            this.portalIdSet = true;
        }

        @JsonProperty
        public void setAppId(int appId)
        {
            this.appId = appId;
            this.appIdSet = true;
        }

        @JsonProperty
        public void setEmailCampaignId(long emailCampaignId)
        {
            this.emailCampaignId = emailCampaignId;
            this.emailCampaignIdSet = true;
        }

        @JsonProperty
        public void setEmailCampaignGroupId(Optional<Long> emailCampaignGroupId)
        {
            this.emailCampaignGroupId = emailCampaignGroupId;
        }

        @JsonProperty
        public void setRecipient(String recipient)
        {
            this.recipient = recipient;
        }

        @JsonProperty
        public void setOutboundIp(Optional<String> outboundIp)
        {
            this.outboundIp = outboundIp;
        }

        @JsonProperty
        public void setBounceCategory(Optional<FailureCategory> bounceCategory)
        {
            this.bounceCategory = bounceCategory;
        }

        /**
         * The draft is only a holder for bound values. Every accessor inherited from
         * EmailEventIdentity throws, so it cannot pass as a real event.
         */
        @Override
        public BounceEvent getIdentity()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        long getTimestamp()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        String getEmail()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<BounceEvent> getSecondaryKey()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        Optional<Long> getSecondaryTimestamp()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        Optional<String> getSecondaryEmail()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<BounceEvent> getTertiaryKey()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        Optional<Long> getTertiaryTimestamp()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        Optional<String> getTertiaryEmail()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public PainType getStatus()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public long getCreatedAt()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getPortalId()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getUserId()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public long getEmailCampaignId()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Long> getOpenedAt()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getRecipient()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getLinkUrl()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<FailureCategory> getDevice()
        {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator
    static SameDomainDeliverabilityPainItem fromJson(JsonDraft json)
    {
        // Copies only the values that were present in the JSON. A missing required property makes
        // build throw BuildException naming it.
        Builder builder = SameDomainDeliverabilityPainItem.builder();
        // For a primitive, the flag decides presence, so a JSON value of zero is still copied.
        if (json.eventIdCreatedSet) {
            builder.setEventIdCreated(json.eventIdCreated);
        }
        // A reference field counts as present when it is non-null. A null here leaves the
        // builder's bit set, and build then fails.
        if (json.eventIdUuid != null) {
            builder.setEventIdUuid(json.eventIdUuid);
        }
        // Optional fields default to empty, not null, so this check passes unless a setter stored
        // null. An empty optional then sets the builder value to null.
        if (json.causedByCreated != null) {
            builder.setCausedByCreated(json.causedByCreated);
        }
        if (json.causedByUuid != null) {
            builder.setCausedByUuid(json.causedByUuid);
        }
        if (json.sentByCreated != null) {
            builder.setSentByCreated(json.sentByCreated);
        }
        if (json.sentByUuid != null) {
            builder.setSentByUuid(json.sentByUuid);
        }
        if (json.painType != null) {
            builder.setPainType(json.painType);
        }
        if (json.createdAtSet) {
            builder.setCreatedAt(json.createdAt);
        }
        if (json.portalIdSet) {
            builder.setPortalId(json.portalId);
        }
        if (json.appIdSet) {
            builder.setAppId(json.appId);
        }
        if (json.emailCampaignIdSet) {
            builder.setEmailCampaignId(json.emailCampaignId);
        }
        if (json.emailCampaignGroupId != null) {
            builder.setEmailCampaignGroupId(json.emailCampaignGroupId);
        }
        if (json.recipient != null) {
            builder.setRecipient(json.recipient);
        }
        if (json.outboundIp != null) {
            builder.setOutboundIp(json.outboundIp);
        }
        if (json.bounceCategory != null) {
            builder.setBounceCategory(json.bounceCategory);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link EmailEventIdentity} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable SameDomainDeliverabilityPainItem instance
     */
    public static SameDomainDeliverabilityPainItem of(EmailEventIdentity instance)
    {
        // An instance of this class is returned as it is, not copied. The class is final and
        // immutable, so sharing it changes nothing.
        if (instance instanceof SameDomainDeliverabilityPainItem) {
            return (SameDomainDeliverabilityPainItem) instance;
        }
        // Any other implementation is copied through its accessors. Building fails with
        // BuildException if a required attribute cannot be taken from it.
        return SameDomainDeliverabilityPainItem.builder()
            .copyFrom(instance)
            .build();
    }

    /**
     * Creates a builder for {@link SameDomainDeliverabilityPainItem SameDomainDeliverabilityPainItem}.
     * <pre>
     * SameDomainDeliverabilityPainItem.builder()
     *    .setEventIdCreated(long) // required {@link EmailEventIdentity#getTimestamp() timestamp}
     *    .setEventIdUuid(String) // required {@link EmailEventIdentity#getEmail() email}
     *    .setCausedByCreated(Long) // optional {@link EmailEventIdentity#getSecondaryTimestamp() secondaryTimestamp}
     *    .setCausedByUuid(String) // optional {@link EmailEventIdentity#getSecondaryEmail() secondaryEmail}
     *    .setSentByCreated(Long) // optional {@link EmailEventIdentity#getTertiaryTimestamp() tertiaryTimestamp}
     *    .setSentByUuid(String) // optional {@link EmailEventIdentity#getTertiaryEmail() tertiaryEmail}
     *    .setPainType(PainType) // required {@link EmailEventIdentity#getStatus() painType}
     *    .setCreatedAt(long) // required {@link EmailEventIdentity#getCreatedAt() createdAt}
     *    .setPortalId(int) // required {@link EmailEventIdentity#getPortalId() portalId}
     *    .setAppId(int) // required {@link EmailEventIdentity#getUserId() appId}
     *    .setEmailCampaignId(long) // required {@link EmailEventIdentity#getEmailCampaignId() emailCampaignId}
     *    .setEmailCampaignGroupId(Long) // optional {@link EmailEventIdentity#getOpenedAt() emailCampaignGroupId}
     *    .setRecipient(String) // required {@link EmailEventIdentity#getRecipient() recipient}
     *    .setOutboundIp(String) // optional {@link EmailEventIdentity#getLinkUrl() outboundIp}
     *    .setBounceCategory(FailureCategory) // optional {@link EmailEventIdentity#getDevice() bounceCategory}
     *    .build();
     * </pre>
     * @return A new SameDomainDeliverabilityPainItem builder
     */
    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Builds instances of type {@link SameDomainDeliverabilityPainItem SameDomainDeliverabilityPainItem}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder
    {
        /**
         * Each required attribute owns one bit. A setter clears its bit, and build succeeds only
         * when all eight bits are clear. Optional attributes have no bit.
         */
        private static final long REQUIRED_EVENT_ID_CREATED = 0x1L;
        private static final long REQUIRED_EVENT_ID_UUID = 0x1L << 1;
        private static final long REQUIRED_PAIN_TYPE = 0x1L << 2;
        private static final long REQUIRED_CREATED_AT = 0x1L << 3;
        private static final long REQUIRED_PORTAL_ID = 0x1L << 4;
        private static final long REQUIRED_APP_ID = 0x1L << 5;
        private static final long REQUIRED_EMAIL_CAMPAIGN_ID = 0x1L << 6;
        private static final long REQUIRED_RECIPIENT = 0x1L << 7;

        /**
         * 0xff is eight set bits, one per required attribute. For example, after setEventIdCreated
         * (bit 0) and setRecipient (bit 7) only, initBits is 0x7e. Six attributes are then still
         * missing.
         */
        private long initBits = 0xff;

        private long eventIdCreated;
        private @Nullable String eventIdUuid;
        private @Nullable Long causedByCreated;
        private @Nullable String causedByUuid;
        private @Nullable Long sentByCreated;
        private @Nullable String sentByUuid;
        private @Nullable PainType painType;
        private long createdAt;
        private int portalId;
        private int appId;
        private long emailCampaignId;
        private @Nullable Long emailCampaignGroupId;
        private @Nullable String recipient;
        private @Nullable String outboundIp;
        private @Nullable FailureCategory bounceCategory;

        private Builder()
        {
        }

        /**
         * Fill a builder with attribute values from the provided {@code com.hubspot.content.EmailEventBase} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder copyFrom(EmailEventBase instance)
        {
            // A null instance fails here with the message "instance" before any builder field is
            // touched.
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code com.hubspot.content.EmailEventIdentity} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder copyFrom(EmailEventIdentity instance)
        {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * The two blocks below set disjoint attributes. An object that is both an EmailEventBase
         * and an EmailEventIdentity fills both groups, and their order does not change the result.
         */
        private void from(Object object)
        {
            if (object instanceof EmailEventBase) {
                EmailEventBase instance = (EmailEventBase) object;
                Optional<String> linkUrlOptional = instance.getLinkUrl();
                // An optional value is copied only when present. An empty optional on the source
                // keeps whatever the builder already holds, instead of clearing it.
                if (linkUrlOptional.isPresent()) {
                    setOutboundIp(linkUrlOptional);
                }
                // Required values are always overwritten by the source's values and clear their
                // bits.
                setCreatedAt(instance.getCreatedAt());
                setPainType(instance.getStatus());
                Optional<FailureCategory> deviceOptional = instance.getDevice();
                if (deviceOptional.isPresent()) {
                    setBounceCategory(deviceOptional);
                }
                setPortalId(instance.getPortalId());
                setAppId(instance.getUserId());
                setRecipient(instance.getRecipient());
                setEmailCampaignId(instance.getEmailCampaignId());
                Optional<Long> openedAtOptional = instance.getOpenedAt();
                if (openedAtOptional.isPresent()) {
                    setEmailCampaignGroupId(openedAtOptional);
                }
            }
            if (object instanceof EmailEventIdentity) {
                EmailEventIdentity instance = (EmailEventIdentity) object;
                Optional<Long> secondaryTimestampOptional = instance.getSecondaryTimestamp();
                if (secondaryTimestampOptional.isPresent()) {
                    setCausedByCreated(secondaryTimestampOptional);
                }
                Optional<Long> tertiaryTimestampOptional = instance.getTertiaryTimestamp();
                if (tertiaryTimestampOptional.isPresent()) {
                    setSentByCreated(tertiaryTimestampOptional);
                }
                Optional<String> tertiaryEmailOptional = instance.getTertiaryEmail();
                if (tertiaryEmailOptional.isPresent()) {
                    setSentByUuid(tertiaryEmailOptional);
                }
                // getEmail and getTimestamp feed eventIdUuid and eventIdCreated. A null from
                // getEmail fails in setEventIdUuid.
                setEventIdUuid(instance.getEmail());
                setEventIdCreated(instance.getTimestamp());
                Optional<String> secondaryEmailOptional = instance.getSecondaryEmail();
                if (secondaryEmailOptional.isPresent()) {
                    setCausedByUuid(secondaryEmailOptional);
                }
            }
        }

        /**
         * Initializes the value for the {@link EmailEventIdentity#getTimestamp() timestamp} attribute.
         * <p><em>This attribute is required!</em>
         * @param eventIdCreated The value for eventIdCreated
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setEventIdCreated(long eventIdCreated)
        {
            this.eventIdCreated = eventIdCreated;
            // Clearing an already cleared bit has no effect, so calling a setter twice keeps the
            // last value and still counts as set.
            this.initBits &= ~REQUIRED_EVENT_ID_CREATED;
            return this;
        }

        /**
         * Initializes the value for the {@link EmailEventIdentity#getEmail() email} attribute.
         * <p><em>This attribute is required!</em>
         * @param eventIdUuid The value for eventIdUuid
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setEventIdUuid(String eventIdUuid)
        {
            // A null argument fails here, with the message "eventIdUuid", not later in build. The
            // bit stays set when it fails.
            this.eventIdUuid = Objects.requireNonNull(eventIdUuid, "eventIdUuid");
            this.initBits &= ~REQUIRED_EVENT_ID_UUID;
            return this;
        }

        /**
         * Initializes the optional value {@link EmailEventIdentity#getSecondaryTimestamp() secondaryTimestamp} to secondaryTimestamp.
         * @param secondaryTimestamp The value for secondaryTimestamp, may be {@code null}
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setCausedByCreated(@Nullable Long secondaryTimestamp)
        {
            // Null is accepted and clears any earlier value. No bit is involved, so build succeeds
            // with or without this value.
            this.causedByCreated = secondaryTimestamp;
            return this;
        }

        /**
         * Initializes the optional value {@link EmailEventIdentity#getSecondaryTimestamp() secondaryTimestamp} to secondaryTimestamp.
         * @param secondaryTimestamp The value for secondaryTimestamp, may be empty
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setCausedByCreated(Optional<Long> secondaryTimestamp)
        {
            // An empty optional clears the value to null. A null Optional argument throws from
            // orElse.
            this.causedByCreated = secondaryTimestamp.orElse(null);
            return this;
        }

        /**
         * Initializes the optional value {@link EmailEventIdentity#getSecondaryEmail() secondaryEmail} to secondaryEmail.
         * @param secondaryEmail The value for secondaryEmail, may be {@code null}
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setCausedByUuid(@Nullable String secondaryEmail)
        {
            this.causedByUuid = secondaryEmail;
            return this;
        }

        /**
         * Initializes the optional value {@link EmailEventIdentity#getSecondaryEmail() secondaryEmail} to secondaryEmail.
         * @param secondaryEmail The value for secondaryEmail, may be empty
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setCausedByUuid(Optional<String> secondaryEmail)
        {
            this.causedByUuid = secondaryEmail.orElse(null);
            return this;
        }

        /**
         * Initializes the optional value {@link EmailEventIdentity#getTertiaryTimestamp() tertiaryTimestamp} to tertiaryTimestamp.
         * @param tertiaryTimestamp The value for tertiaryTimestamp, may be {@code null}
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setSentByCreated(@Nullable Long tertiaryTimestamp)
        {
            this.sentByCreated = tertiaryTimestamp;
            return this;
        }

        /**
         * Initializes the optional value {@link EmailEventIdentity#getTertiaryTimestamp() tertiaryTimestamp} to tertiaryTimestamp.
         * @param tertiaryTimestamp The value for tertiaryTimestamp, may be empty
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setSentByCreated(Optional<Long> tertiaryTimestamp)
        {
            this.sentByCreated = tertiaryTimestamp.orElse(null);
            return this;
        }

        /**
         * Initializes the optional value {@link EmailEventIdentity#getTertiaryEmail() tertiaryEmail} to tertiaryEmail.
         * @param tertiaryEmail The value for tertiaryEmail, may be {@code null}
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setSentByUuid(@Nullable String tertiaryEmail)
        {
            this.sentByUuid = tertiaryEmail;
            return this;
        }

        /**
         * Initializes the optional value {@link EmailEventIdentity#getTertiaryEmail() tertiaryEmail} to tertiaryEmail.
         * @param tertiaryEmail The value for tertiaryEmail, may be empty
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setSentByUuid(Optional<String> tertiaryEmail)
        {
            this.sentByUuid = tertiaryEmail.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link EmailEventIdentity#getStatus() painType} attribute.
         * <p><em>This attribute is required!</em>
         * @param painType The value for painType
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setPainType(PainType painType)
        {
            // A null argument fails here, with the message "painType", and the required bit stays
            // set.
            this.painType = Objects.requireNonNull(painType, "painType");
            this.initBits &= ~REQUIRED_PAIN_TYPE;
            return this;
        }

        /**
         * Initializes the value for the {@link EmailEventIdentity#getCreatedAt() createdAt} attribute.
         * <p><em>This attribute is required!</em>
         * @param createdAt The value for createdAt
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setCreatedAt(long createdAt)
        {
            this.createdAt = createdAt;
            this.initBits &= ~REQUIRED_CREATED_AT;
            return this;
        }

        /**
         * Initializes the value for the {@link EmailEventIdentity#getPortalId() portalId} attribute.
         * <p><em>This attribute is required!</em>
         * @param portalId The value for portalId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setPortalId(int portalId)
        {
            this.portalId = portalId;
            this.initBits &= ~REQUIRED_PORTAL_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link EmailEventIdentity#getUserId() appId} attribute.
         * <p><em>This attribute is required!</em>
         * @param appId The value for appId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setAppId(int appId)
        {
            this.appId = appId;
            this.initBits &= ~REQUIRED_APP_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link EmailEventIdentity#getEmailCampaignId() emailCampaignId} attribute.
         * <p><em>This attribute is required!</em>
         * @param emailCampaignId The value for emailCampaignId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setEmailCampaignId(long emailCampaignId)
        {
            this.emailCampaignId = emailCampaignId;
            this.initBits &= ~REQUIRED_EMAIL_CAMPAIGN_ID;
            return this;
        }

        /**
         * Initializes the optional value {@link EmailEventIdentity#getOpenedAt() emailCampaignGroupId} to emailCampaignGroupId.
         * @param emailCampaignGroupId The value for emailCampaignGroupId, may be {@code null}
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setEmailCampaignGroupId(@Nullable Long emailCampaignGroupId)
        {
            this.emailCampaignGroupId = emailCampaignGroupId;
            return this;
        }

        /**
         * Initializes the optional value {@link EmailEventIdentity#getOpenedAt() emailCampaignGroupId} to emailCampaignGroupId.
         * @param emailCampaignGroupId The value for emailCampaignGroupId, may be empty
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setEmailCampaignGroupId(Optional<Long> emailCampaignGroupId)
        {
            this.emailCampaignGroupId = emailCampaignGroupId.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link EmailEventIdentity#getRecipient() recipient} attribute.
         * <p><em>This attribute is required!</em>
         * @param recipient The value for recipient
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setRecipient(String recipient)
        {
            // A null argument fails here, with the message "recipient", and the required bit stays
            // set.
            this.recipient = Objects.requireNonNull(recipient, "recipient");
            this.initBits &= ~REQUIRED_RECIPIENT;
            return this;
        }

        /**
         * Initializes the optional value {@link EmailEventIdentity#getLinkUrl() outboundIp} to outboundIp.
         * @param outboundIp The value for outboundIp, may be {@code null}
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setOutboundIp(@Nullable String outboundIp)
        {
            this.outboundIp = outboundIp;
            return this;
        }

        /**
         * Initializes the optional value {@link EmailEventIdentity#getLinkUrl() outboundIp} to outboundIp.
         * @param outboundIp The value for outboundIp, may be empty
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setOutboundIp(Optional<String> outboundIp)
        {
            this.outboundIp = outboundIp.orElse(null);
            return this;
        }

        /**
         * Initializes the optional value {@link EmailEventIdentity#getDevice() bounceCategory} to bounceCategory.
         * @param bounceCategory The value for bounceCategory, may be {@code null}
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setBounceCategory(@Nullable FailureCategory bounceCategory)
        {
            this.bounceCategory = bounceCategory;
            return this;
        }

        /**
         * Initializes the optional value {@link EmailEventIdentity#getDevice() bounceCategory} to bounceCategory.
         * @param bounceCategory The value for bounceCategory, may be empty
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setBounceCategory(Optional<FailureCategory> bounceCategory)
        {
            this.bounceCategory = bounceCategory.orElse(null);
            return this;
        }

        /**
         * Builds a new {@link SameDomainDeliverabilityPainItem SameDomainDeliverabilityPainItem}.
         * @return An immutable instance of SameDomainDeliverabilityPainItem
         * @throws BuildException if a required attribute was not initialized
         */
        public SameDomainDeliverabilityPainItem build()
            throws BuildException
        {
            // The check comes first so that no instance, and no base-class computation, is started
            // with missing required values.
            checkRequiredAttributes();
            // Each build creates a new instance from the builder's current values. A builder can
            // be built again after further changes. The derived eventId, causedBy and sentBy are
            // computed inside this constructor call.
            return new SameDomainDeliverabilityPainItem(this.eventIdCreated, this.eventIdUuid, this.causedByCreated, this.causedByUuid, this.sentByCreated, this.sentByUuid, this.painType, this.createdAt, this.portalId, this.appId, this.emailCampaignId, this.emailCampaignGroupId, this.recipient, this.outboundIp, this.bounceCategory);
        }

        private boolean isEventIdCreatedSet()
        {
            // A cleared bit means the attribute was set. The other is...Set checks follow the same
            // rule for their own bits.
            return (this.initBits & REQUIRED_EVENT_ID_CREATED) == 0;
        }

        private boolean isEventIdUuidSet()
        {
            return (this.initBits & REQUIRED_EVENT_ID_UUID) == 0;
        }

        private boolean isPainTypeSet()
        {
            return (this.initBits & REQUIRED_PAIN_TYPE) == 0;
        }

        private boolean isCreatedAtSet()
        {
            return (this.initBits & REQUIRED_CREATED_AT) == 0;
        }

        private boolean isPortalIdSet()
        {
            return (this.initBits & REQUIRED_PORTAL_ID) == 0;
        }

        private boolean isAppIdSet()
        {
            return (this.initBits & REQUIRED_APP_ID) == 0;
        }

        private boolean isEmailCampaignIdSet()
        {
            return (this.initBits & REQUIRED_EMAIL_CAMPAIGN_ID) == 0;
        }

        private boolean isRecipientSet()
        {
            return (this.initBits & REQUIRED_RECIPIENT) == 0;
        }

        private void checkRequiredAttributes()
            throws BuildException
        {
            // Any bit still set means at least one required attribute was never given. Its value
            // would otherwise be zero or null.
            if (this.initBits != 0) {
                throw new BuildException(missingAttributesMessage());
            }
        }

        /**
         * Lists the missing attributes in bit order. For example, a builder with only recipient
         * set reports the seven others, starting with eventIdCreated.
         */
        private String missingAttributesMessage()
        {
            List<String> attributes = new ArrayList<>();
            if (!isEventIdCreatedSet()) {
                attributes.add("eventIdCreated");
            }
            if (!isEventIdUuidSet()) {
                attributes.add("eventIdUuid");
            }
            if (!isPainTypeSet()) {
                attributes.add("painType");
            }
            if (!isCreatedAtSet()) {
                attributes.add("createdAt");
            }
            if (!isPortalIdSet()) {
                attributes.add("portalId");
            }
            if (!isAppIdSet()) {
                attributes.add("appId");
            }
            if (!isEmailCampaignIdSet()) {
                attributes.add("emailCampaignId");
            }
            if (!isRecipientSet()) {
                attributes.add("recipient");
            }
            return "Cannot build SameDomainDeliverabilityPainItem, some of required attributes are not set " + attributes;
        }
    }
}
