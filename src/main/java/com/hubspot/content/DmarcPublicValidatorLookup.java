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
 * Immutable implementation of {@link DmarcReportSettings}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code DmarcPublicValidatorLookup.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class DmarcPublicValidatorLookup implements DmarcReportSettings {
  /**
   * The attribute names differ from the accessor names: createDate backs getTimestamp, and
   * dmarcValidationResults backs getDescription. The builder and the with-methods use the
   * attribute names.
   */
  private final String recipient;
  private final long createDate;
  private final @Nullable String dmarcValidationResults;

  /**
   * No checks are done here; the builder and the with-methods always supply a non-null recipient.
   */
  private DmarcPublicValidatorLookup(
      String recipient,
      long createDate,
      @Nullable String dmarcValidationResults) {
    this.recipient = recipient;
    this.createDate = createDate;
    this.dmarcValidationResults = dmarcValidationResults;
  }

  /**
   * Returns the value of the {@code recipient} attribute.
   * @return recipient
   */
  @JsonProperty
  @Override
  public String getRecipient() {
    return recipient;
  }

  /**
   * Returns the value of the {@code createDate} attribute.
   * @return createDate
   */
  @JsonProperty
  @Override
  public long getTimestamp() {
    return createDate;
  }

  /**
   * Returns the value of the {@code dmarcValidationResults} attribute.
   * @return dmarcValidationResults
   */
  @JsonProperty
  @Override
  public Optional<String> getDescription() {
    return Optional.ofNullable(dmarcValidationResults);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcReportSettings#getRecipient() recipient} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for recipient
   * @return A modified copy of the {@code this} object
   */
  public final DmarcPublicValidatorLookup withRecipient(String value) {
    // For a null value, equals returns false and requireNonNull then throws with "recipient".
    if (this.recipient.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "recipient");
    return new DmarcPublicValidatorLookup(newValue, this.createDate, this.dmarcValidationResults);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcReportSettings#getTimestamp() createDate} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for createDate
   * @return A modified copy of the {@code this} object
   */
  public final DmarcPublicValidatorLookup withCreateDate(long value) {
    // Any long is stored, including 0 and negative values.
    if (this.createDate == value) return this;
    return new DmarcPublicValidatorLookup(this.recipient, value, this.dmarcValidationResults);
  }

  /**
   * Copy the current immutable object by setting a value, possibly {@code null}, for the optional {@link DmarcReportSettings#getDescription() dmarcValidationResults} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for dmarcValidationResults
   * @return A modified copy of {@code this} object
   */
  public final DmarcPublicValidatorLookup withDmarcValidationResults(@Nullable String value) {
    // Uses value equality, unlike DmarcPolicy's reference checks, so an equal string returns this.
    // null means absent.
    String newValue = value;
    if (Objects.equals(this.dmarcValidationResults, newValue)) return this;
    return new DmarcPublicValidatorLookup(this.recipient, this.createDate, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link DmarcReportSettings#getDescription() dmarcValidationResults} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for dmarcValidationResults
   * @return A modified copy of {@code this} object
   */
  public final DmarcPublicValidatorLookup withDmarcValidationResults(Optional<String> optional) {
    // Optional.empty() clears the value; a null Optional reference fails in orElse.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.dmarcValidationResults, value)) return this;
    return new DmarcPublicValidatorLookup(this.recipient, this.createDate, value);
  }

  /**
   * This instance is equal to all instances of {@code DmarcPublicValidatorLookup} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof DmarcPublicValidatorLookup
        && equalTo((DmarcPublicValidatorLookup) another);
  }

  private boolean equalTo(DmarcPublicValidatorLookup another) {
    return recipient.equals(another.recipient)
        && createDate == another.createDate
        && Objects.equals(dmarcValidationResults, another.dmarcValidationResults);
  }

  /**
   * Computes a hash code from attributes: {@code recipient}, {@code createDate}, {@code dmarcValidationResults}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // 31 * 17 = 527, then (527 + recipient hash) * 17 + Long.hashCode(createDate), then times 17
    // plus 0 when the results are absent. Long.hashCode XORs the high 32 bits into the low ones:
    // createDate 5 gives 5, and 0x1_0000_0001L gives 1 ^ 1 = 0. All arithmetic wraps on int
    // overflow.
    int h = 31;
    h = h * 17 + recipient.hashCode();
    h = h * 17 + Long.hashCode(createDate);
    h = h * 17 + Objects.hashCode(dmarcValidationResults);
    return h;
  }

  /**
   * Prints the immutable value {@code DmarcPublicValidatorLookup} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The results are printed only when present.
    StringBuilder builder = new StringBuilder("DmarcPublicValidatorLookup{");
    builder.append("recipient=").append(recipient);
    builder.append(", ");
    builder.append("createDate=").append(createDate);
    if (dmarcValidationResults != null) {
      builder.append(", ");
      builder.append("dmarcValidationResults=").append(dmarcValidationResults);
    }
    return builder.append("}").toString();
  }

  /**
   * Mutable holder filled by Jackson and turned into a {@code DmarcPublicValidatorLookup} by {@link #fromJson(JsonDelegate)}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate implements DmarcReportSettings {
    /**
     * Jackson fills these fields only through the annotated setters. The accessors throw, so this
     * holder must not be passed to copyOf or mergeFrom.
     */
    @Nullable String recipient;
    long createDate;
    /**
     * Tells a missing createDate from an explicit 0. Without it, a missing value would pass as 0
     * instead of failing in build.
     */
    boolean createDateSet;
    Optional<String> dmarcValidationResults = Optional.empty();

    @JsonProperty
    public void setRecipient(String recipient) {
      this.recipient = recipient;
    }

    @JsonProperty
    public void setCreateDate(long createDate) {
      this.createDate = createDate;
      this.createDateSet = true;
    }

    @JsonProperty
    public void setDmarcValidationResults(Optional<String> dmarcValidationResults) {
      this.dmarcValidationResults = dmarcValidationResults;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
      setCreateDate(timestamp);
    }

    @JsonProperty("description")
    public void setDescription(Optional<String> description) {
      setDmarcValidationResults(description);
    }

    @Override
    public String getRecipient() { throw new UnsupportedOperationException(); }

    @Override
    public long getTimestamp() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getDescription() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of DmarcPublicValidatorLookup
   * @deprecated This factory is only for Jackson library.
   */
  @Deprecated
  @JsonCreator
  static DmarcPublicValidatorLookup fromJson(JsonDelegate json) {
    // A missing recipient or createDate leaves its init bit set, so build throws BuildException
    // listing the missing names.
    DmarcPublicValidatorLookup.Builder builder = DmarcPublicValidatorLookup.builder();
    if (json.recipient != null) {
      builder.setRecipient(json.recipient);
    }
    if (json.createDateSet) {
      builder.setCreateDate(json.createDate);
    }
    // Guards against a null Optional reference, on which orElse would fail.
    if (json.dmarcValidationResults != null) {
      builder.setDmarcValidationResults(json.dmarcValidationResults);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DmarcReportSettings} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DmarcPublicValidatorLookup instance
   */
  public static DmarcPublicValidatorLookup copyOf(DmarcReportSettings instance) {
    // An existing DmarcPublicValidatorLookup is returned itself, not copied.
    if (instance instanceof DmarcPublicValidatorLookup) {
      return (DmarcPublicValidatorLookup) instance;
    }
    return DmarcPublicValidatorLookup.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link DmarcPublicValidatorLookup DmarcPublicValidatorLookup}.
   * <pre>
   * DmarcPublicValidatorLookup.builder()
   *    .setRecipient(String) // required {@link DmarcReportSettings#getRecipient() recipient}
   *    .setCreateDate(long) // required {@link DmarcReportSettings#getTimestamp() createDate}
   *    .setDmarcValidationResults(String) // optional {@link DmarcReportSettings#getDescription() dmarcValidationResults}
   *    .setDmarcValidationResults(Optional&lt;String&gt;) // optional {@link DmarcReportSettings#getDescription() dmarcValidationResults}
   *    .build();
   * </pre>
   * @return A new DmarcPublicValidatorLookup builder
   */
  public static DmarcPublicValidatorLookup.Builder builder() {
    return new DmarcPublicValidatorLookup.Builder();
  }

  /**
   * Builds instances of type {@link DmarcPublicValidatorLookup DmarcPublicValidatorLookup}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_RECIPIENT = 0x1L;
    private static final long INIT_BIT_CREATE_DATE = 0x2L;
    /**
     * 0x3 is the recipient bit 0x1 combined with the createDate bit 0x2. Each setter clears its
     * own bit. For example, after only setRecipient, initBits is 0x2 and build reports
     * "[createDate]".
     */
    private long initBits = 0x3L;

    private @Nullable String recipient;
    private long createDate;
    private @Nullable String dmarcValidationResults;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.DmarcReportSettings} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(DmarcReportSettings instance) {
      Objects.requireNonNull(instance, "instance");
      // Required attributes are always overwritten; the description replaces an earlier value only
      // when present.
      setRecipient(instance.getRecipient());
      setCreateDate(instance.getTimestamp());
      Optional<String> dmarcValidationResultsOptional = instance.getDescription();
      if (dmarcValidationResultsOptional.isPresent()) {
        setDmarcValidationResults(dmarcValidationResultsOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcReportSettings#getRecipient() recipient} attribute.
     * @param recipient The value for recipient 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRecipient(String recipient) {
      this.recipient = Objects.requireNonNull(recipient, "recipient");
      initBits &= ~INIT_BIT_RECIPIENT;
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcReportSettings#getTimestamp() createDate} attribute.
     * @param createDate The value for createDate 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCreateDate(long createDate) {
      this.createDate = createDate;
      initBits &= ~INIT_BIT_CREATE_DATE;
      return this;
    }

    /**
     * Initializes the optional value {@link DmarcReportSettings#getDescription() dmarcValidationResults}; {@code null} leaves it absent.
     * @param dmarcValidationResults The value for dmarcValidationResults
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDmarcValidationResults(@Nullable String dmarcValidationResults) {
      // null means absent, and a later call replaces an earlier value.
      this.dmarcValidationResults = dmarcValidationResults;
      return this;
    }

    /**
     * Sets or replaces the value for {@link DmarcReportSettings#getDescription() dmarcValidationResults} attribute.
     * @param optional A value for dmarcValidationResults
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDmarcValidationResults(Optional<String> optional) {
      this.dmarcValidationResults = optional.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link DmarcPublicValidatorLookup DmarcPublicValidatorLookup}.
     * @return An immutable instance of DmarcPublicValidatorLookup
     * @throws BuildException if a required attribute is not set
     */
    public DmarcPublicValidatorLookup build() throws BuildException {
      checkRequiredAttributes();
      return new DmarcPublicValidatorLookup(recipient, createDate, dmarcValidationResults);
    }

    private boolean isRecipientSet() {
      return (initBits & INIT_BIT_RECIPIENT) == 0;
    }

    private boolean isCreateDateSet() {
      return (initBits & INIT_BIT_CREATE_DATE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Missing names are listed in a fixed order, recipient before createDate.
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isRecipientSet()) attributes.add("recipient");
      if (!isCreateDateSet()) attributes.add("createDate");
      return "Cannot build DmarcPublicValidatorLookup, some of required attributes are not set " + attributes;
    }
  }
}
