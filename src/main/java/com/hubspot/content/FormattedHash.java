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
 * An Immutable implementation of {@link PasswordHash}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code FormattedHash.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FormattedHash extends PasswordHash {
  /**
   * Cached encoded form, read from the base class once in the constructor. Every with* copy goes
   * through the constructor, so the copy recomputes it from its own attributes.
   */
  private final String formattedHashString;
  private final String hash;
  private final boolean encrypted;
  private final String scheme;
  /**
   * The only optional attribute. Null means absent: the getter returns an empty Optional and
   * toString leaves it out.
   */
  private final @Nullable String parameters;
  private final String salt;

  private FormattedHash(
      String hash,
      boolean encrypted,
      String scheme,
      @Nullable String parameters,
      String salt) {
    this.hash = hash;
    this.encrypted = encrypted;
    this.scheme = scheme;
    this.parameters = parameters;
    this.salt = salt;
    // Must stay after the field assignments, because the super call dispatches to this class's
    // getters, which return these fields. It calls super rather than getEncoded(), which would
    // return the still-null field. A null result throws NullPointerException, so no instance
    // exists without an encoded string.
    this.formattedHashString = Objects.requireNonNull(super.getEncoded(), "toFormattedHashString");
  }

  /**
   * @return The value of the {@code toFormattedHashString} attribute
   */
  @JsonProperty
  @Override
  public String getEncoded() {
    return formattedHashString;
  }

  /**
   * @return The value of the {@code hash} attribute
   */
  @JsonProperty
  @Override
  public String getHash() {
    return hash;
  }

  /**
   * @return The value of the {@code encrypted} attribute
   */
  @JsonProperty
  @Override
  public boolean isEncrypted() {
    return encrypted;
  }

  /**
   * @return The value of the {@code scheme} attribute
   */
  @JsonProperty
  @Override
  public String getScheme() {
    return scheme;
  }

  /**
   * @return The value of the {@code parameters} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getParameters() {
    return Optional.ofNullable(parameters);
  }

  /**
   * @return The value of the {@code salt} attribute
   */
  @JsonProperty
  @Override
  public String getSalt() {
    return salt;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FormattedHash#getHash() hash} attribute.
   * A equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hash
   * @return A modified copy of the {@code this} object
   */
  public final FormattedHash withHash(String value) {
    // An unchanged value returns this without copying. A null argument fails equals and then
    // throws NullPointerException on the next line.
    if (this.hash.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "hash");
    return new FormattedHash(newValue, this.encrypted, this.scheme, this.parameters, this.salt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FormattedHash#isEncrypted() encrypted} attribute.
   * A value equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for encrypted
   * @return A modified copy of the {@code this} object
   */
  public final FormattedHash withEncrypted(boolean value) {
    if (this.encrypted == value) return this;
    return new FormattedHash(this.hash, value, this.scheme, this.parameters, this.salt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FormattedHash#getScheme() scheme} attribute.
   * A equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for scheme
   * @return A modified copy of the {@code this} object
   */
  public final FormattedHash withScheme(String value) {
    // Same rule as withHash: an unchanged value returns this, and null throws
    // NullPointerException.
    if (this.scheme.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "scheme");
    return new FormattedHash(this.hash, this.encrypted, newValue, this.parameters, this.salt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FormattedHash#getParameters() parameters} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for parameters (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final FormattedHash withParameters(@Nullable String value) {
    @Nullable String newValue = value;
    // Objects.equals handles null on either side. Passing null clears present parameters, and
    // passing null when they are already absent returns this.
    if (Objects.equals(this.parameters, newValue)) return this;
    return new FormattedHash(this.hash, this.encrypted, this.scheme, newValue, this.salt);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FormattedHash#getParameters() parameters} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for parameters
   * @return A modified copy of {@code this} object
   */
  public final FormattedHash withOptionalParameters(Optional<String> optional) {
    // An empty Optional clears parameters, the same as withParameters(null).
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.parameters, value)) return this;
    return new FormattedHash(this.hash, this.encrypted, this.scheme, value, this.salt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FormattedHash#getSalt() salt} attribute.
   * A equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for salt
   * @return A modified copy of the {@code this} object
   */
  public final FormattedHash withSalt(String value) {
    // Same rule as withHash: an unchanged value returns this, and null throws
    // NullPointerException.
    if (this.salt.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "salt");
    return new FormattedHash(this.hash, this.encrypted, this.scheme, this.parameters, newValue);
  }

  /**
   * This instance is equal to all instances of {@code FormattedHash} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Identity is checked first. instanceof is false for null, so equals(null) returns false.
    if (this == another) return true;
    return another instanceof FormattedHash
        && sameAs((FormattedHash) another);
  }

  private boolean sameAs(FormattedHash another) {
    // The cached encoded string is compared as well, although it is derived from the other
    // attributes. Keep this list in step with hashCode.
    return this.formattedHashString.equals(another.formattedHashString)
        && this.hash.equals(another.hash)
        && this.encrypted == another.encrypted
        && this.scheme.equals(another.scheme)
        && Objects.equals(this.parameters, another.parameters)
        && this.salt.equals(another.salt);
  }

  /**
   * Computes a hash code from attributes: {@code formattedHashString}, {@code hash}, {@code encrypted}, {@code scheme}, {@code parameters}, {@code salt}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, then h = h * 17 + field for each attribute, in the same order as sameAs, and int
    // overflow wraps. Absent parameters contribute 0, and the boolean contributes 1231 or 1237.
    int h = 31;
    h = h * 17 + this.formattedHashString.hashCode();
    h = h * 17 + this.hash.hashCode();
    h = h * 17 + Boolean.hashCode(this.encrypted);
    h = h * 17 + this.scheme.hashCode();
    h = h * 17 + Objects.hashCode(this.parameters);
    h = h * 17 + this.salt.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FormattedHash} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("FormattedHash{");
    builder.append("toFormattedHashString=").append(this.formattedHashString);
    builder.append(", ");
    builder.append("hash=").append(this.hash);
    builder.append(", ");
    builder.append("encrypted=").append(this.encrypted);
    builder.append(", ");
    builder.append("scheme=").append(this.scheme);
    if (this.parameters != null) {
      builder.append(", ");
      builder.append("parameters=").append(this.parameters);
    }
    builder.append(", ");
    builder.append("salt=").append(this.salt);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate extends PasswordHash {
    /**
     * Jackson fills these only through the annotated setters, since field detection is off. A null
     * means the property was absent from the JSON.
     */
    @Nullable String hash;
    boolean encrypted;
    /**
     * Records whether the property appeared at all, since the primitive default false cannot tell
     * an absent value from an explicit false.
     */
    boolean encryptedSet;
    @Nullable String scheme;
    /**
     * Starts empty so an absent property needs no handling. fromJson still guards against a null
     * passed to the setter.
     */
    Optional<String> parameters = Optional.empty();
    @Nullable String salt;

    @JsonProperty
    public void setHash(String hash) {
      this.hash = hash;
    }

    @JsonProperty
    public void setEncrypted(boolean encrypted) {
      this.encrypted = encrypted;
      this.encryptedSet = true;
    }

    @JsonProperty
    public void setScheme(String scheme) {
      this.scheme = scheme;
    }

    @JsonProperty
    public void setParameters(Optional<String> parameters) {
      this.parameters = parameters;
    }

    @JsonProperty
    public void setSalt(String salt) {
      this.salt = salt;
    }

    /**
     * The delegate only collects values for fromJson, so every getter throws
     * UnsupportedOperationException.
     */
    @Override
    public String getEncoded() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getHash() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEncrypted() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getScheme() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getParameters() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getSalt() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static FormattedHash fromJson(JsonDelegate json) {
    // Only properties present in the JSON are copied. A missing required one leaves its builder
    // flag set, so build throws MissingAttributesException. No setter takes the encoded string;
    // the built instance computes its own.
    FormattedHash.Builder builder = FormattedHash.builder();
    if (json.hash != null) {
      builder.setHash2(json.hash);
    }
    if (json.encryptedSet) {
      builder.setEncrypted(json.encrypted);
    }
    if (json.scheme != null) {
      builder.setScheme2(json.scheme);
    }
    if (json.parameters != null) {
      builder.setOptionalParameters(json.parameters);
    }
    if (json.salt != null) {
      builder.setSalt2(json.salt);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code FormattedHash} instance.
   * @param instance The instance from which to copy values
   * @return A new immutable FormattedHash instance
   */
  public static FormattedHash fromFormattedHash(PasswordHash instance) {
    // Already immutable, so the same instance is returned rather than copied.
    if (instance instanceof FormattedHash) {
      return (FormattedHash) instance;
    }
    return FormattedHash.builder()
        .mergeFormattedHash(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FormattedHash FormattedHash}.
   * <pre>
   * FormattedHash.builder()
   *    .setHash2(String) // required {@link PasswordHash#getHash() hash}
   *    .setEncrypted(boolean) // required {@link PasswordHash#isEncrypted() encrypted}
   *    .setScheme2(String) // required {@link PasswordHash#getScheme() scheme}
   *    .setParameters(String|null) // optional {@link PasswordHash#getParameters() parameters}
   *    .setSalt2(String) // required {@link PasswordHash#getSalt() salt}
   *    .build();
   * </pre>
   * @return A new FormattedHash builder
   */
  public static FormattedHash.Builder builder() {
    return new FormattedHash.Builder();
  }

  /**
   * Builds instances of type {@link FormattedHash FormattedHash}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. All four start unset (0xf), and each setter clears its own
     * bit. Example: with only hash and salt set, unsetFlags is 0x6 and build reports [encrypted,
     * scheme]. Parameters are optional and have no flag.
     */
    private static final long HASH_FLAG = 0x1L;
    private static final long ENCRYPTED_FLAG = 0x2L;
    private static final long SCHEME_FLAG = 0x4L;
    private static final long SALT_FLAG = 0x8L;
    private long unsetFlags = 0xfL;

    private @Nullable String hash;
    private boolean encrypted;
    private @Nullable String scheme;
    private @Nullable String parameters;
    private @Nullable String salt;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.PasswordHash} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFormattedHash(PasswordHash instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.HeaderBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeHeaderBase(HeaderBase instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Takes Object so both merge methods can share it. A FormattedHash is passed to
     * mergeHeaderBase elsewhere, so every PasswordHash is also a HeaderBase. Merging one therefore
     * runs both branches and sets all four required attributes.
     */
    private void from(Object object) {
      if (object instanceof PasswordHash) {
        PasswordHash instance = (PasswordHash) object;
        setHash2(instance.getHash());
      }
      if (object instanceof HeaderBase) {
        HeaderBase instance = (HeaderBase) object;
        setSalt2(instance.getSalt());
        setEncrypted(instance.isEncrypted());
        setScheme2(instance.getScheme());
        Optional<String> parametersOptional = instance.getParameters();
        if (parametersOptional.isPresent()) {
          setOptionalParameters(parametersOptional);
        }
      }
    }

    /**
     * Initializes the value for the {@link PasswordHash#getHash() hash} attribute.
     * @param hash The value for hash 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHash2(String hash) {
      // requireNonNull runs before the flag is cleared, so a null argument throws and leaves hash
      // unset.
      this.hash = Objects.requireNonNull(hash, "hash");
      unsetFlags &= ~HASH_FLAG;
      return this;
    }

    /**
     * Initializes the value for the {@link PasswordHash#isEncrypted() encrypted} attribute.
     * @param encrypted The value for encrypted 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEncrypted(boolean encrypted) {
      this.encrypted = encrypted;
      unsetFlags &= ~ENCRYPTED_FLAG;
      return this;
    }

    /**
     * Initializes the value for the {@link PasswordHash#getScheme() scheme} attribute.
     * @param scheme The value for scheme 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setScheme2(String scheme) {
      this.scheme = Objects.requireNonNull(scheme, "scheme");
      unsetFlags &= ~SCHEME_FLAG;
      return this;
    }

    /**
     * Initializes the value for the {@link PasswordHash#getParameters() parameters} attribute.
     * @param parameters The value for parameters (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setParameters(@Nullable String parameters) {
      // Optional, so no flag changes. Null clears a value set earlier.
      this.parameters = parameters;
      return this;
    }

    /**
     * Initializes the optional value {@link PasswordHash#getParameters() parameters} to parameters.
     * @param parameters The value for parameters
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOptionalParameters(Optional<String> parameters) {
      this.parameters = parameters.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link PasswordHash#getSalt() salt} attribute.
     * @param salt The value for salt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSalt2(String salt) {
      this.salt = Objects.requireNonNull(salt, "salt");
      unsetFlags &= ~SALT_FLAG;
      return this;
    }

    /**
     * Builds a new {@link FormattedHash FormattedHash}.
     * @return An immutable instance of FormattedHash
     * @throws MissingAttributesException if any required attributes are missing
     */
    public FormattedHash build() throws MissingAttributesException {
      // validate runs first, so the constructor never receives a null required attribute.
      validate();
      return new FormattedHash(hash, encrypted, scheme, parameters, salt);
    }

    private boolean isHashSet() {
      return (unsetFlags & HASH_FLAG) == 0L;
    }

    private boolean isEncryptedSet() {
      return (unsetFlags & ENCRYPTED_FLAG) == 0L;
    }

    private boolean isSchemeSet() {
      return (unsetFlags & SCHEME_FLAG) == 0L;
    }

    private boolean isSaltSet() {
      return (unsetFlags & SALT_FLAG) == 0L;
    }

    private void validate() throws MissingAttributesException {
      // Any bit still set means a required attribute was never given. The message names each
      // missing one in declaration order.
      if (unsetFlags != 0L) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isHashSet()) attributes.add("hash");
      if (!isEncryptedSet()) attributes.add("encrypted");
      if (!isSchemeSet()) attributes.add("scheme");
      if (!isSaltSet()) attributes.add("salt");
      return "Cannot build FormattedHash, some of required attributes are not set " + attributes;
    }
  }
}
