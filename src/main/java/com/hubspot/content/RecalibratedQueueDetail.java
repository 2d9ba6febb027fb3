package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable QueueDetail. queueName, portalId and expectedTaskTimestamp are always set. vid,
 * workflowId and workflowIds are held as null when absent and returned as Optional. Instances are
 * created only by the builder, fromJson, copyOf and the with-methods.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class RecalibratedQueueDetail implements QueueDetail {
  private final String queueName;
  private final int portalId;
  private final long expectedTaskTimestamp;
  /**
   * Null means absent. The getters below turn null into Optional.empty(), and toString leaves the
   * attribute out.
   */
  private final @Nullable Long vid;
  private final @Nullable Integer workflowId;
  /**
   * Stored as passed in, without a copy. equals and hashCode therefore use the collection's
   * contents at the moment they are called.
   */
  private final @Nullable Collection<Integer> workflowIds;

  /**
   * Does no checks of its own. Every caller has already made sure queueName is non-null, either
   * through requireNonNull in withQueueName or through the builder's required-attribute check.
   */
  private RecalibratedQueueDetail(
      String queueName,
      int portalId,
      long expectedTaskTimestamp,
      @Nullable Long vid,
      @Nullable Integer workflowId,
      @Nullable Collection<Integer> workflowIds) {
    this.queueName = queueName;
    this.portalId = portalId;
    this.expectedTaskTimestamp = expectedTaskTimestamp;
    this.vid = vid;
    this.workflowId = workflowId;
    this.workflowIds = workflowIds;
  }

  /**
   * @return The value of the {@code queueName} attribute
   */
  @JsonProperty
  @Override
  public String getQueueName() {
    return queueName;
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @JsonProperty
  @Override
  public int getPortalId() {
    return portalId;
  }

  /**
   * @return The value of the {@code expectedTaskTimestamp} attribute
   */
  @JsonProperty
  @Override
  public long getExpectedTaskTimestamp() {
    return expectedTaskTimestamp;
  }

  /**
   * @return The value of the {@code vid} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getVid() {
    return Optional.ofNullable(vid);
  }

  /**
   * @return The value of the {@code workflowId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Integer> getWorkflowId() {
    return Optional.ofNullable(workflowId);
  }

  /**
   * @return The value of the {@code workflowIds} attribute
   */
  @JsonProperty
  @Override
  public Optional<Collection<Integer>> getWorkflowIds() {
    return Optional.ofNullable(workflowIds);
  }

  /**
   * Copy the current immutable object with a value for {@link QueueDetail#getQueueName() queueName}.
   * @param value New value for queueName
   * @return A modified copy or the {@code this} object
   */
  public final RecalibratedQueueDetail withQueueName(String value) {
    // A null value makes equals return false, and the next line then throws NullPointerException,
    // so null is never stored.
    if (this.queueName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "queueName");
    return new RecalibratedQueueDetail(newValue, this.portalId, this.expectedTaskTimestamp, this.vid, this.workflowId, this.workflowIds);
  }

  /**
   * Copy the current immutable object with a value for {@link QueueDetail#getPortalId() portalId}.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * An equals method of the attribute's value object won't be called by design, because it's expected that an attribute value might not correctly implement that method.
   * @param value New value for portalId
   * @return A modified copy or the {@code this} object
   */
  public final RecalibratedQueueDetail withPortalId(int value) {
    if (this.portalId == value) return this;
    return new RecalibratedQueueDetail(this.queueName, value, this.expectedTaskTimestamp, this.vid, this.workflowId, this.workflowIds);
  }

  /**
   * Copy the current immutable object with a value for {@link QueueDetail#getExpectedTaskTimestamp() expectedTaskTimestamp}.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * An equals method of the attribute's value object won't be called by design, because it's expected that an attribute value might not correctly implement that method.
   * @param value New value for expectedTaskTimestamp
   * @return A modified copy or the {@code this} object
   */
  public final RecalibratedQueueDetail withExpectedTaskTimestamp(long value) {
    if (this.expectedTaskTimestamp == value) return this;
    return new RecalibratedQueueDetail(this.queueName, this.portalId, value, this.vid, this.workflowId, this.workflowIds);
  }

  /**
   * Copy the current immutable object with a value for {@link QueueDetail#getVid() vid}.
   * @param value New value for vid (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final RecalibratedQueueDetail withVid(@Nullable Long value) {
    Long newValue = value;
    // Uses value equality, not identity. Passing an equal Long returns this unchanged, and so does
    // passing null when vid is already absent.
    if (Objects.equals(this.vid, newValue)) return this;
    return new RecalibratedQueueDetail(this.queueName, this.portalId, this.expectedTaskTimestamp, newValue, this.workflowId, this.workflowIds);
  }

  /**
   * Copy the current immutable object with a value for {@link QueueDetail#getVid() vid}.
   * @param value New value for vid
   * @return A modified copy or the {@code this} object
   */
  public final RecalibratedQueueDetail withVid(Optional<Long> value) {
    // An empty Optional clears vid, just as passing null to the other overload does.
    Long newValue = value.orElse(null);
    if (Objects.equals(this.vid, newValue)) return this;
    return new RecalibratedQueueDetail(this.queueName, this.portalId, this.expectedTaskTimestamp, newValue, this.workflowId, this.workflowIds);
  }

  /**
   * Copy the current immutable object with a value for {@link QueueDetail#getWorkflowId() workflowId}.
   * @param value New value for workflowId (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final RecalibratedQueueDetail withWorkflowId(@Nullable Integer value) {
    Integer newValue = value;
    if (Objects.equals(this.workflowId, newValue)) return this;
    return new RecalibratedQueueDetail(this.queueName, this.portalId, this.expectedTaskTimestamp, this.vid, newValue, this.workflowIds);
  }

  /**
   * Copy the current immutable object with a value for {@link QueueDetail#getWorkflowId() workflowId}.
   * @param value New value for workflowId
   * @return A modified copy or the {@code this} object
   */
  public final RecalibratedQueueDetail withWorkflowId(Optional<Integer> value) {
    Integer newValue = value.orElse(null);
    if (Objects.equals(this.workflowId, newValue)) return this;
    return new RecalibratedQueueDetail(this.queueName, this.portalId, this.expectedTaskTimestamp, this.vid, newValue, this.workflowIds);
  }

  /**
   * Copy the current immutable object with a value for {@link QueueDetail#getWorkflowIds() workflowIds}.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * An equals method of the attribute's value object won't be called by design, because it's expected that an attribute value might not correctly implement that method.
   * @param value New value for workflowIds (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final RecalibratedQueueDetail withWorkflowIds(@Nullable Collection<Integer> value) {
    if (this.workflowIds == value) return this;
    return new RecalibratedQueueDetail(this.queueName, this.portalId, this.expectedTaskTimestamp, this.vid, this.workflowId, value);
  }

  /**
   * Copy the current immutable object with a value for {@link QueueDetail#getWorkflowIds() workflowIds}.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * An equals method of the attribute's value object won't be called by design, because it's expected that an attribute value might not correctly implement that method.
   * @param value New value for workflowIds
   * @return A modified copy or the {@code this} object
   */
  public final RecalibratedQueueDetail withWorkflowIds(Optional<Collection<Integer>> value) {
    // An empty Optional becomes null. This returns this only when workflowIds is already absent or
    // the very same collection instance is passed.
    Collection<Integer> newValue = value.orElse(null);
    if (this.workflowIds == newValue) return this;
    return new RecalibratedQueueDetail(this.queueName, this.portalId, this.expectedTaskTimestamp, this.vid, this.workflowId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code RecalibratedQueueDetail} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof RecalibratedQueueDetail
        && equalTo((RecalibratedQueueDetail) another);
  }

  /**
   * Compares all six attributes. An absent optional equals only another absent one, and
   * workflowIds is compared with the collection's own equals.
   */
  private boolean equalTo(RecalibratedQueueDetail another) {
    return queueName.equals(another.queueName)
        && portalId == another.portalId
        && expectedTaskTimestamp == another.expectedTaskTimestamp
        && Objects.equals(vid, another.vid)
        && Objects.equals(workflowId, another.workflowId)
        && Objects.equals(workflowIds, another.workflowIds);
  }

  /**
   * Computes a hash code from attributes: {@code queueName}, {@code portalId}, {@code expectedTaskTimestamp}, {@code vid}, {@code workflowId}, {@code workflowIds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts from 31, and each attribute folds in as h * 17 + its hash, with int overflow
    // wrapping. The first step gives 31 * 17 = 527 plus the queueName hash. Absent optionals add 0
    // through Objects.hashCode(null) but still multiply h, so reordering the lines changes every
    // hash.
    int h = 31;
    h = h * 17 + queueName.hashCode();
    h = h * 17 + portalId;
    h = h * 17 + Long.hashCode(expectedTaskTimestamp);
    h = h * 17 + Objects.hashCode(vid);
    h = h * 17 + Objects.hashCode(workflowId);
    h = h * 17 + Objects.hashCode(workflowIds);
    return h;
  }

  /**
   * Prints the immutable value {@code RecalibratedQueueDetail} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("RecalibratedQueueDetail{");
    builder.append("queueName=").append(queueName);
    builder.append(", ");
    builder.append("portalId=").append(portalId);
    builder.append(", ");
    builder.append("expectedTaskTimestamp=").append(expectedTaskTimestamp);
    // Absent optionals are left out completely, so the output never shows null or empty entries.
    if (vid != null) {
      builder.append(", ");
      builder.append("vid=").append(vid);
    }
    if (workflowId != null) {
      builder.append(", ");
      builder.append("workflowId=").append(workflowId);
    }
    if (workflowIds != null) {
      builder.append(", ");
      builder.append("workflowIds=").append(workflowIds);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate implements QueueDetail {
    @Nullable String queueName;
    int portalId;
    /**
     * The Set flags tell a missing property apart from an explicit 0, because the primitive fields
     * default to 0 either way.
     */
    boolean portalIdSet;
    long expectedTaskTimestamp;
    boolean expectedTaskTimestampSet;
    /**
     * Optionals start out empty, so a property missing from the JSON leaves the attribute absent.
     */
    Optional<Long> vid = Optional.empty();
    Optional<Integer> workflowId = Optional.empty();
    Optional<Collection<Integer>> workflowIds = Optional.empty();

    @JsonProperty
    public void setQueueName(String queueName) {
      this.queueName = queueName;
    }

    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }

    @JsonProperty
    public void setExpectedTaskTimestamp(long expectedTaskTimestamp) {
      this.expectedTaskTimestamp = expectedTaskTimestamp;
      this.expectedTaskTimestampSet = true;
    }

    @JsonProperty
    public void setVid(Optional<Long> vid) {
      this.vid = vid;
    }

    @JsonProperty
    public void setWorkflowId(Optional<Integer> workflowId) {
      this.workflowId = workflowId;
    }

    @JsonProperty
    public void setWorkflowIds(Optional<Collection<Integer>> workflowIds) {
      this.workflowIds = workflowIds;
    }

    @Override
    public String getQueueName() { throw new UnsupportedOperationException(); }

    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }

    @Override
    public long getExpectedTaskTimestamp() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getVid() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getWorkflowId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Collection<Integer>> getWorkflowIds() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static RecalibratedQueueDetail fromJson(JsonDelegate json) {
    // Only values present in the JSON reach the builder. A missing queueName, portalId or
    // expectedTaskTimestamp stays unset, and build then throws BuildException naming it rather
    // than defaulting to null or 0.
    RecalibratedQueueDetail.Builder builder = RecalibratedQueueDetail.builder();
    if (json.queueName != null) {
      builder.queueName(json.queueName);
    }
    if (json.portalIdSet) {
      builder.portalId(json.portalId);
    }
    if (json.expectedTaskTimestampSet) {
      builder.expectedTaskTimestamp(json.expectedTaskTimestamp);
    }
    // Guards against a setter having stored a null Optional, which the builder's Optional overload
    // would dereference.
    if (json.vid != null) {
      builder.vid(json.vid);
    }
    if (json.workflowId != null) {
      builder.workflowId(json.workflowId);
    }
    if (json.workflowIds != null) {
      builder.workflowIds(json.workflowIds);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link QueueDetail} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RecalibratedQueueDetail instance
   */
  public static RecalibratedQueueDetail copyOf(QueueDetail instance) {
    // An instance of this class is returned as is. Anything else is read through its getters, so a
    // source whose getQueueName returns null throws NullPointerException.
    if (instance instanceof RecalibratedQueueDetail) {
      return (RecalibratedQueueDetail) instance;
    }
    return RecalibratedQueueDetail.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RecalibratedQueueDetail RecalibratedQueueDetail}.
   * <pre>
   * RecalibratedQueueDetail.builder()
   *    .queueName(String) // required {@link QueueDetail#getQueueName() queueName}
   *    .portalId(int) // required {@link QueueDetail#getPortalId() portalId}
   *    .expectedTaskTimestamp(long) // required {@link QueueDetail#getExpectedTaskTimestamp() expectedTaskTimestamp}
   *    .vid(Long | Optional[Long]) // optional {@link QueueDetail#getVid() vid}
   *    .workflowId(Integer | Optional[Integer]) // optional {@link QueueDetail#getWorkflowId() workflowId}
   *    .workflowIds(Collection&lt;Integer&gt; | Optional[Collection&lt;Integer&gt;]) // optional {@link QueueDetail#getWorkflowIds() workflowIds}
   *    .build();
   * </pre>
   * @return A new RecalibratedQueueDetail builder
   */
  public static RecalibratedQueueDetail.Builder builder() {
    return new RecalibratedQueueDetail.Builder();
  }

  /**
   * Builds instances of type {@link RecalibratedQueueDetail RecalibratedQueueDetail}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. initBits starts with all three set (0x1 | 0x2 | 0x4 = 0x7),
     * and each required setter clears its own bit. For example, after queueName and portalId only
     * 0x4 remains, and build reports expectedTaskTimestamp as missing. Setting a required
     * attribute a second time just overwrites it.
     */
    private static final long INIT_BIT_QUEUE_NAME = 0x1L;
    private static final long INIT_BIT_PORTAL_ID = 0x2L;
    private static final long INIT_BIT_EXPECTED_TASK_TIMESTAMP = 0x4L;
    private long initBits = 0x7L;

    private @Nullable String queueName;
    private int portalId;
    private long expectedTaskTimestamp;
    private @Nullable Long vid;
    private @Nullable Integer workflowId;
    private @Nullable Collection<Integer> workflowIds;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code QueueDetail} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(QueueDetail instance) {
      // Required values are always copied. Optionals are copied only when present, so an absent
      // value in the source leaves whatever the builder already holds.
      Objects.requireNonNull(instance, "instance");
      queueName(instance.getQueueName());
      portalId(instance.getPortalId());
      expectedTaskTimestamp(instance.getExpectedTaskTimestamp());
      Optional<Long> vidOptional = instance.getVid();
      if (vidOptional.isPresent()) {
        vid(vidOptional);
      }
      Optional<Integer> workflowIdOptional = instance.getWorkflowId();
      if (workflowIdOptional.isPresent()) {
        workflowId(workflowIdOptional);
      }
      Optional<Collection<Integer>> workflowIdsOptional = instance.getWorkflowIds();
      if (workflowIdsOptional.isPresent()) {
        workflowIds(workflowIdsOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link QueueDetail#getQueueName() queueName} attribute.
     * @param queueName The value for queueName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder queueName(String queueName) {
      this.queueName = Objects.requireNonNull(queueName, "queueName");
      initBits &= ~INIT_BIT_QUEUE_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link QueueDetail#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder portalId(int portalId) {
      this.portalId = portalId;
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link QueueDetail#getExpectedTaskTimestamp() expectedTaskTimestamp} attribute.
     * @param expectedTaskTimestamp The value for expectedTaskTimestamp 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder expectedTaskTimestamp(long expectedTaskTimestamp) {
      this.expectedTaskTimestamp = expectedTaskTimestamp;
      initBits &= ~INIT_BIT_EXPECTED_TASK_TIMESTAMP;
      return this;
    }

    /**
     * Initializes the optional value {@link QueueDetail#getVid() vid} to vid.
     * @param vid The value for vid (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder vid(@Nullable Long vid) {
      this.vid = vid;
      return this;
    }

    /**
     * Initializes the optional value {@link QueueDetail#getVid() vid} to vid.
     * @param vid The value for vid
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder vid(Optional<Long> vid) {
      this.vid = vid.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link QueueDetail#getWorkflowId() workflowId} to workflowId.
     * @param workflowId The value for workflowId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder workflowId(@Nullable Integer workflowId) {
      this.workflowId = workflowId;
      return this;
    }

    /**
     * Initializes the optional value {@link QueueDetail#getWorkflowId() workflowId} to workflowId.
     * @param workflowId The value for workflowId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder workflowId(Optional<Integer> workflowId) {
      this.workflowId = workflowId.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link QueueDetail#getWorkflowIds() workflowIds} to workflowIds.
     * @param workflowIds The value for workflowIds (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder workflowIds(@Nullable Collection<Integer> workflowIds) {
      this.workflowIds = workflowIds;
      return this;
    }

    /**
     * Initializes the optional value {@link QueueDetail#getWorkflowIds() workflowIds} to workflowIds.
     * @param workflowIds The value for workflowIds
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder workflowIds(Optional<Collection<Integer>> workflowIds) {
      this.workflowIds = workflowIds.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link RecalibratedQueueDetail RecalibratedQueueDetail}.
     * @return An immutable instance of QueueDetail
     * @throws com.hubspot.content.BuildException if any required attributes are missing
     */
    public RecalibratedQueueDetail build() throws BuildException {
      // The builder is not reset. Calling build again returns an equal new instance that shares
      // the same workflowIds collection.
      checkRequiredAttributes();
      return new RecalibratedQueueDetail(queueName, portalId, expectedTaskTimestamp, vid, workflowId, workflowIds);
    }

    private boolean isQueueNameSet() {
      return (initBits & INIT_BIT_QUEUE_NAME) == 0;
    }

    private boolean isPortalIdSet() {
      return (initBits & INIT_BIT_PORTAL_ID) == 0;
    }

    private boolean isExpectedTaskTimestampSet() {
      return (initBits & INIT_BIT_EXPECTED_TASK_TIMESTAMP) == 0;
    }

    /**
     * Any bit still set means a required attribute was never given. The exception message lists
     * each one.
     */
    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      // Missing names are listed in declaration order: queueName, portalId, expectedTaskTimestamp.
      List<String> attributes = new ArrayList<>();
      if (!isQueueNameSet()) attributes.add("queueName");
      if (!isPortalIdSet()) attributes.add("portalId");
      if (!isExpectedTaskTimestampSet()) attributes.add("expectedTaskTimestamp");
      return "Cannot build RecalibratedQueueDetail, some of required attributes are not set " + attributes;
    }
  }
}
