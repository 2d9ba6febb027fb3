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
 * Immutable value for a link-type event request. Every attribute is non-null: builder setters and
 * with-methods reject null, and attendees is always an unmodifiable list with no null elements.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LinkTypeEventRequest
    implements LinkTypeEventRequestView
{
  /**
   * equals, hashCode and toString read these fields directly, so each must be non-null before a
   * constructor returns.
   */
  private final UserConfig organizer;
  private final String subject;
  private final String rawDescription;
  private final List<NameAndEmail> attendees;

  private LinkTypeEventRequest(LinkTypeEventRequest.Builder builder) {
    this.organizer = builder.organizer;
    this.subject = builder.subject;
    this.rawDescription = builder.rawDescription;
    // When attendees were given, the builder's own ArrayList is copied (copy=true), so later
    // changes to that builder never reach this instance.
    if (builder.isAttendeesSet()) {
      this.attendees = unmodifiableList(true, builder.attendees);
    }

    else {
      // With no attendees given, the value comes from the interface default. createSafeList
      // already makes a fresh list, so no second copy is needed, and the empty default ends as
      // Collections.emptyList().
      this.attendees = unmodifiableList(false, createSafeList(LinkTypeEventRequestView.super.getAttendees(), true, false));
    }

  }

  /**
   * Only the with-methods use this constructor, and they pass values they have already checked;
   * nothing is null-checked or copied here.
   */
  private LinkTypeEventRequest(
      UserConfig organizer,
      String subject,
      String rawDescription,
      List<NameAndEmail> attendees) {
    this.organizer = organizer;
    this.subject = subject;
    this.rawDescription = rawDescription;
    this.attendees = attendees;
  }

  /**
   * @return The value of the {@code organizer} attribute
   */
  @JsonProperty
  @Override
  public UserConfig getOrganizer() {
    return organizer;
  }

  /**
   * @return The value of the {@code subject} attribute
   */
  @JsonProperty
  @Override
  public String getSubject() {
    return subject;
  }

  /**
   * @return The value of the {@code rawDescription} attribute
   */
  @JsonProperty
  @Override
  public String getRawDescription() {
    return rawDescription;
  }

  /**
   * @return The value of the {@code attendees} attribute
   */
  @JsonProperty
  @Override
  public List<NameAndEmail> getAttendees() {
    return attendees;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkTypeEventRequestView#getOrganizer() organizer} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for organizer
   * @return A modified copy of the {@code this} object
   */
  public final LinkTypeEventRequest withOrganizer(UserConfig value) {
    // The reference check runs first, so passing the current organizer returns this. Any other
    // null value then fails in requireNonNull.
    if (this.organizer == value) return this;
    UserConfig newValue = Objects.requireNonNull(value, "organizer");
    return new LinkTypeEventRequest(newValue, this.subject, this.rawDescription, this.attendees);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkTypeEventRequestView#getSubject() subject} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for subject
   * @return A modified copy of the {@code this} object
   */
  public final LinkTypeEventRequest withSubject(String value) {
    // A null value compares unequal, falls through, and fails in requireNonNull with the attribute
    // name.
    if (this.subject.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "subject");
    return new LinkTypeEventRequest(this.organizer, newValue, this.rawDescription, this.attendees);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkTypeEventRequestView#getRawDescription() rawDescription} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rawDescription
   * @return A modified copy of the {@code this} object
   */
  public final LinkTypeEventRequest withRawDescription(String value) {
    if (this.rawDescription.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "rawDescription");
    return new LinkTypeEventRequest(this.organizer, this.subject, newValue, this.attendees);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LinkTypeEventRequestView#getAttendees() attendees}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final LinkTypeEventRequest withAttendees(NameAndEmail... elements) {
    // Always builds a new instance, even for the same elements. A null element throws
    // NullPointerException with the message "element".
    List<NameAndEmail> newValue = unmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new LinkTypeEventRequest(this.organizer, this.subject, this.rawDescription, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LinkTypeEventRequestView#getAttendees() attendees}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of attendees elements to set
   * @return A modified copy of {@code this} object
   */
  public final LinkTypeEventRequest withAttendees(Iterable<? extends NameAndEmail> elements) {
    // Passing the list returned by getAttendees() returns this. An equal but distinct list is
    // still copied.
    if (this.attendees == elements) return this;
    List<NameAndEmail> newValue = unmodifiableList(false, createSafeList(elements, true, false));
    return new LinkTypeEventRequest(this.organizer, this.subject, this.rawDescription, newValue);
  }

  /**
   * This instance is equal to all instances of {@code LinkTypeEventRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof LinkTypeEventRequest
        && equalTo((LinkTypeEventRequest) another);
  }

  private boolean equalTo(LinkTypeEventRequest another) {
    return organizer.equals(another.organizer)
        && subject.equals(another.subject)
        && rawDescription.equals(another.rawDescription)
        && attendees.equals(another.attendees);
  }

  /**
   * Computes a hash code from attributes: {@code organizer}, {@code subject}, {@code rawDescription}, {@code attendees}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Int overflow wraps silently. With all four attribute hashes 0, the result is 31 * 17^4 =
    // 2589151.
    int h = 31;
    h = h * 17 + organizer.hashCode();
    h = h * 17 + subject.hashCode();
    h = h * 17 + rawDescription.hashCode();
    h = h * 17 + attendees.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code LinkTypeEventRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "LinkTypeEventRequest{"
        + "organizer=" + organizer
        + ", subject=" + subject
        + ", rawDescription=" + rawDescription
        + ", attendees=" + attendees
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class LinkTypeEventRequestJson
      implements LinkTypeEventRequestView {
    /**
     * Mutable holder that Jackson fills through the annotated setters. A null field means the
     * property was absent or null in the input.
     */
    @Nullable UserConfig organizer;
    @Nullable String subject;
    @Nullable String rawDescription;
    List<NameAndEmail> attendees = Collections.emptyList();
    /**
     * attendeesSet tells a missing attendees property apart from one set to an empty list. Only a
     * present property replaces the interface default.
     */
    boolean attendeesSet;

    @JsonProperty
    public void setOrganizer(UserConfig organizer) {
      this.organizer = organizer;
    }

    @JsonProperty
    public void setSubject(String subject) {
      this.subject = subject;
    }

    @JsonProperty
    public void setRawDescription(String rawDescription) {
      this.rawDescription = rawDescription;
    }

    @JsonProperty
    public void setAttendees(List<NameAndEmail> attendees) {
      // An explicit JSON null stores null here and still sets the flag, so fromJson then iterates
      // null and throws NullPointerException.
      this.attendees = attendees;
      this.attendeesSet = true;
    }

    /**
     * Implements the interface only for type compatibility; these accessors are not meant to be
     * called and always throw.
     */
    @Override
    public UserConfig getOrganizer() { throw new UnsupportedOperationException(); }
    @Override
    public String getSubject() { throw new UnsupportedOperationException(); }
    @Override
    public String getRawDescription() { throw new UnsupportedOperationException(); }
    @Override
    public List<NameAndEmail> getAttendees() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static LinkTypeEventRequest fromJson(LinkTypeEventRequestJson json) {
    // Absent required properties skip their setter, so build() throws one BuildStateException
    // naming all of them instead of failing on the first null.
    LinkTypeEventRequest.Builder builder = LinkTypeEventRequest.builder();
    if (json.organizer != null) {
      builder.setOrganizer(json.organizer);
    }
    if (json.subject != null) {
      builder.setSubject(json.subject);
    }
    if (json.rawDescription != null) {
      builder.setRawDescription(json.rawDescription);
    }
    if (json.attendeesSet) {
      builder.setAttendees(json.attendees);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link LinkTypeEventRequestView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LinkTypeEventRequest instance
   */
  public static LinkTypeEventRequest from(LinkTypeEventRequestView instance) {
    // An existing instance is returned as is, with no copy, since it cannot change.
    if (instance instanceof LinkTypeEventRequest) {
      return (LinkTypeEventRequest) instance;
    }
    return LinkTypeEventRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LinkTypeEventRequest LinkTypeEventRequest}.
   * <pre>
   * LinkTypeEventRequest.builder()
   *    .setOrganizer(UserConfig) // required {@link LinkTypeEventRequestView#getOrganizer() organizer}
   *    .setSubject(String) // required {@link LinkTypeEventRequestView#getSubject() subject}
   *    .setRawDescription(String) // required {@link LinkTypeEventRequestView#getRawDescription() rawDescription}
   *    .addAllAttendees(Iterable&amp;lt;? extends NameAndEmail&amp;gt;) // {@link LinkTypeEventRequestView#getAttendees() attendees} elements
   *    .build();
   * </pre>
   * @return A new LinkTypeEventRequest builder
   */
  public static LinkTypeEventRequest.Builder builder() {
    return new LinkTypeEventRequest.Builder();
  }

  /**
   * Builds instances of type {@link LinkTypeEventRequest LinkTypeEventRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long ORGANIZER_BIT = 0x1L;
    private static final long SUBJECT_BIT = 0x2L;
    private static final long RAW_DESCRIPTION_BIT = 0x4L;
    /**
     * ATTENDEES_BIT is applied only to attendeesSetBits, so sharing the value 0x1 with
     * ORGANIZER_BIT does not interfere with unsetRequiredBits.
     */
    private static final long ATTENDEES_BIT = 0x1L;

    private long unsetRequiredBits;
    private long attendeesSetBits;

    private @Nullable UserConfig organizer;
    private @Nullable String subject;
    private @Nullable String rawDescription;
    private List<NameAndEmail> attendees = new ArrayList<NameAndEmail>();

    private Builder() {
      // All required bits start set (0x7), and each setter clears its own. Setting only organizer
      // leaves 0x6, and build() then reports [subject, rawDescription].
      this.unsetRequiredBits = ORGANIZER_BIT | SUBJECT_BIT | RAW_DESCRIPTION_BIT;
    }

    /**
     * Fill a builder with attribute values from the provided {@code LinkTypeEventRequestView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(LinkTypeEventRequestView instance) {
      // Attendees from the instance are appended to any already in the builder. Calling from twice
      // with a one-attendee instance yields two entries.
      Objects.requireNonNull(instance, "instance");
      setOrganizer(instance.getOrganizer());
      setSubject(instance.getSubject());
      setRawDescription(instance.getRawDescription());
      addAllAttendees(instance.getAttendees());
      return this;
    }

    /**
     * Initializes the value for the {@link LinkTypeEventRequestView#getOrganizer() organizer} attribute.
     * @param organizer The value for organizer 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOrganizer(UserConfig organizer) {
      this.organizer = Objects.requireNonNull(organizer, "organizer");
      this.unsetRequiredBits &= ~ORGANIZER_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link LinkTypeEventRequestView#getSubject() subject} attribute.
     * @param subject The value for subject 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSubject(String subject) {
      this.subject = Objects.requireNonNull(subject, "subject");
      this.unsetRequiredBits &= ~SUBJECT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link LinkTypeEventRequestView#getRawDescription() rawDescription} attribute.
     * @param rawDescription The value for rawDescription 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRawDescription(String rawDescription) {
      this.rawDescription = Objects.requireNonNull(rawDescription, "rawDescription");
      this.unsetRequiredBits &= ~RAW_DESCRIPTION_BIT;
      return this;
    }

    /**
     * Adds one element to {@link LinkTypeEventRequestView#getAttendees() attendees} list.
     * @param element A attendees element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAttendee(NameAndEmail element) {
      this.attendees.add(Objects.requireNonNull(element, "attendees element"));
      this.attendeesSetBits |= ATTENDEES_BIT;
      return this;
    }

    /**
     * Adds elements to {@link LinkTypeEventRequestView#getAttendees() attendees} list.
     * @param elements An array of attendees elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAttendees(NameAndEmail... elements) {
      for (NameAndEmail element : elements) {
        this.attendees.add(Objects.requireNonNull(element, "attendees element"));
      }
      this.attendeesSetBits |= ATTENDEES_BIT;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link LinkTypeEventRequestView#getAttendees() attendees} list.
     * @param elements An iterable of attendees elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAttendees(Iterable<? extends NameAndEmail> elements) {
      // The list is cleared before adding. If an element is null, the exception leaves the builder
      // holding only the elements before it.
      this.attendees.clear();
      return addAllAttendees(elements);
    }

    /**
     * Adds elements to {@link LinkTypeEventRequestView#getAttendees() attendees} list.
     * @param elements An iterable of attendees elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllAttendees(Iterable<? extends NameAndEmail> elements) {
      for (NameAndEmail element : elements) {
        this.attendees.add(Objects.requireNonNull(element, "attendees element"));
      }
      // The bit is set even when elements is empty, so the explicit empty list is used instead of
      // the interface default. Both give an empty result.
      this.attendeesSetBits |= ATTENDEES_BIT;
      return this;
    }

    /**
     * Builds a new {@link LinkTypeEventRequest LinkTypeEventRequest}.
     * @return An immutable instance of LinkTypeEventRequest
     * @throws BuildStateException if any required attributes are missing
     */
    public LinkTypeEventRequest build() throws BuildStateException {
      // The builder stays usable after build(). The instance copies attendees, so further adds do
      // not change objects already built.
      checkRequiredAttributes();
      return new LinkTypeEventRequest(this);
    }

    private boolean isAttendeesSet() {
      return (this.attendeesSetBits & ATTENDEES_BIT) != 0;
    }

    private boolean isOrganizerSet() {
      return (this.unsetRequiredBits & ORGANIZER_BIT) == 0;
    }

    private boolean isSubjectSet() {
      return (this.unsetRequiredBits & SUBJECT_BIT) == 0;
    }

    private boolean isRawDescriptionSet() {
      return (this.unsetRequiredBits & RAW_DESCRIPTION_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildStateException {
      if (this.unsetRequiredBits != 0) {
        throw new BuildStateException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!isOrganizerSet()) attributes.add("organizer");
      if (!isSubjectSet()) attributes.add("subject");
      if (!isRawDescriptionSet()) attributes.add("rawDescription");
      return "Cannot build LinkTypeEventRequest, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Returns a new mutable list, or Collections.emptyList() for an empty Collection. skipNulls is
   * tested before checkNulls, so with both true, nulls are dropped. Every caller here passes
   * checkNulls only, so a null element throws.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /** Wraps in unmodifiable list, optimizing list size cases
   *  and copying defensively when copy is requested */
  private static <T> List<T> unmodifiableList(boolean copy, List<T> list) {
    // Sizes 0 and 1 get the compact JDK forms. For two or more with copy=false, the given list
    // itself is wrapped and its ArrayList capacity trimmed, so the caller must pass a list nobody
    // else holds.
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (copy) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      }
      if (list instanceof ArrayList<?>) {
        ((ArrayList<?>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }
}
