package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link EnrollmentEventView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code EnrollmentEvent.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class EnrollmentEvent implements EnrollmentEventView {
  /**
   * The builder rejects null for these three, so equalTo and hashCode call their methods without
   * null checks.
   */
  private final ProtoMessages.Workflow workflow;
  private final ProtoMessages.TriggerSet triggerSet;
  private final ContactProtos.ContactRecord2 contact;
  private final boolean enrollmentTest;
  /**
   * Never null: the builder starts each one as absent and its Optional-typed setters reject null.
   */
  private final Optional<EnrollmentSource> enrollmentSource;
  private final Optional<Integer> enrollerUserId;
  private final Optional<String> enrollerEmail;
  /**
   * Derived attributes, computed once in the constructor from workflow and contact. Neither the
   * builder nor JSON can supply them.
   */
  private final int portalId;
  private final long canonicalVid;
  private final int workflowId;
  /**
   * Per-attribute states used by Initializer. UNINITIALIZED is 0, so a fresh Initializer's int
   * fields already hold it.
   */
  private static final int IN_PROGRESS = -1;
  private static final int UNINITIALIZED = 0;
  private static final int INITIALIZED = 1;

  /**
   * The stored attributes must be assigned before the three lazyInit calls, because the derived
   * defaults read workflow and contact through their getters. lazyInit is already non-null here,
   * since field initializers run before the constructor body.
   */
  private EnrollmentEvent(
      ProtoMessages.Workflow workflow,
      ProtoMessages.TriggerSet triggerSet,
      ContactProtos.ContactRecord2 contact,
      boolean enrollmentTest,
      Optional<EnrollmentSource> enrollmentSource,
      Optional<Integer> enrollerUserId,
      Optional<String> enrollerEmail) {
    this.workflow = workflow;
    this.triggerSet = triggerSet;
    this.contact = contact;
    this.enrollmentTest = enrollmentTest;
    this.enrollmentSource = enrollmentSource;
    this.enrollerUserId = enrollerUserId;
    this.enrollerEmail = enrollerEmail;
    this.portalId = lazyInit.getPortalId();
    this.canonicalVid = lazyInit.getCanonicalVid();
    this.workflowId = lazyInit.getWorkflowId();
    // From here on the getters return the stored fields and no longer go through the Initializer.
    this.lazyInit = null;
  }

  /**
   * Non-null only while the constructor runs. Transient, so it is excluded from Java
   * serialization.
   */
  private transient volatile Initializer lazyInit = new Initializer();

  /**
   * Computes each derived attribute at most once and detects a derived default that, through other
   * derived getters, ends up needing itself.
   */
  final class Initializer {
    private int portalId;
    private int portalIdState;
    private long canonicalVid;
    private int canonicalVidState;
    private int workflowId;
    private int workflowIdState;

    private Initializer() {}

    int getPortalId() {
      // Reaching IN_PROGRESS means this attribute's default is still running and has come back
      // here. Throwing stops the recursion with a message instead of a stack overflow.
      int state = portalIdState;
      if (state == IN_PROGRESS) {
        throw new BuildException(describeCycle());
      }

      if (state == UNINITIALIZED) {
        // Marked before computing, so a re-entrant call sees IN_PROGRESS and does not start a
        // second computation.
        portalIdState = IN_PROGRESS;
        this.portalId = initPortalId();
        portalIdState = INITIALIZED;
      }
      return this.portalId;
    }

    long getCanonicalVid() {
      int state = canonicalVidState;
      if (state == IN_PROGRESS) {
        throw new BuildException(describeCycle());
      }

      if (state == UNINITIALIZED) {
        canonicalVidState = IN_PROGRESS;
        this.canonicalVid = initCanonicalVid();
        canonicalVidState = INITIALIZED;
      }
      return this.canonicalVid;
    }

    int getWorkflowId() {
      int state = workflowIdState;
      if (state == IN_PROGRESS) {
        throw new BuildException(describeCycle());
      }

      if (state == UNINITIALIZED) {
        workflowIdState = IN_PROGRESS;
        this.workflowId = initWorkflowId();
        workflowIdState = INITIALIZED;
      }
      return this.workflowId;
    }

    /**
     * Lists every attribute whose computation is still running. For example, if portalId's default
     * called workflowId, and workflowId's called portalId, the message ends with [portalId,
     * workflowId].
     */
    private String describeCycle() {
      ArrayList<String> attributes = new ArrayList<>();
      if (portalIdState == IN_PROGRESS) attributes.add("portalId");
      if (canonicalVidState == IN_PROGRESS) attributes.add("canonicalVid");
      if (workflowIdState == IN_PROGRESS) attributes.add("workflowId");
      return "Cannot build EnrollmentEvent, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Calls the interface default directly. Calling this.getPortalId() would route back through
   * lazyInit instead of computing the value.
   */
  private int initPortalId() {
    return EnrollmentEventView.super.getPortalId();
  }

  private long initCanonicalVid() {
    return EnrollmentEventView.super.getCanonicalVid();
  }

  private int initWorkflowId() {
    return EnrollmentEventView.super.getWorkflowId();
  }

  /**
   * @return The value of the {@code workflow} attribute
   */
  @JsonProperty
  @Override
  public ProtoMessages.Workflow getWorkflow() {
    return workflow;
  }

  /**
   * @return The value of the {@code triggerSet} attribute
   */
  @JsonProperty
  @Override
  public ProtoMessages.TriggerSet getTriggerSet() {
    return triggerSet;
  }

  /**
   * @return The value of the {@code contact} attribute
   */
  @JsonProperty
  @Override
  public ContactProtos.ContactRecord2 getContact() {
    return contact;
  }

  /**
   * @return The value of the {@code enrollmentTest} attribute
   */
  @JsonProperty
  @Override
  public boolean isEnrollmentTest() {
    return enrollmentTest;
  }

  /**
   * @return The value of the {@code enrollmentSource} attribute
   */
  @JsonProperty
  @Override
  public Optional<EnrollmentSource> getEnrollmentSource() {
    return enrollmentSource;
  }

  /**
   * @return The value of the {@code enrollerUserId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Integer> getEnrollerUserId() {
    return enrollerUserId;
  }

  /**
   * @return The value of the {@code enrollerEmail} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getEnrollerEmail() {
    return enrollerEmail;
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @JsonProperty
  @Override
  public int getPortalId() {
    // Reads the volatile field once into a local, so the null check and the call use the same
    // value.
    Initializer lazyInit = this.lazyInit;
    return lazyInit != null ? lazyInit.getPortalId() : this.portalId;
  }

  /**
   * @return The value of the {@code canonicalVid} attribute
   */
  @JsonProperty
  @Override
  public long getCanonicalVid() {
    Initializer lazyInit = this.lazyInit;
    return lazyInit != null ? lazyInit.getCanonicalVid() : this.canonicalVid;
  }

  /**
   * @return The value of the {@code workflowId} attribute
   */
  @JsonProperty
  @Override
  public int getWorkflowId() {
    Initializer lazyInit = this.lazyInit;
    return lazyInit != null ? lazyInit.getWorkflowId() : this.workflowId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EnrollmentEventView#getWorkflow() workflow} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for workflow
   * @return A modified copy of the {@code this} object
   */
  public final EnrollmentEvent withWorkflow(ProtoMessages.Workflow value) {
    // The identity check comes first. The field is never null, so a null argument gets past it and
    // is rejected by requireNonNull. An equal but distinct message still produces a copy.
    if (this.workflow == value) return this;
    ProtoMessages.Workflow newValue = Objects.requireNonNull(value, "workflow");
    return new EnrollmentEvent(
        newValue,
        this.triggerSet,
        this.contact,
        this.enrollmentTest,
        this.enrollmentSource,
        this.enrollerUserId,
        this.enrollerEmail);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EnrollmentEventView#getTriggerSet() triggerSet} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for triggerSet
   * @return A modified copy of the {@code this} object
   */
  public final EnrollmentEvent withTriggerSet(ProtoMessages.TriggerSet value) {
    if (this.triggerSet == value) return this;
    ProtoMessages.TriggerSet newValue = Objects.requireNonNull(value, "triggerSet");
    return new EnrollmentEvent(
        this.workflow,
        newValue,
        this.contact,
        this.enrollmentTest,
        this.enrollmentSource,
        this.enrollerUserId,
        this.enrollerEmail);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EnrollmentEventView#getContact() contact} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for contact
   * @return A modified copy of the {@code this} object
   */
  public final EnrollmentEvent withContact(ContactProtos.ContactRecord2 value) {
    if (this.contact == value) return this;
    ContactProtos.ContactRecord2 newValue = Objects.requireNonNull(value, "contact");
    return new EnrollmentEvent(
        this.workflow,
        this.triggerSet,
        newValue,
        this.enrollmentTest,
        this.enrollmentSource,
        this.enrollerUserId,
        this.enrollerEmail);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EnrollmentEventView#isEnrollmentTest() enrollmentTest} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for enrollmentTest
   * @return A modified copy of the {@code this} object
   */
  public final EnrollmentEvent withEnrollmentTest(boolean value) {
    // Primitive, so the comparison is by value.
    if (this.enrollmentTest == value) return this;
    return new EnrollmentEvent(
        this.workflow,
        this.triggerSet,
        this.contact,
        value,
        this.enrollmentSource,
        this.enrollerUserId,
        this.enrollerEmail);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link EnrollmentEventView#getEnrollmentSource() enrollmentSource} attribute.
   * An equality check is used on the optional value to prevent copying of the same value by returning {@code this}.
   * @param value The value for enrollmentSource
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEvent withEnrollmentSource(@Nullable EnrollmentSource value) {
    // null becomes absent. If the result equals the current Optional, this instance is returned:
    // passing null when already absent yields this.
    Optional<EnrollmentSource> newValue = Optional.fromNullable(value);
    return this.enrollmentSource.equals(newValue) ? this : new EnrollmentEvent(
        this.workflow,
        this.triggerSet,
        this.contact,
        this.enrollmentTest,
        newValue,
        this.enrollerUserId,
        this.enrollerEmail);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link EnrollmentEventView#getEnrollmentSource() enrollmentSource} attribute.
   * An equality check is used on the optional value to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for enrollmentSource
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEvent withEnrollmentSource(Optional<EnrollmentSource> optional) {
    // Unlike the nullable overload, a null Optional is rejected rather than treated as absent.
    Optional<EnrollmentSource> newValue = Objects.requireNonNull(optional, "enrollmentSource");
    return this.enrollmentSource.equals(newValue) ? this : new EnrollmentEvent(
        this.workflow,
        this.triggerSet,
        this.contact,
        this.enrollmentTest,
        newValue,
        this.enrollerUserId,
        this.enrollerEmail);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link EnrollmentEventView#getEnrollerUserId() enrollerUserId} attribute.
   * An equality check is used on the optional value to prevent copying of the same value by returning {@code this}.
   * @param value The value for enrollerUserId
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEvent withEnrollerUserId(@Nullable Integer value) {
    Optional<Integer> newValue = Optional.fromNullable(value);
    return this.enrollerUserId.equals(newValue) ? this : new EnrollmentEvent(
        this.workflow,
        this.triggerSet,
        this.contact,
        this.enrollmentTest,
        this.enrollmentSource,
        newValue,
        this.enrollerEmail);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link EnrollmentEventView#getEnrollerUserId() enrollerUserId} attribute.
   * An equality check is used on the optional value to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for enrollerUserId
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEvent withEnrollerUserId(Optional<Integer> optional) {
    Optional<Integer> newValue = Objects.requireNonNull(optional, "enrollerUserId");
    return this.enrollerUserId.equals(newValue) ? this : new EnrollmentEvent(
        this.workflow,
        this.triggerSet,
        this.contact,
        this.enrollmentTest,
        this.enrollmentSource,
        newValue,
        this.enrollerEmail);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link EnrollmentEventView#getEnrollerEmail() enrollerEmail} attribute.
   * An equality check is used on the optional value to prevent copying of the same value by returning {@code this}.
   * @param value The value for enrollerEmail
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEvent withEnrollerEmail(@Nullable String value) {
    Optional<String> newValue = Optional.fromNullable(value);
    return this.enrollerEmail.equals(newValue) ? this : new EnrollmentEvent(
        this.workflow,
        this.triggerSet,
        this.contact,
        this.enrollmentTest,
        this.enrollmentSource,
        this.enrollerUserId,
        newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link EnrollmentEventView#getEnrollerEmail() enrollerEmail} attribute.
   * An equality check is used on the optional value to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for enrollerEmail
   * @return A modified copy of {@code this} object
   */
  public final EnrollmentEvent withEnrollerEmail(Optional<String> optional) {
    Optional<String> newValue = Objects.requireNonNull(optional, "enrollerEmail");
    return this.enrollerEmail.equals(newValue) ? this : new EnrollmentEvent(
        this.workflow,
        this.triggerSet,
        this.contact,
        this.enrollmentTest,
        this.enrollmentSource,
        this.enrollerUserId,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code EnrollmentEvent} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // instanceof is enough here because the class is final, so no subclass can break symmetry.
    if (this == another) return true;
    return another instanceof EnrollmentEvent
        && equalTo((EnrollmentEvent) another);
  }

  /**
   * The derived fields are compared as well, although they are determined by workflow and contact.
   */
  private boolean equalTo(EnrollmentEvent another) {
    return workflow.equals(another.workflow)
        && triggerSet.equals(another.triggerSet)
        && contact.equals(another.contact)
        && enrollmentTest == another.enrollmentTest
        && enrollmentSource.equals(another.enrollmentSource)
        && enrollerUserId.equals(another.enrollerUserId)
        && enrollerEmail.equals(another.enrollerEmail)
        && portalId == another.portalId
        && canonicalVid == another.canonicalVid
        && workflowId == another.workflowId;
  }

  /**
   * Computes a hash code from attributes: {@code workflow}, {@code triggerSet}, {@code contact}, {@code enrollmentTest}, {@code enrollmentSource}, {@code enrollerUserId}, {@code enrollerEmail}, {@code portalId}, {@code canonicalVid}, {@code workflowId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, multiplier 17, attributes in a fixed order. For example, after the first step h =
    // 31 * 17 + workflow.hashCode() = 527 + workflow.hashCode(). Overflow wraps, which a hash code
    // tolerates.
    int h = 31;
    h = h * 17 + workflow.hashCode();
    h = h * 17 + triggerSet.hashCode();
    h = h * 17 + contact.hashCode();
    h = h * 17 + Boolean.hashCode(enrollmentTest);
    h = h * 17 + enrollmentSource.hashCode();
    h = h * 17 + enrollerUserId.hashCode();
    h = h * 17 + enrollerEmail.hashCode();
    h = h * 17 + portalId;
    h = h * 17 + Long.hashCode(canonicalVid);
    h = h * 17 + workflowId;
    return h;
  }

  /**
   * Prints the immutable value {@code EnrollmentEvent} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("EnrollmentEvent{");
    builder.append("workflow").append("=").append(workflow);
    builder.append(", ");
    builder.append("triggerSet").append("=").append(triggerSet);
    builder.append(", ");
    builder.append("contact").append("=").append(contact);
    builder.append(", ");
    builder.append("isEnrollmentTest").append("=").append(enrollmentTest);
    // Absent optionals are left out of the text entirely instead of being printed as absent.
    if (enrollmentSource.isPresent()) {
      builder.append(", ");
      builder.append("enrollmentSource").append("=").append(enrollmentSource.get());
    }
    if (enrollerUserId.isPresent()) {
      builder.append(", ");
      builder.append("enrollerUserId").append("=").append(enrollerUserId.get());
    }
    if (enrollerEmail.isPresent()) {
      builder.append(", ");
      builder.append("enrollerEmail").append("=").append(enrollerEmail.get());
    }
    builder.append(", ");
    builder.append("portalId").append("=").append(portalId);
    builder.append(", ");
    builder.append("canonicalVid").append("=").append(canonicalVid);
    builder.append(", ");
    builder.append("workflowId").append("=").append(workflowId);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class EnrollmentEventJson implements EnrollmentEventView {
    /**
     * Mutable holder that Jackson fills through the setters. fromJson then reads these fields
     * directly.
     */
    @Nullable ProtoMessages.Workflow workflow;
    @Nullable ProtoMessages.TriggerSet triggerSet;
    @Nullable ContactProtos.ContactRecord2 contact;
    boolean enrollmentTest;
    /**
     * Records whether the property was present at all. The primitive's default of false cannot
     * tell a missing value from an explicit false.
     */
    boolean enrollmentTestSet;
    /**
     * Starts absent, so a property missing from the JSON yields an absent Optional.
     */
    Optional<EnrollmentSource> enrollmentSource = Optional.absent();
    Optional<Integer> enrollerUserId = Optional.absent();
    Optional<String> enrollerEmail = Optional.absent();

    @JsonProperty
    public void setWorkflow(ProtoMessages.Workflow workflow) {
      this.workflow = workflow;
    }

    @JsonProperty
    public void setTriggerSet(ProtoMessages.TriggerSet triggerSet) {
      this.triggerSet = triggerSet;
    }

    @JsonProperty
    public void setContact(ContactProtos.ContactRecord2 contact) {
      this.contact = contact;
    }

    @JsonProperty
    public void setEnrollmentTest(boolean enrollmentTest) {
      this.enrollmentTest = enrollmentTest;
      this.enrollmentTestSet = true;
    }

    @JsonProperty
    public void setEnrollmentSource(Optional<EnrollmentSource> enrollmentSource) {
      this.enrollmentSource = enrollmentSource;
    }

    @JsonProperty
    public void setEnrollerUserId(Optional<Integer> enrollerUserId) {
      this.enrollerUserId = enrollerUserId;
    }

    @JsonProperty
    public void setEnrollerEmail(Optional<String> enrollerEmail) {
      this.enrollerEmail = enrollerEmail;
    }

    /**
     * The holder is never used as a view. Its getters throw so that any accidental read fails
     * loudly instead of returning an unset value.
     */
    @Override
    public ProtoMessages.Workflow getWorkflow() { throw new UnsupportedOperationException(); }

    @Override
    public ProtoMessages.TriggerSet getTriggerSet() { throw new UnsupportedOperationException(); }

    @Override
    public ContactProtos.ContactRecord2 getContact() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isEnrollmentTest() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<EnrollmentSource> getEnrollmentSource() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getEnrollerUserId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getEnrollerEmail() { throw new UnsupportedOperationException(); }

    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }

    @Override
    public long getCanonicalVid() { throw new UnsupportedOperationException(); }

    @Override
    public int getWorkflowId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static EnrollmentEvent fromJson(EnrollmentEventJson json) {
    // Only values present in the JSON are passed on. A missing required one leaves its builder bit
    // set, so build throws a BuildException naming it. Derived attributes are always recomputed,
    // never read.
    Builder builder = EnrollmentEvent.builder();
    if (json.workflow != null) {
      builder.workflow(json.workflow);
    }
    if (json.triggerSet != null) {
      builder.triggerSet(json.triggerSet);
    }
    if (json.contact != null) {
      builder.contact(json.contact);
    }
    if (json.enrollmentTestSet) {
      builder.enrollmentTest(json.enrollmentTest);
    }
    // Guards against a setter having stored null. The builder's absent default is then kept.
    if (json.enrollmentSource != null) {
      builder.enrollmentSource(json.enrollmentSource);
    }
    if (json.enrollerUserId != null) {
      builder.enrollerUserId(json.enrollerUserId);
    }
    if (json.enrollerEmail != null) {
      builder.enrollerEmail(json.enrollerEmail);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link EnrollmentEventView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EnrollmentEvent instance
   */
  public static EnrollmentEvent from(EnrollmentEventView instance) {
    // Already immutable, so the same instance is returned without copying.
    if (instance instanceof EnrollmentEvent) {
      return (EnrollmentEvent) instance;
    }
    return EnrollmentEvent.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link EnrollmentEvent EnrollmentEvent}.
   * <pre>
   * EnrollmentEvent.builder()
   *    .workflow(ProtoMessages.Workflow) // required {@link EnrollmentEventView#getWorkflow() workflow}
   *    .triggerSet(ProtoMessages.TriggerSet) // required {@link EnrollmentEventView#getTriggerSet() triggerSet}
   *    .contact(ContactProtos.ContactRecord2) // required {@link EnrollmentEventView#getContact() contact}
   *    .enrollmentTest(boolean) // required {@link EnrollmentEventView#isEnrollmentTest() enrollmentTest}
   *    .enrollmentSource(EnrollmentSource) // optional {@link EnrollmentEventView#getEnrollmentSource() enrollmentSource}
   *    .enrollerUserId(Integer) // optional {@link EnrollmentEventView#getEnrollerUserId() enrollerUserId}
   *    .enrollerEmail(String) // optional {@link EnrollmentEventView#getEnrollerEmail() enrollerEmail}
   *    .build();
   * </pre>
   * @return A new EnrollmentEvent builder
   */
  public static EnrollmentEvent.Builder builder() {
    return new EnrollmentEvent.Builder();
  }

  /**
   * Builds instances of type {@link EnrollmentEvent EnrollmentEvent}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field 
   * or collection, but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. initBits starts as 0xf = 1 | 2 | 4 | 8, meaning all four are
     * unset, and each required setter clears its bit.
     */
    private static final long WORKFLOW_SET = 0x1L;
    private static final long TRIGGER_SET_SET = 0x2L;
    private static final long CONTACT_SET = 0x4L;
    private static final long ENROLLMENT_TEST_SET = 0x8L;
    /**
     * For example, setting only workflow and contact leaves 0xf & ~0x1 & ~0x4 = 0xa, so build
     * reports triggerSet and isEnrollmentTest.
     */
    private long initBits = 0xfL;

    private @Nullable ProtoMessages.Workflow workflow;
    private @Nullable ProtoMessages.TriggerSet triggerSet;
    private @Nullable ContactProtos.ContactRecord2 contact;
    private boolean enrollmentTest;
    private Optional<EnrollmentSource> enrollmentSource = Optional.absent();
    private Optional<Integer> enrollerUserId = Optional.absent();
    private Optional<String> enrollerEmail = Optional.absent();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EnrollmentEventView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(EnrollmentEventView instance) {
      // Required attributes are always overwritten. An absent optional on the source leaves
      // whatever this builder already holds, so present values set earlier survive.
      Objects.requireNonNull(instance, "instance");
      workflow(instance.getWorkflow());
      triggerSet(instance.getTriggerSet());
      contact(instance.getContact());
      enrollmentTest(instance.isEnrollmentTest());
      Optional<EnrollmentSource> enrollmentSourceOptional = instance.getEnrollmentSource();
      if (enrollmentSourceOptional.isPresent()) {
        enrollmentSource(enrollmentSourceOptional);
      }
      Optional<Integer> enrollerUserIdOptional = instance.getEnrollerUserId();
      if (enrollerUserIdOptional.isPresent()) {
        enrollerUserId(enrollerUserIdOptional);
      }
      Optional<String> enrollerEmailOptional = instance.getEnrollerEmail();
      if (enrollerEmailOptional.isPresent()) {
        enrollerEmail(enrollerEmailOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link EnrollmentEventView#getWorkflow() workflow} attribute.
     * @param workflow The value for workflow 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder workflow(ProtoMessages.Workflow workflow) {
      // Null is rejected before the bit is cleared, so a failed call leaves the attribute counted
      // as unset.
      this.workflow = Objects.requireNonNull(workflow, "workflow");
      initBits &= ~WORKFLOW_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link EnrollmentEventView#getTriggerSet() triggerSet} attribute.
     * @param triggerSet The value for triggerSet 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder triggerSet(ProtoMessages.TriggerSet triggerSet) {
      this.triggerSet = Objects.requireNonNull(triggerSet, "triggerSet");
      initBits &= ~TRIGGER_SET_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link EnrollmentEventView#getContact() contact} attribute.
     * @param contact The value for contact 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder contact(ContactProtos.ContactRecord2 contact) {
      this.contact = Objects.requireNonNull(contact, "contact");
      initBits &= ~CONTACT_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link EnrollmentEventView#isEnrollmentTest() enrollmentTest} attribute.
     * @param enrollmentTest The value for enrollmentTest 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder enrollmentTest(boolean enrollmentTest) {
      // Setting false explicitly still clears the bit. Only a call that never happens counts as
      // missing.
      this.enrollmentTest = enrollmentTest;
      initBits &= ~ENROLLMENT_TEST_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link EnrollmentEventView#getEnrollmentSource() enrollmentSource} attribute.
     * @param enrollmentSource The value for enrollmentSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder enrollmentSource(@Nullable EnrollmentSource enrollmentSource) {
      // Optional attributes have no init bit, so build never fails because of them.
      this.enrollmentSource = Optional.fromNullable(enrollmentSource);
      return this;
    }

    /**
     * Initializes the value for the {@link EnrollmentEventView#getEnrollmentSource() enrollmentSource} attribute.
     * @param enrollmentSource The value for enrollmentSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder enrollmentSource(Optional<EnrollmentSource> enrollmentSource) {
      this.enrollmentSource = Objects.requireNonNull(enrollmentSource, "enrollmentSource");
      return this;
    }

    /**
     * Initializes the value for the {@link EnrollmentEventView#getEnrollerUserId() enrollerUserId} attribute.
     * @param enrollerUserId The value for enrollerUserId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder enrollerUserId(@Nullable Integer enrollerUserId) {
      this.enrollerUserId = Optional.fromNullable(enrollerUserId);
      return this;
    }

    /**
     * Initializes the value for the {@link EnrollmentEventView#getEnrollerUserId() enrollerUserId} attribute.
     * @param enrollerUserId The value for enrollerUserId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder enrollerUserId(Optional<Integer> enrollerUserId) {
      this.enrollerUserId = Objects.requireNonNull(enrollerUserId, "enrollerUserId");
      return this;
    }

    /**
     * Initializes the value for the {@link EnrollmentEventView#getEnrollerEmail() enrollerEmail} attribute.
     * @param enrollerEmail The value for enrollerEmail 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder enrollerEmail(@Nullable String enrollerEmail) {
      this.enrollerEmail = Optional.fromNullable(enrollerEmail);
      return this;
    }

    /**
     * Initializes the value for the {@link EnrollmentEventView#getEnrollerEmail() enrollerEmail} attribute.
     * @param enrollerEmail The value for enrollerEmail 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder enrollerEmail(Optional<String> enrollerEmail) {
      this.enrollerEmail = Objects.requireNonNull(enrollerEmail, "enrollerEmail");
      return this;
    }

    /**
     * Builds a new {@link EnrollmentEvent EnrollmentEvent}.
     * @return An immutable instance of EnrollmentEvent
     * @throws BuildException if any required attributes are missing
     */
    public EnrollmentEvent build() throws BuildException {
      // The check must come first: the constructor evaluates the derived defaults, which would
      // dereference a missing workflow or contact.
      checkRequiredAttributes();
      return new EnrollmentEvent(
          workflow,
          triggerSet,
          contact,
          enrollmentTest,
          enrollmentSource,
          enrollerUserId,
          enrollerEmail);
    }

    /**
     * A cleared bit means the attribute has been set.
     */
    private boolean isWorkflowSet() {
      return (initBits & WORKFLOW_SET) == 0;
    }

    private boolean isTriggerSetSet() {
      return (initBits & TRIGGER_SET_SET) == 0;
    }

    private boolean isContactSet() {
      return (initBits & CONTACT_SET) == 0;
    }

    private boolean isEnrollmentTestSet() {
      return (initBits & ENROLLMENT_TEST_SET) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Non-zero means at least one required setter was never called.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isWorkflowSet()) attributes.add("workflow");
      if (!isTriggerSetSet()) attributes.add("triggerSet");
      if (!isContactSet()) attributes.add("contact");
      // Reported under its accessor name, isEnrollmentTest, not enrollmentTest.
      if (!isEnrollmentTestSet()) attributes.add("isEnrollmentTest");
      return "Cannot build EnrollmentEvent, some of required attributes are not set " + attributes;
    }
  }
}
