package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * A DKIM keypair. An RSA public/private key used to secure an e-mail signature.
 * 
 * The expected DNS name is <selectorPrefix><selectorVersion>._domainkey.<domain>,
 * with a TXT record value of:
 * "k=rsa;t=s;p=<base64 encoded public key>"
 *
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class RawDkim implements RawDkimView {
  /**
   * Every attribute except selectorVersion may be null here; the getters wrap them in Optional and
   * never return null themselves.
   */
  private final @Nullable Long id;
  /**
   * Key arrays are held by the reference passed in and are not copied here, so later writes to the
   * caller's array show through this value and every copy made from it.
   */
  private final @Nullable byte[] publicKey;
  private final @Nullable byte[] encryptedPrivateKey;
  private final @Nullable byte[] pKCS1PrivateKey;
  private final @Nullable String selectorPrefix;
  private final @Nullable Long createDate;
  private final @Nullable Long modifiedDate;
  /**
   * Primitive, so it is never absent; it is 1 when neither the builder nor the JSON input gave a
   * version.
   */
  private final int selectorVersion;

  /**
   * Builder path, and the only constructor that applies the interface default for selectorVersion.
   */
  private RawDkim(Builder builder) {
    this.id = builder.id;
    this.publicKey = builder.publicKey;
    this.encryptedPrivateKey = builder.encryptedPrivateKey;
    this.pKCS1PrivateKey = builder.pKCS1PrivateKey;
    this.selectorPrefix = builder.selectorPrefix;
    this.createDate = builder.createDate;
    this.modifiedDate = builder.modifiedDate;
    // An unset version falls back to the interface default of 1. An explicit 0 is kept, which is
    // why the set flag is checked rather than the value itself.
    this.selectorVersion = builder.isSelectorVersionSet()
        ? builder.selectorVersion
        : RawDkimView.super.getSelectorVersion();
  }

  /**
   * Copy path for the with methods. It takes every value as given and applies no default, so an
   * already resolved version carries over unchanged.
   */
  private RawDkim(
      @Nullable Long id,
      @Nullable byte[] publicKey,
      @Nullable byte[] encryptedPrivateKey,
      @Nullable byte[] pKCS1PrivateKey,
      @Nullable String selectorPrefix,
      @Nullable Long createDate,
      @Nullable Long modifiedDate,
      int selectorVersion) {
    this.id = id;
    this.publicKey = publicKey;
    this.encryptedPrivateKey = encryptedPrivateKey;
    this.pKCS1PrivateKey = pKCS1PrivateKey;
    this.selectorPrefix = selectorPrefix;
    this.createDate = createDate;
    this.modifiedDate = modifiedDate;
    this.selectorVersion = selectorVersion;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getId() {
    // Optional.ofNullable turns a null field into empty, so callers never receive null.
    return Optional.ofNullable(id);
  }

  /**
   * @return The value of the {@code publicKey} attribute
   */
  @JsonProperty
  @Override
  public Optional<byte[]> getPublicKey() {
    return Optional.ofNullable(publicKey);
  }

  /**
   * @return The value of the {@code encryptedPrivateKey} attribute
   */
  @JsonProperty
  @Override
  public Optional<byte[]> getEncryptedPrivateKey() {
    return Optional.ofNullable(encryptedPrivateKey);
  }

  /**
   * @return The value of the {@code pKCS1PrivateKey} attribute
   */
  @JsonProperty
  @Override
  public Optional<byte[]> getPKCS1PrivateKey() {
    return Optional.ofNullable(pKCS1PrivateKey);
  }

  /**
   * @return The value of the {@code selectorPrefix} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getSelectorPrefix() {
    return Optional.ofNullable(selectorPrefix);
  }

  /**
   * @return The value of the {@code createDate} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getCreateDate() {
    return Optional.ofNullable(createDate);
  }

  /**
   * @return The value of the {@code modifiedDate} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getModifiedDate() {
    return Optional.ofNullable(modifiedDate);
  }

  /**
   * @return The value of the {@code selectorVersion} attribute
   */
  @JsonProperty
  @Override
  public int getSelectorVersion() {
    return selectorVersion;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RawDkimView#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final RawDkim withId(@Nullable Long value) {
    // Returns this when the id is equal by value, so a caller can compare references to tell
    // whether anything changed.
    @Nullable Long newValue = value;
    if (Objects.equals(this.id, newValue)) return this;
    return new RawDkim(
        newValue,
        this.publicKey,
        this.encryptedPrivateKey,
        this.pKCS1PrivateKey,
        this.selectorPrefix,
        this.createDate,
        this.modifiedDate,
        this.selectorVersion);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link RawDkimView#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value An optional value for id
   * @return A modified copy of {@code this} object
   */
  public final RawDkim withId(Optional<Long> value) {
    // An empty Optional clears the id to null. A null Optional throws NullPointerException from
    // orElse.
    @Nullable Long newValue = value.orElse(null);
    if (Objects.equals(this.id, newValue)) return this;
    return new RawDkim(
        newValue,
        this.publicKey,
        this.encryptedPrivateKey,
        this.pKCS1PrivateKey,
        this.selectorPrefix,
        this.createDate,
        this.modifiedDate,
        this.selectorVersion);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RawDkimView#getPublicKey() publicKey} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for publicKey
   * @return A modified copy of the {@code this} object
   */
  public final RawDkim withPublicKey(@Nullable byte [] value) {
    @Nullable byte [] newValue = value;
    // Reference comparison, so a distinct array holding the same bytes still produces a new
    // instance.
    if (this.publicKey == newValue) return this;
    return new RawDkim(
        this.id,
        newValue,
        this.encryptedPrivateKey,
        this.pKCS1PrivateKey,
        this.selectorPrefix,
        this.createDate,
        this.modifiedDate,
        this.selectorVersion);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link RawDkimView#getPublicKey() publicKey} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value An optional value for publicKey
   * @return A modified copy of {@code this} object
   */
  public final RawDkim withPublicKey(Optional<byte[]> value) {
    // Empty clears the key. The array inside the Optional is stored without copying.
    @Nullable byte[] newValue = value.orElse(null);
    if (this.publicKey == newValue) return this;
    return new RawDkim(
        this.id,
        newValue,
        this.encryptedPrivateKey,
        this.pKCS1PrivateKey,
        this.selectorPrefix,
        this.createDate,
        this.modifiedDate,
        this.selectorVersion);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RawDkimView#getEncryptedPrivateKey() encryptedPrivateKey} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for encryptedPrivateKey
   * @return A modified copy of the {@code this} object
   */
  public final RawDkim withEncryptedPrivateKey(@Nullable byte [] value) {
    @Nullable byte [] newValue = value;
    if (this.encryptedPrivateKey == newValue) return this;
    return new RawDkim(
        this.id,
        this.publicKey,
        newValue,
        this.pKCS1PrivateKey,
        this.selectorPrefix,
        this.createDate,
        this.modifiedDate,
        this.selectorVersion);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link RawDkimView#getEncryptedPrivateKey() encryptedPrivateKey} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value An optional value for encryptedPrivateKey
   * @return A modified copy of {@code this} object
   */
  public final RawDkim withEncryptedPrivateKey(Optional<byte[]> value) {
    @Nullable byte[] newValue = value.orElse(null);
    if (this.encryptedPrivateKey == newValue) return this;
    return new RawDkim(
        this.id,
        this.publicKey,
        newValue,
        this.pKCS1PrivateKey,
        this.selectorPrefix,
        this.createDate,
        this.modifiedDate,
        this.selectorVersion);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RawDkimView#getPKCS1PrivateKey() pKCS1PrivateKey} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for pKCS1PrivateKey
   * @return A modified copy of the {@code this} object
   */
  public final RawDkim withPKCS1PrivateKey(@Nullable byte [] value) {
    @Nullable byte [] newValue = value;
    if (this.pKCS1PrivateKey == newValue) return this;
    return new RawDkim(
        this.id,
        this.publicKey,
        this.encryptedPrivateKey,
        newValue,
        this.selectorPrefix,
        this.createDate,
        this.modifiedDate,
        this.selectorVersion);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link RawDkimView#getPKCS1PrivateKey() pKCS1PrivateKey} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value An optional value for pKCS1PrivateKey
   * @return A modified copy of {@code this} object
   */
  public final RawDkim withPKCS1PrivateKey(Optional<byte[]> value) {
    @Nullable byte[] newValue = value.orElse(null);
    if (this.pKCS1PrivateKey == newValue) return this;
    return new RawDkim(
        this.id,
        this.publicKey,
        this.encryptedPrivateKey,
        newValue,
        this.selectorPrefix,
        this.createDate,
        this.modifiedDate,
        this.selectorVersion);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RawDkimView#getSelectorPrefix() selectorPrefix} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for selectorPrefix
   * @return A modified copy of the {@code this} object
   */
  public final RawDkim withSelectorPrefix(@Nullable String value) {
    @Nullable String newValue = value;
    // Strings compare by value, unlike the key arrays above.
    if (Objects.equals(this.selectorPrefix, newValue)) return this;
    return new RawDkim(
        this.id,
        this.publicKey,
        this.encryptedPrivateKey,
        this.pKCS1PrivateKey,
        newValue,
        this.createDate,
        this.modifiedDate,
        this.selectorVersion);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link RawDkimView#getSelectorPrefix() selectorPrefix} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value An optional value for selectorPrefix
   * @return A modified copy of {@code this} object
   */
  public final RawDkim withSelectorPrefix(Optional<String> value) {
    @Nullable String newValue = value.orElse(null);
    if (Objects.equals(this.selectorPrefix, newValue)) return this;
    return new RawDkim(
        this.id,
        this.publicKey,
        this.encryptedPrivateKey,
        this.pKCS1PrivateKey,
        newValue,
        this.createDate,
        this.modifiedDate,
        this.selectorVersion);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RawDkimView#getCreateDate() createDate} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for createDate
   * @return A modified copy of the {@code this} object
   */
  public final RawDkim withCreateDate(@Nullable Long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.createDate, newValue)) return this;
    return new RawDkim(
        this.id,
        this.publicKey,
        this.encryptedPrivateKey,
        this.pKCS1PrivateKey,
        this.selectorPrefix,
        newValue,
        this.modifiedDate,
        this.selectorVersion);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link RawDkimView#getCreateDate() createDate} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value An optional value for createDate
   * @return A modified copy of {@code this} object
   */
  public final RawDkim withCreateDate(Optional<Long> value) {
    @Nullable Long newValue = value.orElse(null);
    if (Objects.equals(this.createDate, newValue)) return this;
    return new RawDkim(
        this.id,
        this.publicKey,
        this.encryptedPrivateKey,
        this.pKCS1PrivateKey,
        this.selectorPrefix,
        newValue,
        this.modifiedDate,
        this.selectorVersion);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RawDkimView#getModifiedDate() modifiedDate} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for modifiedDate
   * @return A modified copy of the {@code this} object
   */
  public final RawDkim withModifiedDate(@Nullable Long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.modifiedDate, newValue)) return this;
    return new RawDkim(
        this.id,
        this.publicKey,
        this.encryptedPrivateKey,
        this.pKCS1PrivateKey,
        this.selectorPrefix,
        this.createDate,
        newValue,
        this.selectorVersion);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link RawDkimView#getModifiedDate() modifiedDate} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value An optional value for modifiedDate
   * @return A modified copy of {@code this} object
   */
  public final RawDkim withModifiedDate(Optional<Long> value) {
    @Nullable Long newValue = value.orElse(null);
    if (Objects.equals(this.modifiedDate, newValue)) return this;
    return new RawDkim(
        this.id,
        this.publicKey,
        this.encryptedPrivateKey,
        this.pKCS1PrivateKey,
        this.selectorPrefix,
        this.createDate,
        newValue,
        this.selectorVersion);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RawDkimView#getSelectorVersion() selectorVersion} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for selectorVersion
   * @return A modified copy of the {@code this} object
   */
  public final RawDkim withSelectorVersion(int value) {
    // Plain int comparison. An equal version returns this.
    if (this.selectorVersion == value) return this;
    return new RawDkim(
        this.id,
        this.publicKey,
        this.encryptedPrivateKey,
        this.pKCS1PrivateKey,
        this.selectorPrefix,
        this.createDate,
        this.modifiedDate,
        value);
  }

  /**
   * This instance is equal to all instances of {@code RawDkim} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The same reference skips the field comparison.
    if (this == another) return true;
    // instanceof also rejects null, so equals(null) is false.
    return another instanceof RawDkim
        && equalTo((RawDkim) another);
  }

  private boolean equalTo(RawDkim another) {
    // Object.equals on byte arrays compares identity, so two instances holding equal key bytes in
    // separate arrays are not equal. The derived values from RawDkimView take no part.
    return Objects.equals(id, another.id)
        && Objects.equals(publicKey, another.publicKey)
        && Objects.equals(encryptedPrivateKey, another.encryptedPrivateKey)
        && Objects.equals(pKCS1PrivateKey, another.pKCS1PrivateKey)
        && Objects.equals(selectorPrefix, another.selectorPrefix)
        && Objects.equals(createDate, another.createDate)
        && Objects.equals(modifiedDate, another.modifiedDate)
        && selectorVersion == another.selectorVersion;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code publicKey}, {@code encryptedPrivateKey}, {@code pKCS1PrivateKey}, {@code selectorPrefix}, {@code createDate}, {@code modifiedDate}, {@code selectorVersion}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31 and multiplier 17 in int arithmetic, which wraps on overflow. With every optional
    // field null and selectorVersion 1, the result is 1500115872.
    int h = 31;
    h = h * 17 + Objects.hashCode(id);
    // Arrays hash by identity, which matches the identity comparison in equalTo.
    h = h * 17 + Objects.hashCode(publicKey);
    h = h * 17 + Objects.hashCode(encryptedPrivateKey);
    h = h * 17 + Objects.hashCode(pKCS1PrivateKey);
    h = h * 17 + Objects.hashCode(selectorPrefix);
    h = h * 17 + Objects.hashCode(createDate);
    h = h * 17 + Objects.hashCode(modifiedDate);
    h = h * 17 + selectorVersion;
    return h;
  }

  /**
   * Prints the immutable value {@code RawDkim} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The prefix RawDkim{ is 8 characters, so length > 8 below means a field was already written
    // and a separator is needed.
    StringBuilder builder = new StringBuilder("RawDkim{");
    if (id != null) {
      builder.append("id=").append(id);
    }
    if (publicKey != null) {
      if (builder.length() > 8) builder.append(", ");
      // append(Object) on an array writes its type and identity hash, not the key bytes.
      builder.append("publicKey=").append(publicKey);
    }
    if (encryptedPrivateKey != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("encryptedPrivateKey=").append(encryptedPrivateKey);
    }
    if (pKCS1PrivateKey != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("pKCS1PrivateKey=").append(pKCS1PrivateKey);
    }
    if (selectorPrefix != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("selectorPrefix=").append(selectorPrefix);
    }
    if (createDate != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("createDate=").append(createDate);
    }
    if (modifiedDate != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("modifiedDate=").append(modifiedDate);
    }
    // selectorVersion is primitive and always printed. With no optional field set, the output is
    // RawDkim{selectorVersion=1}.
    if (builder.length() > 8) builder.append(", ");
    builder.append("selectorVersion=").append(selectorVersion);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class RawDkimJson implements RawDkimView {
    /**
     * Fields start empty so that a property missing from the JSON reads as absent.
     */
    Optional<Long> id = Optional.empty();
    Optional<byte[]> publicKey = Optional.empty();
    Optional<byte[]> encryptedPrivateKey = Optional.empty();
    Optional<byte[]> pKCS1PrivateKey = Optional.empty();
    Optional<String> selectorPrefix = Optional.empty();
    Optional<Long> createDate = Optional.empty();
    Optional<Long> modifiedDate = Optional.empty();
    /**
     * An int cannot tell a missing property from an explicit 0, so selectorVersionSet records
     * whether the setter ran.
     */
    int selectorVersion;
    boolean selectorVersionSet;

    @JsonProperty
    public void setId(Optional<Long> id) {
      this.id = id;
    }

    @JsonProperty
    public void setPublicKey(Optional<byte[]> publicKey) {
      this.publicKey = publicKey;
    }

    @JsonProperty
    public void setEncryptedPrivateKey(Optional<byte[]> encryptedPrivateKey) {
      this.encryptedPrivateKey = encryptedPrivateKey;
    }

    @JsonProperty
    public void setPKCS1PrivateKey(Optional<byte[]> pKCS1PrivateKey) {
      this.pKCS1PrivateKey = pKCS1PrivateKey;
    }

    @JsonProperty
    public void setSelectorPrefix(Optional<String> selectorPrefix) {
      this.selectorPrefix = selectorPrefix;
    }

    @JsonProperty
    public void setCreateDate(Optional<Long> createDate) {
      this.createDate = createDate;
    }

    @JsonProperty
    public void setModifiedDate(Optional<Long> modifiedDate) {
      this.modifiedDate = modifiedDate;
    }

    @JsonProperty
    public void setSelectorVersion(int selectorVersion) {
      this.selectorVersion = selectorVersion;
      // Marks the version as given even when it is 0, so fromJson keeps it instead of taking the
      // default.
      this.selectorVersionSet = true;
    }

    /**
     * fromJson reads the fields directly. These accessors exist only to satisfy RawDkimView and
     * always throw.
     */
    @Override
    public Optional<Long> getId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<byte[]> getPublicKey() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<byte[]> getEncryptedPrivateKey() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<byte[]> getPKCS1PrivateKey() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getSelectorPrefix() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getCreateDate() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getModifiedDate() { throw new UnsupportedOperationException(); }
    @Override
    public int getSelectorVersion() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static RawDkim fromJson(RawDkimJson json) {
    // Present values are copied into a fresh builder. The Optional overloads turn empty into null.
    Builder builder = RawDkim.builder();
    // A setter may have been handed null instead of an Optional. Skipping it leaves the builder
    // field null, which is the same outcome as an absent property.
    if (json.id != null) {
      builder.setId(json.id);
    }
    if (json.publicKey != null) {
      builder.setPublicKey(json.publicKey);
    }
    if (json.encryptedPrivateKey != null) {
      builder.setEncryptedPrivateKey(json.encryptedPrivateKey);
    }
    if (json.pKCS1PrivateKey != null) {
      builder.setPKCS1PrivateKey(json.pKCS1PrivateKey);
    }
    if (json.selectorPrefix != null) {
      builder.setSelectorPrefix(json.selectorPrefix);
    }
    if (json.createDate != null) {
      builder.setCreateDate(json.createDate);
    }
    if (json.modifiedDate != null) {
      builder.setModifiedDate(json.modifiedDate);
    }
    // Without this flag a missing selectorVersion would become 0. Leaving the builder unset lets
    // the constructor apply the default of 1.
    if (json.selectorVersionSet) {
      builder.setSelectorVersion(json.selectorVersion);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RawDkimView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RawDkim instance
   */
  public static RawDkim copyOf(RawDkimView instance) {
    // An instance that is already a RawDkim is returned as is, and no new object is built.
    if (instance instanceof RawDkim) {
      return (RawDkim) instance;
    }
    // Other views go through the builder, and key arrays from their accessors are stored without
    // copying.
    return RawDkim.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RawDkim RawDkim}.
   * @return A new RawDkim builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link RawDkim RawDkim}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Bit for selectorVersion in initBits. While it is set, the caller has not given a version.
     */
    private static final long INIT_BIT_SELECTOR_VERSION = 0x1L;
    /**
     * Starts with the bit set, and only setSelectorVersion clears it.
     */
    private long initBits = 0x1L;

    private @Nullable Long id;
    private @Nullable byte[] publicKey;
    private @Nullable byte[] encryptedPrivateKey;
    private @Nullable byte[] pKCS1PrivateKey;
    private @Nullable String selectorPrefix;
    private @Nullable Long createDate;
    private @Nullable Long modifiedDate;
    private int selectorVersion;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RawDkimView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyFrom(RawDkimView instance) {
      // Only present optional values are copied. An absent one leaves whatever this builder
      // already held rather than clearing it.
      Objects.requireNonNull(instance, "instance");
      Optional<Long> idOptional = instance.getId();
      if (idOptional.isPresent()) {
        setId(idOptional);
      }
      Optional<byte[]> publicKeyOptional = instance.getPublicKey();
      if (publicKeyOptional.isPresent()) {
        setPublicKey(publicKeyOptional);
      }
      Optional<byte[]> encryptedPrivateKeyOptional = instance.getEncryptedPrivateKey();
      if (encryptedPrivateKeyOptional.isPresent()) {
        setEncryptedPrivateKey(encryptedPrivateKeyOptional);
      }
      Optional<byte[]> pKCS1PrivateKeyOptional = instance.getPKCS1PrivateKey();
      if (pKCS1PrivateKeyOptional.isPresent()) {
        setPKCS1PrivateKey(pKCS1PrivateKeyOptional);
      }
      Optional<String> selectorPrefixOptional = instance.getSelectorPrefix();
      if (selectorPrefixOptional.isPresent()) {
        setSelectorPrefix(selectorPrefixOptional);
      }
      Optional<Long> createDateOptional = instance.getCreateDate();
      if (createDateOptional.isPresent()) {
        setCreateDate(createDateOptional);
      }
      Optional<Long> modifiedDateOptional = instance.getModifiedDate();
      if (modifiedDateOptional.isPresent()) {
        setModifiedDate(modifiedDateOptional);
      }
      // Always set, even when the source only reports its default, so the result never relies on
      // the constructor fallback.
      setSelectorVersion(instance.getSelectorVersion());
      return this;
    }

    /**
     * Initializes the value for the {@link RawDkimView#getId() id} attribute.
     * @param id The value for id (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(@Nullable Long id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the optional value {@link RawDkimView#getId() id} to id.
     * @param id The value for id
     * @return {@code this} builder for chained invocation
     */
    public final Builder setId(Optional<Long> id) {
      // Empty becomes null. A null Optional throws NullPointerException.
      this.id = id.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link RawDkimView#getPublicKey() publicKey} attribute.
     * @param publicKey The value for publicKey (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPublicKey(@Nullable byte [] publicKey) {
      // Stores the caller's array itself.
      this.publicKey = publicKey;
      return this;
    }

    /**
     * Initializes the optional value {@link RawDkimView#getPublicKey() publicKey} to publicKey.
     * @param publicKey The value for publicKey
     * @return {@code this} builder for chained invocation
     */
    public final Builder setPublicKey(Optional<byte []> publicKey) {
      this.publicKey = publicKey.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link RawDkimView#getEncryptedPrivateKey() encryptedPrivateKey} attribute.
     * @param encryptedPrivateKey The value for encryptedPrivateKey (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEncryptedPrivateKey(@Nullable byte [] encryptedPrivateKey) {
      this.encryptedPrivateKey = encryptedPrivateKey;
      return this;
    }

    /**
     * Initializes the optional value {@link RawDkimView#getEncryptedPrivateKey() encryptedPrivateKey} to encryptedPrivateKey.
     * @param encryptedPrivateKey The value for encryptedPrivateKey
     * @return {@code this} builder for chained invocation
     */
    public final Builder setEncryptedPrivateKey(Optional<byte []> encryptedPrivateKey) {
      this.encryptedPrivateKey = encryptedPrivateKey.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link RawDkimView#getPKCS1PrivateKey() pKCS1PrivateKey} attribute.
     * @param pKCS1PrivateKey The value for pKCS1PrivateKey (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPKCS1PrivateKey(@Nullable byte [] pKCS1PrivateKey) {
      this.pKCS1PrivateKey = pKCS1PrivateKey;
      return this;
    }

    /**
     * Initializes the optional value {@link RawDkimView#getPKCS1PrivateKey() pKCS1PrivateKey} to pKCS1PrivateKey.
     * @param pKCS1PrivateKey The value for pKCS1PrivateKey
     * @return {@code this} builder for chained invocation
     */
    public final Builder setPKCS1PrivateKey(Optional<byte []> pKCS1PrivateKey) {
      this.pKCS1PrivateKey = pKCS1PrivateKey.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link RawDkimView#getSelectorPrefix() selectorPrefix} attribute.
     * @param selectorPrefix The value for selectorPrefix (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSelectorPrefix(@Nullable String selectorPrefix) {
      this.selectorPrefix = selectorPrefix;
      return this;
    }

    /**
     * Initializes the optional value {@link RawDkimView#getSelectorPrefix() selectorPrefix} to selectorPrefix.
     * @param selectorPrefix The value for selectorPrefix
     * @return {@code this} builder for chained invocation
     */
    public final Builder setSelectorPrefix(Optional<String> selectorPrefix) {
      this.selectorPrefix = selectorPrefix.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link RawDkimView#getCreateDate() createDate} attribute.
     * @param createDate The value for createDate (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCreateDate(@Nullable Long createDate) {
      this.createDate = createDate;
      return this;
    }

    /**
     * Initializes the optional value {@link RawDkimView#getCreateDate() createDate} to createDate.
     * @param createDate The value for createDate
     * @return {@code this} builder for chained invocation
     */
    public final Builder setCreateDate(Optional<Long> createDate) {
      this.createDate = createDate.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link RawDkimView#getModifiedDate() modifiedDate} attribute.
     * @param modifiedDate The value for modifiedDate (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setModifiedDate(@Nullable Long modifiedDate) {
      this.modifiedDate = modifiedDate;
      return this;
    }

    /**
     * Initializes the optional value {@link RawDkimView#getModifiedDate() modifiedDate} to modifiedDate.
     * @param modifiedDate The value for modifiedDate
     * @return {@code this} builder for chained invocation
     */
    public final Builder setModifiedDate(Optional<Long> modifiedDate) {
      this.modifiedDate = modifiedDate.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link RawDkimView#getSelectorVersion() selectorVersion} attribute.
     * @param selectorVersion The value for selectorVersion 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSelectorVersion(int selectorVersion) {
      this.selectorVersion = selectorVersion;
      // Clears the bit. Later calls overwrite the value and leave the bit cleared.
      initBits &= ~INIT_BIT_SELECTOR_VERSION;
      return this;
    }

    /**
     * Builds a new {@link RawDkim RawDkim}.
     * @return An immutable instance of RawDkim
     */
    public RawDkim build() throws BuildException {
      // No attribute is required: every optional may be absent and selectorVersion has a default.
      return new RawDkim(this);
    }

    private boolean isSelectorVersionSet() {
      // True once setSelectorVersion has been called, whatever value it was given.
      return (initBits & INIT_BIT_SELECTOR_VERSION) == 0;
    }
  }
}
