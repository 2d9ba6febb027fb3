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
 * Immutable CodeSpec value with required, non-null code and name. The token accessors are computed
 * lazily from CodeSpec's implementations and cached once per instance.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class GeoValue extends CodeSpec {
  private final String code;
  private final String name;

  /**
   * Only the builder and the with* copiers call this, and both reject null before calling.
   */
  private GeoValue(String code, String name) {
    this.code = code;
    this.name = name;
  }

  /**
   * @return The value of the {@code code} attribute
   */
  @JsonProperty
  @Override
  public String getCode() {
    return code;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty
  @Override
  public String getName() {
    return name;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CodeSpec#getCode() code} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for code
   * @return A modified copy of the {@code this} object
   */
  public final GeoValue withCode(String value) {
    // This is a value check, unlike AugmentedCompanyUpdate's reference check. equals on the
    // non-null field returns false for null, so a null argument throws NullPointerException on the
    // next line.
    if (this.code.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "code");
    return new GeoValue(newValue, this.name);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CodeSpec#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final GeoValue withName(String value) {
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new GeoValue(this.code, newValue);
  }

  /**
   * This instance is equal to all instances of {@code GeoValue} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof GeoValue
        && equalTo((GeoValue) another);
  }

  /**
   * Only code and name are compared. The cached token fields and memoBits are left out, so
   * equality does not depend on which caches have been filled.
   */
  private boolean equalTo(GeoValue another) {
    return code.equals(another.code)
        && name.equals(another.name);
  }

  /**
   * Computes a hash code from attributes: {@code code}, {@code name}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash example with code "a" (hash 97) and name "b" (hash 98): 31*17 = 527, 527*17+97 = 9056,
    // 9056*17+98 = 154050.
    int h = 31;
    h = h * 17 + code.hashCode();
    h = h * 17 + name.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code GeoValue} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("GeoValue{");
    builder.append("code=").append(code);
    builder.append(", ");
    builder.append("name=").append(name);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class GeoValueJson extends CodeSpec {
    /**
     * Every accessor throws, including the derived ones. This holder only carries setter input
     * into fromJson, and CodeSpec's computations never run on it.
     */
    @Nullable String code;
    @Nullable String name;

    GeoValueJson() {
    }

    @JsonProperty
    public void setCode(String code) {
      this.code = code;
    }

    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }

    @Override
    public String getCode() { throw new UnsupportedOperationException(); }

    @Override
    public String getName() { throw new UnsupportedOperationException(); }

    @Override
    protected List<String> getTokens() { throw new UnsupportedOperationException(); }

    @Override
    public String getFirstToken() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getSecondToken() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getState() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getFourthToken() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getWildcardCode() { throw new UnsupportedOperationException(); }

  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static GeoValue fromJson(GeoValue.GeoValueJson json) {
    // Null or absent fields are skipped, so build() throws BuildException naming whichever of code
    // and name is missing.
    GeoValue.Builder builder = GeoValue.builder();
    if (json.code != null) {
      builder.code(json.code);
    }
    if (json.name != null) {
      builder.name(json.name);
    }
    return builder.build();
  }

  /**
   * There is one bit per cached value. memoBits is volatile, and each field is written before its
   * bit, so a thread that sees the bit also sees the field. Bits are only OR-ed in under the lock,
   * so concurrent first calls cannot drop one another's bits.
   */
  private volatile long memoBits;
  private static final long MEMO_BIT_CODE_COMPONENTS = 0x1L;
  private List<String> codeComponents;
  private static final long MEMO_BIT_CONTINENT = 0x2L;
  private String continent;
  private static final long MEMO_BIT_COUNTRY = 0x4L;
  private Optional<String> country;
  private static final long MEMO_BIT_STATE = 0x8L;
  private Optional<String> state;
  private static final long MEMO_BIT_REGION = 0x10L;
  private Optional<String> region;
  private static final long MEMO_BIT_CODE_WILDCARD_STATE = 0x20L;
  private Optional<String> codeWithWildCardState;

  /**
   * @return The lazily computed value of the {@code codeComponents} attribute
   */
  @Override
  public List<String> getTokens() {
    // The first check skips the lock once cached. The second check, under the lock, makes the
    // super computation run at most once per instance.
    if ((memoBits & MEMO_BIT_CODE_COMPONENTS) == 0) {
      synchronized (this) {
        if ((memoBits & MEMO_BIT_CODE_COMPONENTS) == 0) {
          // If super returns null, this throws before the bit is set, so the next call computes
          // again.
          this.codeComponents = Objects.requireNonNull(super.getTokens(), "codeComponents");
          memoBits |= MEMO_BIT_CODE_COMPONENTS;
        }
      }
    }
    return codeComponents;
  }

  /**
   * @return The lazily computed value of the {@code continent} attribute
   */
  @Override
  public String getFirstToken() {
    // This uses the same double-checked pattern as getTokens, with its own bit, so each value is
    // cached independently of the others.
    if ((memoBits & MEMO_BIT_CONTINENT) == 0) {
      synchronized (this) {
        if ((memoBits & MEMO_BIT_CONTINENT) == 0) {
          this.continent = Objects.requireNonNull(super.getFirstToken(), "continent");
          memoBits |= MEMO_BIT_CONTINENT;
        }
      }
    }
    return continent;
  }

  /**
   * @return The lazily computed value of the {@code country} attribute
   */
  @Override
  public Optional<String> getSecondToken() {
    if ((memoBits & MEMO_BIT_COUNTRY) == 0) {
      synchronized (this) {
        if ((memoBits & MEMO_BIT_COUNTRY) == 0) {
          this.country = Objects.requireNonNull(super.getSecondToken(), "country");
          memoBits |= MEMO_BIT_COUNTRY;
        }
      }
    }
    return country;
  }

  /**
   * @return The lazily computed value of the {@code state} attribute
   */
  @Override
  public Optional<String> getState() {
    if ((memoBits & MEMO_BIT_STATE) == 0) {
      synchronized (this) {
        if ((memoBits & MEMO_BIT_STATE) == 0) {
          this.state = Objects.requireNonNull(super.getState(), "state");
          memoBits |= MEMO_BIT_STATE;
        }
      }
    }
    return state;
  }

  /**
   * @return The lazily computed value of the {@code region} attribute
   */
  @Override
  public Optional<String> getFourthToken() {
    if ((memoBits & MEMO_BIT_REGION) == 0) {
      synchronized (this) {
        if ((memoBits & MEMO_BIT_REGION) == 0) {
          this.region = Objects.requireNonNull(super.getFourthToken(), "region");
          memoBits |= MEMO_BIT_REGION;
        }
      }
    }
    return region;
  }

  /**
   * @return The lazily computed value of the {@code codeWithWildCardState} attribute
   */
  @Override
  public Optional<String> getWildcardCode() {
    if ((memoBits & MEMO_BIT_CODE_WILDCARD_STATE) == 0) {
      synchronized (this) {
        if ((memoBits & MEMO_BIT_CODE_WILDCARD_STATE) == 0) {
          this.codeWithWildCardState = Objects.requireNonNull(super.getWildcardCode(), "codeWithWildCardState");
          memoBits |= MEMO_BIT_CODE_WILDCARD_STATE;
        }
      }
    }
    return codeWithWildCardState;
  }

  /**
   * Creates an immutable copy of a {@link CodeSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CodeSpec instance
   */
  public static GeoValue from(CodeSpec instance) {
    // An existing instance is returned as is, with no copy.
    if (instance instanceof GeoValue) {
      return (GeoValue) instance;
    }
    return GeoValue.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link GeoValue GeoValue}.
   * <pre>
   * GeoValue.builder()
   *    .code(String) // required {@link CodeSpec#getCode() code}
   *    .name(String) // required {@link CodeSpec#getName() name}
   *    .build();
   * </pre>
   * @return A new GeoValue builder
   */
  public static GeoValue.Builder builder() {
    return new GeoValue.Builder();
  }

  /**
   * Builds instances of type {@link GeoValue GeoValue}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * initBits starts at 0x3 with one bit per required attribute. Each setter clears its bit, and
     * build() needs 0.
     */
    private static final long INIT_BIT_CODE = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String code;
    private @Nullable String name;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CodeSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final GeoValue.Builder from(CodeSpec instance) {
      Objects.requireNonNull(instance, "instance");
      code(instance.getCode());
      name(instance.getName());
      return this;
    }

    /**
     * Initializes the value for the {@link CodeSpec#getCode() code} attribute.
     * @param code The value for code 
     * @return {@code this} builder for use in a chained invocation
     */
    public final GeoValue.Builder code(String code) {
      this.code = Objects.requireNonNull(code, "code");
      initBits &= ~INIT_BIT_CODE;
      return this;
    }

    /**
     * Initializes the value for the {@link CodeSpec#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final GeoValue.Builder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Builds a new {@link GeoValue GeoValue}.
     * @return An immutable instance of GeoValue
     * @throws BuildException if some required attributes are not set
     */
    public GeoValue build() throws BuildException {
      checkRequiredAttributes();
      return new GeoValue(code, name);
    }

    private boolean isCodeSet() {
      return (initBits & INIT_BIT_CODE) == 0;
    }

    private boolean isNameSet() {
      return (initBits & INIT_BIT_NAME) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(buildErrorMessage());
      }
    }

    /**
     * For a fresh builder the message ends with "[code, name]".
     */
    private String buildErrorMessage() {
      List<String> attributeNames = new ArrayList<>();
      if (!isCodeSet()) attributeNames.add("code");
      if (!isNameSet()) attributeNames.add("name");
      return "Cannot build GeoValue, some of required attributes are not set " + attributeNames;
    }
  }
}
