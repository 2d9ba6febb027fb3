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
 * Immutable value of RequestProcessedEmailsSpec. Every instance comes from build() or a with*
 * copy, and both pass through validated(), so every instance has passed validate().
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class RequestProcessedEmails implements RequestProcessedEmailsSpec {
  private final Collection<String> resultEmailAddresses;
  private final @Nullable Integer totalDelta;
  private final Collection<String> messageIdFilters;
  private final Collection<String> recipientFilters;
  private final Collection<String> encodedFullyQualifiedIdFilters;
  private final boolean reenqueueOnlyRequest;
  private final @Nullable String qualifiedIdsHdfsPath;

  /**
   * An attribute is marked STAGE_INITIALIZING while its default is being computed. Reading it
   * again in that state means two defaults depend on each other.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * Explicit builder values go into the shim before any attribute is read. A default that calls
   * another getter therefore sees the caller's value, not that attribute's default.
   */
  private RequestProcessedEmails(RequestProcessedEmails.Builder builder) {
    // These two attributes have no default, so they are copied directly without the shim.
    this.totalDelta = builder.totalDelta;
    this.qualifiedIdsHdfsPath = builder.qualifiedIdsHdfsPath;
    // A null builder field means the attribute was never set, and the shim then computes its
    // default.
    if (builder.resultEmailAddresses != null) {
      initShim.setResultEmailAddresses(builder.resultEmailAddresses);
    }
    if (builder.messageIdFilters != null) {
      initShim.setMessageIdFilters(builder.messageIdFilters);
    }
    if (builder.recipientFilters != null) {
      initShim.setRecipientFilters(builder.recipientFilters);
    }
    if (builder.encodedFullyQualifiedIdFilters != null) {
      initShim.setEncodedFullyQualifiedIdFilters(builder.encodedFullyQualifiedIdFilters);
    }
    // A boolean cannot be null, so a separate set bit tells an explicit false apart from an unset
    // value.
    if (builder.isReenqueueOnlyRequestSet()) {
      initShim.setReenqueueOnlyRequest(builder.reenqueueOnlyRequest);
    }
    // Each read returns either the explicit value or a default computed exactly once. Defaults
    // that must be non-null fail here with a NullPointerException naming the attribute.
    this.resultEmailAddresses = initShim.getResultEmailAddresses();
    this.messageIdFilters = initShim.getMessageIdFilters();
    this.recipientFilters = initShim.getRecipientFilters();
    this.encodedFullyQualifiedIdFilters = initShim.getEncodedFullyQualifiedIdFilters();
    this.reenqueueOnlyRequest = initShim.getReenqueueOnlyRequest();
    // Clearing the shim switches the public getters over to the final fields, and the partial
    // build state is dropped.
    this.initShim = null;
  }

  /**
   * Used by the with* copies. The values are already resolved, so no defaults are applied and the
   * shim is cleared at once.
   */
  private RequestProcessedEmails(
      Collection<String> resultEmailAddresses,
      @Nullable Integer totalDelta,
      Collection<String> messageIdFilters,
      Collection<String> recipientFilters,
      Collection<String> encodedFullyQualifiedIdFilters,
      boolean reenqueueOnlyRequest,
      @Nullable String qualifiedIdsHdfsPath) {
    this.resultEmailAddresses = resultEmailAddresses;
    this.totalDelta = totalDelta;
    this.messageIdFilters = messageIdFilters;
    this.recipientFilters = recipientFilters;
    this.encodedFullyQualifiedIdFilters = encodedFullyQualifiedIdFilters;
    this.reenqueueOnlyRequest = reenqueueOnlyRequest;
    this.qualifiedIdsHdfsPath = qualifiedIdsHdfsPath;
    this.initShim = null;
  }

  /**
   * Field initializers run before the constructor body even though this one is declared after it,
   * so the shim exists when the builder constructor uses it.
   */
  private transient volatile RequestProcessedEmails.InitShim initShim =
      new RequestProcessedEmails.InitShim();

  /**
   * Tracks, for each defaulted attribute, whether it is unset, being computed or resolved. It
   * lives only during construction and is not synchronized.
   */
  final class InitShim {
    private int resultEmailAddressesBuildStage = STAGE_UNINITIALIZED;
    private Collection<String> resultEmailAddresses;

    private InitShim() {}

    /**
     * A default that reads this same attribute, directly or through other defaults, reaches the
     * STAGE_INITIALIZING branch and throws instead of recursing forever.
     */
    Collection<String> getResultEmailAddresses() {
      if (resultEmailAddressesBuildStage == STAGE_INITIALIZING) {
        throw new InvalidStateException(formatInitCycleMessage());
      }
      if (resultEmailAddressesBuildStage == STAGE_UNINITIALIZED) {
        resultEmailAddressesBuildStage = STAGE_INITIALIZING;
        this.resultEmailAddresses =
            Objects.requireNonNull(defaultResultEmailAddresses(), "resultEmailAddresses");
        resultEmailAddressesBuildStage = STAGE_INITIALIZED;
      }
      return resultEmailAddresses;
    }

    /**
     * Marking the attribute resolved means its default is never computed once an explicit value is
     * given.
     */
    void setResultEmailAddresses(Collection<String> resultEmailAddresses) {
      this.resultEmailAddresses = resultEmailAddresses;
      resultEmailAddressesBuildStage = STAGE_INITIALIZED;
    }

    private int messageIdFiltersBuildStage = STAGE_UNINITIALIZED;
    private Collection<String> messageIdFilters;

    Collection<String> getMessageIdFilters() {
      if (messageIdFiltersBuildStage == STAGE_INITIALIZING) {
        throw new InvalidStateException(formatInitCycleMessage());
      }
      if (messageIdFiltersBuildStage == STAGE_UNINITIALIZED) {
        messageIdFiltersBuildStage = STAGE_INITIALIZING;
        this.messageIdFilters =
            Objects.requireNonNull(defaultMessageIdFilters(), "messageIdFilters");
        messageIdFiltersBuildStage = STAGE_INITIALIZED;
      }
      return messageIdFilters;
    }

    void setMessageIdFilters(Collection<String> messageIdFilters) {
      this.messageIdFilters = messageIdFilters;
      messageIdFiltersBuildStage = STAGE_INITIALIZED;
    }

    private int recipientFiltersBuildStage = STAGE_UNINITIALIZED;
    private Collection<String> recipientFilters;

    Collection<String> getRecipientFilters() {
      if (recipientFiltersBuildStage == STAGE_INITIALIZING) {
        throw new InvalidStateException(formatInitCycleMessage());
      }
      if (recipientFiltersBuildStage == STAGE_UNINITIALIZED) {
        recipientFiltersBuildStage = STAGE_INITIALIZING;
        this.recipientFilters =
            Objects.requireNonNull(defaultRecipientFilters(), "recipientFilters");
        recipientFiltersBuildStage = STAGE_INITIALIZED;
      }
      return recipientFilters;
    }

    void setRecipientFilters(Collection<String> recipientFilters) {
      this.recipientFilters = recipientFilters;
      recipientFiltersBuildStage = STAGE_INITIALIZED;
    }

    private int encodedFullyQualifiedIdFiltersBuildStage = STAGE_UNINITIALIZED;
    private Collection<String> encodedFullyQualifiedIdFilters;

    Collection<String> getEncodedFullyQualifiedIdFilters() {
      if (encodedFullyQualifiedIdFiltersBuildStage == STAGE_INITIALIZING) {
        throw new InvalidStateException(formatInitCycleMessage());
      }
      if (encodedFullyQualifiedIdFiltersBuildStage == STAGE_UNINITIALIZED) {
        encodedFullyQualifiedIdFiltersBuildStage = STAGE_INITIALIZING;
        this.encodedFullyQualifiedIdFilters =
            Objects.requireNonNull(defaultEncodedFullyQualifiedIdFilters(), "encodedFullyQualifiedIdFilters");
        encodedFullyQualifiedIdFiltersBuildStage = STAGE_INITIALIZED;
      }
      return encodedFullyQualifiedIdFilters;
    }

    void setEncodedFullyQualifiedIdFilters(Collection<String> encodedFullyQualifiedIdFilters) {
      this.encodedFullyQualifiedIdFilters = encodedFullyQualifiedIdFilters;
      encodedFullyQualifiedIdFiltersBuildStage = STAGE_INITIALIZED;
    }

    private int reenqueueOnlyRequestBuildStage = STAGE_UNINITIALIZED;
    private boolean reenqueueOnlyRequest;

    /**
     * No null check is needed for a primitive default.
     */
    boolean getReenqueueOnlyRequest() {
      if (reenqueueOnlyRequestBuildStage == STAGE_INITIALIZING) {
        throw new InvalidStateException(formatInitCycleMessage());
      }
      if (reenqueueOnlyRequestBuildStage == STAGE_UNINITIALIZED) {
        reenqueueOnlyRequestBuildStage = STAGE_INITIALIZING;
        this.reenqueueOnlyRequest = defaultReenqueueOnlyRequest();
        reenqueueOnlyRequestBuildStage = STAGE_INITIALIZED;
      }
      return reenqueueOnlyRequest;
    }

    void setReenqueueOnlyRequest(boolean reenqueueOnlyRequest) {
      this.reenqueueOnlyRequest = reenqueueOnlyRequest;
      reenqueueOnlyRequestBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute that is currently mid-initialization. For example, two defaults
     * reading each other give "...attribute initializers form cycle[messageIdFilters,
     * recipientFilters]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (resultEmailAddressesBuildStage == STAGE_INITIALIZING) attributes.add("resultEmailAddresses");
      if (messageIdFiltersBuildStage == STAGE_INITIALIZING) attributes.add("messageIdFilters");
      if (recipientFiltersBuildStage == STAGE_INITIALIZING) attributes.add("recipientFilters");
      if (encodedFullyQualifiedIdFiltersBuildStage == STAGE_INITIALIZING) attributes.add("encodedFullyQualifiedIdFilters");
      if (reenqueueOnlyRequestBuildStage == STAGE_INITIALIZING) attributes.add("reenqueueOnlyRequest");
      return "Cannot build RequestProcessedEmails, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Calling the interface's own default body through super skips this class's override, which
   * would otherwise route back into the shim.
   */
  private Collection<String> defaultResultEmailAddresses() {
    return RequestProcessedEmailsSpec.super.getResultEmailAddresses();
  }

  private Collection<String> defaultMessageIdFilters() {
    return RequestProcessedEmailsSpec.super.getMessageIdFilters();
  }

  private Collection<String> defaultRecipientFilters() {
    return RequestProcessedEmailsSpec.super.getRecipientFilters();
  }

  private Collection<String> defaultEncodedFullyQualifiedIdFilters() {
    return RequestProcessedEmailsSpec.super.getEncodedFullyQualifiedIdFilters();
  }

  private boolean defaultReenqueueOnlyRequest() {
    return RequestProcessedEmailsSpec.super.getReenqueueOnlyRequest();
  }

  /**
   * @return The value of the {@code resultEmailAddresses} attribute
   */
  @JsonProperty
  @Override
  public Collection<String> getResultEmailAddresses() {
    // The volatile field is read once, so the null check and the call that follows use the same
    // reference.
    RequestProcessedEmails.InitShim shim = this.initShim;
    return shim != null
        ? shim.getResultEmailAddresses()
        : this.resultEmailAddresses;
  }

  /**
   * @return The value of the {@code totalDelta} attribute
   */
  @JsonProperty
  @Override
  public Optional<Integer> getTotalDelta() {
    // Absence is stored as null and exposed only as Optional.
    return Optional.ofNullable(totalDelta);
  }

  /**
   * @return The value of the {@code messageIdFilters} attribute
   */
  @JsonProperty
  @Override
  public Collection<String> getMessageIdFilters() {
    RequestProcessedEmails.InitShim shim = this.initShim;
    return shim != null
        ? shim.getMessageIdFilters()
        : this.messageIdFilters;
  }

  /**
   * @return The value of the {@code recipientFilters} attribute
   */
  @JsonProperty
  @Override
  public Collection<String> getRecipientFilters() {
    RequestProcessedEmails.InitShim shim = this.initShim;
    return shim != null
        ? shim.getRecipientFilters()
        : this.recipientFilters;
  }

  /**
   * @return The value of the {@code encodedFullyQualifiedIdFilters} attribute
   */
  @JsonProperty
  @Override
  public Collection<String> getEncodedFullyQualifiedIdFilters() {
    RequestProcessedEmails.InitShim shim = this.initShim;
    return shim != null
        ? shim.getEncodedFullyQualifiedIdFilters()
        : this.encodedFullyQualifiedIdFilters;
  }

  /**
   * @return The value of the {@code reenqueueOnlyRequest} attribute
   */
  @JsonProperty
  @Override
  public boolean getReenqueueOnlyRequest() {
    RequestProcessedEmails.InitShim shim = this.initShim;
    return shim != null
        ? shim.getReenqueueOnlyRequest()
        : this.reenqueueOnlyRequest;
  }

  /**
   * @return The value of the {@code qualifiedIdsHdfsPath} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getQualifiedIdsHdfsPath() {
    return Optional.ofNullable(qualifiedIdsHdfsPath);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RequestProcessedEmailsSpec#getResultEmailAddresses() resultEmailAddresses} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resultEmailAddresses
   * @return A modified copy of the {@code this} object
   */
  public final RequestProcessedEmails withResultEmailAddresses(Collection<String> value) {
    // The check is by reference only. An equal but distinct collection still produces a new
    // instance and runs validation again. A null value fails in requireNonNull.
    if (this.resultEmailAddresses == value) return this;
    Collection<String> newValue = Objects.requireNonNull(value, "resultEmailAddresses");
    // The copy is validated. For example, emptying the only non-empty filter while no HDFS path is
    // set makes this call fail.
    return validated(new RequestProcessedEmails(
        newValue,
        this.totalDelta,
        this.messageIdFilters,
        this.recipientFilters,
        this.encodedFullyQualifiedIdFilters,
        this.reenqueueOnlyRequest,
        this.qualifiedIdsHdfsPath));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RequestProcessedEmailsSpec#getTotalDelta() totalDelta} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for totalDelta
   * @return A modified copy of the {@code this} object
   */
  public final RequestProcessedEmails withTotalDelta(@Nullable Integer value) {
    // Passing null clears the attribute. An equal value returns this unchanged.
    if (Objects.equals(this.totalDelta, value)) return this;
    Integer newValue = value;
    return validated(new RequestProcessedEmails(
        this.resultEmailAddresses,
        newValue,
        this.messageIdFilters,
        this.recipientFilters,
        this.encodedFullyQualifiedIdFilters,
        this.reenqueueOnlyRequest,
        this.qualifiedIdsHdfsPath));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link RequestProcessedEmailsSpec#getTotalDelta() totalDelta} attribute.
   * A value equality check is used on the unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for totalDelta
   * @return A modified copy of {@code this} object
   */
  public final RequestProcessedEmails withTotalDelta(Optional<Integer> optional) {
    // An empty Optional clears the attribute, the same as passing null.
    Integer value = optional.orElse(null);
    if (Objects.equals(this.totalDelta, value)) return this;
    Integer newValue = value;
    return validated(new RequestProcessedEmails(
        this.resultEmailAddresses,
        newValue,
        this.messageIdFilters,
        this.recipientFilters,
        this.encodedFullyQualifiedIdFilters,
        this.reenqueueOnlyRequest,
        this.qualifiedIdsHdfsPath));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RequestProcessedEmailsSpec#getMessageIdFilters() messageIdFilters} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for messageIdFilters
   * @return A modified copy of the {@code this} object
   */
  public final RequestProcessedEmails withMessageIdFilters(Collection<String> value) {
    if (this.messageIdFilters == value) return this;
    Collection<String> newValue = Objects.requireNonNull(value, "messageIdFilters");
    return validated(new RequestProcessedEmails(
        this.resultEmailAddresses,
        this.totalDelta,
        newValue,
        this.recipientFilters,
        this.encodedFullyQualifiedIdFilters,
        this.reenqueueOnlyRequest,
        this.qualifiedIdsHdfsPath));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RequestProcessedEmailsSpec#getRecipientFilters() recipientFilters} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for recipientFilters
   * @return A modified copy of the {@code this} object
   */
  public final RequestProcessedEmails withRecipientFilters(Collection<String> value) {
    if (this.recipientFilters == value) return this;
    Collection<String> newValue = Objects.requireNonNull(value, "recipientFilters");
    return validated(new RequestProcessedEmails(
        this.resultEmailAddresses,
        this.totalDelta,
        this.messageIdFilters,
        newValue,
        this.encodedFullyQualifiedIdFilters,
        this.reenqueueOnlyRequest,
        this.qualifiedIdsHdfsPath));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RequestProcessedEmailsSpec#getEncodedFullyQualifiedIdFilters() encodedFullyQualifiedIdFilters} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for encodedFullyQualifiedIdFilters
   * @return A modified copy of the {@code this} object
   */
  public final RequestProcessedEmails withEncodedFullyQualifiedIdFilters(Collection<String> value) {
    if (this.encodedFullyQualifiedIdFilters == value) return this;
    Collection<String> newValue = Objects.requireNonNull(value, "encodedFullyQualifiedIdFilters");
    return validated(new RequestProcessedEmails(
        this.resultEmailAddresses,
        this.totalDelta,
        this.messageIdFilters,
        this.recipientFilters,
        newValue,
        this.reenqueueOnlyRequest,
        this.qualifiedIdsHdfsPath));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RequestProcessedEmailsSpec#getReenqueueOnlyRequest() reenqueueOnlyRequest} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for reenqueueOnlyRequest
   * @return A modified copy of the {@code this} object
   */
  public final RequestProcessedEmails withReenqueueOnlyRequest(boolean value) {
    // Primitive comparison, so only a real change creates a copy.
    if (this.reenqueueOnlyRequest == value) return this;
    return validated(new RequestProcessedEmails(
        this.resultEmailAddresses,
        this.totalDelta,
        this.messageIdFilters,
        this.recipientFilters,
        this.encodedFullyQualifiedIdFilters,
        value,
        this.qualifiedIdsHdfsPath));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RequestProcessedEmailsSpec#getQualifiedIdsHdfsPath() qualifiedIdsHdfsPath} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for qualifiedIdsHdfsPath
   * @return A modified copy of the {@code this} object
   */
  public final RequestProcessedEmails withQualifiedIdsHdfsPath(@Nullable String value) {
    if (Objects.equals(this.qualifiedIdsHdfsPath, value)) return this;
    String newValue = value;
    return validated(new RequestProcessedEmails(
        this.resultEmailAddresses,
        this.totalDelta,
        this.messageIdFilters,
        this.recipientFilters,
        this.encodedFullyQualifiedIdFilters,
        this.reenqueueOnlyRequest,
        newValue));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link RequestProcessedEmailsSpec#getQualifiedIdsHdfsPath() qualifiedIdsHdfsPath} attribute.
   * A value equality check is used on the unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for qualifiedIdsHdfsPath
   * @return A modified copy of {@code this} object
   */
  public final RequestProcessedEmails withQualifiedIdsHdfsPath(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.qualifiedIdsHdfsPath, value)) return this;
    String newValue = value;
    return validated(new RequestProcessedEmails(
        this.resultEmailAddresses,
        this.totalDelta,
        this.messageIdFilters,
        this.recipientFilters,
        this.encodedFullyQualifiedIdFilters,
        this.reenqueueOnlyRequest,
        newValue));
  }

  /**
   * This instance is equal to all instances of {@code RequestProcessedEmails} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof RequestProcessedEmails
        && equalTo((RequestProcessedEmails) another);
  }

  private boolean equalTo(RequestProcessedEmails another) {
    // Collections are compared with their own equals. A List and a Set holding the same strings
    // are not equal, and for lists the order matters.
    return resultEmailAddresses.equals(another.resultEmailAddresses)
        && Objects.equals(totalDelta, another.totalDelta)
        && messageIdFilters.equals(another.messageIdFilters)
        && recipientFilters.equals(another.recipientFilters)
        && encodedFullyQualifiedIdFilters.equals(another.encodedFullyQualifiedIdFilters)
        && reenqueueOnlyRequest == another.reenqueueOnlyRequest
        && Objects.equals(qualifiedIdsHdfsPath, another.qualifiedIdsHdfsPath);
  }

  /**
   * Computes a hash code from attributes: {@code resultEmailAddresses}, {@code totalDelta}, {@code messageIdFilters}, {@code recipientFilters}, {@code encodedFullyQualifiedIdFilters}, {@code reenqueueOnlyRequest}, {@code qualifiedIdsHdfsPath}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the same attributes as equalTo, in a fixed order; int overflow simply wraps. For
    // example, an empty List of result addresses (hashCode 1) gives 31*17+1 = 528 after the first
    // step.
    int h = 31;
    h = h * 17 + resultEmailAddresses.hashCode();
    h = h * 17 + Objects.hashCode(totalDelta);
    h = h * 17 + messageIdFilters.hashCode();
    h = h * 17 + recipientFilters.hashCode();
    h = h * 17 + encodedFullyQualifiedIdFilters.hashCode();
    h = h * 17 + Boolean.hashCode(reenqueueOnlyRequest);
    h = h * 17 + Objects.hashCode(qualifiedIdsHdfsPath);
    return h;
  }

  /**
   * Prints the immutable value {@code RequestProcessedEmails} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Absent optional attributes are left out entirely rather than printed as empty.
    StringBuilder builder = new StringBuilder("RequestProcessedEmails{");
    builder.append("resultEmailAddresses=").append(resultEmailAddresses);
    if (totalDelta != null) {
      builder.append(", ");
      builder.append("totalDelta=").append(totalDelta);
    }
    builder.append(", ");
    builder.append("messageIdFilters=").append(messageIdFilters);
    builder.append(", ");
    builder.append("recipientFilters=").append(recipientFilters);
    builder.append(", ");
    builder.append("encodedFullyQualifiedIdFilters=").append(encodedFullyQualifiedIdFilters);
    builder.append(", ");
    builder.append("reenqueueOnlyRequest=").append(reenqueueOnlyRequest);
    if (qualifiedIdsHdfsPath != null) {
      builder.append(", ");
      builder.append("qualifiedIdsHdfsPath=").append(qualifiedIdsHdfsPath);
    }
    return builder.append("}").toString();
  }

  /**
   * Mutable holder that Jackson fills through the annotated setters only, because field detection
   * is off. Its getters always throw, since it serves only as input to fromJsonDraft.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class JsonDraft implements RequestProcessedEmailsSpec {
    @Nullable Collection<String> resultEmailAddresses;
    /**
     * Optional attributes start empty, so a property missing from the JSON reads as absent.
     */
    Optional<Integer> totalDelta = Optional.empty();
    @Nullable Collection<String> messageIdFilters;
    @Nullable Collection<String> recipientFilters;
    @Nullable Collection<String> encodedFullyQualifiedIdFilters;
    boolean reenqueueOnlyRequest;
    /**
     * Records whether the JSON named the property at all, because a missing property and an
     * explicit false would otherwise look the same.
     */
    boolean reenqueueOnlyRequestSet;
    Optional<String> qualifiedIdsHdfsPath = Optional.empty();

    @JsonProperty
    public void setResultEmailAddresses(Collection<String> resultEmailAddresses) {
      this.resultEmailAddresses = resultEmailAddresses;
    }

    @JsonProperty
    public void setTotalDelta(Optional<Integer> totalDelta) {
      this.totalDelta = totalDelta;
    }

    @JsonProperty
    public void setMessageIdFilters(Collection<String> messageIdFilters) {
      this.messageIdFilters = messageIdFilters;
    }

    @JsonProperty
    public void setRecipientFilters(Collection<String> recipientFilters) {
      this.recipientFilters = recipientFilters;
    }

    @JsonProperty
    public void setEncodedFullyQualifiedIdFilters(Collection<String> encodedFullyQualifiedIdFilters) {
      this.encodedFullyQualifiedIdFilters = encodedFullyQualifiedIdFilters;
    }

    @JsonProperty
    public void setReenqueueOnlyRequest(boolean reenqueueOnlyRequest) {
      this.reenqueueOnlyRequest = reenqueueOnlyRequest;
      this.reenqueueOnlyRequestSet = true;
    }

    @JsonProperty
    public void setQualifiedIdsHdfsPath(Optional<String> qualifiedIdsHdfsPath) {
      this.qualifiedIdsHdfsPath = qualifiedIdsHdfsPath;
    }

    @Override
    public Collection<String> getResultEmailAddresses() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getTotalDelta() { throw new UnsupportedOperationException(); }

    @Override
    public Collection<String> getMessageIdFilters() { throw new UnsupportedOperationException(); }

    @Override
    public Collection<String> getRecipientFilters() { throw new UnsupportedOperationException(); }

    @Override
    public Collection<String> getEncodedFullyQualifiedIdFilters() { throw new UnsupportedOperationException(); }

    @Override
    public boolean getReenqueueOnlyRequest() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getQualifiedIdsHdfsPath() { throw new UnsupportedOperationException(); }
  }

  /**
   * Copies only what the JSON supplied, so the builder defaults fill the rest. Ending in build()
   * means JSON with none of the filters and no HDFS path is rejected by validate().
   */
  @JsonCreator
  @Deprecated
  static RequestProcessedEmails fromJsonDraft(RequestProcessedEmails.JsonDraft jsonDraft) {
    RequestProcessedEmails.Builder builder = RequestProcessedEmails.builder();
    if (jsonDraft.resultEmailAddresses != null) {
      builder.setResultEmailAddresses(jsonDraft.resultEmailAddresses);
    }
    // Guards against the setter having been called with null, which would replace the empty
    // Optional.
    if (jsonDraft.totalDelta != null) {
      builder.setTotalDelta(jsonDraft.totalDelta);
    }
    if (jsonDraft.messageIdFilters != null) {
      builder.setMessageIdFilters(jsonDraft.messageIdFilters);
    }
    if (jsonDraft.recipientFilters != null) {
      builder.setRecipientFilters(jsonDraft.recipientFilters);
    }
    if (jsonDraft.encodedFullyQualifiedIdFilters != null) {
      builder.setEncodedFullyQualifiedIdFilters(jsonDraft.encodedFullyQualifiedIdFilters);
    }
    if (jsonDraft.reenqueueOnlyRequestSet) {
      builder.setReenqueueOnlyRequest(jsonDraft.reenqueueOnlyRequest);
    }
    if (jsonDraft.qualifiedIdsHdfsPath != null) {
      builder.setQualifiedIdsHdfsPath(jsonDraft.qualifiedIdsHdfsPath);
    }
    return builder.build();
  }

  /**
   * Runs the interface check on a fully constructed instance, after the shim has been cleared.
   */
  private static RequestProcessedEmails validated(RequestProcessedEmails instance) {
    instance.validate();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link RequestProcessedEmailsSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RequestProcessedEmails instance
   */
  public static RequestProcessedEmails copyOf(RequestProcessedEmailsSpec instance) {
    // Returned as is, because every existing instance has already passed validation.
    if (instance instanceof RequestProcessedEmails) {
      return (RequestProcessedEmails) instance;
    }
    return RequestProcessedEmails.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RequestProcessedEmails RequestProcessedEmails}.
   * @return A new RequestProcessedEmails builder
   */
  public static RequestProcessedEmails.Builder builder() {
    return new RequestProcessedEmails.Builder();
  }

  /**
   * Builds instances of type {@link RequestProcessedEmails RequestProcessedEmails}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Bit 0 of optBits records an explicit call to setReenqueueOnlyRequest.
     */
    private static final long OPT_BIT_REENQUEUE_ONLY_REQUEST = 0x1L;
    private long optBits;

    private @Nullable Collection<String> resultEmailAddresses;
    private @Nullable Integer totalDelta;
    private @Nullable Collection<String> messageIdFilters;
    private @Nullable Collection<String> recipientFilters;
    private @Nullable Collection<String> encodedFullyQualifiedIdFilters;
    private boolean reenqueueOnlyRequest;
    private @Nullable String qualifiedIdsHdfsPath;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RequestProcessedEmailsSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(RequestProcessedEmailsSpec instance) {
      // The source's getters return defaults for unset attributes. After this call every
      // collection and the boolean are therefore set explicitly, and present optionals overwrite
      // earlier ones.
      Objects.requireNonNull(instance, "instance");
      setResultEmailAddresses(instance.getResultEmailAddresses());
      Optional<Integer> totalDeltaOptional = instance.getTotalDelta();
      // An absent optional leaves any value already on this builder in place.
      if (totalDeltaOptional.isPresent()) {
        setTotalDelta(totalDeltaOptional);
      }
      setMessageIdFilters(instance.getMessageIdFilters());
      setRecipientFilters(instance.getRecipientFilters());
      setEncodedFullyQualifiedIdFilters(instance.getEncodedFullyQualifiedIdFilters());
      setReenqueueOnlyRequest(instance.getReenqueueOnlyRequest());
      Optional<String> qualifiedIdsHdfsPathOptional = instance.getQualifiedIdsHdfsPath();
      if (qualifiedIdsHdfsPathOptional.isPresent()) {
        setQualifiedIdsHdfsPath(qualifiedIdsHdfsPathOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link RequestProcessedEmailsSpec#getResultEmailAddresses() resultEmailAddresses} attribute.
     * @param resultEmailAddresses The value for resultEmailAddresses 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setResultEmailAddresses(Collection<String> resultEmailAddresses) {
      // The collection is kept by reference, not copied, so the built instance shares it. Null is
      // rejected here, not at build time.
      this.resultEmailAddresses = Objects.requireNonNull(resultEmailAddresses, "resultEmailAddresses");
      return this;
    }

    /**
     * Initializes the value for the {@link RequestProcessedEmailsSpec#getTotalDelta() totalDelta} attribute.
     * @param totalDelta The value for totalDelta (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTotalDelta(@Nullable Integer totalDelta) {
      this.totalDelta = totalDelta;
      return this;
    }

    /**
     * Initializes the optional value {@link RequestProcessedEmailsSpec#getTotalDelta() totalDelta} to totalDelta.
     * @param totalDelta The value for totalDelta
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTotalDelta(Optional<Integer> totalDelta) {
      // An empty Optional stores null, which leaves the attribute absent.
      this.totalDelta = totalDelta.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link RequestProcessedEmailsSpec#getMessageIdFilters() messageIdFilters} attribute.
     * @param messageIdFilters The value for messageIdFilters 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMessageIdFilters(Collection<String> messageIdFilters) {
      this.messageIdFilters = Objects.requireNonNull(messageIdFilters, "messageIdFilters");
      return this;
    }

    /**
     * Initializes the value for the {@link RequestProcessedEmailsSpec#getRecipientFilters() recipientFilters} attribute.
     * @param recipientFilters The value for recipientFilters 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRecipientFilters(Collection<String> recipientFilters) {
      this.recipientFilters = Objects.requireNonNull(recipientFilters, "recipientFilters");
      return this;
    }

    /**
     * Initializes the value for the {@link RequestProcessedEmailsSpec#getEncodedFullyQualifiedIdFilters() encodedFullyQualifiedIdFilters} attribute.
     * @param encodedFullyQualifiedIdFilters The value for encodedFullyQualifiedIdFilters 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEncodedFullyQualifiedIdFilters(Collection<String> encodedFullyQualifiedIdFilters) {
      this.encodedFullyQualifiedIdFilters = Objects.requireNonNull(encodedFullyQualifiedIdFilters, "encodedFullyQualifiedIdFilters");
      return this;
    }

    /**
     * Initializes the value for the {@link RequestProcessedEmailsSpec#getReenqueueOnlyRequest() reenqueueOnlyRequest} attribute.
     * @param reenqueueOnlyRequest The value for reenqueueOnlyRequest 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setReenqueueOnlyRequest(boolean reenqueueOnlyRequest) {
      this.reenqueueOnlyRequest = reenqueueOnlyRequest;
      // Sets the bit even for false, so false counts as an explicit value.
      optBits |= OPT_BIT_REENQUEUE_ONLY_REQUEST;
      return this;
    }

    /**
     * Initializes the value for the {@link RequestProcessedEmailsSpec#getQualifiedIdsHdfsPath() qualifiedIdsHdfsPath} attribute.
     * @param qualifiedIdsHdfsPath The value for qualifiedIdsHdfsPath (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setQualifiedIdsHdfsPath(@Nullable String qualifiedIdsHdfsPath) {
      this.qualifiedIdsHdfsPath = qualifiedIdsHdfsPath;
      return this;
    }

    /**
     * Initializes the optional value {@link RequestProcessedEmailsSpec#getQualifiedIdsHdfsPath() qualifiedIdsHdfsPath} to qualifiedIdsHdfsPath.
     * @param qualifiedIdsHdfsPath The value for qualifiedIdsHdfsPath
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setQualifiedIdsHdfsPath(Optional<String> qualifiedIdsHdfsPath) {
      this.qualifiedIdsHdfsPath = qualifiedIdsHdfsPath.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link RequestProcessedEmails RequestProcessedEmails}.
     * @return An immutable instance of RequestProcessedEmails
     * @throws InvalidStateException if the attribute initializers form a cycle
     */
    public RequestProcessedEmails build() throws InvalidStateException {
      // Throws InvalidStateException when defaults form a cycle, and fails in validate() when no
      // filter and no HDFS path is given.
      return validated(new RequestProcessedEmails(this));
    }

    private boolean isReenqueueOnlyRequestSet() {
      // Non-zero only after setReenqueueOnlyRequest has been called on this builder.
      return (optBits & OPT_BIT_REENQUEUE_ONLY_REQUEST) != 0;
    }
  }
}
