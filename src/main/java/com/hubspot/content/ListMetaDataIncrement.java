package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable MetaDataIncrement. All three attributes are required, whether the instance comes from
 * the builder or from JSON.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ListMetaDataIncrement extends MetaDataIncrement {
  private final int portalId;
  private final int hBaseListId;
  private final long incrementAmount;

  private ListMetaDataIncrement(
      int portalId,
      int hBaseListId,
      long incrementAmount) {
    this.portalId = portalId;
    this.hBaseListId = hBaseListId;
    this.incrementAmount = incrementAmount;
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
   * @return The value of the {@code hBaseListId} attribute
   */
  @JsonProperty
  @Override
  public int getHBaseListId() {
    return hBaseListId;
  }

  /**
   * @return The value of the {@code incrementAmount} attribute
   */
  @JsonProperty
  @Override
  public long getIncrementAmount() {
    return incrementAmount;
  }

  /**
   * Copy the current immutable object with a value for the {@link MetaDataIncrement#getPortalId() portalId} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final ListMetaDataIncrement withPortalId(int value) {
    if (this.portalId == value) return this;
    return new ListMetaDataIncrement(value, this.hBaseListId, this.incrementAmount);
  }

  /**
   * Copy the current immutable object with a value for the {@link MetaDataIncrement#getHBaseListId() hBaseListId} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for hBaseListId
   * @return A modified copy of the {@code this} object
   */
  public final ListMetaDataIncrement withHBaseListId(int value) {
    if (this.hBaseListId == value) return this;
    return new ListMetaDataIncrement(this.portalId, value, this.incrementAmount);
  }

  /**
   * Copy the current immutable object with a value for the {@link MetaDataIncrement#getIncrementAmount() incrementAmount} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for incrementAmount
   * @return A modified copy of the {@code this} object
   */
  public final ListMetaDataIncrement withIncrementAmount(long value) {
    if (this.incrementAmount == value) return this;
    return new ListMetaDataIncrement(this.portalId, this.hBaseListId, value);
  }

  /**
   * This instance is equal to all instances of {@code ListMetaDataIncrement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Requires the exact class. Another MetaDataIncrement with the same values is not equal.
    return another instanceof ListMetaDataIncrement
        && equalTo((ListMetaDataIncrement) another);
  }

  private boolean equalTo(ListMetaDataIncrement another) {
    return portalId == another.portalId
        && hBaseListId == another.hBaseListId
        && incrementAmount == another.incrementAmount;
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code hBaseListId}, {@code incrementAmount}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Int arithmetic wraps silently on overflow. For example, portalId=1, hBaseListId=2,
    // incrementAmount=3 gives 31*17+1=528, then 528*17+2=8978, then 8978*17+3=152629.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + hBaseListId;
    h = h * 17 + Long.hashCode(incrementAmount);
    return h;
  }

  /**
   * Prints the immutable value {@code ListMetaDataIncrement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ListMetaDataIncrement{"
        + "portalId=" + portalId
        + ", hBaseListId=" + hBaseListId
        + ", incrementAmount=" + incrementAmount
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonBean extends MetaDataIncrement {

    int portalId;
    boolean hasPortalId;
    int hBaseListId;
    boolean hasHBaseListId;
    long incrementAmount;
    boolean hasIncrementAmount;

    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.hasPortalId = true;
    }

    @JsonProperty
    public void setHBaseListId(int hBaseListId) {
      this.hBaseListId = hBaseListId;
      this.hasHBaseListId = true;
    }

    @JsonProperty
    public void setIncrementAmount(long incrementAmount) {
      this.incrementAmount = incrementAmount;
      this.hasIncrementAmount = true;
    }

    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }

    @Override
    public int getHBaseListId() { throw new UnsupportedOperationException(); }

    @Override
    public long getIncrementAmount() { throw new UnsupportedOperationException(); }

  }


  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static ListMetaDataIncrement fromBean(JsonBean json) {
    ListMetaDataIncrement.Builder builder = ListMetaDataIncrement.builder();
    // Fields absent from the JSON stay unset, so build() throws BuildException naming them instead
    // of defaulting them to 0.
    if (json.hasPortalId) {
      builder.setPortalId(json.portalId);
    }
    if (json.hasHBaseListId) {
      builder.setHBaseListId(json.hBaseListId);
    }
    if (json.hasIncrementAmount) {
      builder.setIncrementAmount(json.incrementAmount);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MetaDataIncrement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ListMetaDataIncrement instance
   */
  public static ListMetaDataIncrement from(MetaDataIncrement instance) {
    // Any other implementation goes through mergeFrom. A JsonBean fails there because its getters
    // throw UnsupportedOperationException.
    if (instance instanceof ListMetaDataIncrement) {
      return (ListMetaDataIncrement) instance;
    }
    return ListMetaDataIncrement.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ListMetaDataIncrement ListMetaDataIncrement}.
   * <pre>
   * ListMetaDataIncrement.builder()
   *    .setPortalId(int) // required {@link MetaDataIncrement#getPortalId() portalId}
   *    .setHBaseListId(int) // required {@link MetaDataIncrement#getHBaseListId() hBaseListId}
   *    .setIncrementAmount(long) // required {@link MetaDataIncrement#getIncrementAmount() incrementAmount}
   *    .build();
   * </pre>
   * @return A new ListMetaDataIncrement builder
   */
  public static ListMetaDataIncrement.Builder builder() {
    return new ListMetaDataIncrement.Builder();
  }

  /**
   * Builds instances of type {@link ListMetaDataIncrement ListMetaDataIncrement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each bit marks one required attribute. initBits starts at 0x7, meaning all three are unset,
     * and each setter clears its own bit. For example, after setPortalId and setIncrementAmount,
     * initBits is 0x2, and build() reports hBaseListId as missing.
     */
    private static final long PORTAL_ID_BIT = 0x1L;
    private static final long HBASE_LIST_ID_BIT = 0x2L;
    private static final long INCREMENT_AMOUNT_BIT = 0x4L;

    private long initBits = 0x7L;

    private int portalId;
    private int hBaseListId;
    private long incrementAmount;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MetaDataIncrement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(MetaDataIncrement instance) {
      // A null instance throws NullPointerException with the message "instance".
      Objects.requireNonNull(instance, "instance");
      setPortalId(instance.getPortalId());
      setHBaseListId(instance.getHBaseListId());
      setIncrementAmount(instance.getIncrementAmount());
      return this;
    }

    /**
     * Initializes the value for the {@link MetaDataIncrement#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPortalId(int portalId) {
      this.portalId = portalId;
      // Setting an attribute twice is allowed; the last value wins.
      initBits &= ~PORTAL_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link MetaDataIncrement#getHBaseListId() hBaseListId} attribute.
     * @param hBaseListId The value for hBaseListId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHBaseListId(int hBaseListId) {
      this.hBaseListId = hBaseListId;
      initBits &= ~HBASE_LIST_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link MetaDataIncrement#getIncrementAmount() incrementAmount} attribute.
     * @param incrementAmount The value for incrementAmount 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncrementAmount(long incrementAmount) {
      this.incrementAmount = incrementAmount;
      initBits &= ~INCREMENT_AMOUNT_BIT;
      return this;
    }

    /**
     * Builds a new {@link ListMetaDataIncrement ListMetaDataIncrement}.
     * @return An immutable instance of ListMetaDataIncrement
     * @throws BuildException if any required attributes are missing
     */
    public ListMetaDataIncrement build() throws BuildException {
      checkRequiredAttributes();
      return new ListMetaDataIncrement(portalId, hBaseListId, incrementAmount);
    }

    private boolean isPortalIdSet() {
      return (initBits & PORTAL_ID_BIT) == 0;
    }

    private boolean isHBaseListIdSet() {
      return (initBits & HBASE_LIST_ID_BIT) == 0;
    }

    private boolean isIncrementAmountSet() {
      return (initBits & INCREMENT_AMOUNT_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any bit still set means a required attribute was never given.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Missing names are listed in declaration order.
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isPortalIdSet()) attributes.add("portalId");
      if (!isHBaseListIdSet()) attributes.add("hBaseListId");
      if (!isIncrementAmountSet()) attributes.add("incrementAmount");
      return "Cannot build ListMetaDataIncrement, some of required attributes are not set " + attributes;
    }
  }
}
