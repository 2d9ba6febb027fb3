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
 * Immutable implementation of {@link AdAccountInfo}.
 * <p>
 * Use the static {@link #builder() builder} method to create a new builder and after
 * setting attribute values, call {@link FacebookAdAccountBuilder#build()
 * build} to return new immutable instance of this class.
 */
@SuppressWarnings("all")
@Immutable
@ParametersAreNonnullByDefault
@SuppressFBWarnings
public final class FacebookAdAccountWrapper
    extends AdAccountInfo {
  /**
   * Every field except id is non-null: the builder setters reject null and build() refuses to run
   * until all four required values are set.
   */
  private final String currency;
  private final String timezoneName;
  private final AdAccountStatus status;
  @Nullable
  private final Long id;
  private final String name;

  /**
   * Performs no checks itself; the builder and the with-methods enforce the non-null rules before
   * calling it.
   */
  private FacebookAdAccountWrapper(
      String currency,
      String timezoneName,
      AdAccountStatus status,
      @Nullable Long id,
      String name) {
    this.currency = currency;
    this.timezoneName = timezoneName;
    this.status = status;
    this.id = id;
    this.name = name;
  }
  @Override
  @JsonProperty
  public String getCurrency() {
    return currency;
  }

  @Override
  @JsonProperty
  public String getTimezoneName() {
    return timezoneName;
  }

  @Override
  @JsonProperty
  public AdAccountStatus getAccountStatus() {
    return status;
  }

  @Override
  @JsonProperty
  public Optional<Long> getId3() {
    // An absent id is held as null and exposed as an empty Optional.
    return Optional.ofNullable(id);
  }

  @Override
  @JsonProperty
  public String getName() {
    return name;
  }

  public final FacebookAdAccountWrapper withCurrency(String value) {
    // Returns this when nothing changes. A null argument fails equals, then throws
    // NullPointerException from requireNonNull.
    if (this.currency.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "currency");
    return new FacebookAdAccountWrapper(newValue, this.timezoneName, this.status, this.id, this.name);
  }

  public final FacebookAdAccountWrapper withTimezoneName(String value) {
    if (this.timezoneName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "timezoneName");
    return new FacebookAdAccountWrapper(this.currency, newValue, this.status, this.id, this.name);
  }

  public final FacebookAdAccountWrapper withStatus(AdAccountStatus value) {
    // Enum constants are singletons, so reference comparison suffices.
    if (this.status == value) return this;
    AdAccountStatus newValue = Objects.requireNonNull(value, "status");
    return new FacebookAdAccountWrapper(this.currency, this.timezoneName, newValue, this.id, this.name);
  }

  public final FacebookAdAccountWrapper withId(@Nullable Long value) {
    // id is optional, so the comparison is null-safe and passing null clears it.
    if (Objects.equals(this.id, value)) return this;
    return new FacebookAdAccountWrapper(this.currency, this.timezoneName, this.status, value, this.name);
  }

  public final FacebookAdAccountWrapper withOptionalId(Optional<Long> optional) {
    // An empty Optional clears the id, exactly like withId(null).
    Long value = optional.orElse(null);
    if (Objects.equals(this.id, value)) return this;
    return new FacebookAdAccountWrapper(this.currency, this.timezoneName, this.status, value, this.name);
  }

  public final FacebookAdAccountWrapper withName(String value) {
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new FacebookAdAccountWrapper(this.currency, this.timezoneName, this.status, this.id, newValue);
  }


  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Only this concrete class can be equal; another AdAccountInfo with identical values is not.
    return another instanceof FacebookAdAccountWrapper
        && equalTo((FacebookAdAccountWrapper) another);
  }

  private boolean equalTo(FacebookAdAccountWrapper another) {
    // Plain equals is used for the required fields because construction keeps them non-null; only
    // id needs the null-safe form.
    return currency.equals(another.currency)
        && timezoneName.equals(another.timezoneName)
        && status.equals(another.status)
        && Objects.equals(id, another.id)
        && name.equals(another.name);
  }

  @Override
  public int hashCode() {
    // Seed 31, multiplier 17, fields folded in declaration order; an absent id contributes
    // Objects.hashCode(null), which is 0. Overflow simply wraps.
    int h = 31;
    h = h * 17 + currency.hashCode();
    h = h * 17 + timezoneName.hashCode();
    h = h * 17 + status.hashCode();
    h = h * 17 + Objects.hashCode(id);
    h = h * 17 + name.hashCode();
    return h;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("FacebookAdAccountWrapper{");
    builder.append("currency=").append(currency);
    builder.append(", ");
    builder.append("timezoneName=").append(timezoneName);
    builder.append(", ");
    builder.append("status=").append(status);
    // An absent id is left out of the text entirely, not printed as null.
    if (id != null) {
      builder.append(", ");
      builder.append("id=").append(id);
    }
    builder.append(", ");
    builder.append("name=").append(name);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class FacebookAdAccountJson
      extends AdAccountInfo {
    /**
     * Jackson fills these through the setters below; anything missing from the JSON stays null
     * here and is caught by build() in fromJson.
     */
    @Nullable String currency;
    @Nullable String timezoneName;
    @Nullable AdAccountStatus status;
    /**
     * Starts empty rather than null, but fromJson still checks for null before copying it.
     */
    Optional<Long> id = Optional.empty();
    @Nullable String name;

    @JsonProperty
    public void setCurrency(String currency) {
      this.currency = currency;
    }

    @JsonProperty
    public void setTimezoneName(String timezoneName) {
      this.timezoneName = timezoneName;
    }

    @JsonProperty
    public void setStatus(AdAccountStatus status) {
      this.status = status;
    }

    @JsonProperty
    public void setId(Optional<Long> id) {
      this.id = id;
    }

    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }

    /**
     * These getters always throw; fromJson reads the fields directly instead of going through
     * them.
     */
    @Override
    public String getCurrency() { throw new UnsupportedOperationException(); }

    @Override
    public String getTimezoneName() { throw new UnsupportedOperationException(); }

    @Override
    public AdAccountStatus getAccountStatus() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getId3() { throw new UnsupportedOperationException(); }

    @Override
    public String getName() { throw new UnsupportedOperationException(); }

  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of FacebookAdAccountWrapper
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static FacebookAdAccountWrapper fromJson(FacebookAdAccountJson json) {
    FacebookAdAccountBuilder builder = FacebookAdAccountWrapper.builder();
    // Only properties present in the JSON are copied. A missing required one keeps its init bit,
    // so build() throws BuildException naming it.
    if (json.currency != null) {
      builder.setCurrency2(json.currency);
    }
    if (json.timezoneName != null) {
      builder.setTimezoneName2(json.timezoneName);
    }
    if (json.status != null) {
      builder.setStatus(json.status);
    }
    if (json.id != null) {
      builder.setOptionalId(json.id);
    }
    if (json.name != null) {
      builder.setName45(json.name);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AdAccountInfo} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FacebookAdAccountWrapper instance
   */
  public static FacebookAdAccountWrapper from57(AdAccountInfo instance) {
    if (instance instanceof FacebookAdAccountWrapper) {
      return (FacebookAdAccountWrapper) instance;
    }
    // Any other implementation is read through its accessors; a null required value fails in the
    // matching setter with NullPointerException.
    return FacebookAdAccountWrapper.builder()
        .fromBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FacebookAdAccountWrapper}.
   * <pre>
   * FacebookAdAccountWrapper.builder()
   *    .setCurrency2(String) // required {@link AdAccountInfo#getCurrency() currency}
   *    .setTimezoneName2(String) // required {@link AdAccountInfo#getTimezoneName() timezoneName}
   *    .setStatus(AdAccountStatus) // required {@link AdAccountInfo#getAccountStatus() status}
   *    .setId(Long) // optional {@link AdAccountInfo#getId3() id}
   *    .setName45(String) // required {@link AdAccountInfo#getName() name}
   *    .build();
   * </pre>
   * @return A new FacebookAdAccountWrapper builder
   */
  public static FacebookAdAccountBuilder builder() {
    return new FacebookAdAccountBuilder();
  }

  /**
   * Builds instances of type {@link FacebookAdAccountWrapper}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class FacebookAdAccountBuilder {
    /**
     * One bit per required attribute. initBits starts with all four (0xf) and each required setter
     * clears its own bit; after setting only currency and name it is 0xf & ~0x1 & ~0x8 = 0x6. id
     * has no bit.
     */
    private static final long INIT_BIT_CURRENCY = 0x1L;
    private static final long INIT_BIT_TIMEZONE_NAME = 0x2L;
    private static final long INIT_BIT_STATUS = 0x4L;
    private static final long INIT_BIT_NAME = 0x8L;
    private long initBits = 0xfL;

    private @Nullable String currency;
    private @Nullable String timezoneName;
    private @Nullable AdAccountStatus status;
    private @Nullable Long id;
    private @Nullable String name;

    private FacebookAdAccountBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable3} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookAdAccountBuilder fromWrapper(Identifiable3 instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AdAccountInfo} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookAdAccountBuilder fromBase(AdAccountInfo instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    private void from(Object object) {
      // Local flag so id is copied once when the object implements both Identifiable3 and
      // AdAccountInfo; it starts at 0 on every call.
      long bits = 0;
      if (object instanceof Identifiable3) {
        Identifiable3 instance = (Identifiable3) object;
        if ((bits & 0x1L) == 0) {
          Optional<Long> id3Optional = instance.getId3();
          if (id3Optional.isPresent()) {
            setOptionalId(id3Optional);
          }
          bits |= 0x1L;
        }
      }
      if (object instanceof AdAccountInfo) {
        AdAccountInfo instance = (AdAccountInfo) object;
        // Required values are always overwritten and clear the same init bits as the public
        // setters, while an absent id is skipped.
        setName45(instance.getName());
        setTimezoneName2(instance.getTimezoneName());
        setCurrency2(instance.getCurrency());
        if ((bits & 0x1L) == 0) {
          Optional<Long> id3Optional = instance.getId3();
          if (id3Optional.isPresent()) {
            setOptionalId(id3Optional);
          }
          bits |= 0x1L;
        }
        setStatus(instance.getAccountStatus());
      }
    }

    /**
     * Initializes the value for the {@link AdAccountInfo#getCurrency() currency} attribute.
     * @param currency The value for currency 
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookAdAccountBuilder setCurrency2(String currency) {
      // Rejects null and clears the currency bit; calling again just replaces the value.
      this.currency = Objects.requireNonNull(currency, "currency");
      initBits &= ~INIT_BIT_CURRENCY;
      return this;
    }

    /**
     * Initializes the value for the {@link AdAccountInfo#getTimezoneName() timezoneName} attribute.
     * @param timezoneName The value for timezoneName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookAdAccountBuilder setTimezoneName2(String timezoneName) {
      this.timezoneName = Objects.requireNonNull(timezoneName, "timezoneName");
      initBits &= ~INIT_BIT_TIMEZONE_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link AdAccountInfo#getAccountStatus() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookAdAccountBuilder setStatus(AdAccountStatus status) {
      this.status = Objects.requireNonNull(status, "status");
      initBits &= ~INIT_BIT_STATUS;
      return this;
    }

    /**
     * Initializes the optional value {@link AdAccountInfo#getId3() id} to id.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookAdAccountBuilder setId(@Nullable Long id) {
      // No init bit for the optional id; null is accepted and clears it.
      this.id = id;
      return this;
    }

    /**
     * Initializes the optional value {@link AdAccountInfo#getId3() id} to id.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookAdAccountBuilder setOptionalId(Optional<Long> id) {
      setId(id.orElse(null));
      return this;
    }

    /**
     * Initializes the value for the {@link AdAccountInfo#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookAdAccountBuilder setName45(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Builds a new {@link FacebookAdAccountWrapper}.
     * @return An immutable instance of FacebookAdAccountWrapper
     * @throws BuildException if a required attribute is not set
     */
    public FacebookAdAccountWrapper build() throws BuildException {
      // Validation runs before construction, so an incomplete builder never produces an instance.
      checkRequiredAttributes();
      return new FacebookAdAccountWrapper(
          currency,
          timezoneName,
          status,
          id,
          name);
    }

    private boolean isCurrencySet() {
      return (initBits & INIT_BIT_CURRENCY) == 0;
    }

    private boolean isTimezoneNameSet() {
      return (initBits & INIT_BIT_TIMEZONE_NAME) == 0;
    }

    private boolean isStatusSet() {
      return (initBits & INIT_BIT_STATUS) == 0;
    }

    private boolean isNameSet() {
      return (initBits & INIT_BIT_NAME) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means some required attribute was never set.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      // Missing names are listed in declaration order, e.g. initBits 0x6 gives [timezoneName,
      // status].
      List<String> attributes = new ArrayList<>();
      if (!isCurrencySet()) attributes.add("currency");
      if (!isTimezoneNameSet()) attributes.add("timezoneName");
      if (!isStatusSet()) attributes.add("status");
      if (!isNameSet()) attributes.add("name");
      return "Cannot build FacebookAdAccountWrapper, some of required attributes are not set " + attributes;
    }
  }
}
