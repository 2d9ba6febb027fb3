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
 * Immutable implementation of {@link WorkflowEmailAssociationView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code WorkflowEmailAssociation.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class WorkflowEmailAssociation implements WorkflowEmailAssociationView {
  private final int portalId;
  private final int workflowId;
  private final long emailContentId;
  private final long emailCampaignId;
  /**
   * The only optional attribute. Null means absent, and the getter reports it as Optional.empty().
   */
  private final @Nullable Long emailCampaignGroupId;

  private WorkflowEmailAssociation(
      int portalId,
      int workflowId,
      long emailContentId,
      long emailCampaignId,
      @Nullable Long emailCampaignGroupId) {
    this.portalId = portalId;
    this.workflowId = workflowId;
    this.emailContentId = emailContentId;
    this.emailCampaignId = emailCampaignId;
    this.emailCampaignGroupId = emailCampaignGroupId;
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
   * @return The value of the {@code workflowId} attribute
   */
  @JsonProperty
  @Override
  public int getWorkflowId() {
    return workflowId;
  }

  /**
   * @return The value of the {@code emailContentId} attribute
   */
  @JsonProperty
  @Override
  public long getEmailContentId() {
    return emailContentId;
  }

  /**
   * @return The value of the {@code emailCampaignId} attribute
   */
  @JsonProperty
  @Override
  public long getEmailCampaignId() {
    return emailCampaignId;
  }

  /**
   * @return The value of the {@code emailCampaignGroupId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getEmailCampaignGroupId() {
    return Optional.ofNullable(emailCampaignGroupId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkflowEmailAssociationView#getPortalId() portalId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy or the {@code this} object
   */
  public final WorkflowEmailAssociation withPortalId(int value) {
    // Returning this on an equal value avoids an allocation, so callers of any with-method may get
    // the same instance back.
    if (this.portalId == value) return this;
    return new WorkflowEmailAssociation(value, this.workflowId, this.emailContentId, this.emailCampaignId, this.emailCampaignGroupId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkflowEmailAssociationView#getWorkflowId() workflowId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for workflowId
   * @return A modified copy or the {@code this} object
   */
  public final WorkflowEmailAssociation withWorkflowId(int value) {
    if (this.workflowId == value) return this;
    return new WorkflowEmailAssociation(this.portalId, value, this.emailContentId, this.emailCampaignId, this.emailCampaignGroupId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkflowEmailAssociationView#getEmailContentId() emailContentId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for emailContentId
   * @return A modified copy or the {@code this} object
   */
  public final WorkflowEmailAssociation withEmailContentId(long value) {
    if (this.emailContentId == value) return this;
    return new WorkflowEmailAssociation(this.portalId, this.workflowId, value, this.emailCampaignId, this.emailCampaignGroupId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkflowEmailAssociationView#getEmailCampaignId() emailCampaignId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for emailCampaignId
   * @return A modified copy or the {@code this} object
   */
  public final WorkflowEmailAssociation withEmailCampaignId(long value) {
    if (this.emailCampaignId == value) return this;
    return new WorkflowEmailAssociation(this.portalId, this.workflowId, this.emailContentId, value, this.emailCampaignGroupId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkflowEmailAssociationView#getEmailCampaignGroupId() emailCampaignGroupId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for emailCampaignGroupId (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final WorkflowEmailAssociation withEmailCampaignGroupId(@Nullable Long value) {
    @Nullable Long newValue = value;
    // Objects.equals treats two nulls as equal, so clearing an already absent group id returns
    // this.
    if (Objects.equals(this.emailCampaignGroupId, newValue)) return this;
    return new WorkflowEmailAssociation(this.portalId, this.workflowId, this.emailContentId, this.emailCampaignId, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link WorkflowEmailAssociationView#getEmailCampaignGroupId() emailCampaignGroupId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for emailCampaignGroupId
   * @return A modified copy of {@code this} object
   */
  public final WorkflowEmailAssociation withEmailCampaignGroupId(Optional<Long> optional) {
    // An empty Optional clears the attribute, the same as passing null to the other overload.
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.emailCampaignGroupId, value)) return this;
    return new WorkflowEmailAssociation(this.portalId, this.workflowId, this.emailContentId, this.emailCampaignId, value);
  }

  /**
   * This instance is equal to all instances of {@code WorkflowEmailAssociation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof WorkflowEmailAssociation
        && equalTo((WorkflowEmailAssociation) another);
  }

  /**
   * Primitives compare by value. The nullable group id uses Objects.equals, so two absent ids are
   * equal.
   */
  private boolean equalTo(WorkflowEmailAssociation another) {
    return portalId == another.portalId
        && workflowId == another.workflowId
        && emailContentId == another.emailContentId
        && emailCampaignId == another.emailCampaignId
        && Objects.equals(emailCampaignGroupId, another.emailCampaignGroupId);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code workflowId}, {@code emailContentId}, {@code emailCampaignId}, {@code emailCampaignGroupId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Worked example: portalId 1, every other id 0 and no group id gives 31*17+1 = 528, then
    // 528*17*17*17*17 = 44099088. Long.hashCode folds the high and low 32 bits, and int overflow
    // simply wraps.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + workflowId;
    h = h * 17 + Long.hashCode(emailContentId);
    h = h * 17 + Long.hashCode(emailCampaignId);
    h = h * 17 + Objects.hashCode(emailCampaignGroupId);
    return h;
  }

  /**
   * Prints the immutable value {@code WorkflowEmailAssociation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("WorkflowEmailAssociation{");
    builder.append("portalId=").append(portalId);
    builder.append(", ");
    builder.append("workflowId=").append(workflowId);
    builder.append(", ");
    builder.append("emailContentId=").append(emailContentId);
    builder.append(", ");
    builder.append("emailCampaignId=").append(emailCampaignId);
    // An absent group id is left out of the output entirely rather than printed as null.
    if (emailCampaignGroupId != null) {
      builder.append(", ");
      builder.append("emailCampaignGroupId=").append(emailCampaignGroupId);
    }
    return builder.append("}").toString();
  }

  /**
   * Jackson binding target for fromJson. Field visibility NONE makes Jackson use the annotated
   * setters. The getters exist only to satisfy the interface and always throw.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class WorkflowEmailAssociationJson implements WorkflowEmailAssociationView {
    int portalId;
    /**
     * Each *Set flag records that the JSON supplied the field, so an explicit 0 differs from a
     * missing field.
     */
    boolean portalIdSet;
    int workflowId;
    boolean workflowIdSet;
    long emailContentId;
    boolean emailContentIdSet;
    long emailCampaignId;
    boolean emailCampaignIdSet;
    /**
     * Starts empty, so a JSON document without this field yields no group id.
     */
    Optional<Long> emailCampaignGroupId = Optional.empty();
    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }
    @JsonProperty
    public void setWorkflowId(int workflowId) {
      this.workflowId = workflowId;
      this.workflowIdSet = true;
    }
    @JsonProperty
    public void setEmailContentId(long emailContentId) {
      this.emailContentId = emailContentId;
      this.emailContentIdSet = true;
    }
    @JsonProperty
    public void setEmailCampaignId(long emailCampaignId) {
      this.emailCampaignId = emailCampaignId;
      this.emailCampaignIdSet = true;
    }
    @JsonProperty
    public void setEmailCampaignGroupId(Optional<Long> emailCampaignGroupId) {
      this.emailCampaignGroupId = emailCampaignGroupId;
    }
    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }
    @Override
    public int getWorkflowId() { throw new UnsupportedOperationException(); }
    @Override
    public long getEmailContentId() { throw new UnsupportedOperationException(); }
    @Override
    public long getEmailCampaignId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getEmailCampaignGroupId() { throw new UnsupportedOperationException(); }
  }

  /**
   * Only fields marked as set reach the builder, so a required field missing from the JSON makes
   * build() throw BuildException.
   */
  @Deprecated
  @JsonCreator
  static WorkflowEmailAssociation fromJson(WorkflowEmailAssociationJson json) {
    WorkflowEmailAssociation.Builder builder = WorkflowEmailAssociation.builder();
    if (json.portalIdSet) {
      builder.portalId(json.portalId);
    }
    if (json.workflowIdSet) {
      builder.workflowId(json.workflowId);
    }
    if (json.emailContentIdSet) {
      builder.emailContentId(json.emailContentId);
    }
    if (json.emailCampaignIdSet) {
      builder.emailCampaignId(json.emailCampaignId);
    }
    // Keeps a null Optional away from the builder's Optional overload, which calls orElse on its
    // argument.
    if (json.emailCampaignGroupId != null) {
      builder.emailCampaignGroupId(json.emailCampaignGroupId);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code WorkflowEmailAssociation} instance.
   * @param instance The instance to copy
   * @return A copied immutable WorkflowEmailAssociation instance
   */
  public static WorkflowEmailAssociation of(WorkflowEmailAssociationView instance) {
    // An instance of this class is already immutable, so it is returned without copying. Any other
    // view is copied through its getters, which the JSON helper class cannot supply.
    if (instance instanceof WorkflowEmailAssociation) {
      return (WorkflowEmailAssociation) instance;
    }
    return WorkflowEmailAssociation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link WorkflowEmailAssociation WorkflowEmailAssociation}.
   * <pre>
   * WorkflowEmailAssociation.builder()
   *    .portalId(int) // required {@link WorkflowEmailAssociationView#getPortalId() portalId}
   *    .workflowId(int) // required {@link WorkflowEmailAssociationView#getWorkflowId() workflowId}
   *    .emailContentId(long) // required {@link WorkflowEmailAssociationView#getEmailContentId() emailContentId}
   *    .emailCampaignId(long) // required {@link WorkflowEmailAssociationView#getEmailCampaignId() emailCampaignId}
   *    .emailCampaignGroupId(Long | java.util.Optional) // optional {@link WorkflowEmailAssociationView#getEmailCampaignGroupId() emailCampaignGroupId}
   *    .build();
   * </pre>
   * @return A new WorkflowEmailAssociation builder
   */
  public static WorkflowEmailAssociation.Builder builder() {
    return new WorkflowEmailAssociation.Builder();
  }

  /**
   * Builds instances of type {@link WorkflowEmailAssociation WorkflowEmailAssociation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. initBits starts with all four set (0xf), and each setter
     * clears its own bit. Example: after only portalId and workflowId, initBits is 0xc and build()
     * reports emailContentId and emailCampaignId.
     */
    private static final long INIT_BIT_PORTAL_ID = 0x1L;
    private static final long INIT_BIT_WORKFLOW_ID = 0x2L;
    private static final long INIT_BIT_EMAIL_CONTENT_ID = 0x4L;
    private static final long INIT_BIT_EMAIL_CAMPAIGN_ID = 0x8L;
    private long initBits = 0xfL;

    private int portalId;
    private int workflowId;
    private long emailContentId;
    private long emailCampaignId;
    /**
     * Optional and not tracked by initBits, so it defaults to null and never blocks build().
     */
    private @Nullable Long emailCampaignGroupId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WorkflowEmailAssociationView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowEmailAssociation.Builder from(WorkflowEmailAssociationView instance) {
      // Required values always overwrite. A present group id overwrites too, but an absent one
      // leaves any group id already in the builder.
      Objects.requireNonNull(instance, "instance");
      portalId(instance.getPortalId());
      workflowId(instance.getWorkflowId());
      emailContentId(instance.getEmailContentId());
      emailCampaignId(instance.getEmailCampaignId());
      Optional<Long> emailCampaignGroupIdOptional = instance.getEmailCampaignGroupId();
      if (emailCampaignGroupIdOptional.isPresent()) {
        emailCampaignGroupId(emailCampaignGroupIdOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link WorkflowEmailAssociationView#getPortalId() portalId} attribute.
     * @param portalId The value for portalId
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowEmailAssociation.Builder portalId(int portalId) {
      this.portalId = portalId;
      // Setting an attribute twice is allowed: the last value wins and the bit stays cleared.
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link WorkflowEmailAssociationView#getWorkflowId() workflowId} attribute.
     * @param workflowId The value for workflowId
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowEmailAssociation.Builder workflowId(int workflowId) {
      this.workflowId = workflowId;
      initBits &= ~INIT_BIT_WORKFLOW_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link WorkflowEmailAssociationView#getEmailContentId() emailContentId} attribute.
     * @param emailContentId The value for emailContentId
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowEmailAssociation.Builder emailContentId(long emailContentId) {
      this.emailContentId = emailContentId;
      initBits &= ~INIT_BIT_EMAIL_CONTENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link WorkflowEmailAssociationView#getEmailCampaignId() emailCampaignId} attribute.
     * @param emailCampaignId The value for emailCampaignId
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowEmailAssociation.Builder emailCampaignId(long emailCampaignId) {
      this.emailCampaignId = emailCampaignId;
      initBits &= ~INIT_BIT_EMAIL_CAMPAIGN_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link WorkflowEmailAssociationView#getEmailCampaignGroupId() emailCampaignGroupId} attribute.
     * @param emailCampaignGroupId The value for emailCampaignGroupId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowEmailAssociation.Builder emailCampaignGroupId(@Nullable Long emailCampaignGroupId) {
      this.emailCampaignGroupId = emailCampaignGroupId;
      return this;
    }

    /**
     * Initializes the optional value {@link WorkflowEmailAssociationView#getEmailCampaignGroupId() emailCampaignGroupId} to emailCampaignGroupId.
     * @param emailCampaignGroupId The value for emailCampaignGroupId
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowEmailAssociation.Builder emailCampaignGroupId(Optional<Long> emailCampaignGroupId) {
      this.emailCampaignGroupId = emailCampaignGroupId.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link WorkflowEmailAssociation WorkflowEmailAssociation}.
     * @return An immutable instance of WorkflowEmailAssociation
     * @throws BuildException if any required attributes are missing
     */
    public WorkflowEmailAssociation build() throws BuildException {
      // Fails before construction, so no instance ever exists with a required attribute unset.
      checkRequiredAttributes();
      return new WorkflowEmailAssociation(portalId, workflowId, emailContentId, emailCampaignId, emailCampaignGroupId);
    }

    private boolean portalIdIsSet() {
      return (initBits & INIT_BIT_PORTAL_ID) == 0;
    }

    private boolean workflowIdIsSet() {
      return (initBits & INIT_BIT_WORKFLOW_ID) == 0;
    }

    private boolean emailContentIdIsSet() {
      return (initBits & INIT_BIT_EMAIL_CONTENT_ID) == 0;
    }

    private boolean emailCampaignIdIsSet() {
      return (initBits & INIT_BIT_EMAIL_CAMPAIGN_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means a required attribute was never set.
      if (initBits != 0) {
        throw new BuildException(formatMissingAttributes());
      }
    }

    /**
     * Names are listed in declaration order, regardless of the order in which setters were called.
     */
    private String formatMissingAttributes() {
      List<String> attributes = new ArrayList<>();
      if (!portalIdIsSet()) attributes.add("portalId");
      if (!workflowIdIsSet()) attributes.add("workflowId");
      if (!emailContentIdIsSet()) attributes.add("emailContentId");
      if (!emailCampaignIdIsSet()) attributes.add("emailCampaignId");
      return "Cannot build WorkflowEmailAssociation, some of required attributes are not set " + attributes;
    }
  }
}
