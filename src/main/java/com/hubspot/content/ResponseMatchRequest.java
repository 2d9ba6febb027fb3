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
 * Immutable value for a response match. Status and response are required, and the other four
 * attributes fall back to the interface defaults when not set.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ResponseMatchRequest implements ResponseMatchRequestValue {
  private final String status;
  private final String response;
  private final Collection<String> recipients;
  private final Collection<String> senders;
  private final Optional<EmailDelivery.DeliveryDetails.DeliveryLocation> location;
  private final Optional<String> outboundIpAddress;

  /**
   * Builder path. Explicitly set attributes go into the initializer first, then every getter is
   * resolved. A default that reads another attribute therefore sees the builder's value rather
   * than that attribute's own default.
   */
  private ResponseMatchRequest(ResponseMatchRequestBuilder builder) {
    this.status = builder.status;
    this.response = builder.response;
    // A null builder field means the attribute was never set. Its state stays uninitialized, and
    // the interface default is computed on first read.
    if (builder.recipients != null) {
      initializer.setRecipients(builder.recipients);
    }
    if (builder.senders != null) {
      initializer.setSenders(builder.senders);
    }
    if (builder.location != null) {
      initializer.setLocation(builder.location);
    }
    if (builder.outboundIpAddress != null) {
      initializer.setOutboundIpAddress(builder.outboundIpAddress);
    }
    // Resolving every attribute here fixes all values before the initializer is dropped. Any
    // default that throws or forms a cycle fails construction.
    this.recipients = initializer.getRecipients();
    this.senders = initializer.getSenders();
    this.location = initializer.getLocation();
    this.outboundIpAddress = initializer.getOutboundIpAddress();
    // From here on the getters read the final fields. A null initializer marks the instance as
    // fully built.
    this.initializer = null;
  }

  /**
   * Copy path for the with-methods. All values are already resolved, so no defaults are computed.
   * The field initializer still runs first and is cleared below.
   */
  private ResponseMatchRequest(
      String status,
      String response,
      Collection<String> recipients,
      Collection<String> senders,
      Optional<EmailDelivery.DeliveryDetails.DeliveryLocation> location,
      Optional<String> outboundIpAddress) {
    this.status = status;
    this.response = response;
    this.recipients = recipients;
    this.senders = senders;
    this.location = location;
    this.outboundIpAddress = outboundIpAddress;
    this.initializer = null;
  }

  /**
   * In-progress sits between uninitialized and initialized and marks a default being computed, so
   * re-entry into the same attribute can be detected.
   */
  private static final int STATE_UNINITIALIZED = 0;
  private static final int STATE_IN_PROGRESS = -1;
  private static final int STATE_INITIALIZED = 1;

  /**
   * Created by the field initializer before any constructor body runs, and only needed during
   * construction. Transient keeps it out of Java serialization.
   */
  private transient volatile ResponseMatchRequestInitializer initializer = new ResponseMatchRequestInitializer();

  /**
   * Resolves defaulted attributes during construction and detects defaults that depend on each
   * other in a cycle.
   */
  final class ResponseMatchRequestInitializer {
    private Collection<String> recipients;
    private int recipientsState;
    private Collection<String> senders;
    private int sendersState;
    private Optional<EmailDelivery.DeliveryDetails.DeliveryLocation> location;
    private int locationState;
    private Optional<String> outboundIpAddress;
    private int outboundIpAddressState;

    private ResponseMatchRequestInitializer() {
    }

    Collection<String> getRecipients() {
      // Reaching this means computing the recipients default led back to reading recipients,
      // either directly or through another attribute.
      if (recipientsState == STATE_IN_PROGRESS) {
        throw new BuildException(cycleErrorMessage());
      }
      if (recipientsState == STATE_UNINITIALIZED) {
        recipientsState = STATE_IN_PROGRESS;
        // A default returning null fails construction with a NullPointerException naming the
        // attribute.
        this.recipients = Objects.requireNonNull(initRecipients(), "recipients");
        recipientsState = STATE_INITIALIZED;
      }
      return this.recipients;
    }

    /**
     * An explicit value marks the attribute initialized, so its default is never computed.
     */
    void setRecipients(Collection<String> recipients) {
      this.recipients = recipients;
      recipientsState = STATE_INITIALIZED;
    }

    Collection<String> getSenders() {
      if (sendersState == STATE_IN_PROGRESS) {
        throw new BuildException(cycleErrorMessage());
      }
      if (sendersState == STATE_UNINITIALIZED) {
        sendersState = STATE_IN_PROGRESS;
        this.senders = Objects.requireNonNull(initSenders(), "senders");
        sendersState = STATE_INITIALIZED;
      }
      return this.senders;
    }

    void setSenders(Collection<String> senders) {
      this.senders = senders;
      sendersState = STATE_INITIALIZED;
    }

    Optional<EmailDelivery.DeliveryDetails.DeliveryLocation> getLocation() {
      if (locationState == STATE_IN_PROGRESS) {
        throw new BuildException(cycleErrorMessage());
      }
      if (locationState == STATE_UNINITIALIZED) {
        locationState = STATE_IN_PROGRESS;
        this.location = Objects.requireNonNull(initLocation(), "location");
        locationState = STATE_INITIALIZED;
      }
      return this.location;
    }

    void setLocation(Optional<EmailDelivery.DeliveryDetails.DeliveryLocation> location) {
      this.location = location;
      locationState = STATE_INITIALIZED;
    }

    Optional<String> getOutboundIpAddress() {
      if (outboundIpAddressState == STATE_IN_PROGRESS) {
        throw new BuildException(cycleErrorMessage());
      }
      if (outboundIpAddressState == STATE_UNINITIALIZED) {
        outboundIpAddressState = STATE_IN_PROGRESS;
        this.outboundIpAddress = Objects.requireNonNull(initOutboundIpAddress(), "outboundIpAddress");
        outboundIpAddressState = STATE_INITIALIZED;
      }
      return this.outboundIpAddress;
    }

    void setOutboundIpAddress(Optional<String> outboundIpAddress) {
      this.outboundIpAddress = outboundIpAddress;
      outboundIpAddressState = STATE_INITIALIZED;
    }

    /**
     * Lists every attribute currently mid-computation, e.g. "...form cycle[recipients, senders]"
     * when each default reads the other.
     */
    private String cycleErrorMessage() {
      List<String> attributes = new ArrayList<>();
      if (recipientsState == STATE_IN_PROGRESS) attributes.add("recipients");
      if (sendersState == STATE_IN_PROGRESS) attributes.add("senders");
      if (locationState == STATE_IN_PROGRESS) attributes.add("location");
      if (outboundIpAddressState == STATE_IN_PROGRESS) attributes.add("outboundIpAddress");
      return "Cannot build ResponseMatchRequest, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Calls the interface default directly. Calling this class's own getter here would route back
   * into the initializer.
   */
  private Collection<String> initRecipients() {
    return ResponseMatchRequestValue.super.getRecipients();
  }

  private Collection<String> initSenders() {
    return ResponseMatchRequestValue.super.getSenders();
  }

  private Optional<EmailDelivery.DeliveryDetails.DeliveryLocation> initLocation() {
    return ResponseMatchRequestValue.super.getLocation();
  }

  private Optional<String> initOutboundIpAddress() {
    return ResponseMatchRequestValue.super.getOutboundIpAddress();
  }

  /**
   * @return HTTP status code or RFC 2034 ENHANCED-MAIL-SYSTEM-MEANING code
   */
  @JsonProperty
  @Override
  public String getStatus() {
    return status;
  }

  /**
   * @return plaintext response from server
   */
  @JsonProperty
  @Override
  public String getResponse() {
    return response;
  }

  /**
   * @return recipients of the message
   */
  @JsonProperty
  @Override
  public Collection<String> getRecipients() {
    // The volatile field is read once, so the null check and the call use the same reference.
    ResponseMatchRequestInitializer initializer = this.initializer;
    return initializer != null
        ? initializer.getRecipients()
        : this.recipients;
  }

  /**
   * @return sender of the message
   */
  @JsonProperty
  @Override
  public Collection<String> getSenders() {
    ResponseMatchRequestInitializer initializer = this.initializer;
    return initializer != null
        ? initializer.getSenders()
        : this.senders;
  }

  /**
   * @return Location of the SMTP server
   */
  @JsonProperty
  @Override
  public Optional<EmailDelivery.DeliveryDetails.DeliveryLocation> getLocation() {
    ResponseMatchRequestInitializer initializer = this.initializer;
    return initializer != null
        ? initializer.getLocation()
        : this.location;
  }

  /**
   * @return The outbound IP address of the message
   */
  @JsonProperty
  @Override
  public Optional<String> getOutboundIpAddress() {
    ResponseMatchRequestInitializer initializer = this.initializer;
    return initializer != null
        ? initializer.getOutboundIpAddress()
        : this.outboundIpAddress;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResponseMatchRequestValue#getStatus() status} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final ResponseMatchRequest withStatus(String value) {
    // A null value makes equals return false and then fails at requireNonNull.
    if (this.status.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "status");
    return new ResponseMatchRequest(newValue, this.response, this.recipients, this.senders, this.location, this.outboundIpAddress);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResponseMatchRequestValue#getResponse() response} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for response
   * @return A modified copy of the {@code this} object
   */
  public final ResponseMatchRequest withResponse(String value) {
    if (this.response.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "response");
    return new ResponseMatchRequest(this.status, newValue, this.recipients, this.senders, this.location, this.outboundIpAddress);
  }

  public final ResponseMatchRequest withRecipients(Collection<String> value) {
    // Identity check only, so an equal but distinct collection still produces a new instance. The
    // given reference is stored as is.
    if (this.recipients == value) return this;
    Collection<String> newValue = Objects.requireNonNull(value, "recipients");
    return new ResponseMatchRequest(this.status, this.response, newValue, this.senders, this.location, this.outboundIpAddress);
  }

  public final ResponseMatchRequest withSenders(Collection<String> value) {
    if (this.senders == value) return this;
    Collection<String> newValue = Objects.requireNonNull(value, "senders");
    return new ResponseMatchRequest(this.status, this.response, this.recipients, newValue, this.location, this.outboundIpAddress);
  }

  public final ResponseMatchRequest withLocation(Optional<EmailDelivery.DeliveryDetails.DeliveryLocation> value) {
    if (this.location == value) return this;
    Optional<EmailDelivery.DeliveryDetails.DeliveryLocation> newValue = Objects.requireNonNull(value, "location");
    return new ResponseMatchRequest(this.status, this.response, this.recipients, this.senders, newValue, this.outboundIpAddress);
  }

  public final ResponseMatchRequest withOutboundIpAddress(Optional<String> value) {
    if (this.outboundIpAddress == value) return this;
    Optional<String> newValue = Objects.requireNonNull(value, "outboundIpAddress");
    return new ResponseMatchRequest(this.status, this.response, this.recipients, this.senders, this.location, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ResponseMatchRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Only this concrete class can be equal. Other implementations of the value interface never
    // are, even with matching values.
    return another instanceof ResponseMatchRequest
        && equalTo((ResponseMatchRequest) another);
  }

  /**
   * Compares the final fields directly, since both constructors always assign them. getStatusCode
   * takes no part in equality.
   */
  private boolean equalTo(ResponseMatchRequest another) {
    return status.equals(another.status)
        && response.equals(another.response)
        && recipients.equals(another.recipients)
        && senders.equals(another.senders)
        && location.equals(another.location)
        && outboundIpAddress.equals(another.outboundIpAddress);
  }

  /**
   * Computes a hash code from attributes: {@code status}, {@code response}, {@code recipients}, {@code senders}, {@code location}, {@code outboundIpAddress}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The result depends on attribute order, so reordering changes every hash. Example with two
    // attributes hashing to 1 and 2: (31 * 17 + 1) * 17 + 2 = 8978. Overflow wraps silently, which
    // is harmless for a hash.
    int h = 31;
    h = h * 17 + status.hashCode();
    h = h * 17 + response.hashCode();
    h = h * 17 + recipients.hashCode();
    h = h * 17 + senders.hashCode();
    h = h * 17 + location.hashCode();
    h = h * 17 + outboundIpAddress.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ResponseMatchRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ResponseMatchRequest{"
        + "status=" + status
        + ", response=" + response
        + ", recipients=" + recipients
        + ", senders=" + senders
        + ", location=" + location
        + ", outboundIpAddress=" + outboundIpAddress
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ResponseMatchRequestJson implements ResponseMatchRequestValue {
    /**
     * Mutable holder filled by Jackson setters. A null field means the property was absent or
     * explicitly null in the JSON, and both cases are treated alike.
     */
    @Nullable String status;
    @Nullable String response;
    @Nullable Collection<String> recipients;
    @Nullable Collection<String> senders;
    @Nullable Optional<EmailDelivery.DeliveryDetails.DeliveryLocation> location;
    @Nullable Optional<String> outboundIpAddress;

    @JsonProperty
    public void setStatus(String status) {
      this.status = status;
    }

    @JsonProperty
    public void setResponse(String response) {
      this.response = response;
    }

    @JsonProperty
    public void setRecipients(Collection<String> recipients) {
      this.recipients = recipients;
    }

    @JsonProperty
    public void setSenders(Collection<String> senders) {
      this.senders = senders;
    }

    @JsonProperty
    public void setLocation(Optional<EmailDelivery.DeliveryDetails.DeliveryLocation> location) {
      this.location = location;
    }

    @JsonProperty
    public void setOutboundIpAddress(Optional<String> outboundIpAddress) {
      this.outboundIpAddress = outboundIpAddress;
    }

    /**
     * These getters throw because this holder only collects input; fromJson reads its fields
     * instead.
     */
    @Override
    public String getStatus() { throw new UnsupportedOperationException(); }

    @Override
    public String getResponse() { throw new UnsupportedOperationException(); }

    @Override
    public Collection<String> getRecipients() { throw new UnsupportedOperationException(); }

    @Override
    public Collection<String> getSenders() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<EmailDelivery.DeliveryDetails.DeliveryLocation> getLocation() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getOutboundIpAddress() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static ResponseMatchRequest fromJson(ResponseMatchRequestJson json) {
    // Only present properties reach the builder. A missing status or response makes build throw
    // BuildException listing them, and missing optional ones take their defaults.
    ResponseMatchRequestBuilder builder = ResponseMatchRequest.builder();
    if (json.status != null) {
      builder.setStatus(json.status);
    }
    if (json.response != null) {
      builder.setResponse(json.response);
    }
    if (json.recipients != null) {
      builder.setRecipients(json.recipients);
    }
    if (json.senders != null) {
      builder.setSenders(json.senders);
    }
    if (json.location != null) {
      builder.setLocation(json.location);
    }
    if (json.outboundIpAddress != null) {
      builder.setOutboundIpAddress(json.outboundIpAddress);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ResponseMatchRequestValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ResponseMatchRequest instance
   */
  public static ResponseMatchRequest from(ResponseMatchRequestValue instance) {
    // An instance that is already immutable is returned without copying.
    if (instance instanceof ResponseMatchRequest) {
      return (ResponseMatchRequest) instance;
    }
    // Otherwise every getter of the source is read once, and any of them returning null fails in
    // the matching setter.
    return ResponseMatchRequest.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ResponseMatchRequest ResponseMatchRequest}.
   * @return A new ResponseMatchRequest builder
   */
  public static ResponseMatchRequestBuilder builder() {
    return new ResponseMatchRequestBuilder();
  }

  /**
   * Builds instances of type {@link ResponseMatchRequest ResponseMatchRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ResponseMatchRequestBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ResponseMatchRequestBuilder {
    /**
     * One bit per required attribute. Defaulted attributes need no bit because an unset value
     * falls back to its default.
     */
    private static final long INIT_BIT_STATUS = 0x1L;
    private static final long INIT_BIT_RESPONSE = 0x2L;
    /**
     * Both required bits start set (0x1 | 0x2). Each required setter clears its bit, and build
     * needs 0.
     */
    private long initBits = 0x3L;

    private @Nullable String status;
    private @Nullable String response;
    private @Nullable Collection<String> recipients;
    private @Nullable Collection<String> senders;
    private @Nullable Optional<EmailDelivery.DeliveryDetails.DeliveryLocation> location;
    private @Nullable Optional<String> outboundIpAddress;

    private ResponseMatchRequestBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ResponseMatchRequestValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ResponseMatchRequestBuilder mergeFrom(ResponseMatchRequestValue instance) {
      Objects.requireNonNull(instance, "instance");
      // Every attribute is set unconditionally, so values the source computed from its defaults
      // replace anything already in this builder.
      setStatus(instance.getStatus());
      setResponse(instance.getResponse());
      setRecipients(instance.getRecipients());
      setSenders(instance.getSenders());
      setLocation(instance.getLocation());
      setOutboundIpAddress(instance.getOutboundIpAddress());
      return this;
    }

    /**
     * Initializes the value for the {@link ResponseMatchRequestValue#getStatus() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ResponseMatchRequestBuilder setStatus(String status) {
      this.status = Objects.requireNonNull(status, "status");
      // Setting status again is allowed: the last value wins and the bit stays cleared.
      initBits &= ~INIT_BIT_STATUS;
      return this;
    }

    /**
     * Initializes the value for the {@link ResponseMatchRequestValue#getResponse() response} attribute.
     * @param response The value for response 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ResponseMatchRequestBuilder setResponse(String response) {
      this.response = Objects.requireNonNull(response, "response");
      initBits &= ~INIT_BIT_RESPONSE;
      return this;
    }

    /**
     * Initializes the value for the {@link ResponseMatchRequestValue#getRecipients() recipients} attribute.
     * @param recipients The value for recipients 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ResponseMatchRequestBuilder setRecipients(Collection<String> recipients) {
      // Not tracked in initBits, because recipients is defaulted and null here selects the default
      // at build time.
      this.recipients = Objects.requireNonNull(recipients, "recipients");
      return this;
    }

    /**
     * Initializes the value for the {@link ResponseMatchRequestValue#getSenders() senders} attribute.
     * @param senders The value for senders 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ResponseMatchRequestBuilder setSenders(Collection<String> senders) {
      this.senders = Objects.requireNonNull(senders, "senders");
      return this;
    }

    /**
     * Initializes the value for the {@link ResponseMatchRequestValue#getLocation() location} attribute.
     * @param location The value for location 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ResponseMatchRequestBuilder setLocation(Optional<EmailDelivery.DeliveryDetails.DeliveryLocation> location) {
      this.location = Objects.requireNonNull(location, "location");
      return this;
    }

    /**
     * Initializes the value for the {@link ResponseMatchRequestValue#getOutboundIpAddress() outboundIpAddress} attribute.
     * @param outboundIpAddress The value for outboundIpAddress 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ResponseMatchRequestBuilder setOutboundIpAddress(Optional<String> outboundIpAddress) {
      this.outboundIpAddress = Objects.requireNonNull(outboundIpAddress, "outboundIpAddress");
      return this;
    }

    /**
     * Builds a new {@link ResponseMatchRequest ResponseMatchRequest}.
     * @return An immutable instance of ResponseMatchRequest
     * @throws BuildException if any required attributes are missing
     */
    public ResponseMatchRequest build() throws BuildException {
      checkRequiredAttributes();
      // The builder itself is passed so the constructor can tell unset defaulted attributes (null)
      // from set ones.
      return new ResponseMatchRequest(this);
    }

    private boolean isStatusSet() {
      return (initBits & INIT_BIT_STATUS) == 0;
    }

    private boolean isResponseSet() {
      return (initBits & INIT_BIT_RESPONSE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Example: setting only status leaves initBits at 0x2, so the message lists [response].
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isStatusSet()) attributes.add("status");
      if (!isResponseSet()) attributes.add("response");
      return "Cannot build ResponseMatchRequest, some of required attributes are not set " + attributes;
    }
  }
}
