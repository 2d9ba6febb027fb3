package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link MeetingBookingAttributes}.
 * <p>Use the builder to create immutable instances:
 * {@code MeetingBooking.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class MeetingBooking
    implements MeetingBookingAttributes {
  /**
   * Only startTime through email come straight from the caller; fullName and end are derived, and
   * offline and formFields fall back to interface defaults.
   */
  private final long startTime;
  private final long duration;
  private final String firstName;
  private final String lastName;
  private final String email;
  private final String fullName;
  private final boolean offline;
  private final long end;
  private final List<BookingFormField> formFields;
  /**
   * Per-attribute states for LazyAttributes; INITIALIZING marks an initializer that is running, so
   * re-entering it is reported as a cycle.
   */
  private static final int INITIALIZING = -1;
  private static final int UNINITIALIZED = 0;
  private static final int INITIALIZED = 1;

  /**
   * Holds defaults and derived values only while a constructor runs. Each constructor ends by
   * setting it to null, after which accessors read the final fields.
   */
  private transient volatile MeetingBooking.LazyAttributes lazy = new MeetingBooking.LazyAttributes();

  /**
   * Plain fields are assigned first because the default initializers read them through the
   * accessors. Values the builder set explicitly are stored in lazy before any default is read, so
   * they replace the defaults.
   */
  private MeetingBooking(MeetingBooking.Builder builder) {
    this.startTime = builder.startTime;
    this.duration = builder.duration;
    this.firstName = builder.firstName;
    this.lastName = builder.lastName;
    this.email = builder.email;
    if (builder.isOfflineSet()) {
      lazy.setOffline(builder.offline);
    }
    if (builder.isFormFieldsSet()) {
      // Deep copy so later changes to the builder's list never reach this instance; more than one
      // element is copied into a new list.
      lazy.setFormFields(MeetingBooking.freezeList(true, builder.formFields));
    }
    // Reading the optional attributes before the derived ones lets a derived initializer see the
    // final offline and formFields values.
    this.offline = lazy.isOffline();
    this.formFields = lazy.getFormFields();
    this.fullName = lazy.getFullName();
    this.end = lazy.getEnd();
    // From here on, accessors return the stored fields and never touch LazyAttributes.
    this.lazy = null;
  }

  /**
   * Used by the with* methods. offline and formFields are taken as given, so only fullName and end
   * are recomputed, e.g. withStartTime(1000) with duration 500 gives end 1500.
   */
  private MeetingBooking(
      long startTime,
      long duration,
      String firstName,
      String lastName,
      String email,
      boolean offline,
      List<BookingFormField> formFields) {
    this.startTime = startTime;
    this.duration = duration;
    this.firstName = firstName;
    this.lastName = lastName;
    this.email = email;
    this.offline = offline;
    this.formFields = formFields;
    this.lazy.setOffline(this.offline);
    this.lazy.setFormFields(this.formFields);
    this.fullName = lazy.getFullName();
    this.end = lazy.getEnd();
    this.lazy = null;
  }

  /**
   * Computes each default or derived attribute at most once during construction. A state is
   * UNINITIALIZED, then INITIALIZING while its initializer runs, then INITIALIZED; meeting
   * INITIALIZING again means initializers depend on each other in a loop.
   */
  final class LazyAttributes {
    private String fullName;
    private int fullNameState;
    private boolean offline;
    private int offlineState;
    private long end;
    private int endState;
    private List<BookingFormField> formFields;
    private int formFieldsState;

    private LazyAttributes() {
    }

    String getFullName() {
      if (fullNameState == INITIALIZING) {
        throw new BuildException(cycleError());
      }
      if (fullNameState == UNINITIALIZED) {
        fullNameState = INITIALIZING;
        // A null from the default initializer fails construction with an NPE naming fullName.
        fullName = Objects.requireNonNull(getDefaultFullName(), "fullName");
        fullNameState = INITIALIZED;
      }
      return fullName;
    }

    boolean isOffline() {
      if (offlineState == INITIALIZING) {
        throw new BuildException(cycleError());
      }
      if (offlineState == UNINITIALIZED) {
        offlineState = INITIALIZING;
        offline = isDefaultOffline();
        offlineState = INITIALIZED;
      }
      return offline;
    }

    void setOffline(boolean offline) {
      this.offline = offline;
      this.offlineState = INITIALIZED;
    }

    long getEnd() {
      if (endState == INITIALIZING) {
        throw new BuildException(cycleError());
      }
      if (endState == UNINITIALIZED) {
        endState = INITIALIZING;
        end = getDefaultEnd();
        endState = INITIALIZED;
      }
      return end;
    }

    List<BookingFormField> getFormFields() {
      if (formFieldsState == INITIALIZING) {
        throw new BuildException(cycleError());
      }
      if (formFieldsState == UNINITIALIZED) {
        formFieldsState = INITIALIZING;
        // The default list is copied with nulls rejected and made unmodifiable, so a mutable
        // default never leaks into the instance.
        formFields = MeetingBooking.freezeList(false, MeetingBooking.copyList(getDefaultFormFields(), true, false));
        formFieldsState = INITIALIZED;
      }
      return formFields;
    }

    void setFormFields(List<BookingFormField> formFields) {
      this.formFields = formFields;
      this.formFieldsState = INITIALIZED;
    }

    /**
     * Lists every attribute still INITIALIZING, which together form the cycle.
     */
    private String cycleError() {
      List<String> attributes = new ArrayList<>();
      if (fullNameState == INITIALIZING) attributes.add("fullName");
      if (offlineState == INITIALIZING) attributes.add("offline");
      if (endState == INITIALIZING) attributes.add("end");
      if (formFieldsState == INITIALIZING) attributes.add("formFields");
      return "Cannot build MeetingBooking, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * The super calls run the interface default bodies rather than the overrides in this class,
   * which would route back into lazy.
   */
  private String getDefaultFullName() {
    return MeetingBookingAttributes.super.getFullName();
  }

  private boolean isDefaultOffline() {
    return MeetingBookingAttributes.super.isOffline();
  }

  private long getDefaultEnd() {
    return MeetingBookingAttributes.super.getEnd();
  }

  private List<BookingFormField> getDefaultFormFields() {
    return MeetingBookingAttributes.super.getFormFields();
  }

  /**
   * @return The value of the {@code startTime} attribute
   */
  @JsonProperty
  @Override
  public long getStartTime() {
    return startTime;
  }

  /**
   * @return The value of the {@code duration} attribute
   */
  @JsonProperty
  @Override
  public long getDuration() {
    return duration;
  }

  /**
   * @return The value of the {@code firstName} attribute
   */
  @JsonProperty
  @Override
  public String getFirstName() {
    return firstName;
  }

  /**
   * @return The value of the {@code lastName} attribute
   */
  @JsonProperty
  @Override
  public String getLastName() {
    return lastName;
  }

  /**
   * @return The value of the {@code email} attribute
   */
  @JsonProperty
  @Override
  public String getEmail() {
    return email;
  }

  /**
   * @return The value of the {@code fullName} attribute
   */
  @JsonProperty
  @Override
  public String getFullName() {
    // Reading the volatile field once into a local means the null check and the call use the same
    // reference. A non-null lazy occurs only when this is called from an initializer during
    // construction.
    MeetingBooking.LazyAttributes lazy = this.lazy;
    return lazy != null ? lazy.getFullName() : this.fullName;
  }

  /**
   * @return The value of the {@code offline} attribute
   */
  @JsonProperty
  @Override
  public boolean isOffline() {
    MeetingBooking.LazyAttributes lazy = this.lazy;
    return lazy != null ? lazy.isOffline() : this.offline;
  }

  /**
   * @return The value of the {@code end} attribute
   */
  @JsonProperty
  @Override
  public long getEnd() {
    MeetingBooking.LazyAttributes lazy = this.lazy;
    return lazy != null ? lazy.getEnd() : this.end;
  }

  /**
   * @return The value of the {@code formFields} attribute
   */
  @JsonProperty
  @Override
  public List<BookingFormField> getFormFields() {
    MeetingBooking.LazyAttributes lazy = this.lazy;
    return lazy != null ? lazy.getFormFields() : this.formFields;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MeetingBookingAttributes#getStartTime() startTime} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startTime
   * @return A modified copy of the {@code this} object
   */
  public final MeetingBooking withStartTime(long value) {
    // Returns this when the value is unchanged; otherwise fullName and end are recomputed in the
    // new copy.
    if (this.startTime == value) return this;
    return new MeetingBooking(
        value,
        this.duration,
        this.firstName,
        this.lastName,
        this.email,
        this.offline,
        this.formFields);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MeetingBookingAttributes#getDuration() duration} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for duration
   * @return A modified copy of the {@code this} object
   */
  public final MeetingBooking withDuration(long value) {
    if (this.duration == value) return this;
    return new MeetingBooking(
        this.startTime,
        value,
        this.firstName,
        this.lastName,
        this.email,
        this.offline,
        this.formFields);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MeetingBookingAttributes#getFirstName() firstName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for firstName
   * @return A modified copy of the {@code this} object
   */
  public final MeetingBooking withFirstName(String value) {
    // equals runs before the null check; a null argument is unequal, then requireNonNull throws an
    // NPE naming firstName.
    if (this.firstName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "firstName");
    return new MeetingBooking(
        this.startTime,
        this.duration,
        newValue,
        this.lastName,
        this.email,
        this.offline,
        this.formFields);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MeetingBookingAttributes#getLastName() lastName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastName
   * @return A modified copy of the {@code this} object
   */
  public final MeetingBooking withLastName(String value) {
    if (this.lastName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "lastName");
    return new MeetingBooking(
        this.startTime,
        this.duration,
        this.firstName,
        newValue,
        this.email,
        this.offline,
        this.formFields);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MeetingBookingAttributes#getEmail() email} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for email
   * @return A modified copy of the {@code this} object
   */
  public final MeetingBooking withEmail(String value) {
    if (this.email.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "email");
    return new MeetingBooking(
        this.startTime,
        this.duration,
        this.firstName,
        this.lastName,
        newValue,
        this.offline,
        this.formFields);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MeetingBookingAttributes#isOffline() offline} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for offline
   * @return A modified copy of the {@code this} object
   */
  public final MeetingBooking withOffline(boolean value) {
    if (this.offline == value) return this;
    return new MeetingBooking(
        this.startTime,
        this.duration,
        this.firstName,
        this.lastName,
        this.email,
        value,
        this.formFields);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MeetingBookingAttributes#getFormFields() formFields}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final MeetingBooking withFormFieldsArray(BookingFormField... elements) {
    // Always builds a new instance, with no equality check. A null element throws an NPE, and an
    // empty array gives the shared empty list.
    List<BookingFormField> newValue = MeetingBooking.freezeList(false, MeetingBooking.copyList(Arrays.asList(elements), true, false));
    return new MeetingBooking(
        this.startTime,
        this.duration,
        this.firstName,
        this.lastName,
        this.email,
        this.offline,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MeetingBookingAttributes#getFormFields() formFields}.
   * A shallow reference equality check on the collection is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of formFields elements to set
   * @return A modified copy of {@code this} object
   */
  public final MeetingBooking withFormFields(Iterable<? extends BookingFormField> elements) {
    // Only a reference check: an equal but distinct list still produces a copy. The elements are
    // copied, so later changes to the argument do not reach the new instance.
    if (this.formFields == elements) return this;
    List<BookingFormField> newValue = MeetingBooking.freezeList(false, MeetingBooking.copyList(elements, true, false));
    return new MeetingBooking(
        this.startTime,
        this.duration,
        this.firstName,
        this.lastName,
        this.email,
        this.offline,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code MeetingBooking} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof MeetingBooking
        && equalTo((MeetingBooking) another);
  }

  private boolean equalTo(MeetingBooking another) {
    // fullName and end are compared too, though they follow from the other fields.
    return startTime == another.startTime
        && duration == another.duration
        && firstName.equals(another.firstName)
        && lastName.equals(another.lastName)
        && email.equals(another.email)
        && fullName.equals(another.fullName)
        && offline == another.offline
        && end == another.end
        && formFields.equals(another.formFields);
  }

  /**
   * Computes a hash code from attributes: {@code startTime}, {@code duration}, {@code firstName}, {@code lastName}, {@code email}, {@code fullName}, {@code offline}, {@code end}, {@code formFields}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seeded with 31 and multiplied by 17 per attribute; int overflow simply wraps.
    int h = 31;
    h = h * 17 + Long.hashCode(startTime);
    h = h * 17 + Long.hashCode(duration);
    h = h * 17 + firstName.hashCode();
    h = h * 17 + lastName.hashCode();
    h = h * 17 + email.hashCode();
    h = h * 17 + fullName.hashCode();
    h = h * 17 + Boolean.hashCode(offline);
    h = h * 17 + Long.hashCode(end);
    h = h * 17 + formFields.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MeetingBooking} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MeetingBooking"
        + "{startTime=" + startTime
        + ", duration=" + duration
        + ", firstName=" + firstName
        + ", lastName=" + lastName
        + ", email=" + email
        + ", fullName=" + fullName
        + ", offline=" + offline
        + ", end=" + end
        + ", formFields=" + formFields
        + "}";
  }

  /**
   * Mutable holder Jackson fills through the annotated setters only (field detection is off). The
   * *Set flags tell an absent number or boolean apart from 0 or false. The getters throw because
   * fromJson reads the fields directly.
   */
  @Deprecated
  @JsonAutoDetect(
      fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class MeetingBookingJson
      implements MeetingBookingAttributes {
    long startTime;
    boolean startTimeSet;
    long duration;
    boolean durationSet;
    @Nullable
    String firstName;
    @Nullable
    String lastName;
    @Nullable
    String email;
    boolean offline;
    boolean offlineSet;
    /**
     * Starts empty, but formFieldsSet turns true only when the property is present.
     */
    List<BookingFormField> formFields = Collections.emptyList();
    boolean formFieldsSet;

    @JsonProperty
    public void setStartTime(long startTime) {
      this.startTime = startTime;
      this.startTimeSet = true;
    }

    @JsonProperty
    public void setDuration(long duration) {
      this.duration = duration;
      this.durationSet = true;
    }

    @JsonProperty
    public void setFirstName(String firstName) {
      this.firstName = firstName;
    }

    @JsonProperty
    public void setLastName(String lastName) {
      this.lastName = lastName;
    }

    @JsonProperty
    public void setEmail(String email) {
      this.email = email;
    }

    @JsonProperty
    public void setOffline(boolean offline) {
      this.offline = offline;
      this.offlineSet = true;
    }

    @JsonProperty
    public void setFormFields(List<BookingFormField> formFields) {
      this.formFields = formFields;
      this.formFieldsSet = true;
    }

    @Override
    public long getStartTime() { throw new UnsupportedOperationException(); }
    @Override
    public long getDuration() { throw new UnsupportedOperationException(); }
    @Override
    public String getFirstName() { throw new UnsupportedOperationException(); }
    @Override
    public String getLastName() { throw new UnsupportedOperationException(); }
    @Override
    public String getEmail() { throw new UnsupportedOperationException(); }
    @Override
    public String getFullName() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isOffline() { throw new UnsupportedOperationException(); }
    @Override
    public long getEnd() { throw new UnsupportedOperationException(); }
    @Override
    public List<BookingFormField> getFormFields() { throw new UnsupportedOperationException(); }
  }

  /**
   * Only properties that were present are passed to the builder. A missing or null firstName,
   * lastName or email leaves that attribute unset, so build() throws a BuildException listing it.
   */
  @Deprecated
  @JsonCreator
  static MeetingBooking fromJson(MeetingBookingJson json) {
    MeetingBooking.Builder builder = MeetingBooking.builder();
    if (json.startTimeSet) {
      builder.setStartTime(json.startTime);
    }
    if (json.durationSet) {
      builder.setDuration(json.duration);
    }
    if (json.firstName != null) {
      builder.setFirstName(json.firstName);
    }
    if (json.lastName != null) {
      builder.setLastName(json.lastName);
    }
    if (json.email != null) {
      builder.setEmail(json.email);
    }
    if (json.offlineSet) {
      builder.setOffline(json.offline);
    }
    if (json.formFieldsSet) {
      builder.setFormFields(json.formFields);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MeetingBookingAttributes} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MeetingBooking instance
   */
  public static MeetingBooking from(MeetingBookingAttributes instance) {
    // An existing MeetingBooking is returned as is, not copied.
    if (instance instanceof MeetingBooking) {
      return (MeetingBooking) instance;
    }
    return MeetingBooking.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link MeetingBooking MeetingBooking}.
   * <pre>
   * MeetingBooking.builder()
   *    .setStartTime(long) // required {@link MeetingBookingAttributes#getStartTime() startTime}
   *    .setDuration(long) // required {@link MeetingBookingAttributes#getDuration() duration}
   *    .setFirstName(String) // required {@link MeetingBookingAttributes#getFirstName() firstName}
   *    .setLastName(String) // required {@link MeetingBookingAttributes#getLastName() lastName}
   *    .setEmail(String) // required {@link MeetingBookingAttributes#getEmail() email}
   *    .setOffline(boolean) // optional {@link MeetingBookingAttributes#isOffline() offline}
   *    .addFormFields|addAllFormFields(com.hubspot.content.BookingFormField) // {@link MeetingBookingAttributes#getFormFields() formFields} elements
   *    .build();
   * </pre>
   * @return A new MeetingBooking builder
   */
  public static MeetingBooking.Builder builder() {
    return new MeetingBooking.Builder();
  }

  /**
   * Builds instances of type {@link MeetingBooking MeetingBooking}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>Builder is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Required bits live in unsetRequired and optional bits in setOptional, so OFFLINE_BIT and
     * FORM_FIELDS_BIT can reuse 0x1 and 0x2 without clashing.
     */
    private static final long START_TIME_BIT = 0x1L;
    private static final long DURATION_BIT = 0x2L;
    private static final long FIRST_NAME_BIT = 0x4L;
    private static final long LAST_NAME_BIT = 0x8L;
    private static final long EMAIL_BIT = 0x10L;
    private static final long OFFLINE_BIT = 0x1L;
    private static final long FORM_FIELDS_BIT = 0x2L;

    /**
     * 0x1f sets the five low bits, one per required attribute. Each setter clears its bit, and
     * build() requires all of them to be cleared.
     */
    private long unsetRequired = 0x1f;
    private long setOptional;

    private long startTime;
    private long duration;
    private @Nullable String firstName;
    private @Nullable String lastName;
    private @Nullable String email;
    private boolean offline;
    private List<BookingFormField> formFields = new ArrayList<BookingFormField>();

    private Builder() {
    }

    /**
     * Builds a new {@link MeetingBooking MeetingBooking}.
     * @return An immutable instance of MeetingBooking
     * @throws BuildException if any required attributes are missing
     */
    public MeetingBooking build() throws BuildException {
      checkRequired();
      return new MeetingBooking(this);
    }

    /**
     * Fill a builder with attribute values from the provided {@code MeetingBookingAttributes} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return A reference to this Builder
     */
    public final Builder copyFrom(MeetingBookingAttributes instance) {
      // Every scalar is overwritten, and offline is marked as set. Form fields are appended, so
      // copying twice duplicates them.
      Objects.requireNonNull(instance, "instance");
      setStartTime(instance.getStartTime());
      setDuration(instance.getDuration());
      setFirstName(instance.getFirstName());
      setLastName(instance.getLastName());
      setEmail(instance.getEmail());
      setOffline(instance.isOffline());
      addAllFormFields(instance.getFormFields());
      return this;
    }

    /**
     * Initializes the value for the {@link MeetingBookingAttributes#getStartTime() startTime} attribute.
     * @param startTime The value for startTime 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStartTime(long startTime) {
      this.startTime = startTime;
      // Clears only this attribute's bit; setting it again just overwrites the value.
      unsetRequired &= ~START_TIME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link MeetingBookingAttributes#getDuration() duration} attribute.
     * @param duration The value for duration 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDuration(long duration) {
      this.duration = duration;
      unsetRequired &= ~DURATION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link MeetingBookingAttributes#getFirstName() firstName} attribute.
     * @param firstName The value for firstName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setFirstName(String firstName) {
      this.firstName = Objects.requireNonNull(firstName, "firstName");
      unsetRequired &= ~FIRST_NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link MeetingBookingAttributes#getLastName() lastName} attribute.
     * @param lastName The value for lastName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLastName(String lastName) {
      this.lastName = Objects.requireNonNull(lastName, "lastName");
      unsetRequired &= ~LAST_NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link MeetingBookingAttributes#getEmail() email} attribute.
     * @param email The value for email 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEmail(String email) {
      this.email = Objects.requireNonNull(email, "email");
      unsetRequired &= ~EMAIL_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link MeetingBookingAttributes#isOffline() offline} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link MeetingBookingAttributes#isOffline() offline}.</em>
     * @param offline The value for offline 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOffline(boolean offline) {
      this.offline = offline;
      setOptional |= OFFLINE_BIT;
      return this;
    }

    /**
     * Adds one element to {@link MeetingBookingAttributes#getFormFields() formFields} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link MeetingBookingAttributes#getFormFields() formFields}.</em>
     * @param element A formFields element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addFormField(BookingFormField element) {
      // Nulls are rejected. Adding anything marks formFields as set, so the interface default is
      // then ignored.
      this.formFields.add(Objects.requireNonNull(element, "formFields element"));
      setOptional |= FORM_FIELDS_BIT;
      return this;
    }

    /**
     * Adds elements to {@link MeetingBookingAttributes#getFormFields() formFields} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link MeetingBookingAttributes#getFormFields() formFields}.</em>
     * @param elements An array with formFields elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addFormFields(BookingFormField... elements) {
      // A null element throws after the earlier elements were already added, leaving the builder
      // partly updated.
      for (BookingFormField element : elements) {
        this.formFields.add(Objects.requireNonNull(element, "formFields element"));
      }
      setOptional |= FORM_FIELDS_BIT;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MeetingBookingAttributes#getFormFields() formFields} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link MeetingBookingAttributes#getFormFields() formFields}.</em>
     * @param elements An iterable of formFields elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setFormFields(Iterable<? extends BookingFormField> elements) {
      // Clearing first makes this a replace; an empty iterable still marks formFields as set, with
      // no elements.
      this.formFields.clear();
      return addAllFormFields(elements);
    }

    /**
     * Adds elements to {@link MeetingBookingAttributes#getFormFields() formFields} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link MeetingBookingAttributes#getFormFields() formFields}.</em>
     * @param elements An iterable of formFields elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllFormFields(Iterable<? extends BookingFormField> elements) {
      for (BookingFormField element : elements) {
        this.formFields.add(Objects.requireNonNull(element, "formFields element"));
      }
      setOptional |= FORM_FIELDS_BIT;
      return this;
    }

    private boolean isOfflineSet() {
      return (setOptional & OFFLINE_BIT) != 0;
    }

    private boolean isFormFieldsSet() {
      return (setOptional & FORM_FIELDS_BIT) != 0;
    }

    private boolean isStartTimeSet() {
      return (unsetRequired & START_TIME_BIT) == 0;
    }

    private boolean isDurationSet() {
      return (unsetRequired & DURATION_BIT) == 0;
    }

    private boolean isFirstNameSet() {
      return (unsetRequired & FIRST_NAME_BIT) == 0;
    }

    private boolean isLastNameSet() {
      return (unsetRequired & LAST_NAME_BIT) == 0;
    }

    private boolean isEmailSet() {
      return (unsetRequired & EMAIL_BIT) == 0;
    }

    private void checkRequired() throws BuildException {
      // Any remaining bit means a required attribute was never set.
      if (unsetRequired != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Names the missing attributes in declaration order, e.g. "[firstName, email]".
     */
    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isStartTimeSet()) attributes.add("startTime");
      if (!isDurationSet()) attributes.add("duration");
      if (!isFirstNameSet()) attributes.add("firstName");
      if (!isLastNameSet()) attributes.add("lastName");
      if (!isEmailSet()) attributes.add("email");
      return "Cannot build MeetingBooking, some of required attributes are not set " + attributes;
    }
  }

  /** Copies the elements into a new list, optionally rejecting or skipping nulls. */
  private static <T> List<T> copyList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    // Empty collections return the shared empty list without iterating; other iterables are always
    // walked.
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) return Collections.emptyList();
    }
    ArrayList<T> list = new ArrayList<>();
    for (T element : iterable) {
      // skipNulls is tested first, so with both flags true, nulls are dropped rather than
      // rejected.
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Zero or one element gives a fresh immutable list. For more elements, deepCopy copies into a
   * new list; otherwise the given list is wrapped as is, so the caller must not change it
   * afterwards.
   */
  private static <T> List<T> freezeList(boolean deepCopy, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (deepCopy) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      }
      if (list instanceof ArrayList<?>) {
        ((ArrayList<T>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }
}
