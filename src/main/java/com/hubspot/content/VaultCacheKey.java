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
 * Immutable implementation of {@link VaultCacheKeyValue}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class VaultCacheKey implements VaultCacheKeyValue {
  /**
   * Both fields are never null: every path into the constructor goes through the builder or a
   * with-method, which reject null.
   */
  private final String key;
  private final String mount;

  private VaultCacheKey(String key, String mount) {
    this.key = key;
    this.mount = mount;
  }

  /**
   * @return The value of the {@code key} attribute
   */
  @JsonProperty
  @Override
  public String getKey() {
    return key;
  }

  /**
   * @return The value of the {@code mount} attribute
   */
  @JsonProperty
  @Override
  public String getMount() {
    return mount;
  }

  /**
   * Copy the current immutable object by setting a value for the {@code key} attribute.
   * If the new value equals the current one, {@code this} is returned.
   *
   * @param key A new value for key
   * @return A modified copy of the {@code this} object
   */
  public final VaultCacheKey withKey(String key) {
    // A null argument fails this test and is then rejected with a NullPointerException. An equal
    // value returns this instance and allocates nothing.
    if (this.key.equals(key)) return this;
    String newValue = Objects.requireNonNull(key, "key");
    return new VaultCacheKey(newValue, this.mount);
  }

  /**
   * Copy the current immutable object by setting a value for the {@code mount} attribute.
   * If the new value equals the current one, {@code this} is returned.
   *
   * @param mount A new value for mount
   * @return A modified copy of the {@code this} object
   */
  public final VaultCacheKey withMount(String mount) {
    // A null argument fails this test and is then rejected with a NullPointerException. An equal
    // value returns this instance and allocates nothing.
    if (this.mount.equals(mount)) return this;
    String newValue = Objects.requireNonNull(mount, "mount");
    return new VaultCacheKey(this.key, newValue);
  }

  /**
   * This instance is equal to all instances of {@code VaultCacheKey} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof VaultCacheKey
        && isEqualTo((VaultCacheKey) another);
  }

  /**
   * Compares only key and mount. No null checks are needed because both fields are always set.
   */
  private boolean isEqualTo(VaultCacheKey another) {
    return key.equals(another.key)
        && mount.equals(another.mount);
  }

  /**
   * Computes a hash code from attributes: {@code key}, {@code mount}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Mixes both attributes in order, so swapping key and mount usually changes the hash. For
    // example, a key hash of 1 and a mount hash of 2 give (527 + 1) * 17 + 2 = 8978.
    return (31 * 17 + key.hashCode()) * 17 + mount.hashCode();
  }

  @Override
  public String toString() {
    return "VaultCacheKey{"
        + "key=" + key
        + ", mount=" + mount
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class VaultCacheKeyData implements VaultCacheKeyValue {
    /**
     * These fields are null until Jackson calls the matching setter. A property absent from the
     * JSON stays null.
     */
    @Nullable String key;
    @Nullable String mount;

    @JsonProperty
    public void setKey(String key) {
      this.key = key;
    }

    @JsonProperty
    public void setMount(String mount) {
      this.mount = mount;
    }

    /**
     * This holder only receives setter values. Its getters throw, so it must not be passed to
     * copyOf or the builder's from.
     */
    @Override
    public String getKey() { throw new UnsupportedOperationException(); }
    @Override
    public String getMount() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of VaultCacheKey
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonCreator
  /* package-private */ static VaultCacheKey fromJson(VaultCacheKeyData json) {
    // Only present properties are copied. A missing key or mount leaves its builder bit set, so
    // build() throws a BuildException naming it.
    VaultCacheKeyBuilder builder = builder();
    if (json.key != null) {
      builder.setKey(json.key);
    }
    if (json.mount != null) {
      builder.setMount(json.mount);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link VaultCacheKeyValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable VaultCacheKey instance
   */
  public static VaultCacheKey copyOf(VaultCacheKeyValue instance) {
    // An existing VaultCacheKey is returned as is, with no copy. Any other implementation is read
    // through its getters, and a null from either getter throws.
    if (instance instanceof VaultCacheKey) {
      return (VaultCacheKey) instance;
    }
    return VaultCacheKey.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link VaultCacheKey VaultCacheKey}.
   * @return A new VaultCacheKey builder
   */
  public static VaultCacheKeyBuilder builder() {
    return new VaultCacheKeyBuilder();
  }

  /**
   * Builds instances of type {@link VaultCacheKey VaultCacheKey}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code VaultCacheKeyBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class VaultCacheKeyBuilder {
    private static final long KEY_BIT = 0x1L;
    private static final long MOUNT_BIT = 0x2L;

    /**
     * Each set bit marks a required attribute not yet given: bit 0x1 is key and 0x2 is mount.
     * Setting both clears the mask to 0.
     */
    private long initBits = 0x3L;

    private @Nullable String key;
    private @Nullable String mount;

    private VaultCacheKeyBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code VaultCacheKeyValue} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final VaultCacheKeyBuilder from(VaultCacheKeyValue instance) {
      Objects.requireNonNull(instance, "instance");
      setKey(instance.getKey());
      setMount(instance.getMount());
      return this;
    }

    /**
     * Initializes the value for the {@link VaultCacheKey#getKey() key} attribute.
     * @param key The value for key
     * @return {@code this} builder for use in a chained invocation
     */
    public final VaultCacheKeyBuilder setKey(String key) {
      this.key = Objects.requireNonNull(key, "key");
      // Clearing the bit is idempotent, so setting key twice keeps the last value and stays valid.
      initBits &= ~KEY_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link VaultCacheKey#getMount() mount} attribute.
     * @param mount The value for mount
     * @return {@code this} builder for use in a chained invocation
     */
    public final VaultCacheKeyBuilder setMount(String mount) {
      this.mount = Objects.requireNonNull(mount, "mount");
      initBits &= ~MOUNT_BIT;
      return this;
    }

    /**
     * Builds a new {@link VaultCacheKey VaultCacheKey}.
     * @return An immutable instance of VaultCacheKey
     * @throws BuildException if a required attribute is not set
     */
    public VaultCacheKey build() throws BuildException {
      checkRequiredAttributes();
      return new VaultCacheKey(key, mount);
    }

    /**
     * A cleared bit marks an initialized field.
     * @return whether {@code key} has been set
     */
    private boolean isKeySet() {
      return (initBits & KEY_BIT) == 0;
    }

    /**
     * A cleared bit marks an initialized field.
     * @return whether {@code mount} has been set
     */
    private boolean isMountSet() {
      return (initBits & MOUNT_BIT) == 0;
    }

    /**
     * Throws BuildException if a required attribute is not set.
     * @throws BuildException with a list of missing attributes
     */
    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means an attribute is missing. With neither set, the message ends with
      // "[key, mount]".
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isKeySet()) attributes.add("key");
      if (!isMountSet()) attributes.add("mount");
      return "Cannot build VaultCacheKey, some of required attributes are not set " + attributes;
    }
  }
}
