package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Value for SameDomainPainQuerySpec with nullable attributes exposed as Optionals and a list of
 * app ids. Instances come only from the builder or the with-methods, so the list is never null and
 * is always unmodifiable.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class SameDomainPainQuery implements SameDomainPainQuerySpec
{
  /**
   * Accessor names differ from field names. emailCampaignGroupId is read by getOpenedAt, offset by
   * getLinkUrl, limit by getAttempts, excludedBounceClassification by getDevice, createdAfter by
   * getClickedAt, and includedAppIds by getRecipientIds.
   */
  private final @Nullable Long emailCampaignId;
  private final @Nullable Long emailCampaignGroupId;
  private final @Nullable String offset;
  private final @Nullable Integer limit;
  private final @Nullable FailureCategory excludedBounceClassification;
  private final @Nullable Long createdAfter;
  /**
   * Never null; an empty list means no app ids.
   */
  private final List<Integer> includedAppIds;

  /**
   * Stores the arguments as given, with no copy and no checks, so every caller must pass an
   * unmodifiable list.
   */
  private SameDomainPainQuery(
      @Nullable Long emailCampaignId,
      @Nullable Long emailCampaignGroupId,
      @Nullable String offset,
      @Nullable Integer limit,
      @Nullable FailureCategory excludedBounceClassification,
      @Nullable Long createdAfter,
      List<Integer> includedAppIds)
  {
    this.emailCampaignId = emailCampaignId;
    this.emailCampaignGroupId = emailCampaignGroupId;
    this.offset = offset;
    this.limit = limit;
    this.excludedBounceClassification = excludedBounceClassification;
    this.createdAfter = createdAfter;
    this.includedAppIds = includedAppIds;
  }

  @JsonProperty
  @Override
  public Optional<Long> getEmailCampaignId()
  {
    // Empty when no id was set.
    return Optional.ofNullable(emailCampaignId);
  }

  @JsonProperty
  @Override
  public Optional<Long> getOpenedAt()
  {
    // Returns the emailCampaignGroupId field, whatever the accessor name suggests.
    return Optional.ofNullable(emailCampaignGroupId);
  }

  @JsonProperty
  @Override
  public Optional<String> getLinkUrl()
  {
    // Returns the offset field.
    return Optional.ofNullable(offset);
  }

  @JsonProperty
  @Override
  public Optional<Integer> getAttempts()
  {
    // Returns the limit field.
    return Optional.ofNullable(limit);
  }

  @JsonProperty
  @Override
  public Optional<FailureCategory> getDevice()
  {
    // Returns the excludedBounceClassification field.
    return Optional.ofNullable(excludedBounceClassification);
  }

  @JsonProperty
  @Override
  public Optional<Long> getClickedAt()
  {
    // Returns the createdAfter field.
    return Optional.ofNullable(createdAfter);
  }

  @JsonProperty
  @Override
  public List<Integer> getRecipientIds()
  {
    // Returns the stored list itself. It is unmodifiable, so callers cannot change this value
    // through it.
    return includedAppIds;
  }

  /**
   * Return a modified copy of the {@code this} object.
   * @return A modified copy of the {@code this} object
   */
  public final SameDomainPainQuery withEmailCampaignId(@Nullable Long value)
  {
    Long newValue = value;
    // An unchanged value returns this same instance, so a no-op change allocates nothing and keeps
    // reference identity.
    if (Objects.equals(this.emailCampaignId, newValue)) {
      return this;
    }
    return new SameDomainPainQuery(
        newValue,
        this.emailCampaignGroupId,
        this.offset,
        this.limit,
        this.excludedBounceClassification,
        this.createdAfter,
        this.includedAppIds);
  }

  /**
   * Return a modified copy of the {@code this} object.
   * @return A modified copy of the {@code this} object
   */
  public final SameDomainPainQuery withEmailCampaignId(Optional<Long> optional)
  {
    // An empty Optional clears the attribute to null; otherwise this follows the same rule as the
    // nullable overload.
    Long value = optional.orElse(null);
    if (Objects.equals(emailCampaignId, value)) {
      return this;
    }
    return new SameDomainPainQuery(
        value,
        this.emailCampaignGroupId,
        this.offset,
        this.limit,
        this.excludedBounceClassification,
        this.createdAfter,
        this.includedAppIds);
  }

  /**
   * Return a modified copy of the {@code this} object.
   * @return A modified copy of the {@code this} object
   */
  public final SameDomainPainQuery withEmailCampaignGroupId(@Nullable Long value)
  {
    Long newValue = value;
    if (Objects.equals(this.emailCampaignGroupId, newValue)) {
      return this;
    }
    return new SameDomainPainQuery(
        this.emailCampaignId,
        newValue,
        this.offset,
        this.limit,
        this.excludedBounceClassification,
        this.createdAfter,
        this.includedAppIds);
  }

  /**
   * Return a modified copy of the {@code this} object.
   * @return A modified copy of the {@code this} object
   */
  public final SameDomainPainQuery withEmailCampaignGroupId(Optional<Long> optional)
  {
    Long value = optional.orElse(null);
    if (Objects.equals(emailCampaignGroupId, value)) {
      return this;
    }
    return new SameDomainPainQuery(
        this.emailCampaignId,
        value,
        this.offset,
        this.limit,
        this.excludedBounceClassification,
        this.createdAfter,
        this.includedAppIds);
  }

  /**
   * Return a modified copy of the {@code this} object.
   * @return A modified copy of the {@code this} object
   */
  public final SameDomainPainQuery withOffset(@Nullable String value)
  {
    String newValue = value;
    if (Objects.equals(this.offset, newValue)) {
      return this;
    }
    return new SameDomainPainQuery(
        this.emailCampaignId,
        this.emailCampaignGroupId,
        newValue,
        this.limit,
        this.excludedBounceClassification,
        this.createdAfter,
        this.includedAppIds);
  }

  /**
   * Return a modified copy of the {@code this} object.
   * @return A modified copy of the {@code this} object
   */
  public final SameDomainPainQuery withOffset(Optional<String> optional)
  {
    String value = optional.orElse(null);
    if (Objects.equals(offset, value)) {
      return this;
    }
    return new SameDomainPainQuery(
        this.emailCampaignId,
        this.emailCampaignGroupId,
        value,
        this.limit,
        this.excludedBounceClassification,
        this.createdAfter,
        this.includedAppIds);
  }

  /**
   * Return a modified copy of the {@code this} object.
   * @return A modified copy of the {@code this} object
   */
  public final SameDomainPainQuery withLimit(@Nullable Integer value)
  {
    Integer newValue = value;
    if (Objects.equals(this.limit, newValue)) {
      return this;
    }
    return new SameDomainPainQuery(
        this.emailCampaignId,
        this.emailCampaignGroupId,
        this.offset,
        newValue,
        this.excludedBounceClassification,
        this.createdAfter,
        this.includedAppIds);
  }

  /**
   * Return a modified copy of the {@code this} object.
   * @return A modified copy of the {@code this} object
   */
  public final SameDomainPainQuery withLimit(Optional<Integer> optional)
  {
    Integer value = optional.orElse(null);
    if (Objects.equals(limit, value)) {
      return this;
    }
    return new SameDomainPainQuery(
        this.emailCampaignId,
        this.emailCampaignGroupId,
        this.offset,
        value,
        this.excludedBounceClassification,
        this.createdAfter,
        this.includedAppIds);
  }

  /**
   * Return a modified copy of the {@code this} object.
   * @return A modified copy of the {@code this} object
   */
  public final SameDomainPainQuery withExcludedBounceClassification(@Nullable FailureCategory value)
  {
    FailureCategory newValue = value;
    if (Objects.equals(this.excludedBounceClassification, newValue)) {
      return this;
    }
    return new SameDomainPainQuery(
        this.emailCampaignId,
        this.emailCampaignGroupId,
        this.offset,
        this.limit,
        newValue,
        this.createdAfter,
        this.includedAppIds);
  }

  /**
   * Return a modified copy of the {@code this} object.
   * @return A modified copy of the {@code this} object
   */
  public final SameDomainPainQuery withExcludedBounceClassification(Optional<FailureCategory> optional)
  {
    FailureCategory value = optional.orElse(null);
    if (Objects.equals(excludedBounceClassification, value)) {
      return this;
    }
    return new SameDomainPainQuery(
        this.emailCampaignId,
        this.emailCampaignGroupId,
        this.offset,
        this.limit,
        value,
        this.createdAfter,
        this.includedAppIds);
  }

  /**
   * Return a modified copy of the {@code this} object.
   * @return A modified copy of the {@code this} object
   */
  public final SameDomainPainQuery withCreatedAfter(@Nullable Long value)
  {
    Long newValue = value;
    if (Objects.equals(this.createdAfter, newValue)) {
      return this;
    }
    return new SameDomainPainQuery(
        this.emailCampaignId,
        this.emailCampaignGroupId,
        this.offset,
        this.limit,
        this.excludedBounceClassification,
        newValue,
        this.includedAppIds);
  }

  /**
   * Return a modified copy of the {@code this} object.
   * @return A modified copy of the {@code this} object
   */
  public final SameDomainPainQuery withCreatedAfter(Optional<Long> optional)
  {
    Long value = optional.orElse(null);
    if (Objects.equals(createdAfter, value)) {
      return this;
    }
    return new SameDomainPainQuery(
        this.emailCampaignId,
        this.emailCampaignGroupId,
        this.offset,
        this.limit,
        this.excludedBounceClassification,
        value,
        this.includedAppIds);
  }

  /**
   * Return a modified copy of the {@code this} object.
   * @return A modified copy of the {@code this} object
   */
  public final SameDomainPainQuery withIncludedAppIds(int... elements)
  {
    // The ints are boxed here, and primitives cannot be null, so no null check is needed. This
    // overload has no identity shortcut and always builds a new instance.
    ArrayList<Integer> newValue = new ArrayList<>(elements.length);
    for (int e: elements) {
      newValue.add(e);
    }
    // copy=false, because this fresh list is owned here and can be trimmed and wrapped rather than
    // copied again.
    List<Integer> newInstance = unmodifiableCopy(false, newValue);
    return new SameDomainPainQuery(
        this.emailCampaignId,
        this.emailCampaignGroupId,
        this.offset,
        this.limit,
        this.excludedBounceClassification,
        this.createdAfter,
        newInstance);
  }

  /**
   * Return a modified copy of the {@code this} object.
   * @return A modified copy of the {@code this} object
   */
  public final SameDomainPainQuery withIncludedAppIds(Iterable<Integer> elements)
  {
    // Only the same list reference short-circuits. An equal but distinct list still yields a new
    // instance.
    if (this.includedAppIds == elements) {
      return this;
    }
    // A null element throws NullPointerException. An empty collection becomes the shared empty
    // list.
    List<Integer> newValue = copyToList(elements, true, false);
    List<Integer> newInstance = unmodifiableCopy(false, newValue);
    return new SameDomainPainQuery(
        this.emailCampaignId,
        this.emailCampaignGroupId,
        this.offset,
        this.limit,
        this.excludedBounceClassification,
        this.createdAfter,
        newInstance);
  }

  /**
   * This instance is equal to all instances of {@code SameDomainPainQuery} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    // The class is final, so only SameDomainPainQuery instances can be equal. Other
    // SameDomainPainQuerySpec implementations never compare equal, even with the same values.
    return another instanceof SameDomainPainQuery
        && equalsFields((SameDomainPainQuery) another);
  }

  private boolean equalsFields(SameDomainPainQuery other)
  {
    // includedAppIds needs no null guard because it is never null. List order counts.
    return Objects.equals(this.emailCampaignId, other.emailCampaignId)
        && Objects.equals(this.emailCampaignGroupId, other.emailCampaignGroupId)
        && Objects.equals(this.offset, other.offset)
        && Objects.equals(this.limit, other.limit)
        && Objects.equals(this.excludedBounceClassification, other.excludedBounceClassification)
        && Objects.equals(this.createdAfter, other.createdAfter)
        && this.includedAppIds.equals(other.includedAppIds);
  }

  /**
   * Computes a hash code from attributes: {@code emailCampaignId}, {@code emailCampaignGroupId}, {@code offset}, {@code limit}, {@code excludedBounceClassification}, {@code createdAfter}, {@code includedAppIds}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    // The seed is 31 and each field multiplies by 17, in field order; reordering changes every
    // hash. With all nullable fields null and an empty list, h reaches 748264639 after six steps,
    // then 748264639*17+1 overflows and wraps to -164403024.
    int h = 31;
    h = h * 17 + Objects.hashCode(emailCampaignId);
    h = h * 17 + Objects.hashCode(emailCampaignGroupId);
    h = h * 17 + Objects.hashCode(offset);
    h = h * 17 + Objects.hashCode(limit);
    h = h * 17 + Objects.hashCode(excludedBounceClassification);
    h = h * 17 + Objects.hashCode(createdAfter);
    h = h * 17 + includedAppIds.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SameDomainPainQueryEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    // The prefix is 23 characters long. Each "length > 23" test means "a field is already written,
    // so add a separator", and the 23s must change if the prefix changes.
    StringBuilder builder = new StringBuilder("SameDomainPainQueryEgg{");
    // Null attributes are left out of the output.
    if (emailCampaignId != null) {
      builder.append("emailCampaignId").append("=").append(emailCampaignId);
    }
    if (emailCampaignGroupId != null) {
      if (builder.length() > 23) builder.append(", ");
      builder.append("emailCampaignGroupId").append("=").append(emailCampaignGroupId);
    }
    if (offset != null) {
      if (builder.length() > 23) builder.append(", ");
      builder.append("offset").append("=").append(offset);
    }
    if (limit != null) {
      if (builder.length() > 23) builder.append(", ");
      builder.append("limit").append("=").append(limit);
    }
    if (excludedBounceClassification != null) {
      if (builder.length() > 23) builder.append(", ");
      builder.append("excludedBounceClassification").append("=").append(excludedBounceClassification);
    }
    if (createdAfter != null) {
      if (builder.length() > 23) builder.append(", ");
      builder.append("createdAfter").append("=").append(createdAfter);
    }
    // includedAppIds is always printed, even when it is empty.
    if (builder.length() > 23) builder.append(", ");
    builder.append("includedAppIds").append("=").append(includedAppIds);
    return builder.append("}").toString();
  }

  /**
   * Used by Jackson library only
   * @deprecated Use builder if you instatinting immutable object
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonShape implements SameDomainPainQuerySpec
  {
    /**
     * Mutable holder that Jackson fills through the setters, with field auto-detection off.
     * Attributes missing from the JSON stay empty.
     */
    Optional<Long> emailCampaignId = Optional.empty();
    Optional<Long> emailCampaignGroupId = Optional.empty();
    Optional<String> offset = Optional.empty();
    Optional<Integer> limit = Optional.empty();
    Optional<FailureCategory> excludedBounceClassification = Optional.empty();
    Optional<Long> createdAfter = Optional.empty();
    List<Integer> includedAppIds = Collections.emptyList();

    @JsonProperty
    public void setEmailCampaignId(Optional<Long> emailCampaignId)
    {
      this.emailCampaignId = emailCampaignId;
    }

    @JsonProperty
    public void setEmailCampaignGroupId(Optional<Long> emailCampaignGroupId)
    {
      this.emailCampaignGroupId = emailCampaignGroupId;
    }

    @JsonProperty
    public void setOffset(Optional<String> offset)
    {
      this.offset = offset;
    }

    @JsonProperty
    public void setLimit(Optional<Integer> limit)
    {
      this.limit = limit;
    }

    @JsonProperty
    public void setExcludedBounceClassification(Optional<FailureCategory> excludedBounceClassification)
    {
      this.excludedBounceClassification = excludedBounceClassification;
    }

    @JsonProperty
    public void setCreatedAfter(Optional<Long> createdAfter)
    {
      this.createdAfter = createdAfter;
    }

    @JsonProperty
    public void setIncludedAppIds(List<Integer> includedAppIds)
    {
      this.includedAppIds = includedAppIds;
    }

    /**
     * The spec accessors throw, because fromJson reads the fields directly.
     */
    @Override
    public Optional<Long> getEmailCampaignId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getOpenedAt() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getLinkUrl() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getAttempts() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<FailureCategory> getDevice() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getClickedAt() { throw new UnsupportedOperationException(); }

    @Override
    public List<Integer> getRecipientIds() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly if possible, it is made for Jackson Integration
   */
  @Deprecated
  @JsonCreator
  static SameDomainPainQuery fromJson(JsonShape json)
  {
    Builder builder = builder();
    // The null checks skip any field a setter left null. A null includedAppIds list is treated as
    // empty.
    if (json.emailCampaignId != null) {
      builder.setEmailCampaignId(json.emailCampaignId);
    }
    if (json.emailCampaignGroupId != null) {
      builder.setEmailCampaignGroupId(json.emailCampaignGroupId);
    }
    if (json.offset != null) {
      builder.setOffset(json.offset);
    }
    if (json.limit != null) {
      builder.setLimit(json.limit);
    }
    if (json.excludedBounceClassification != null) {
      builder.setExcludedBounceClassification(json.excludedBounceClassification);
    }
    if (json.createdAfter != null) {
      builder.setCreatedAfter(json.createdAfter);
    }
    if (json.includedAppIds != null) {
      // A null element in the JSON list throws NullPointerException.
      builder.addAllIncludedAppIds(json.includedAppIds);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SameDomainPainQuerySpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SameDomainPainQuery instance
   */
  public static SameDomainPainQuery copyOf(SameDomainPainQuerySpec instance)
  {
    // Returns an existing SameDomainPainQuery unchanged, since it is already immutable. Any other
    // spec is read through its accessors.
    if (instance instanceof SameDomainPainQuery) {
      return (SameDomainPainQuery) instance;
    }
    return builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link SameDomainPainQuerySpec}
   * <pre>
   * SameDomainPainQuery.builder()
   *    .setEmailCampaignId(Long | {@literal Optional<Long>}) // {@code emailCampaignId} (optional and of nullable type)
   *    .setEmailCampaignGroupId(Long | {@literal Optional<Long>}) // {@code emailCampaignGroupId} (optional and of nullable type)
   *    .setOffset(String | {@literal Optional<String>}) // {@code offset} (optional and of nullable type)
   *    .setLimit(Integer | {@literal Optional<Integer>}) // {@code limit} (optional and of nullable type)
   *    .setExcludedBounceClassification(FailureCategory | {@literal Optional<FailureCategory>}) // {@code excludedBounceClassification} (optional and of nullable type)
   *    .setCreatedAfter(Long | {@literal Optional<Long>}) // {@code createdAfter} (optional and of nullable type)
   *    .addIncludedAppIds|addAllIncludedAppIds(int) // {@code includedAppIds} elements
   *    .build();
   * </pre>
   * @return A new SameDomainPainQuery builder
   */
  public static Builder builder()
  {
    return new Builder();
  }

  /**
   * Builds instances of type {@link SameDomainPainQuery SameDomainPainQuery}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder
  {
    /**
     * Same attributes as the value. The list stays mutable until build copies it.
     */
    private @Nullable Long emailCampaignId;
    private @Nullable Long emailCampaignGroupId;
    private @Nullable String offset;
    private @Nullable Integer limit;
    private @Nullable FailureCategory excludedBounceClassification;
    private @Nullable Long createdAfter;
    /**
     * Never null: it starts empty and is only cleared or appended to.
     */
    private List<Integer> includedAppIds;

    private Builder()
    {
      this.includedAppIds = new ArrayList<>();
    }

    /**
     * Fill a builder with attribute values from the provided {@code EmailEventDetails} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyFrom(EmailEventDetails instance)
    {
      // Both overloads route to from, which acts only on EmailEventDetails.
      // SameDomainPainQuerySpec extends it, so a spec is always copied.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SameDomainPainQuerySpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyFrom(SameDomainPainQuerySpec instance)
    {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * A present Optional overwrites the builder's value, and an absent one keeps it. Each accessor
     * feeds the field it maps to, for example getDevice sets excludedBounceClassification.
     */
    private void from(Object object)
    {
      if (object instanceof EmailEventDetails) {
        EmailEventDetails instance = (EmailEventDetails) object;
        Optional<FailureCategory> deviceOptional = instance.getDevice();
        if (deviceOptional.isPresent()) {
          setExcludedBounceClassification(deviceOptional);
        }
        Optional<String> linkUrlOptional = instance.getLinkUrl();
        if (linkUrlOptional.isPresent()) {
          setOffset(linkUrlOptional);
        }
        Optional<Integer> attemptsOptional = instance.getAttempts();
        if (attemptsOptional.isPresent()) {
          setLimit(attemptsOptional);
        }
        Optional<Long> emailCampaignIdOptional = instance.getEmailCampaignId();
        if (emailCampaignIdOptional.isPresent()) {
          setEmailCampaignId(emailCampaignIdOptional);
        }
        Optional<Long> clickedAtOptional = instance.getClickedAt();
        if (clickedAtOptional.isPresent()) {
          setCreatedAfter(clickedAtOptional);
        }
        // App ids are appended to any already added, not replaced. A null element throws.
        addAllIncludedAppIds(instance.getRecipientIds());
        Optional<Long> openedAtOptional = instance.getOpenedAt();
        if (openedAtOptional.isPresent()) {
          setEmailCampaignGroupId(openedAtOptional);
        }
      }
    }

    /**
     * Initializes the value for the {@link EmailEventDetails#getEmailCampaignId() emailCampaignId} attribute.
     * @param emailCampaignId The value for emailCampaignId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEmailCampaignId(@Nullable Long emailCampaignId)
    {
      this.emailCampaignId = emailCampaignId;
      return this;
    }

    /**
     * Initializes the optional value {@link EmailEventDetails#getEmailCampaignId() emailCampaignId} to emailCampaignId.
     * @param emailCampaignId The value for emailCampaignId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEmailCampaignId(Optional<Long> emailCampaignId)
    {
      // An empty Optional clears the attribute. copyFrom skips empty Optionals instead, so it
      // never clears anything.
      this.emailCampaignId = emailCampaignId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EmailEventDetails#getOpenedAt() openedAt} attribute.
     * @param openedAt The value for openedAt (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEmailCampaignGroupId(@Nullable Long openedAt)
    {
      this.emailCampaignGroupId = openedAt;
      return this;
    }

    /**
     * Initializes the optional value {@link EmailEventDetails#getOpenedAt() openedAt} to openedAt.
     * @param openedAt The value for openedAt
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEmailCampaignGroupId(Optional<Long> openedAt)
    {
      this.emailCampaignGroupId = openedAt.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EmailEventDetails#getLinkUrl() linkUrl} attribute.
     * @param linkUrl The value for linkUrl (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOffset(@Nullable String linkUrl)
    {
      this.offset = linkUrl;
      return this;
    }

    /**
     * Initializes the optional value {@link EmailEventDetails#getLinkUrl() linkUrl} to linkUrl.
     * @param linkUrl The value for linkUrl
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOffset(Optional<String> linkUrl)
    {
      this.offset = linkUrl.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EmailEventDetails#getAttempts() attempts} attribute.
     * @param attempts The value for attempts (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLimit(@Nullable Integer attempts)
    {
      this.limit = attempts;
      return this;
    }

    /**
     * Initializes the optional value {@link EmailEventDetails#getAttempts() attempts} to attempts.
     * @param attempts The value for attempts
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLimit(Optional<Integer> attempts)
    {
      this.limit = attempts.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EmailEventDetails#getDevice() device} attribute.
     * @param device The value for device (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setExcludedBounceClassification(@Nullable FailureCategory device)
    {
      this.excludedBounceClassification = device;
      return this;
    }

    /**
     * Initializes the optional value {@link EmailEventDetails#getDevice() device} to device.
     * @param device The value for device
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setExcludedBounceClassification(Optional<FailureCategory> device)
    {
      this.excludedBounceClassification = device.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EmailEventDetails#getClickedAt() clickedAt} attribute.
     * @param clickedAt The value for clickedAt (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCreatedAfter(@Nullable Long clickedAt)
    {
      this.createdAfter = clickedAt;
      return this;
    }

    /**
     * Initializes the optional value {@link EmailEventDetails#getClickedAt() clickedAt} to clickedAt.
     * @param clickedAt The value for clickedAt
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCreatedAfter(Optional<Long> clickedAt)
    {
      this.createdAfter = clickedAt.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link EmailEventDetails#getRecipientIds() includedAppIds} list.
     * @param element A includedAppIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addIncludedAppId(int element)
    {
      this.includedAppIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link EmailEventDetails#getRecipientIds() includedAppIds} list.
     * @param elements An array of includedAppIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addIncludedAppIds(int... elements)
    {
      for (int e: elements) {
        this.includedAppIds.add(e);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link EmailEventDetails#getRecipientIds() includedAppIds} list.
     * @param elements An iterable of includedAppIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder replaceIncludedAppIds(Iterable<Integer> elements)
    {
      // Clearing first means none of the earlier ids survive the replace.
      this.includedAppIds.clear();
      return addAllIncludedAppIds(elements);
    }

    /**
     * Adds elements to {@link EmailEventDetails#getRecipientIds() includedAppIds} list.
     * @param elements An iterable of includedAppIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllIncludedAppIds(Iterable<Integer> elements)
    {
      for (Integer e : elements) {
        // A null element throws NullPointerException, but elements added before it from the same
        // iterable stay in the list.
        this.includedAppIds.add(Objects.requireNonNull(e, "includedAppIds element"));
      }
      return this;
    }

    /**
     * Returns an immutable instance of {@link SameDomainPainQuery SameDomainPainQuery}.
     * @return An immutable instance of SameDomainPainQuery
     * @throws BuildException if any required attributes are missing
     */
    public SameDomainPainQuery build() throws BuildException
    {
      // copy=true, so the built instance gets its own list. Later changes to this builder never
      // reach it.
      return new SameDomainPainQuery(
          this.emailCampaignId,
          this.emailCampaignGroupId,
          this.offset,
          this.limit,
          this.excludedBounceClassification,
          this.createdAfter,
          SameDomainPainQuery.unmodifiableCopy(true, this.includedAppIds));
    }
  }

  /**
   * Returns the shared empty list for an empty Collection, and otherwise a new mutable ArrayList.
   * skipNulls drops nulls before checkNulls can reject them.
   */
  private static <T> List<T> copyToList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls)
  {
    List<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element: iterable) {
      if (!skipNulls || element != null) {
        if (checkNulls) {
          Objects.requireNonNull(element, "element");
        }
        list.add(element);
      }
    }
    return list;
  }

  /**
   * Zero and one elements map to the empty and singleton lists. With more elements, copy=true
   * copies the list, while copy=false wraps the argument itself, so the caller must not modify it
   * afterwards.
   */
  private static <T> List<T> unmodifiableCopy(boolean copy, List<T> list)
  {
    switch (list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
    default:
      return copy
          ? Collections.unmodifiableList(new ArrayList<>(list))
          : Collections.unmodifiableList((list instanceof ArrayList<?>) ? trimmed((ArrayList<T>) list) : list);
    }
  }

  /**
   * Trims the argument in place and returns the same list.
   */
  private static <T> ArrayList<T> trimmed(ArrayList<T> list)
  {
    list.trimToSize();
    return list;
  }
}
