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
 * Only the builder and the with-methods create instances, and both reject null for every attribute
 * except hubSpotUpdateId. So every other reference field here is always non-null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LinkedInCreativeReportView extends CreativeReportView {
  private final String updateKey;
  /**
   * Absence is stored as null rather than as an Optional; the getter wraps it on each call.
   */
  private final @Nullable String hubSpotUpdateId;
  private final boolean wasCloned;
  private final long creativeId;
  private final String creativeStatus;
  private final String comment;
  private final String description;
  private final Publication share;
  private final Funnel2 funnel;
  private final EngagementCounts socialInteractions;

  /**
   * Performs no checks of its own. Callers must already have rejected null for everything but
   * hubSpotUpdateId.
   */
  private LinkedInCreativeReportView(
      String updateKey,
      @Nullable String hubSpotUpdateId,
      boolean wasCloned,
      long creativeId,
      String creativeStatus,
      String comment,
      String description,
      Publication share,
      Funnel2 funnel,
      EngagementCounts socialInteractions) {
    this.updateKey = updateKey;
    this.hubSpotUpdateId = hubSpotUpdateId;
    this.wasCloned = wasCloned;
    this.creativeId = creativeId;
    this.creativeStatus = creativeStatus;
    this.comment = comment;
    this.description = description;
    this.share = share;
    this.funnel = funnel;
    this.socialInteractions = socialInteractions;
  }

  /**
   * @return The value of the {@code updateKey} attribute
   */
  @JsonProperty
  @Override
  public String getUpdateKey() {
    return updateKey;
  }

  /**
   * @return The value of the {@code hubSpotUpdateId} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getHubSpotUpdateId() {
    // Returns a fresh Optional each call, empty when the id is absent.
    return Optional.ofNullable(hubSpotUpdateId);
  }

  /**
   * @return The value of the {@code wasCloned} attribute
   */
  @JsonProperty
  @Override
  public boolean isWasCloned() {
    return wasCloned;
  }

  /**
   * @return The value of the {@code creativeId} attribute
   */
  @JsonProperty
  @Override
  public long getCreativeId() {
    return creativeId;
  }

  /**
   * @return The value of the {@code creativeStatus} attribute
   */
  @JsonProperty
  @Override
  public String getCreativeStatus() {
    return creativeStatus;
  }

  /**
   * @return The value of the {@code comment} attribute
   */
  @JsonProperty
  @Override
  public String getComment() {
    return comment;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @JsonProperty
  @Override
  public String getDescription() {
    return description;
  }

  /**
   * @return The value of the {@code share} attribute
   */
  @JsonProperty
  @Override
  public Publication getShare() {
    return share;
  }

  /**
   * @return The value of the {@code funnel} attribute
   */
  @JsonProperty
  @Override
  public Funnel2 getFunnel() {
    return funnel;
  }

  /**
   * @return The value of the {@code socialInteractions} attribute
   */
  @JsonProperty
  @Override
  public EngagementCounts getSocialInteractions() {
    return socialInteractions;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CreativeReportView#getUpdateKey() updateKey} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for updateKey
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCreativeReportView withUpdateKey(String value) {
    // The stored key is never null, so equals(null) returns false here and the next line then
    // throws NullPointerException. A null value is never stored.
    if (this.updateKey.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "updateKey");
    return new LinkedInCreativeReportView(
        newValue,
        this.hubSpotUpdateId,
        this.wasCloned,
        this.creativeId,
        this.creativeStatus,
        this.comment,
        this.description,
        this.share,
        this.funnel,
        this.socialInteractions);
  }

  /**
   * Copy the current immutable object by setting a value, possibly {@code null}, for the optional {@link CreativeReportView#getHubSpotUpdateId() hubSpotUpdateId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for hubSpotUpdateId
   * @return A modified copy of {@code this} object
   */
  public final LinkedInCreativeReportView withHubSpotUpdateId(@Nullable String value) {
    @Nullable String newValue = value;
    // Objects.equals treats two nulls as equal, so clearing an id that is already absent returns
    // this.
    if (Objects.equals(this.hubSpotUpdateId, newValue)) return this;
    return new LinkedInCreativeReportView(
        this.updateKey,
        newValue,
        this.wasCloned,
        this.creativeId,
        this.creativeStatus,
        this.comment,
        this.description,
        this.share,
        this.funnel,
        this.socialInteractions);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CreativeReportView#getHubSpotUpdateId() hubSpotUpdateId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for hubSpotUpdateId
   * @return A modified copy of {@code this} object
   */
  public final LinkedInCreativeReportView withHubSpotUpdateId(Optional<String> optional) {
    // An empty Optional clears the id, the same as passing null to the other overload. The
    // Optional itself must not be null, or orElse throws NullPointerException.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.hubSpotUpdateId, value)) return this;
    return new LinkedInCreativeReportView(
        this.updateKey,
        value,
        this.wasCloned,
        this.creativeId,
        this.creativeStatus,
        this.comment,
        this.description,
        this.share,
        this.funnel,
        this.socialInteractions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CreativeReportView#isWasCloned() wasCloned} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for wasCloned
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCreativeReportView withWasCloned(boolean value) {
    if (this.wasCloned == value) return this;
    return new LinkedInCreativeReportView(
        this.updateKey,
        this.hubSpotUpdateId,
        value,
        this.creativeId,
        this.creativeStatus,
        this.comment,
        this.description,
        this.share,
        this.funnel,
        this.socialInteractions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CreativeReportView#getCreativeId() creativeId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for creativeId
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCreativeReportView withCreativeId(long value) {
    if (this.creativeId == value) return this;
    return new LinkedInCreativeReportView(
        this.updateKey,
        this.hubSpotUpdateId,
        this.wasCloned,
        value,
        this.creativeStatus,
        this.comment,
        this.description,
        this.share,
        this.funnel,
        this.socialInteractions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CreativeReportView#getCreativeStatus() creativeStatus} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for creativeStatus
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCreativeReportView withCreativeStatus(String value) {
    // The same rule as withUpdateKey applies: an equal value returns this, and null throws from
    // the next line.
    if (this.creativeStatus.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "creativeStatus");
    return new LinkedInCreativeReportView(
        this.updateKey,
        this.hubSpotUpdateId,
        this.wasCloned,
        this.creativeId,
        newValue,
        this.comment,
        this.description,
        this.share,
        this.funnel,
        this.socialInteractions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CreativeReportView#getComment() comment} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for comment
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCreativeReportView withComment(String value) {
    if (this.comment.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "comment");
    return new LinkedInCreativeReportView(
        this.updateKey,
        this.hubSpotUpdateId,
        this.wasCloned,
        this.creativeId,
        this.creativeStatus,
        newValue,
        this.description,
        this.share,
        this.funnel,
        this.socialInteractions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CreativeReportView#getDescription() description} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCreativeReportView withDescription(String value) {
    if (this.description.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "description");
    return new LinkedInCreativeReportView(
        this.updateKey,
        this.hubSpotUpdateId,
        this.wasCloned,
        this.creativeId,
        this.creativeStatus,
        this.comment,
        newValue,
        this.share,
        this.funnel,
        this.socialInteractions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CreativeReportView#getShare() share} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for share
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCreativeReportView withShare(Publication value) {
    // Compares by reference only. An equal but distinct Publication still produces a new copy;
    // only the same instance returns this.
    if (this.share == value) return this;
    Publication newValue = Objects.requireNonNull(value, "share");
    return new LinkedInCreativeReportView(
        this.updateKey,
        this.hubSpotUpdateId,
        this.wasCloned,
        this.creativeId,
        this.creativeStatus,
        this.comment,
        this.description,
        newValue,
        this.funnel,
        this.socialInteractions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CreativeReportView#getFunnel() funnel} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for funnel
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCreativeReportView withFunnel(Funnel2 value) {
    // Compares by reference, like withShare.
    if (this.funnel == value) return this;
    Funnel2 newValue = Objects.requireNonNull(value, "funnel");
    return new LinkedInCreativeReportView(
        this.updateKey,
        this.hubSpotUpdateId,
        this.wasCloned,
        this.creativeId,
        this.creativeStatus,
        this.comment,
        this.description,
        this.share,
        newValue,
        this.socialInteractions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CreativeReportView#getSocialInteractions() socialInteractions} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for socialInteractions
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCreativeReportView withSocialInteractions(EngagementCounts value) {
    // Compares by reference, like withShare.
    if (this.socialInteractions == value) return this;
    EngagementCounts newValue = Objects.requireNonNull(value, "socialInteractions");
    return new LinkedInCreativeReportView(
        this.updateKey,
        this.hubSpotUpdateId,
        this.wasCloned,
        this.creativeId,
        this.creativeStatus,
        this.comment,
        this.description,
        this.share,
        this.funnel,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code LinkedInCreativeReportView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof LinkedInCreativeReportView
        && equalTo((LinkedInCreativeReportView) another);
  }

  /**
   * Must cover exactly the attributes hashed in hashCode. Only hubSpotUpdateId may be null, so
   * only it uses Objects.equals. EngagementCounts does not override equals, so two views match
   * only when they hold the same EngagementCounts instance.
   */
  private boolean equalTo(LinkedInCreativeReportView another) {
    return updateKey.equals(another.updateKey)
        && Objects.equals(hubSpotUpdateId, another.hubSpotUpdateId)
        && wasCloned == another.wasCloned
        && creativeId == another.creativeId
        && creativeStatus.equals(another.creativeStatus)
        && comment.equals(another.comment)
        && description.equals(another.description)
        && share.equals(another.share)
        && funnel.equals(another.funnel)
        && socialInteractions.equals(another.socialInteractions);
  }

  /**
   * Computes a hash code from attributes: {@code updateKey}, {@code hubSpotUpdateId}, {@code wasCloned}, {@code creativeId}, {@code creativeStatus}, {@code comment}, {@code description}, {@code share}, {@code funnel}, {@code socialInteractions}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, multiplier 17, and int overflow wraps silently. The first step gives 31 * 17 +
    // updateKey.hashCode() = 527 + updateKey.hashCode(). Boolean.hashCode yields 1231 for true and
    // 1237 for false. Field order changes the result.
    int h = 31;
    h = h * 17 + updateKey.hashCode();
    h = h * 17 + Objects.hashCode(hubSpotUpdateId);
    h = h * 17 + Boolean.hashCode(wasCloned);
    h = h * 17 + Long.hashCode(creativeId);
    h = h * 17 + creativeStatus.hashCode();
    h = h * 17 + comment.hashCode();
    h = h * 17 + description.hashCode();
    h = h * 17 + share.hashCode();
    h = h * 17 + funnel.hashCode();
    h = h * 17 + socialInteractions.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code LinkedInCreativeReportView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("LinkedInCreativeReportView{");
    builder.append("updateKey=").append(updateKey);
    // An absent id is left out entirely rather than printed as null.
    if (hubSpotUpdateId != null) {
      builder.append(", ");
      builder.append("hubSpotUpdateId=").append(hubSpotUpdateId);
    }
    builder.append(", ");
    builder.append("wasCloned=").append(wasCloned);
    builder.append(", ");
    builder.append("creativeId=").append(creativeId);
    builder.append(", ");
    builder.append("creativeStatus=").append(creativeStatus);
    builder.append(", ");
    builder.append("comment=").append(comment);
    builder.append(", ");
    builder.append("description=").append(description);
    builder.append(", ");
    builder.append("share=").append(share);
    builder.append(", ");
    builder.append("funnel=").append(funnel);
    builder.append(", ");
    builder.append("socialInteractions=").append(socialInteractions);
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link CreativeReportView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LinkedInCreativeReportView instance
   */
  public static LinkedInCreativeReportView copyOf(CreativeReportView instance) {
    // Returns the same instance without copying, since it cannot change.
    if (instance instanceof LinkedInCreativeReportView) {
      return (LinkedInCreativeReportView) instance;
    }
    // from() sets every required attribute, so build() cannot report a missing one here. An
    // accessor that returns null fails with NullPointerException inside from() instead.
    return LinkedInCreativeReportView.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LinkedInCreativeReportView LinkedInCreativeReportView}.
   * <pre>
   * LinkedInCreativeReportView.builder()
   *    .setUpdateKey(String) // required {@link CreativeReportView#getUpdateKey() updateKey}
   *    .setHubSpotUpdateId(String) // optional {@link CreativeReportView#getHubSpotUpdateId() hubSpotUpdateId}
   *    .setWasCloned(boolean) // required {@link CreativeReportView#isWasCloned() wasCloned}
   *    .setCreativeId(long) // required {@link CreativeReportView#getCreativeId() creativeId}
   *    .setCreativeStatus(String) // required {@link CreativeReportView#getCreativeStatus() creativeStatus}
   *    .setComment(String) // required {@link CreativeReportView#getComment() comment}
   *    .setDescription(String) // required {@link CreativeReportView#getDescription() description}
   *    .setShare(Publication) // required {@link CreativeReportView#getShare() share}
   *    .setFunnel(Funnel2) // required {@link CreativeReportView#getFunnel() funnel}
   *    .setSocialInteractions(EngagementCounts) // required {@link CreativeReportView#getSocialInteractions() socialInteractions}
   *    .build();
   * </pre>
   * @return A new LinkedInCreativeReportView builder
   */
  public static LinkedInCreativeReportView.Builder builder() {
    return new LinkedInCreativeReportView.Builder();
  }

  /**
   * Builds instances of type {@link LinkedInCreativeReportView LinkedInCreativeReportView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit. hubSpotUpdateId has none because it may stay absent.
     */
    private static final long INIT_BIT_UPDATE_KEY = 0x1L;
    private static final long INIT_BIT_WAS_CLONED = 0x2L;
    private static final long INIT_BIT_CREATIVE_ID = 0x4L;
    private static final long INIT_BIT_CREATIVE_STATUS = 0x8L;
    private static final long INIT_BIT_COMMENT = 0x10L;
    private static final long INIT_BIT_DESCRIPTION = 0x20L;
    private static final long INIT_BIT_SHARE = 0x40L;
    private static final long INIT_BIT_FUNNEL = 0x80L;
    private static final long INIT_BIT_SOCIAL_INTERACTIONS = 0x100L;
    /**
     * All nine required bits start set, and each setter clears its own. For example, setting only
     * updateKey and wasCloned leaves 0x1ff & ~0x3 = 0x1fc. A new required attribute needs its own
     * bit and a wider mask here.
     */
    private long initBits = 0x1ffL;

    private @Nullable String updateKey;
    private @Nullable String hubSpotUpdateId;
    /**
     * These primitives default to false and 0 but still count as unset until their setter runs.
     */
    private boolean wasCloned;
    private long creativeId;
    private @Nullable String creativeStatus;
    private @Nullable String comment;
    private @Nullable String description;
    private @Nullable Publication share;
    private @Nullable Funnel2 funnel;
    private @Nullable EngagementCounts socialInteractions;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CreativeReportView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(CreativeReportView instance) {
      // Required values overwrite whatever the builder already held. An absent id leaves a
      // previously set id in place rather than clearing it.
      Objects.requireNonNull(instance, "instance");
      setUpdateKey(instance.getUpdateKey());
      Optional<String> hubSpotUpdateIdOptional = instance.getHubSpotUpdateId();
      if (hubSpotUpdateIdOptional.isPresent()) {
        setHubSpotUpdateId(hubSpotUpdateIdOptional);
      }
      setWasCloned(instance.isWasCloned());
      setCreativeId(instance.getCreativeId());
      setCreativeStatus(instance.getCreativeStatus());
      setComment(instance.getComment());
      setDescription(instance.getDescription());
      setShare(instance.getShare());
      setFunnel(instance.getFunnel());
      setSocialInteractions(instance.getSocialInteractions());
      return this;
    }

    /**
     * Initializes the value for the {@link CreativeReportView#getUpdateKey() updateKey} attribute.
     * @param updateKey The value for updateKey 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setUpdateKey(String updateKey) {
      // requireNonNull runs before the bit is cleared, so a rejected null leaves the attribute
      // unset. Calling a setter twice keeps the last value.
      this.updateKey = Objects.requireNonNull(updateKey, "updateKey");
      initBits &= ~INIT_BIT_UPDATE_KEY;
      return this;
    }

    /**
     * Initializes the optional value {@link CreativeReportView#getHubSpotUpdateId() hubSpotUpdateId} to hubSpotUpdateId.
     * @param hubSpotUpdateId The value for hubSpotUpdateId, may be {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubSpotUpdateId(@Nullable String hubSpotUpdateId) {
      // Carries no init bit, so null simply clears the id and build() never complains about it.
      this.hubSpotUpdateId = hubSpotUpdateId;
      return this;
    }

    /**
     * Initializes the optional value {@link CreativeReportView#getHubSpotUpdateId() hubSpotUpdateId} to hubSpotUpdateId.
     * @param hubSpotUpdateId The value for hubSpotUpdateId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubSpotUpdateId(Optional<String> hubSpotUpdateId) {
      // An empty Optional clears the id. A null Optional throws NullPointerException.
      this.hubSpotUpdateId = hubSpotUpdateId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CreativeReportView#isWasCloned() wasCloned} attribute.
     * @param wasCloned The value for wasCloned 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setWasCloned(boolean wasCloned) {
      this.wasCloned = wasCloned;
      initBits &= ~INIT_BIT_WAS_CLONED;
      return this;
    }

    /**
     * Initializes the value for the {@link CreativeReportView#getCreativeId() creativeId} attribute.
     * @param creativeId The value for creativeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCreativeId(long creativeId) {
      this.creativeId = creativeId;
      initBits &= ~INIT_BIT_CREATIVE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link CreativeReportView#getCreativeStatus() creativeStatus} attribute.
     * @param creativeStatus The value for creativeStatus 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCreativeStatus(String creativeStatus) {
      this.creativeStatus = Objects.requireNonNull(creativeStatus, "creativeStatus");
      initBits &= ~INIT_BIT_CREATIVE_STATUS;
      return this;
    }

    /**
     * Initializes the value for the {@link CreativeReportView#getComment() comment} attribute.
     * @param comment The value for comment 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setComment(String comment) {
      this.comment = Objects.requireNonNull(comment, "comment");
      initBits &= ~INIT_BIT_COMMENT;
      return this;
    }

    /**
     * Initializes the value for the {@link CreativeReportView#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDescription(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link CreativeReportView#getShare() share} attribute.
     * @param share The value for share 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setShare(Publication share) {
      this.share = Objects.requireNonNull(share, "share");
      initBits &= ~INIT_BIT_SHARE;
      return this;
    }

    /**
     * Initializes the value for the {@link CreativeReportView#getFunnel() funnel} attribute.
     * @param funnel The value for funnel 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setFunnel(Funnel2 funnel) {
      this.funnel = Objects.requireNonNull(funnel, "funnel");
      initBits &= ~INIT_BIT_FUNNEL;
      return this;
    }

    /**
     * Initializes the value for the {@link CreativeReportView#getSocialInteractions() socialInteractions} attribute.
     * @param socialInteractions The value for socialInteractions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSocialInteractions(EngagementCounts socialInteractions) {
      this.socialInteractions = Objects.requireNonNull(socialInteractions, "socialInteractions");
      initBits &= ~INIT_BIT_SOCIAL_INTERACTIONS;
      return this;
    }

    /**
     * Builds a new {@link LinkedInCreativeReportView LinkedInCreativeReportView}.
     * @return An immutable instance of LinkedInCreativeReportView
     * @throws MissingRequiredAttributesException if any required attributes are missing
     */
    public LinkedInCreativeReportView build() throws MissingRequiredAttributesException {
      // Passes the builder's current values to the new instance. Later setter calls reassign only
      // builder fields, so the built instance does not change.
      checkRequiredAttributes();
      return new LinkedInCreativeReportView(
          updateKey,
          hubSpotUpdateId,
          wasCloned,
          creativeId,
          creativeStatus,
          comment,
          description,
          share,
          funnel,
          socialInteractions);
    }

    private boolean updateKeyIsSet() {
      return (initBits & INIT_BIT_UPDATE_KEY) == 0;
    }

    private boolean wasClonedIsSet() {
      return (initBits & INIT_BIT_WAS_CLONED) == 0;
    }

    private boolean creativeIdIsSet() {
      return (initBits & INIT_BIT_CREATIVE_ID) == 0;
    }

    private boolean creativeStatusIsSet() {
      return (initBits & INIT_BIT_CREATIVE_STATUS) == 0;
    }

    private boolean commentIsSet() {
      return (initBits & INIT_BIT_COMMENT) == 0;
    }

    private boolean descriptionIsSet() {
      return (initBits & INIT_BIT_DESCRIPTION) == 0;
    }

    private boolean shareIsSet() {
      return (initBits & INIT_BIT_SHARE) == 0;
    }

    private boolean funnelIsSet() {
      return (initBits & INIT_BIT_FUNNEL) == 0;
    }

    private boolean socialInteractionsIsSet() {
      return (initBits & INIT_BIT_SOCIAL_INTERACTIONS) == 0;
    }

    private void checkRequiredAttributes() throws MissingRequiredAttributesException {
      // Any bit left set means a required attribute was never given. All missing names are
      // reported together rather than only the first.
      if (initBits != 0) {
        throw new MissingRequiredAttributesException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Names appear in declaration order. With only share and funnel unset, the message ends with
     * "[share, funnel]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!updateKeyIsSet()) attributes.add("updateKey");
      if (!wasClonedIsSet()) attributes.add("wasCloned");
      if (!creativeIdIsSet()) attributes.add("creativeId");
      if (!creativeStatusIsSet()) attributes.add("creativeStatus");
      if (!commentIsSet()) attributes.add("comment");
      if (!descriptionIsSet()) attributes.add("description");
      if (!shareIsSet()) attributes.add("share");
      if (!funnelIsSet()) attributes.add("funnel");
      if (!socialInteractionsIsSet()) attributes.add("socialInteractions");
      return "Cannot build LinkedInCreativeReportView, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Mutable holder into which Jackson collects attribute values during deserialization.
   * @deprecated Used only for JSON deserialization.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonBuilder extends CreativeReportView {
    /**
     * Jackson fills this holder only through its annotated setters, since field auto-detection is
     * off. fromJson then turns it into the value class.
     */
    @Nullable
    String updateKey;
    /**
     * Starts empty, so a JSON document without this property yields an absent id.
     */
    Optional<String> hubSpotUpdateId = Optional.empty();
    boolean wasCloned;
    /**
     * The $set flags tell a missing property apart from an explicit false or 0, which the
     * primitive defaults alone cannot.
     */
    boolean wasCloned$set;
    long creativeId;
    boolean creativeId$set;
    @Nullable
    String creativeStatus;
    @Nullable
    String comment;
    @Nullable
    String description;
    @Nullable
    Publication share;
    @Nullable
    Funnel2 funnel;
    @Nullable
    EngagementCounts socialInteractions;

    JsonBuilder() {
    }

    /**
     * @param updateKey The value for the {@code updateKey} attribute
     */
    @JsonProperty
    public void setUpdateKey(String updateKey) {
      this.updateKey = updateKey;
    }

    /**
     * @param hubSpotUpdateId The value for the {@code hubSpotUpdateId} attribute
     */
    @JsonProperty
    public void setHubSpotUpdateId(Optional<String> hubSpotUpdateId) {
      this.hubSpotUpdateId = hubSpotUpdateId;
    }

    /**
     * @param wasCloned The value for the {@code wasCloned} attribute
     */
    @JsonProperty
    public void setWasCloned(boolean wasCloned) {
      this.wasCloned = wasCloned;
      this.wasCloned$set = true;
    }

    /**
     * @param creativeId The value for the {@code creativeId} attribute
     */
    @JsonProperty
    public void setCreativeId(long creativeId) {
      this.creativeId = creativeId;
      this.creativeId$set = true;
    }

    /**
     * @param creativeStatus The value for the {@code creativeStatus} attribute
     */
    @JsonProperty
    public void setCreativeStatus(String creativeStatus) {
      this.creativeStatus = creativeStatus;
    }

    /**
     * @param comment The value for the {@code comment} attribute
     */
    @JsonProperty
    public void setComment(String comment) {
      this.comment = comment;
    }

    /**
     * @param description The value for the {@code description} attribute
     */
    @JsonProperty
    public void setDescription(String description) {
      this.description = description;
    }

    /**
     * @param share The value for the {@code share} attribute
     */
    @JsonProperty
    public void setShare(Publication share) {
      this.share = share;
    }

    /**
     * @param funnel The value for the {@code funnel} attribute
     */
    @JsonProperty
    public void setFunnel(Funnel2 funnel) {
      this.funnel = funnel;
    }

    /**
     * @param socialInteractions The value for the {@code socialInteractions} attribute
     */
    @JsonProperty
    public void setSocialInteractions(EngagementCounts socialInteractions) {
      this.socialInteractions = socialInteractions;
    }

    /**
     * The holder exists only as input to fromJson and is never read as a view, so every accessor
     * throws.
     */
    @Override
    public String getUpdateKey() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getHubSpotUpdateId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isWasCloned() {
      throw new UnsupportedOperationException();
    }

    @Override
    public long getCreativeId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getCreativeStatus() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getComment() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getDescription() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Publication getShare() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Funnel2 getFunnel() {
      throw new UnsupportedOperationException();
    }

    @Override
    public EngagementCounts getSocialInteractions() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Used only for JSON deserialization.
   */
  @Deprecated
  @JsonCreator
  static LinkedInCreativeReportView fromJson(JsonBuilder json) {
    // Only properties that Jackson delivered are forwarded. A missing property, or an explicit
    // JSON null for a required reference, leaves its bit set, and build() then throws
    // MissingRequiredAttributesException naming it.
    LinkedInCreativeReportView.Builder builder = LinkedInCreativeReportView.builder();
    if (json.updateKey != null) {
      builder.setUpdateKey(json.updateKey);
    }
    // Skips a null Optional, which the builder's Optional setter would reject.
    if (json.hubSpotUpdateId != null) {
      builder.setHubSpotUpdateId(json.hubSpotUpdateId);
    }
    if (json.wasCloned$set) {
      builder.setWasCloned(json.wasCloned);
    }
    if (json.creativeId$set) {
      builder.setCreativeId(json.creativeId);
    }
    if (json.creativeStatus != null) {
      builder.setCreativeStatus(json.creativeStatus);
    }
    if (json.comment != null) {
      builder.setComment(json.comment);
    }
    if (json.description != null) {
      builder.setDescription(json.description);
    }
    if (json.share != null) {
      builder.setShare(json.share);
    }
    if (json.funnel != null) {
      builder.setFunnel(json.funnel);
    }
    if (json.socialInteractions != null) {
      builder.setSocialInteractions(json.socialInteractions);
    }
    return builder.build();
  }
}
