/*
 * Holds one trigger's id with its portal id, workflow id, trigger set and an optional digest of
 * the trigger id, as an immutable value. New rows come from Builder, which tracks the four
 * required attributes in a bitmask and refuses to build until all of them are set. The with
 * methods return a changed copy, or the same instance when the value matches. Jackson fills the
 * mutable Json holder through its setters, fromJson replays what was set into a Builder, and
 * copyOf takes the same Builder path for other WorkflowSnapshot implementations.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.ProtoMessages.TriggerSet;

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
 * Immutable row linking a trigger to its portal, workflow and trigger set.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class TriggerLookupRow implements WorkflowSnapshot {
  private final String triggerId;
  private final int portalId;
  private final int workflowId;
  private final TriggerSet triggerSet;
  /**
   * This is the only optional attribute. Null means absent, and getTriggerIdDigest wraps it in an
   * Optional; the array reference is stored as given.
   */
  @Nullable
  private final byte[] triggerIdDigest;

  /**
   * The constructor is private, so rows come only from Builder, fromJson, copyOf and the with
   * methods; it does no null checks of its own.
   */
  private TriggerLookupRow(String triggerId, int portalId, int workflowId, TriggerSet triggerSet,
                           @Nullable byte[] triggerIdDigest) {
    this.triggerId = triggerId;
    this.portalId = portalId;
    this.workflowId = workflowId;
    this.triggerSet = triggerSet;
    this.triggerIdDigest = triggerIdDigest;
  }

  @Override
  @JsonProperty
  public String getTriggerId() {
    return triggerId;
  }

  @Override
  @JsonProperty
  public int getPortalId() {
    return portalId;
  }

  @Override
  @JsonProperty
  public int getWorkflowId() {
    return workflowId;
  }

  @Override
  @JsonProperty
  public TriggerSet getTriggerSet() {
    return triggerSet;
  }

  @Override
  @JsonProperty
  public Optional<byte[]> getTriggerIdDigest() {
    return Optional.ofNullable(triggerIdDigest);
  }

  /**
   * Returns this when the value already matches; otherwise a null value fails equals and then
   * throws NullPointerException from requireNonNull, naming triggerId.
   */
  public final TriggerLookupRow withTriggerId(String value) {
    if (triggerId.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "triggerId");
    return new TriggerLookupRow(newValue, portalId, workflowId, triggerSet, triggerIdDigest);
  }

  public final TriggerLookupRow withPortalId(int value) {
    if (portalId == value) {
      return this;
    }
    return new TriggerLookupRow(triggerId, value, workflowId, triggerSet, triggerIdDigest);
  }

  public final TriggerLookupRow withWorkflowId(int value) {
    if (workflowId == value) {
      return this;
    }
    return new TriggerLookupRow(triggerId, portalId, value, triggerSet, triggerIdDigest);
  }

  /**
   * Compares references, so a distinct but equal TriggerSet still produces a new row.
   */
  public final TriggerLookupRow withTriggerSet(TriggerSet value) {
    if (triggerSet == value) {
      return this;
    }
    TriggerSet newValue = Objects.requireNonNull(value, "triggerSet");
    return new TriggerLookupRow(triggerId, portalId, workflowId, newValue, triggerIdDigest);
  }

  /**
   * Compares array references, so a new array holding identical bytes counts as a change and
   * yields a new row.
   */
  public final TriggerLookupRow withTriggerIdDigest(@Nullable byte[] value) {
    byte[] newValue = value;
    if (triggerIdDigest == newValue) {
      return this;
    }
    return new TriggerLookupRow(triggerId, portalId, workflowId, triggerSet, newValue);
  }

  /**
   * An empty Optional clears the digest to null; the method returns this when the digest was
   * already absent.
   */
  public final TriggerLookupRow withTriggerIdDigest(Optional<byte[]> optional) {
    byte[] value = optional.orElse(null);
    if (triggerIdDigest == value) {
      return this;
    }
    return new TriggerLookupRow(triggerId, portalId, workflowId, triggerSet, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof TriggerLookupRow && equalTo((TriggerLookupRow) another);
  }

  /**
   * Objects.equals on byte arrays falls back to array identity, so two rows holding separate
   * digest arrays with the same bytes are not equal.
   */
  private boolean equalTo(TriggerLookupRow another) {
    return triggerId.equals(another.triggerId) && portalId == another.portalId
        && workflowId == another.workflowId && triggerSet.equals(another.triggerSet)
        && Objects.equals(triggerIdDigest, another.triggerIdDigest);
  }

  @Override
  public int hashCode() {
    // Starts from a seed of 31*17 and folds in each attribute with multiplier 17. With triggerId
    // hash 1, portalId 2, workflowId 3, set hash 4 and no digest (which counts as 0), the result
    // is 44109849. The int arithmetic wraps on overflow, and the digest contributes its identity
    // hash.
    return ((((31 * 17 + triggerId.hashCode()) * 17 + portalId) * 17 + workflowId) * 17
        + triggerSet.hashCode()) * 17 + Objects.hashCode(triggerIdDigest);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("TriggerLookupRow{");
    builder.append("triggerId=").append(triggerId);
    builder.append(", ");
    builder.append("portalId=").append(portalId);
    builder.append(", ");
    builder.append("workflowId=").append(workflowId);
    builder.append(", ");
    builder.append("triggerSet=").append(triggerSet);
    // The digest is printed only when present, using the array's default string form rather than
    // its bytes.
    if (triggerIdDigest != null) {
      builder.append(", ");
      builder.append("triggerIdDigest=").append(triggerIdDigest);
    }
    return builder.append("}").toString();
  }

  /**
   * Mutable holder used only for JSON deserialization.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements WorkflowSnapshot {
    @Nullable
    String triggerId;
    int portalId;
    /**
     * The int fields default to 0, so these flags record whether JSON actually supplied a value,
     * which lets fromJson tell a real 0 from an absent one.
     */
    boolean portalIdIsSet;
    int workflowId;
    boolean workflowIdIsSet;
    @Nullable
    TriggerSet triggerSet;
    /**
     * Starts empty, so JSON without a digest yields a row with no digest.
     */
    Optional<byte[]> triggerIdDigest = Optional.empty();

    @JsonProperty
    public void setTriggerId(String triggerId) {
      this.triggerId = triggerId;
    }

    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      portalIdIsSet = true;
    }

    @JsonProperty
    public void setWorkflowId(int workflowId) {
      this.workflowId = workflowId;
      workflowIdIsSet = true;
    }

    @JsonProperty
    public void setTriggerSet(TriggerSet triggerSet) {
      this.triggerSet = triggerSet;
    }

    @JsonProperty
    public void setTriggerIdDigest(Optional<byte[]> triggerIdDigest) {
      this.triggerIdDigest = triggerIdDigest;
    }

    /**
     * Every WorkflowSnapshot getter here throws UnsupportedOperationException, so a Json instance
     * cannot be passed to copyOf or Builder.from.
     */
    @Override
    public String getTriggerId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public int getPortalId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public int getWorkflowId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public TriggerSet getTriggerSet() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<byte[]> getTriggerIdDigest() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Copies only the attributes the JSON supplied. A missing required attribute leaves its Builder
   * bit set, so build throws IncompleteBuilderException naming it instead of filling in a default.
   */
  @Deprecated
  @JsonCreator
  static TriggerLookupRow fromJson(Json json) {
    Builder builder = builder();
    if (json.triggerId != null) {
      builder.triggerId(json.triggerId);
    }
    if (json.portalIdIsSet) {
      builder.portalId(json.portalId);
    }
    if (json.workflowIdIsSet) {
      builder.workflowId(json.workflowId);
    }
    if (json.triggerSet != null) {
      builder.triggerSet(json.triggerSet);
    }
    if (json.triggerIdDigest != null) {
      builder.triggerIdDigest(json.triggerIdDigest);
    }
    return builder.build();
  }

  /**
   * Returns the argument itself when it is already a row, which is immutable. Any other
   * implementation is copied attribute by attribute through Builder.from.
   */
  public static TriggerLookupRow copyOf(WorkflowSnapshot instance) {
    if (instance instanceof TriggerLookupRow) {
      return (TriggerLookupRow) instance;
    }
    return builder().from(instance).build();
  }

  public static Builder builder() {
    return new Builder();
  }

  @NotThreadSafe
  public static final class Builder {
    /**
     * Each constant is a distinct power of two, so each required attribute is cleared on its own;
     * the starting mask 15 is 1+2+4+8.
     */
    private static final long INIT_BIT_TRIGGER_ID = 1L;
    private static final long INIT_BIT_PORTAL_ID = 2L;
    private static final long INIT_BIT_WORKFLOW_ID = 4L;
    private static final long INIT_BIT_TRIGGER_SET = 8L;
    // one bit per required attribute that has not been set yet
    private long initBits = 15L;
    @Nullable
    private String triggerId;
    private int portalId;
    private int workflowId;
    @Nullable
    private TriggerSet triggerSet;
    @Nullable
    private byte[] triggerIdDigest;

    private Builder() {}

    /**
     * Reads all four required getters, so it throws if any of them is unavailable. The digest is
     * copied only when present; otherwise any digest already on the builder is kept.
     */
    public final Builder from(WorkflowSnapshot instance) {
      Objects.requireNonNull(instance, "instance");
      triggerId(instance.getTriggerId());
      portalId(instance.getPortalId());
      workflowId(instance.getWorkflowId());
      triggerSet(instance.getTriggerSet());
      Optional<byte[]> triggerIdDigestOptional = instance.getTriggerIdDigest();
      if (triggerIdDigestOptional.isPresent()) {
        triggerIdDigest(triggerIdDigestOptional);
      }
      return this;
    }

    /**
     * Clearing with & ~ leaves the other bits untouched: after triggerId and portalId are set,
     * initBits is 15 & ~1 & ~2 = 12.
     */
    public final Builder triggerId(String triggerId) {
      this.triggerId = Objects.requireNonNull(triggerId, "triggerId");
      initBits &= ~INIT_BIT_TRIGGER_ID;
      return this;
    }

    public final Builder portalId(int portalId) {
      this.portalId = portalId;
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    public final Builder workflowId(int workflowId) {
      this.workflowId = workflowId;
      initBits &= ~INIT_BIT_WORKFLOW_ID;
      return this;
    }

    public final Builder triggerSet(TriggerSet triggerSet) {
      this.triggerSet = Objects.requireNonNull(triggerSet, "triggerSet");
      initBits &= ~INIT_BIT_TRIGGER_SET;
      return this;
    }

    /**
     * The digest has no init bit because it is optional; passing null clears a value set earlier.
     */
    public final Builder triggerIdDigest(@Nullable byte[] triggerIdDigest) {
      this.triggerIdDigest = triggerIdDigest;
      return this;
    }

    public final Builder triggerIdDigest(Optional<byte[]> triggerIdDigest) {
      this.triggerIdDigest = triggerIdDigest.orElse(null);
      return this;
    }

    /**
     * Builder state is not reset, so calling build again returns another row with the same values.
     */
    public TriggerLookupRow build() throws IncompleteBuilderException {
      checkRequiredAttributes();
      return new TriggerLookupRow(triggerId, portalId, workflowId, triggerSet, triggerIdDigest);
    }

    private boolean triggerIdIsSet() {
      return (initBits & INIT_BIT_TRIGGER_ID) == 0L;
    }

    private boolean portalIdIsSet() {
      return (initBits & INIT_BIT_PORTAL_ID) == 0L;
    }

    private boolean workflowIdIsSet() {
      return (initBits & INIT_BIT_WORKFLOW_ID) == 0L;
    }

    private boolean triggerSetIsSet() {
      return (initBits & INIT_BIT_TRIGGER_SET) == 0L;
    }

    /**
     * Any nonzero mask fails; with initBits 12 the message ends with [workflowId, triggerSet].
     */
    private void checkRequiredAttributes() throws IncompleteBuilderException {
      if (initBits != 0L) {
        throw new IncompleteBuilderException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!triggerIdIsSet()) {
        attributes.add("triggerId");
      }
      if (!portalIdIsSet()) {
        attributes.add("portalId");
      }
      if (!workflowIdIsSet()) {
        attributes.add("workflowId");
      }
      if (!triggerSetIsSet()) {
        attributes.add("triggerSet");
      }
      return "Cannot build TriggerLookupRow, some of required attributes are not set " + attributes;
    }
  }
}
