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
 * Immutable wrapper around one manager customer id, exposed through getLongId(). The id is
 * required, and there are no optional attributes.
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressFBWarnings
public final class ManagedAccountBucket extends IdView {

  private final long managerCustomerId;

  private ManagedAccountBucket(long managerCustomerId) {
    this.managerCustomerId = managerCustomerId;
  }

  /**
   * @return the manager customer id
   */
  @JsonProperty
  @Override
  public long getLongId() {
    return managerCustomerId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagedAccountBucket#getLongId()
   * manager customer id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for managerCustomerId
   * @return A modified copy of the {@code this} object
   */
  public final ManagedAccountBucket withManagerCustomerId(long value) {
    // The same id returns this instance rather than a new one, so == tells whether anything
    // changed.
    if (this.managerCustomerId == value) {
      return this;
    }
    return new ManagedAccountBucket(value);
  }

  /**
   * This instance is equal to all instances of {@code ManagedAccountBucket} that have equal attribute values.
   *
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ManagedAccountBucket
        && isSameAs((ManagedAccountBucket) another);
  }

  private boolean isSameAs(ManagedAccountBucket other) {
    return managerCustomerId == other.managerCustomerId;
  }

  /**
   * Computes a hash code from attributes: {@code managerCustomerId}.
   *
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    // With id 5 the result is 31 * 17 + 5 = 532. Long.hashCode folds the upper 32 bits into the
    // lower ones, so ids beyond int range still contribute fully.
    h = h * 17 + Long.hashCode(managerCustomerId);
    return h;
  }

  /**
   * Prints the immutable value {@code ManagedAccountBucket} with attribute values.
   *
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ManagedAccountBucket{"
        + "managerCustomerId=" + managerCustomerId
        + "}";
  }

  /**
   * Jackson target filled only through the setter, since field detection is off. fromDraft
   * converts it into the immutable value.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Draft extends IdView {
    long managerCustomerId;

    @JsonProperty
    public void setManagerCustomerId(long ManagerCustomerId) {
      this.managerCustomerId = ManagerCustomerId;
      // Lets fromDraft tell an absent id from an explicit 0. An absent id makes build throw
      // BuildException.
      this.managerCustomerIdSet = true;
    }

    boolean managerCustomerIdSet;

    /**
     * A Draft cannot be read as an IdView, so from(draft) throws UnsupportedOperationException.
     */
    @Override
    public long getLongId() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator
  static ManagedAccountBucket fromDraft(Draft draft) {
    Builder builder = ManagedAccountBucket.builder();
    if (draft.managerCustomerIdSet) {
      builder.managerCustomerId(draft.managerCustomerId);
    }

    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link IdView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   *
   * @param instance The instance to copy
   * @return A copied immutable ManagedAccountBucket instance
   */
  public static ManagedAccountBucket from(IdView instance) {
    // An instance that is already immutable is returned as is.
    if (instance instanceof ManagedAccountBucket) {
      return (ManagedAccountBucket) instance;
    }
    return ManagedAccountBucket.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ManagedAccountBucket ManagedAccountBucket}.
   * <pre>
   * ManagedAccountBucket.builder()
   *    .managerCustomerId(long) // required {@link ManagedAccountBucket#getLongId() managerCustomerId}
   *    .build();
   * </pre>
   *
   * @return A new ManagedAccountBucket builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ManagedAccountBucket ManagedAccountBucket}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>Builder is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_MANAGER_CUSTOMER_ID = 0x1L;
    /**
     * Bit 0x1 stays set until managerCustomerId is called, and build rejects any remaining bit.
     */
    private long initBits = 0x1L;

    private long managerCustomerId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code IdView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     *
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(IdView instance) {
      Objects.requireNonNull(instance, "instance");
      managerCustomerId(instance.getLongId());
      return this;
    }

    /**
     * Initializes the value for the {@link ManagedAccountBucket#getLongId() managerCustomerId} attribute.
     *
     * @param managerCustomerId The value for managerCustomerId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder managerCustomerId(long managerCustomerId) {
      this.managerCustomerId = managerCustomerId;
      initBits &= ~INIT_BIT_MANAGER_CUSTOMER_ID;
      return this;
    }

    /**
     * Builds a new {@link ManagedAccountBucket ManagedAccountBucket}.
     *
     * @return An immutable instance of ManagedAccountBucket
     * @throws BuildException if some required attributes are not set
     */
    public ManagedAccountBucket build() throws BuildException {
      validate();
      return new ManagedAccountBucket(managerCustomerId);
    }

    private boolean isManagerCustomerIdSet() {
      return (initBits & INIT_BIT_MANAGER_CUSTOMER_ID) == 0;
    }

    private void validate() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(buildErrorMessage());
      }
    }

    private String buildErrorMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isManagerCustomerIdSet()) {
        attributes.add("managerCustomerId");
      }
      return "Cannot build ManagedAccountBucket, some of required attributes are not set " + attributes;
    }

  }
}
