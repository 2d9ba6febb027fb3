package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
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
 * Immutable implementation of {@link EnrollmentEventLiteView}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class EnrollmentEventLite extends EnrollmentEventLiteView {
  /**
   * Instances are immutable. The required fields vid, portalId, uid and workflowId are never null
   * when the builder or the with-methods create an instance, and triggers is always unmodifiable.
   * A null in one of the nullable fields means that optional value is absent; its getter exposes
   * it as Optional.
   */
  private final Long vid;
  private final Integer portalId;
  private final String uid;
  private final Integer workflowId;
  private final boolean isEnrollmentTest;
  @Nullable private final EnrollmentSource enrollmentSource;
  private final long producedTimestamp;
  @Nullable private final Integer enrollerUserId;
  @Nullable private final String enrollerEmail;
  private final List<ProtoMessages.EnrollmentTrigger> triggers;
  /**
   * The constructor checks nothing. Every caller must pass non-null required values and an
   * unmodifiable triggers list, as Builder.build() and the with-methods do.
   */
  private EnrollmentEventLite(
      Long vid,
      Integer portalId,
      String uid,
      Integer workflowId,
      boolean isEnrollmentTest,
      @Nullable EnrollmentSource enrollmentSource,
      long producedTimestamp,
      @Nullable Integer enrollerUserId,
      @Nullable String enrollerEmail,
      List<ProtoMessages.EnrollmentTrigger> triggers) {
    this.vid = vid;
    this.portalId = portalId;
    this.uid = uid;
    this.workflowId = workflowId;
    this.isEnrollmentTest = isEnrollmentTest;
    this.enrollmentSource = enrollmentSource;
    this.producedTimestamp = producedTimestamp;
    this.enrollerUserId = enrollerUserId;
    this.enrollerEmail = enrollerEmail;
    this.triggers = triggers;
  }
  /**
   * @return The value of the {@code vid} attribute
   */
  @JsonProperty
  @Override
  public Long getVid() {
    return vid;
  }
  /**
   * @return The value of the {@code portalId} attribute
   */
  @JsonProperty
  @Override
  public Integer getPortalId() {
    return portalId;
  }
  /**
   * @return The value of the {@code uid} attribute
   */
  @JsonProperty
  @Override
  public String getUid() {
    return uid;
  }
  /**
   * @return The value of the {@code workflowId} attribute
   */
  @JsonProperty
  @Override
  public Integer getWorkflowId() {
    return workflowId;
  }
  /**
   * @return the value of {@code isEnrollmentTest}
   */
  @JsonProperty("enrollmentTest")
  @Override
  public boolean isActive() {
    // Returns isEnrollmentTest. Several getter names differ from the fields they return: isActive
    // gives isEnrollmentTest, getCriteria gives enrollmentSource, getDelay gives
    // producedTimestamp, getBatchSize gives enrollerUserId and getName gives enrollerEmail. The
    // with-methods and Builder setters use the field names.
    return isEnrollmentTest;
  }
  /**
   * @return the {@code enrollmentSource} of this enrollment event if present
   */
  @JsonProperty("enrollmentSource")
  @Override
  public Optional<EnrollmentSource> getCriteria() {
    // A null field becomes Optional.empty(), so callers never receive null from this getter.
    return Optional.ofNullable(enrollmentSource);
  }
  /**
   * @return value of {@code producedTimestamp} attribute
   */
  @JsonProperty("producedTimestamp")
  @Override
  public long getDelay() {
    // This is a primitive with no absent state. The builder requires it, so it never holds an
    // unset default.
    return producedTimestamp;
  }
  /**
   * @return value of {@code enrollerUserId} attribute if present
   */
  @JsonProperty("enrollerUserId")
  @Override
  public Optional<Integer> getBatchSize() {
    return Optional.ofNullable(enrollerUserId);
  }
  /**
   * @return value of {@code enrollerEmail} attribute if present
   */
  @JsonProperty("enrollerEmail")
  @Override
  public Optional<String> getName() {
    return Optional.ofNullable(enrollerEmail);
  }
  /**
   * @return The value of the {@code triggers} attribute
   */
  @Override
  @JsonProperty(value = "triggerSet")
  public List<ProtoMessages.EnrollmentTrigger> getTriggerSet() {
    // The list is unmodifiable: emptyList, singletonList or an unmodifiable wrapper. Callers
    // cannot change the instance through it. Its JSON name matches the one
    // EnrollmentEventJson.setTriggers reads.
    return triggers;
  }
  /**
   * Copy the current immutable object with a value for the {@link EnrollmentEventLiteView#getVid()} value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for vid
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEventLite withVid(Long value) {
    // this.vid is never null, so calling equals on it cannot throw. A null value compares unequal
    // and then requireNonNull throws NullPointerException with message "vid", so null never
    // replaces vid.
    if (this.vid.equals(value)) return this;
    Long newValue = Objects.requireNonNull(value, "vid");
    return new EnrollmentEventLite(
        newValue,
        this.portalId,
        this.uid,
        this.workflowId,
        this.isEnrollmentTest,
        this.enrollmentSource,
        this.producedTimestamp,
        this.enrollerUserId,
        this.enrollerEmail,
        this.triggers);
  }
  /**
   * Copy the current immutable object with a value for the {@link EnrollmentEventLiteView#getPortalId()} value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for portalId
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEventLite withPortalId(Integer value) {
    // Same order as withVid: a null value fails equals and requireNonNull then rejects it.
    if (this.portalId.equals(value)) return this;
    Integer newValue = Objects.requireNonNull(value, "portalId");
    return new EnrollmentEventLite(
        this.vid,
        newValue,
        this.uid,
        this.workflowId,
        this.isEnrollmentTest,
        this.enrollmentSource,
        this.producedTimestamp,
        this.enrollerUserId,
        this.enrollerEmail,
        this.triggers);
  }
  /**
   * Copy the current immutable object with a value for the {@link EnrollmentEventLiteView#getUid()} value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for uid
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEventLite withUid(String value) {
    // Strings compare by content, so an equal but distinct String returns this.
    if (this.uid.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "uid");
    return new EnrollmentEventLite(
        this.vid,
        this.portalId,
        newValue,
        this.workflowId,
        this.isEnrollmentTest,
        this.enrollmentSource,
        this.producedTimestamp,
        this.enrollerUserId,
        this.enrollerEmail,
        this.triggers);
  }
  /**
   * Copy the current immutable object with a value for the {@link EnrollmentEventLiteView#getWorkflowId()} value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for workflowId
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEventLite withWorkflowId(Integer value) {
    // Integer equals compares values, so a distinct Integer holding the same number returns this.
    if (this.workflowId.equals(value)) return this;
    Integer newValue = Objects.requireNonNull(value, "workflowId");
    return new EnrollmentEventLite(
        this.vid,
        this.portalId,
        this.uid,
        newValue,
        this.isEnrollmentTest,
        this.enrollmentSource,
        this.producedTimestamp,
        this.enrollerUserId,
        this.enrollerEmail,
        this.triggers);
  }
  /**
   * Copy the current immutable object with a value for the {@link EnrollmentEventLiteView#isActive()} value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for isEnrollmentTest
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEventLite withEnrollmentTest(boolean value) {
    // This is a primitive comparison, so no null check is needed.
    if (this.isEnrollmentTest == value) return this;
    return new EnrollmentEventLite(
        this.vid,
        this.portalId,
        this.uid,
        this.workflowId,
        value,
        this.enrollmentSource,
        this.producedTimestamp,
        this.enrollerUserId,
        this.enrollerEmail,
        this.triggers);
  }
  /**
   * Copy the current immutable object with a value for the {@link EnrollmentEventLiteView#getCriteria()} value
   * from {@link Nullable} argument.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A value for enrollmentSource
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEventLite withEnrollmentSource(@Nullable EnrollmentSource value) {
    EnrollmentSource newValue = value;
    // Objects.equals treats two nulls as equal, so passing null when the source is already absent
    // returns this.
    if (Objects.equals(this.enrollmentSource, newValue)) return this;
    return new EnrollmentEventLite(
        this.vid,
        this.portalId,
        this.uid,
        this.workflowId,
        this.isEnrollmentTest,
        newValue,
        this.producedTimestamp,
        this.enrollerUserId,
        this.enrollerEmail,
        this.triggers);
  }
  /**
   * Copy the current immutable object with a value for the {@link EnrollmentEventLiteView#getCriteria()} value
   * of {@link Optional} argument. If the passed value is {@code Optional.empty()},
   * {@code null} will be assigned for the attribute of the new object.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for enrollmentSource
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEventLite withEnrollmentSource(Optional<EnrollmentSource> value) {
    // An empty Optional clears the source. A null Optional throws NullPointerException from
    // orElse.
    EnrollmentSource newValue = value.orElse(null);
    if (Objects.equals(this.enrollmentSource, newValue)) return this;
    return new EnrollmentEventLite(
        this.vid,
        this.portalId,
        this.uid,
        this.workflowId,
        this.isEnrollmentTest,
        newValue,
        this.producedTimestamp,
        this.enrollerUserId,
        this.enrollerEmail,
        this.triggers);
  }
  /**
   * Copy the current immutable object with a value for the {@link EnrollmentEventLiteView#getDelay()} value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for producedTimestamp
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEventLite withProducedTimestamp(long value) {
    // Passing the current timestamp returns this without allocating.
    if (this.producedTimestamp == value) return this;
    return new EnrollmentEventLite(
        this.vid,
        this.portalId,
        this.uid,
        this.workflowId,
        this.isEnrollmentTest,
        this.enrollmentSource,
        value,
        this.enrollerUserId,
        this.enrollerEmail,
        this.triggers);
  }
  /**
   * Copy the current immutable object with a value for the {@link EnrollmentEventLiteView#getBatchSize()} value
   * from {@link Nullable} argument.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A value for enrollerUserId
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEventLite withEnrollerUserId(@Nullable Integer value) {
    Integer newValue = value;
    // Passing null when enrollerUserId is already absent returns this.
    if (Objects.equals(this.enrollerUserId, newValue)) return this;
    return new EnrollmentEventLite(
        this.vid,
        this.portalId,
        this.uid,
        this.workflowId,
        this.isEnrollmentTest,
        this.enrollmentSource,
        this.producedTimestamp,
        newValue,
        this.enrollerEmail,
        this.triggers);
  }
  /**
   * Copy the current immutable object with a value for the {@link EnrollmentEventLiteView#getBatchSize()} value
   * of {@link Optional} argument. If the passed value is {@code Optional.empty()},
   * {@code null} will be assigned for the attribute of the new object.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for enrollerUserId
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEventLite withEnrollerUserId(Optional<Integer> value) {
    // An empty Optional clears the value. A null Optional throws NullPointerException.
    Integer newValue = value.orElse(null);
    if (Objects.equals(this.enrollerUserId, newValue)) return this;
    return new EnrollmentEventLite(
        this.vid,
        this.portalId,
        this.uid,
        this.workflowId,
        this.isEnrollmentTest,
        this.enrollmentSource,
        this.producedTimestamp,
        newValue,
        this.enrollerEmail,
        this.triggers);
  }
  /**
   * Copy the current immutable object with a value for the {@link EnrollmentEventLiteView#getName()} value
   * from {@link Nullable} argument.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A value for enrollerEmail
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEventLite withEnrollerEmail(@Nullable String value) {
    String newValue = value;
    // Passing null when enrollerEmail is already absent returns this.
    if (Objects.equals(this.enrollerEmail, newValue)) return this;
    return new EnrollmentEventLite(
        this.vid,
        this.portalId,
        this.uid,
        this.workflowId,
        this.isEnrollmentTest,
        this.enrollmentSource,
        this.producedTimestamp,
        this.enrollerUserId,
        newValue,
        this.triggers);
  }
  /**
   * Copy the current immutable object with a value for the {@link EnrollmentEventLiteView#getName()} value
   * of {@link Optional} argument. If the passed value is {@code Optional.empty()},
   * {@code null} will be assigned for the attribute of the new object.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for enrollerEmail
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEventLite withEnrollerEmail(Optional<String> value) {
    // An empty Optional clears the value. A null Optional throws NullPointerException.
    String newValue = value.orElse(null);
    if (Objects.equals(this.enrollerEmail, newValue)) return this;
    return new EnrollmentEventLite(
        this.vid,
        this.portalId,
        this.uid,
        this.workflowId,
        this.isEnrollmentTest,
        this.enrollmentSource,
        this.producedTimestamp,
        this.enrollerUserId,
        newValue,
        this.triggers);
  }
  /**
   * Copy the current immutable object by setting a value for the {@link EnrollmentEventLiteView#getTriggerSet()} list.
   * A new copy is always returned.
   *
   * @param elements An array of triggers elements to set
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEventLite withTriggers(ProtoMessages.EnrollmentTrigger... elements) {
    // This always builds a new instance, with no equality check. A null element throws
    // NullPointerException ("element"). An empty array gives the shared empty list and one element
    // gives a singleton list. createSafeList has already copied the elements, so later writes to
    // the caller's array never reach this instance and no second clone is needed.
    List<ProtoMessages.EnrollmentTrigger> newValue = createUnmodifiableList(false,
        createSafeList(Arrays.asList(elements), true, false));
    return new EnrollmentEventLite(
        this.vid,
        this.portalId,
        this.uid,
        this.workflowId,
        this.isEnrollmentTest,
        this.enrollmentSource,
        this.producedTimestamp,
        this.enrollerUserId,
        this.enrollerEmail,
        newValue);
  }
  /**
   * Copy the current immutable object by setting a value for the {@link EnrollmentEventLiteView#getTriggerSet()} list.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param elements An iterable of triggers elements to set
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEventLite withTriggers(Iterable<? extends ProtoMessages.EnrollmentTrigger> elements) {
    // This compares references only. Passing this instance's own getTriggerSet() returns this, but
    // an equal list that is a different object still produces a copy.
    if (this.triggers == elements) return this;
    // The elements are copied before wrapping, so later changes to the passed iterable do not
    // affect the new instance.
    List<ProtoMessages.EnrollmentTrigger> newValue = createUnmodifiableList(false,
        createSafeList(elements, true, false));
    return new EnrollmentEventLite(
        this.vid,
        this.portalId,
        this.uid,
        this.workflowId,
        this.isEnrollmentTest,
        this.enrollmentSource,
        this.producedTimestamp,
        this.enrollerUserId,
        this.enrollerEmail,
        newValue);
  }
  /**
   * Prints the immutable value {@code EnrollmentEventLite} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Null optional fields are left out entirely rather than printed as null, so the set of names
    // in the output varies between instances.
    StringBuilder builder = new StringBuilder("EnrollmentEventLite{");
    builder.append("vid=").append(vid);
    builder.append(", ");
    builder.append("portalId=").append(portalId);
    builder.append(", ");
    builder.append("uid=").append(uid);
    builder.append(", ");
    builder.append("workflowId=").append(workflowId);
    builder.append(", ");
    builder.append("isEnrollmentTest=").append(isEnrollmentTest);
    if (enrollmentSource != null) {
      builder.append(", ");
      builder.append("enrollmentSource=").append(enrollmentSource);
    }
    builder.append(", ");
    builder.append("producedTimestamp=").append(producedTimestamp);
    if (enrollerUserId != null) {
      builder.append(", ");
      builder.append("enrollerUserId=").append(enrollerUserId);
    }
    if (enrollerEmail != null) {
      builder.append(", ");
      builder.append("enrollerEmail=").append(enrollerEmail);
    }
    builder.append(", ");
    builder.append("triggers=").append(triggers);
    return builder.append("}").toString();
  }
  /**
   * JSON helper class to deserialize instances of {@code EnrollmentEventLite}.
   * @deprecated The use is strictly discouraged of using this class for anything else than Jackson deserialization.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class EnrollmentEventJson extends EnrollmentEventLiteView {
    /**
     * Jackson fills this mutable holder only through the annotated setters, since field
     * auto-detection is off. fromJson then copies the holder through the Builder, so the
     * required-attribute checks still apply to JSON input.
     */
    @Nullable Long vid;
    @Nullable Integer portalId;
    @Nullable String uid;
    @Nullable Integer workflowId;
    /**
     * Primitive fields default to false and 0, so the *Set flags record whether the JSON supplied
     * a value. Without them an absent value would pass the builder's required check as false or 0.
     */
    boolean isEnrollmentTest;
    boolean enrollmentTestSet;
    /**
     * Optional fields start empty, so an absent property means an absent value. fromJson still
     * guards against a setter having received null.
     */
    Optional<EnrollmentSource> enrollmentSource = Optional.empty();
    long producedTimestamp;
    boolean producedTimestampSet;
    Optional<Integer> enrollerUserId = Optional.empty();
    Optional<String> enrollerEmail = Optional.empty();
    /**
     * This default means a missing triggerSet property builds an event with no triggers.
     */
    List<ProtoMessages.EnrollmentTrigger> triggers = Collections.emptyList();
    @JsonProperty
    public void setVid(Long vid) {
      this.vid = vid;
    }
    @JsonProperty
    public void setPortalId(Integer portalId) {
      this.portalId = portalId;
    }
    @JsonProperty
    public void setUid(String uid) {
      this.uid = uid;
    }
    @JsonProperty
    public void setWorkflowId(Integer workflowId) {
      this.workflowId = workflowId;
    }
    @JsonProperty
    public void setEnrollmentTest(boolean isEnrollmentTest) {
      this.isEnrollmentTest = isEnrollmentTest;
      this.enrollmentTestSet = true;
    }
    @JsonProperty
    public void setEnrollmentSource(Optional<EnrollmentSource> enrollmentSource) {
      this.enrollmentSource = enrollmentSource;
    }
    @JsonProperty
    public void setProducedTimestamp(long producedTimestamp) {
      this.producedTimestamp = producedTimestamp;
      this.producedTimestampSet = true;
    }
    @JsonProperty
    public void setEnrollerUserId(Optional<Integer> enrollerUserId) {
      this.enrollerUserId = enrollerUserId;
    }
    @JsonProperty
    public void setEnrollerEmail(Optional<String> enrollerEmail) {
      this.enrollerEmail = enrollerEmail;
    }
    @JsonProperty("triggerSet")
    public void setTriggers(List<ProtoMessages.EnrollmentTrigger> triggers) {
      this.triggers = triggers;
    }
    @Override
    public Long getVid() {
      // These getters only satisfy EnrollmentEventLiteView. fromJson reads the fields directly, so
      // nothing calls them during deserialization.
      throw new UnsupportedOperationException();
    }
    @Override
    public Integer getPortalId() {
      throw new UnsupportedOperationException();
    }
    @Override
    public String getUid() {
      throw new UnsupportedOperationException();
    }
    @Override
    public Integer getWorkflowId() {
      throw new UnsupportedOperationException();
    }
    @Override
    public boolean isActive() {
      throw new UnsupportedOperationException();
    }
    @Override
    public Optional<EnrollmentSource> getCriteria() {
      throw new UnsupportedOperationException();
    }
    @Override
    public long getDelay() {
      throw new UnsupportedOperationException();
    }
    @Override
    public Optional<Integer> getBatchSize() {
      throw new UnsupportedOperationException();
    }
    @Override
    public Optional<String> getName() {
      throw new UnsupportedOperationException();
    }
    @Override
    public List<ProtoMessages.EnrollmentTrigger> getTriggerSet() {
      throw new UnsupportedOperationException();
    }
  }
  /**
   * @deprecated The use is strictly discouraged of using this method for anything else than Jackson deserialization.
   */
  @Deprecated
  @JsonCreator
  static EnrollmentEventLite fromJson(EnrollmentEventJson json) {
    // Only values present in the JSON reach the builder. A missing required property leaves its
    // bit set, and build() throws BuildException naming it.
    EnrollmentEventLite.Builder builder = EnrollmentEventLite.newBuilder();
    if (json.vid != null) {
      builder.setVid(json.vid);
    }
    if (json.portalId != null) {
      builder.setPortalId(json.portalId);
    }
    if (json.uid != null) {
      builder.setUid(json.uid);
    }
    if (json.workflowId != null) {
      builder.setWorkflowId(json.workflowId);
    }
    // The flag is checked, not the value, because false cannot signal absence.
    if (json.enrollmentTestSet) {
      builder.setEnrollmentTest(json.isEnrollmentTest);
    }
    if (json.enrollmentSource != null) {
      builder.setEnrollmentSource(json.enrollmentSource);
    }
    if (json.producedTimestampSet) {
      builder.setProducedTimestamp(json.producedTimestamp);
    }
    if (json.enrollerUserId != null) {
      builder.setEnrollerUserId(json.enrollerUserId);
    }
    if (json.enrollerEmail != null) {
      builder.setEnrollerEmail(json.enrollerEmail);
    }
    if (json.triggers != null) {
      // A null element in the list throws NullPointerException from addAllTriggers.
      builder.addAllTriggers(json.triggers);
    }
    return builder.build();
  }
  /**
   * Creates an immutable copy of the passed {@code EnrollmentEventLiteView}, or returns it unchanged
   * if it already is an {@code EnrollmentEventLite}.
   * @param event {@code EnrollmentEventLiteView} to copy
   * @return {@code EnrollmentEventLite} with the values of the passed event
   */
  public static EnrollmentEventLite fromEvent(EnrollmentEventLiteView event) {
    // Instances are immutable, so the same object is returned without a copy.
    if (event instanceof EnrollmentEventLite) {
      return (EnrollmentEventLite) event;
    }
    // mergeFrom sets all six required attributes, so build() cannot fail for missing ones here. A
    // null from a required getter, or a null trigger list, throws NullPointerException instead.
    return EnrollmentEventLite.newBuilder().mergeFrom(event).build();
  }
  /**
   * Creates a builder for {@link EnrollmentEventLite EnrollmentEventLite}.
   * <pre>
   * EnrollmentEventLite.newBuilder()
   *    .setVid(Long) // required {@link EnrollmentEventLiteView#getVid() vid}
   *    .setPortalId(Integer) // required {@link EnrollmentEventLiteView#getPortalId() portalId}
   *    .setUid(String) // required {@link EnrollmentEventLiteView#getUid() uid}
   *    .setWorkflowId(Integer) // required {@link EnrollmentEventLiteView#getWorkflowId() workflowId}
   *    .setEnrollmentTest(boolean) // required {@link EnrollmentEventLiteView#isActive() isEnrollmentTest}
   *    .setEnrollmentSource(Optional&lt;EnrollmentSource&gt;) // optional {@link EnrollmentEventLiteView#getCriteria() enrollmentSource}
   *    .setProducedTimestamp(long) // required {@link EnrollmentEventLiteView#getDelay() producedTimestamp}
   *    .setEnrollerUserId(Optional&lt;Integer&gt;) // optional {@link EnrollmentEventLiteView#getBatchSize() enrollerUserId}
   *    .setEnrollerEmail(Optional&lt;String&gt;) // optional {@link EnrollmentEventLiteView#getName() enrollerEmail}
   *    .addTrigger|addAllTriggers(List&lt;ProtoMessages.EnrollmentTrigger&gt;) // {@link EnrollmentEventLiteView#getTriggerSet() triggers} elements
   *    .build();
   * </pre>
   * @return A new EnrollmentEventLite builder
   */
  public static Builder newBuilder() {
    // Each call returns a fresh builder with all six required bits set.
    return new Builder();
  }
  /**
   * Builds instances of type {@link EnrollmentEventLite EnrollmentEventLite}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit. Optional attributes and triggers have none.
     */
    private static final long VID_BIT = 0x1L;
    private static final long PORTAL_ID_BIT = 0x2L;
    private static final long UID_BIT = 0x4L;
    private static final long WORKFLOW_ID_BIT = 0x8L;
    private static final long ENROLLMENT_TEST_BIT = 0x10L;
    private static final long PRODUCED_TIMESTAMP_BIT = 0x20L;
    /**
     * 0x3f is the OR of the six bits (0x1+0x2+0x4+0x8+0x10+0x20 = 0x3f). Each required setter
     * clears its bit and build() requires zero. Adding a required attribute needs a new bit and a
     * new starting mask.
     */
    private long initBits = 0x3fL;
    private @Nullable Long vid;
    private @Nullable Integer portalId;
    private @Nullable String uid;
    private @Nullable Integer workflowId;
    private boolean isEnrollmentTest;
    private @Nullable EnrollmentSource enrollmentSource;
    private long producedTimestamp;
    private @Nullable Integer enrollerUserId;
    private @Nullable String enrollerEmail;
    /**
     * The builder owns this mutable list. build() copies it, so later additions never reach
     * instances already built.
     */
    private List<ProtoMessages.EnrollmentTrigger> triggers = new ArrayList<ProtoMessages.EnrollmentTrigger>();
    private Builder() {
    }
    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.EnrollmentEventLiteView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values in builder.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(EnrollmentEventLiteView instance) {
      // Required values overwrite what the builder holds. Empty optionals are skipped, so a value
      // already in the builder survives.
      Objects.requireNonNull(instance, "instance");
      setVid(instance.getVid());
      setPortalId(instance.getPortalId());
      setUid(instance.getUid());
      setWorkflowId(instance.getWorkflowId());
      setEnrollmentTest(instance.isActive());
      Optional<EnrollmentSource> enrollmentSourceOptional = instance.getCriteria();
      if (enrollmentSourceOptional.isPresent()) {
        setEnrollmentSource(enrollmentSourceOptional);
      }
      setProducedTimestamp(instance.getDelay());
      Optional<Integer> enrollerUserIdOptional = instance.getBatchSize();
      if (enrollerUserIdOptional.isPresent()) {
        setEnrollerUserId(enrollerUserIdOptional);
      }
      Optional<String> enrollerEmailOptional = instance.getName();
      if (enrollerEmailOptional.isPresent()) {
        setEnrollerEmail(enrollerEmailOptional);
      }
      // Triggers are appended, not replaced. Merging into a builder that already has triggers, or
      // merging twice, yields duplicates.
      addAllTriggers(instance.getTriggerSet());
      return this;
    }
    /**
     * Initializes the value for the {@link EnrollmentEventLiteView#getVid() vid} attribute.
     * @param vid The value for vid
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setVid(Long vid) {
      // requireNonNull runs before the bit is cleared, so a null argument leaves vid still marked
      // missing.
      this.vid = Objects.requireNonNull(vid, "vid");
      initBits &= ~VID_BIT;
      return this;
    }
    /**
     * Initializes the value for the {@link EnrollmentEventLiteView#getPortalId() portalId} attribute.
     * @param portalId The value for portalId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPortalId(Integer portalId) {
      // Same order as setVid: a null argument leaves portalId marked missing.
      this.portalId = Objects.requireNonNull(portalId, "portalId");
      initBits &= ~PORTAL_ID_BIT;
      return this;
    }
    /**
     * Initializes the value for the {@link EnrollmentEventLiteView#getUid() uid} attribute.
     * @param uid The value for uid
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setUid(String uid) {
      // Same order as setVid: a null argument leaves uid marked missing.
      this.uid = Objects.requireNonNull(uid, "uid");
      initBits &= ~UID_BIT;
      return this;
    }
    /**
     * Initializes the value for the {@link EnrollmentEventLiteView#getWorkflowId() workflowId} attribute.
     * @param workflowId The value for workflowId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setWorkflowId(Integer workflowId) {
      // Same order as setVid: a null argument leaves workflowId marked missing.
      this.workflowId = Objects.requireNonNull(workflowId, "workflowId");
      initBits &= ~WORKFLOW_ID_BIT;
      return this;
    }
    /**
     * Initializes the value for the {@link EnrollmentEventLiteView#isActive() isEnrollmentTest} attribute.
     * @param isEnrollmentTest The value for isEnrollmentTest
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEnrollmentTest(boolean isEnrollmentTest) {
      this.isEnrollmentTest = isEnrollmentTest;
      initBits &= ~ENROLLMENT_TEST_BIT;
      return this;
    }
    /**
     * Initializes the value for the {@link EnrollmentEventLiteView#getCriteria() enrollmentSource} attribute.
     * @param enrollmentSource The value for enrollmentSource (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEnrollmentSource(@Nullable EnrollmentSource enrollmentSource) {
      // Optional attributes have no init bit. null means absent, and build() accepts it.
      this.enrollmentSource = enrollmentSource;
      return this;
    }
    /**
     * Initializes the optional value {@link EnrollmentEventLiteView#getCriteria() enrollmentSource} to enrollmentSource.
     * Stores {@code null} attribute element internally if {@code Optional.empty()} is passed.
     * @param enrollmentSource The value for enrollmentSource
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEnrollmentSource(Optional<EnrollmentSource> enrollmentSource) {
      // Unlike mergeFrom, an empty Optional here clears a value already set. A null Optional
      // throws NullPointerException.
      this.enrollmentSource = enrollmentSource.orElse(null);
      return this;
    }
    /**
     * Initializes the value for the {@link EnrollmentEventLiteView#getDelay() producedTimestamp} attribute.
     * @param producedTimestamp The value for producedTimestamp
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setProducedTimestamp(long producedTimestamp) {
      this.producedTimestamp = producedTimestamp;
      initBits &= ~PRODUCED_TIMESTAMP_BIT;
      return this;
    }
    /**
     * Initializes the value for the {@link EnrollmentEventLiteView#getBatchSize() enrollerUserId} attribute.
     * @param enrollerUserId The value for enrollerUserId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEnrollerUserId(@Nullable Integer enrollerUserId) {
      this.enrollerUserId = enrollerUserId;
      return this;
    }
    /**
     * Initializes the optional value {@link EnrollmentEventLiteView#getBatchSize() enrollerUserId} to enrollerUserId.
     * Stores {@code null} attribute element internally if {@code Optional.empty()} is passed.
     * @param enrollerUserId The value for enrollerUserId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEnrollerUserId(Optional<Integer> enrollerUserId) {
      this.enrollerUserId = enrollerUserId.orElse(null);
      return this;
    }
    /**
     * Initializes the value for the {@link EnrollmentEventLiteView#getName() enrollerEmail} attribute.
     * @param enrollerEmail The value for enrollerEmail (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEnrollerEmail(@Nullable String enrollerEmail) {
      this.enrollerEmail = enrollerEmail;
      return this;
    }
    /**
     * Initializes the optional value {@link EnrollmentEventLiteView#getName() enrollerEmail} to enrollerEmail.
     * Stores {@code null} attribute element internally if {@code Optional.empty()} is passed.
     * @param enrollerEmail The value for enrollerEmail
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEnrollerEmail(Optional<String> enrollerEmail) {
      this.enrollerEmail = enrollerEmail.orElse(null);
      return this;
    }
    /**
     * Adds one element to {@link EnrollmentEventLiteView#getTriggerSet() triggers} list.
     * @param element A triggers element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addTrigger(ProtoMessages.EnrollmentTrigger element) {
      // Null elements are rejected on entry, so the list handed to build() never holds one.
      this.triggers.add(Objects.requireNonNull(element, "triggers element"));
      return this;
    }
    /**
     * Adds elements to {@link EnrollmentEventLiteView#getTriggerSet() triggers} list.
     * @param elements An array of triggers elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addTriggers(ProtoMessages.EnrollmentTrigger... elements) {
      // Elements before a null one stay added when the NullPointerException is thrown.
      for (ProtoMessages.EnrollmentTrigger element : elements) {
        this.triggers.add(Objects.requireNonNull(element, "triggers element"));
      }
      return this;
    }
    /**
     * Sets or replaces all elements for {@link EnrollmentEventLiteView#getTriggerSet() triggers} list.
     * @param elements An iterable of triggers elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTriggers(Iterable<? extends ProtoMessages.EnrollmentTrigger> elements) {
      // The list is cleared first. If an element is null, the list keeps only the elements before
      // it.
      this.triggers.clear();
      return addAllTriggers(elements);
    }
    /**
     * Adds elements to {@link EnrollmentEventLiteView#getTriggerSet() triggers} list.
     * @param elements An iterable of triggers elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllTriggers(Iterable<? extends ProtoMessages.EnrollmentTrigger> elements) {
      // A null iterable throws NullPointerException from the loop. Elements before a null element
      // stay added.
      for (ProtoMessages.EnrollmentTrigger element : elements) {
        this.triggers.add(Objects.requireNonNull(element, "triggers element"));
      }
      return this;
    }
    /**
     * Builds a new {@link EnrollmentEventLite EnrollmentEventLite}.
     * @return An immutable instance of EnrollmentEventLite
     * @throws BuildException if any required attributes are missing
     */
    public EnrollmentEventLite build() throws BuildException {
      // This throws before construction, so no instance with a missing required value is ever
      // created.
      checkRequiredAttributes();
      // clone=true because the builder keeps its list. The builder can build again, and each
      // instance gets its own copy.
      return new EnrollmentEventLite(
          vid,
          portalId,
          uid,
          workflowId,
          isEnrollmentTest,
          enrollmentSource,
          producedTimestamp,
          enrollerUserId,
          enrollerEmail,
          createUnmodifiableList(true, triggers));
    }
    private boolean isVidSet() {
      // A cleared bit means the attribute was set.
      return (initBits & VID_BIT) == 0;
    }
    private boolean isPortalIdSet() {
      return (initBits & PORTAL_ID_BIT) == 0;
    }
    private boolean isUidSet() {
      return (initBits & UID_BIT) == 0;
    }
    private boolean isWorkflowIdSet() {
      return (initBits & WORKFLOW_ID_BIT) == 0;
    }
    private boolean isEnrollmentTestSet() {
      return (initBits & ENROLLMENT_TEST_BIT) == 0;
    }
    private boolean isProducedTimestampSet() {
      return (initBits & PRODUCED_TIMESTAMP_BIT) == 0;
    }
    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means a required attribute was never set.
      if (initBits != 0) {
        throw new BuildException(buildMissingAttributesMessage());
      }
    }
    private String buildMissingAttributesMessage() {
      // Example: with only vid and uid set, initBits is 0x3a. The message lists [portalId,
      // workflowId, isEnrollmentTest, producedTimestamp].
      List<String> attributes = new ArrayList<>();
      if (!isVidSet()) {
        attributes.add("vid");
      }
      if (!isPortalIdSet()) {
        attributes.add("portalId");
      }
      if (!isUidSet()) {
        attributes.add("uid");
      }
      if (!isWorkflowIdSet()) {
        attributes.add("workflowId");
      }
      if (!isEnrollmentTestSet()) {
        attributes.add("isEnrollmentTest");
      }
      if (!isProducedTimestampSet()) {
        attributes.add("producedTimestamp");
      }
      return "Cannot build EnrollmentEventLite, some of required attributes are not set " + attributes;
    }
  }
  /**
   * Copies the elements into a new mutable ArrayList. An empty Collection instead returns the
   * shared immutable emptyList, so callers must not add to the result. skipNulls is tested first
   * and wins over checkNulls. With checkNulls alone, a null throws NullPointerException
   * ("element").
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      // The size only short-circuits the empty case. A plain Iterable is always walked, even when
      // it is empty.
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // The 0- and 1-element results do not refer to the passed list at all.
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      // clone=true copies the list, for callers that keep mutating theirs, such as the builder.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // Without a clone the passed list itself is wrapped, so the caller must hand it over and
        // never change it again. trimToSize drops spare capacity because the list will never grow.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
