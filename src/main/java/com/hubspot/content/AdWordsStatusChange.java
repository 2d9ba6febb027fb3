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
 * Immutable id and status pair. Every path that creates an instance requires both values, and
 * status is never null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AdWordsStatusChange implements StatusChangeView
{
  private final long id;
  private final EntityStatus status;

  private AdWordsStatusChange(long id, EntityStatus status) {
    this.id = id;
    this.status = status;
  }

  @Override
  @JsonProperty
  public long getId() {
    return id;
  }

  @Override
  @JsonProperty
  public EntityStatus getStatus() {
    return status;
  }

  public final AdWordsStatusChange withId(long value) {
    // Returns this when the id is unchanged, so setting the same value allocates nothing.
    if (this.id == value) return this;
    return new AdWordsStatusChange(value, this.status);
  }

  public final AdWordsStatusChange withStatus(EntityStatus value) {
    // The same reference returns this. Since a built status is never null, a null value always
    // reaches requireNonNull and throws.
    if (this.status == value) return this;
    EntityStatus newValue = Objects.requireNonNull(value, "status");
    return new AdWordsStatusChange(this.id, newValue);
  }

  // Mutable holder used only for JSON deserialization; its accessors are unsupported.
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class AdWordsStatusChangeJson implements StatusChangeView
  {
    long id;
    /**
     * id is a primitive, so this flag records whether JSON supplied it. Without it, a missing id
     * would read as 0 and pass build().
     */
    boolean idSet;
    @Nullable EntityStatus status;

    @JsonProperty
    public void setId(long id) {
      this.id = id;
      this.idSet = true;
    }

    @JsonProperty
    public void setStatus(EntityStatus status) {
      this.status = status;
    }

    @Override
    public long getId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public EntityStatus getStatus() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator
  static AdWordsStatusChange fromJson(AdWordsStatusChangeJson json) {
    final AdWordsStatusChangeBuilder builder = builder();

    // Fields absent from the JSON stay unset in the builder, so build() throws BuildException
    // listing them.
    if (json.idSet) {
      builder.setId(json.id);
    }

    if (json.status != null) {
      builder.setStatus(json.status);
    }

    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link StatusChangeView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AdWordsStatusChangeVO instance
   */
  static public AdWordsStatusChange copyOf(StatusChangeView instance) {
    if (instance instanceof AdWordsStatusChange) {
      return (AdWordsStatusChange) instance;
    }
    return builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AdWordsStatusChange AdWordsStatusChangeVO}.
   * <pre>
   * AdWordsStatusChange.builder()
   *    .setId(long) // required {@link StatusChangeView#getId() id}
   *    .setStatus(com.hubspot.content.EntityStatus) // required {@link StatusChangeView#getStatus() status}
   *    .build();
   * </pre>
   * @return A new AdWordsStatusChangeVO builder
   */
  static public AdWordsStatusChangeBuilder builder() {
    return new AdWordsStatusChangeBuilder();
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AdWordsStatusChange
        && isEqualTo((AdWordsStatusChange) another);
  }

  private boolean isEqualTo(AdWordsStatusChange another) {
    return this.getId() == another.getId()
        && getStatus().equals(another.getStatus());
  }

  @Override
  public int hashCode() {
    int h = 31;

    // Example: id 5 gives h = 31*17 + 5 = 532, then 532*17 plus the status hash code.
    h = h * 17 + Long.hashCode(this.getId());
    h = h * 17 + getStatus().hashCode();

    return h;
  }

  @Override
  public String toString() {
    return "AdWordsStatusChangeVO{"
        + "id=" + getId()
        + ", status=" + getStatus()
        + "}";
  }

  @NotThreadSafe
  static public final class AdWordsStatusChangeBuilder {
    /**
     * Each bit marks a required field not yet set. 0x3 starts with both missing, and build()
     * succeeds only when initBits is 0.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_STATUS = 0x2L;

    private long initBits = 0x3L;

    private long id;
    private @Nullable EntityStatus status;

    private AdWordsStatusChangeBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.StatusChangeView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return A reference to this Builder
     */
    public final AdWordsStatusChangeBuilder from(StatusChangeView instance) {
      Objects.requireNonNull(instance, "instance");
      setId(instance.getId());
      setStatus(instance.getStatus());
      return this;
    }

    /**
     * Initializes the value for the {@link StatusChangeView#getId() id} attribute.
     * @param id The value for id
     * @return A reference to this Builder
     */
    public final AdWordsStatusChangeBuilder setId(long id) {
      this.id = id;
      // Clearing the bit marks id as set even when the value is 0.
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link StatusChangeView#getStatus() status} attribute.
     * @param status The value for status
     * @return A reference to this Builder
     */
    public final AdWordsStatusChangeBuilder setStatus(EntityStatus status) {
      this.status = Objects.requireNonNull(status, "status");
      initBits &= ~INIT_BIT_STATUS;
      return this;
    }

    /**
     * Builds a new {@link AdWordsStatusChange AdWordsStatusChangeVO}.
     * @return An immutable instance of AdWordsStatusChangeVO
     * @throws BuildException If a required attribute is not set
     */
    public AdWordsStatusChange build() throws BuildException {
      checkRequiredAttributes();
      return new AdWordsStatusChange(id, status);
    }

    private boolean isIdSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private boolean isStatusSet() {
      return (initBits & INIT_BIT_STATUS) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means a required field is missing; the message lists which ones.
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!isIdSet()) {
        attributes.add("id");
      }
      if (!isStatusSet()) {
        attributes.add("status");
      }
      // Example: with only status set, the message ends with [id].
      return "Cannot build AdWordsStatusChangeVO, some of required attributes are not set " + attributes;
    }
  }

}
