package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.neovisionaries.i18n.CountryCode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link Subdivision2}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code SubdivisionRecord.builder()}.
 */
@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressFBWarnings
@Immutable
public final class SubdivisionRecord implements Subdivision2 {
  /**
   * None of the three fields is ever null. The builder and every with-method reject null, so
   * equals, hashCode and the with-methods dereference them without checks.
   */
  private final CountryCode countryCode;
  private final String code;
  private final String name;

  private SubdivisionRecord(CountryCode countryCode, String code, String name) {
    this.countryCode = countryCode;
    this.code = code;
    this.name = name;
  }

  /**
   * @return The value of the {@code countryCode} attribute
   */
  @JsonProperty("alpha_2_code")
  @Override
  public CountryCode getCountryCode() {
    return countryCode;
  }

  /**
   * @return The value of the {@code code} attribute
   */
  @JsonProperty("subdivision_code")
  @Override
  public String getCode() {
    return code;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty("subdivision_name")
  @Override
  public String getName() {
    return name;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Subdivision2#getCountryCode() countryCode} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for countryCode
   * @return A modified copy of the {@code this} object
   */
  public final SubdivisionRecord withCountryCode(CountryCode value) {
    // CountryCode is an enum, so reference equality is value equality. A null argument never
    // matches the non-null field and is rejected by requireNonNull.
    if (this.countryCode == value) return this;
    CountryCode newValue = Objects.requireNonNull(value, "countryCode");
    return new SubdivisionRecord(newValue, this.code, this.name);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Subdivision2#getCode() code} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for code
   * @return A modified copy of the {@code this} object
   */
  public final SubdivisionRecord withCode(String value) {
    // equals(null) returns false, so a null value falls through and requireNonNull throws
    // NullPointerException with message "code".
    if (this.code.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "code");
    return new SubdivisionRecord(this.countryCode, newValue, this.name);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Subdivision2#getName() name} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final SubdivisionRecord withName(String value) {
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new SubdivisionRecord(this.countryCode, this.code, newValue);
  }

  /**
   * This instance is equal to all instances of {@code SubdivisionRecord} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof SubdivisionRecord
        && equalTo((SubdivisionRecord) another);
  }

  /**
   * All three attributes must match. Two records that differ only in name are not equal.
   */
  private boolean equalTo(SubdivisionRecord another) {
    return countryCode.equals(another.countryCode)
        && code.equals(another.code)
        && name.equals(another.name);
  }

  /**
   * Computes a hash code from attributes: {@code countryCode}, {@code code}, {@code name}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash is built as ((31*17 + a)*17 + b)*17 + c. For attribute hashes 1, 2 and 3 this gives
    // 528, then 8978, then 152629. Larger values wrap around int overflow, which is harmless for
    // hashing.
    int h = 31;
    h = h * 17 + countryCode.hashCode();
    h = h * 17 + code.hashCode();
    h = h * 17 + name.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SubdivisionRecord} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SubdivisionRecord{"
        + "countryCode=" + countryCode
        + ", code=" + code
        + ", name=" + name
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class SubdivisionRecordDraft implements Subdivision2 {
    /**
     * Draft fields stay null when the JSON omits a property. The JSON keys match those on the
     * record's getters, so serialized output reads back.
     */
    @Nullable CountryCode countryCode;
    @Nullable String code;
    @Nullable String name;

    @JsonProperty("alpha_2_code")
    public void setCountryCode(CountryCode countryCode) {
      this.countryCode = countryCode;
    }

    @JsonProperty("subdivision_code")
    public void setCode(String code) {
      this.code = code;
    }

    @JsonProperty("subdivision_name")
    public void setName(String name) {
      this.name = name;
    }

    /**
     * The draft only collects values. fromDraft reads its fields directly and never calls these
     * getters.
     */
    @Override
    public CountryCode getCountryCode() { throw new UnsupportedOperationException(); }
    @Override
    public String getCode() { throw new UnsupportedOperationException(); }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param draft A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator
  static SubdivisionRecord fromDraft(SubdivisionRecordDraft draft) {
    // A property that is missing or explicitly null is skipped rather than passed to a setter.
    // That way build() reports it as missing with BuildException instead of a NullPointerException
    // from requireNonNull.
    SubdivisionRecordBuilder builder = SubdivisionRecord.builder();
    if (draft.countryCode != null) {
      builder.setCountryCode(draft.countryCode);
    }
    if (draft.code != null) {
      builder.setCode(draft.code);
    }
    if (draft.name != null) {
      builder.setName(draft.name);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Subdivision2} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SubdivisionRecord instance
   */
  public static SubdivisionRecord copyOf(Subdivision2 instance) {
    // A SubdivisionRecord is already immutable, so the same instance is returned without copying.
    if (instance instanceof SubdivisionRecord) {
      return (SubdivisionRecord) instance;
    }
    return SubdivisionRecord.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link SubdivisionRecord SubdivisionRecord}.
   * @return A new SubdivisionRecord builder
   */
  public static SubdivisionRecordBuilder builder() {
    return new SubdivisionRecordBuilder();
  }

  /**
   * Builds instances of type {@link SubdivisionRecord SubdivisionRecord}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code SubdivisionRecordBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class SubdivisionRecordBuilder {
    /**
     * Each attribute has its own bit. When all three are set, optBits is 0x1 | 0x2 | 0x4 = 0x7.
     */
    private static final long OPT_BIT_COUNTRY_CODE = 0x1L;
    private static final long OPT_BIT_CODE = 0x2L;
    private static final long OPT_BIT_NAME = 0x4L;
    /**
     * optBits starts at 0 and bits are only ever added, never cleared.
     */
    private long optBits;

    private CountryCode countryCode;
    private String code;
    private String name;

    private SubdivisionRecordBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Subdivision2} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final SubdivisionRecordBuilder from(Subdivision2 instance) {
      Objects.requireNonNull(instance, "instance");
      // A null from any accessor throws at that setter. Attributes set before it stay in this
      // builder.
      setCountryCode(instance.getCountryCode());
      setCode(instance.getCode());
      setName(instance.getName());
      return this;
    }

    /**
     * Initializes the value for the {@link Subdivision2#getCountryCode() countryCode} attribute.
     * @param countryCode The value for countryCode 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SubdivisionRecordBuilder setCountryCode(CountryCode countryCode) {
      // Calling a setter again replaces the value, and the bit stays set.
      this.countryCode = Objects.requireNonNull(countryCode, "countryCode");
      optBits |= OPT_BIT_COUNTRY_CODE;
      return this;
    }

    /**
     * Initializes the value for the {@link Subdivision2#getCode() code} attribute.
     * @param code The value for code 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SubdivisionRecordBuilder setCode(String code) {
      this.code = Objects.requireNonNull(code, "code");
      optBits |= OPT_BIT_CODE;
      return this;
    }

    /**
     * Initializes the value for the {@link Subdivision2#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SubdivisionRecordBuilder setName(String name) {
      this.name = Objects.requireNonNull(name, "name");
      optBits |= OPT_BIT_NAME;
      return this;
    }

    /**
     * Builds a new {@link SubdivisionRecord SubdivisionRecord}.
     * @return An immutable instance of SubdivisionRecord
     * @throws BuildException if required attributes are not set
     */
    public SubdivisionRecord build() throws BuildException {
      // build() does not reset the builder, so calling it again creates another equal instance.
      checkRequiredAttributes();
      return new SubdivisionRecord(countryCode, code, name);
    }

    private boolean isCountryCodeSet() {
      return (optBits & OPT_BIT_COUNTRY_CODE) != 0;
    }

    private boolean isCodeSet() {
      return (optBits & OPT_BIT_CODE) != 0;
    }

    private boolean isNameSet() {
      return (optBits & OPT_BIT_NAME) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Only the exact value 0x7 passes. For example, with countryCode and name set, optBits is
      // 0x5, and the exception lists [code].
      if (optBits != 0x7L) {
        throw new BuildException(buildMissingAttributesMessage());
      }
    }

    private String buildMissingAttributesMessage() {
      // Missing names are always listed in the order countryCode, code, name.
      List<String> attributes = new ArrayList<>();
      if (!isCountryCodeSet()) {
        attributes.add("countryCode");
      }
      if (!isCodeSet()) {
        attributes.add("code");
      }
      if (!isNameSet()) {
        attributes.add("name");
      }
      return "Cannot build SubdivisionRecord, some of required attributes are not set " + attributes;
    }
  }
}
