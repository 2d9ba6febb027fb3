package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.time.Instant;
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

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class BatchPasswordInvalidationByEmail implements BatchPasswordInvalidationByEmailValue {
  /**
   * requiredAfter, requestedBy and type are never null. userEmails is always an unmodifiable list
   * that may be empty and keeps the order of addition, duplicates included.
   */
  private final List<String> userEmails;
  private final Instant requiredAfter;
  private final String requestedBy;
  private final PasswordInvalidationType type;

  private BatchPasswordInvalidationByEmail(
      List<String> userEmails,
      Instant requiredAfter,
      String requestedBy,
      PasswordInvalidationType type) {
    this.userEmails = userEmails;
    this.requiredAfter = requiredAfter;
    this.requestedBy = requestedBy;
    this.type = type;
  }

  /**
   * @return The value of the {@code userEmails} attribute
   */
  @JsonProperty
  @Override
  public List<String> getUserEmails() {
    return userEmails;
  }

  /**
   * @return The value of the {@code requiredAfter} attribute
   */
  @JsonProperty
  @Override
  public Instant getRequiredAfter() {
    return requiredAfter;
  }

  /**
   * @return The value of the {@code requestedBy} attribute
   */
  @JsonProperty
  @Override
  public String getRequestedBy() {
    return requestedBy;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty
  @Override
  public PasswordInvalidationType getType() {
    return type;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BatchPasswordInvalidationByEmailValue#getUserEmails() userEmails}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final BatchPasswordInvalidationByEmail withUserEmails(String... elements) {
    // This always builds a new instance, even for the same emails, and a null element throws
    // NullPointerException. The fresh list from createSafeList is handed over without a second
    // copy.
    List<String> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new BatchPasswordInvalidationByEmail(newValue, this.requiredAfter, this.requestedBy, this.type);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BatchPasswordInvalidationByEmailValue#getUserEmails() userEmails}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of userEmails elements to set
   * @return A modified copy of {@code this} object
   */
  public final BatchPasswordInvalidationByEmail withUserEmails(Iterable<String> elements) {
    // Only the very same list object returns this; an equal list held in another object is copied
    // again.
    if (this.userEmails == elements) return this;
    List<String> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new BatchPasswordInvalidationByEmail(newValue, this.requiredAfter, this.requestedBy, this.type);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BatchPasswordInvalidationByEmailValue#getRequiredAfter() requiredAfter} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for requiredAfter
   * @return A modified copy or the {@code this} object
   */
  public final BatchPasswordInvalidationByEmail withRequiredAfter(Instant value) {
    // Instants are compared by reference, so an equal Instant in another object still yields a new
    // instance. Null fails the check and then throws.
    if (this.requiredAfter == value) return this;
    Instant newValue = Objects.requireNonNull(value, "requiredAfter");
    return new BatchPasswordInvalidationByEmail(this.userEmails, newValue, this.requestedBy, this.type);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BatchPasswordInvalidationByEmailValue#getRequestedBy() requestedBy} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for requestedBy
   * @return A modified copy or {@code this}
   */
  public final BatchPasswordInvalidationByEmail withRequestedBy(String value) {
    // String.equals(null) is false, so null reaches requireNonNull and throws.
    if (this.requestedBy.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "requestedBy");
    return new BatchPasswordInvalidationByEmail(this.userEmails, this.requiredAfter, newValue, this.type);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BatchPasswordInvalidationByEmailValue#getType() type} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final BatchPasswordInvalidationByEmail withType(PasswordInvalidationType value) {
    // The type is compared with ==. A null value differs from the non-null current type and then
    // throws.
    if (this.type == value) return this;
    PasswordInvalidationType newValue = Objects.requireNonNull(value, "type");
    return new BatchPasswordInvalidationByEmail(this.userEmails, this.requiredAfter, this.requestedBy, newValue);
  }

  /**
   * This instance is equal to all instances of {@code BatchPasswordInvalidationByEmail} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof BatchPasswordInvalidationByEmail
        && equalTo((BatchPasswordInvalidationByEmail) another);
  }

  private boolean equalTo(BatchPasswordInvalidationByEmail another) {
    // List.equals is order-sensitive, so the same emails in another order make two instances
    // unequal.
    return userEmails.equals(another.userEmails)
        && requiredAfter.equals(another.requiredAfter)
        && requestedBy.equals(another.requestedBy)
        && type.equals(another.type);
  }

  /**
   * Computes a hash code from attributes: {@code userEmails}, {@code requiredAfter}, {@code requestedBy}, {@code type}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: an empty userEmails list hashes to 1, so the first step gives 31*17+1 = 528. Later
    // steps multiply by 17 and add the Instant, String and type hashes, wrapping on int overflow.
    int h = 31;
    h = h * 17 + userEmails.hashCode();
    h = h * 17 + requiredAfter.hashCode();
    h = h * 17 + requestedBy.hashCode();
    h = h * 17 + type.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code BatchPasswordInvalidationByEmail} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "BatchPasswordInvalidationByEmail{"
        + "userEmails=" + userEmails
        + ", requiredAfter=" + requiredAfter
        + ", requestedBy=" + requestedBy
        + ", type=" + type
        + "}";
  }

  /**
   * Serialization handler for minimal and compact serialization.
   * @deprecated This API is not supposed to be used by clients.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class BatchPasswordInvalidationByEmailJson implements BatchPasswordInvalidationByEmailValue {
    /**
     * An absent userEmails field leaves this empty list, so a batch may hold no emails. fromJson
     * still checks for null in case the setter receives one.
     */
    List<String> userEmails = Collections.emptyList();
    @Nullable Instant requiredAfter;
    @Nullable String requestedBy;
    @Nullable PasswordInvalidationType type;

    @JsonProperty
    public void setUserEmails(List<String> userEmails) {
      this.userEmails = userEmails;
    }

    @JsonProperty
    public void setRequiredAfter(Instant requiredAfter) {
      this.requiredAfter = requiredAfter;
    }

    @JsonProperty
    public void setRequestedBy(String requestedBy) {
      this.requestedBy = requestedBy;
    }

    @JsonProperty
    public void setType(PasswordInvalidationType type) {
      this.type = type;
    }

    /**
     * This holder only collects JSON input for fromJson, and reading it through the interface
     * throws.
     */
    @Override
    public List<String> getUserEmails() { throw new UnsupportedOperationException(); }
    @Override
    public Instant getRequiredAfter() { throw new UnsupportedOperationException(); }
    @Override
    public String getRequestedBy() { throw new UnsupportedOperationException(); }
    @Override
    public PasswordInvalidationType getType() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This creator is only for use by Jackson library
   */
  @Deprecated
  @JsonCreator
  static BatchPasswordInvalidationByEmail fromJson(BatchPasswordInvalidationByEmailJson json) {
    // A missing requiredAfter, requestedBy or type leaves its bit set, and build() throws
    // BuildException listing it. For example, {} fails with [requiredAfter, requestedBy, type].
    BatchPasswordInvalidationByEmail.Builder builder = BatchPasswordInvalidationByEmail.builder();
    if (json.userEmails != null) {
      builder.addAllUserEmails(json.userEmails);
    }
    if (json.requiredAfter != null) {
      builder.requiredAfter(json.requiredAfter);
    }
    if (json.requestedBy != null) {
      builder.requestedBy(json.requestedBy);
    }
    if (json.type != null) {
      builder.type(json.type);
    }
    return builder.build();
  }

  /**
   * An existing instance is returned as is; anything else is copied through the builder and must
   * supply non-null values.
   */
  public static BatchPasswordInvalidationByEmail from(BatchPasswordInvalidationByEmailValue instance) {
    if (instance instanceof BatchPasswordInvalidationByEmail) {
      return (BatchPasswordInvalidationByEmail) instance;
    }
    return BatchPasswordInvalidationByEmail.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link com.hubspot.content.BatchPasswordInvalidationByEmail BatchPasswordInvalidationByEmail}.
   * <pre>
   * BatchPasswordInvalidationByEmail.builder()
   *    .addUserEmail|addUserEmails(String) // {@link BatchPasswordInvalidationByEmailValue#getUserEmails() userEmails} elements
   *    .requiredAfter(java.time.Instant) // required {@link BatchPasswordInvalidationByEmailValue#getRequiredAfter() requiredAfter}
   *    .requestedBy(String) // required {@link BatchPasswordInvalidationByEmailValue#getRequestedBy() requestedBy}
   *    .type(com.hubspot.content.PasswordInvalidationType) // required {@link BatchPasswordInvalidationByEmailValue#getType() type}
   *    .build();
   * </pre>
   * @return A new BatchPasswordInvalidationByEmail builder
   */
  public static BatchPasswordInvalidationByEmail.Builder builder() {
    return new BatchPasswordInvalidationByEmail.Builder();
  }

  /**
   * Builds instances of type {@link com.hubspot.content.BatchPasswordInvalidationByEmail BatchPasswordInvalidationByEmail}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Only the three scalar attributes are required; userEmails has no bit. Example: after type()
     * alone, 0x7 & ~0x4 = 0x3, so the message lists [requiredAfter, requestedBy].
     */
    private static final long INIT_BIT_REQUIRED_AFTER = 0x1L;
    private static final long INIT_BIT_REQUESTED_BY = 0x2L;
    private static final long INIT_BIT_TYPE = 0x4L;
    private long initBits = 0x7L;

    private List<String> userEmails = new ArrayList<String>();
    private @Nullable Instant requiredAfter;
    private @Nullable String requestedBy;
    private @Nullable PasswordInvalidationType type;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code InvalidationRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(InvalidationRequest instance) {
      // Both overloads funnel into from(Object), so a value implementing both interfaces has both
      // parts copied in one pass.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code BatchPasswordInvalidationByEmailValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(BatchPasswordInvalidationByEmailValue instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The scalar attributes are replaced, but the emails are appended, so calling from() twice on
     * one source duplicates every email. A null getter result throws partway, leaving earlier
     * attributes set.
     */
    private void from(Object object) {
      if (object instanceof InvalidationRequest) {
        InvalidationRequest instance = (InvalidationRequest) object;
        type(instance.getType());
        requestedBy(instance.getRequestedBy());
        requiredAfter(instance.getRequiredAfter());
      }
      if (object instanceof BatchPasswordInvalidationByEmailValue) {
        BatchPasswordInvalidationByEmailValue instance = (BatchPasswordInvalidationByEmailValue) object;
        addAllUserEmails(instance.getUserEmails());
      }
    }

    /**
     * Adds one element to {@link BatchPasswordInvalidationByEmailValue#getUserEmails() userEmails} list.
     * @param element A userEmails element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addUserEmail(String element) {
      this.userEmails.add(Objects.requireNonNull(element, "userEmails element"));
      return this;
    }

    /**
     * Adds elements to {@link BatchPasswordInvalidationByEmailValue#getUserEmails() userEmails} list.
     * @param elements An array of userEmails elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addUserEmails(String... elements) {
      // A null element throws after the elements before it were already added.
      for (String element : elements) {
        this.userEmails.add(Objects.requireNonNull(element, "userEmails element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link BatchPasswordInvalidationByEmailValue#getUserEmails() userEmails} list.
     * @param elements An iterable of userEmails elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setUserEmails(Iterable<String> elements) {
      // Clearing comes first, so a null met during the copy leaves only the elements added before
      // it.
      this.userEmails.clear();
      return addAllUserEmails(elements);
    }

    /**
     * Adds elements to {@link BatchPasswordInvalidationByEmailValue#getUserEmails() userEmails} list.
     * @param elements An iterable of userEmails elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllUserEmails(Iterable<String> elements) {
      for (String element : elements) {
        this.userEmails.add(Objects.requireNonNull(element, "userEmails element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link BatchPasswordInvalidationByEmailValue#getRequiredAfter() requiredAfter} attribute.
     * @param requiredAfter The value for requiredAfter 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder requiredAfter(Instant requiredAfter) {
      this.requiredAfter = Objects.requireNonNull(requiredAfter, "requiredAfter");
      initBits &= ~INIT_BIT_REQUIRED_AFTER;
      return this;
    }

    /**
     * Initializes the value for the {@link BatchPasswordInvalidationByEmailValue#getRequestedBy() requestedBy} attribute.
     * @param requestedBy The value for requestedBy 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder requestedBy(String requestedBy) {
      this.requestedBy = Objects.requireNonNull(requestedBy, "requestedBy");
      initBits &= ~INIT_BIT_REQUESTED_BY;
      return this;
    }

    /**
     * Initializes the value for the {@link BatchPasswordInvalidationByEmailValue#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder type(PasswordInvalidationType type) {
      this.type = Objects.requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Builds a new {@link com.hubspot.content.BatchPasswordInvalidationByEmail BatchPasswordInvalidationByEmail}.
     * @return An immutable instance of BatchPasswordInvalidationByEmail
     * @throws com.hubspot.content.BuildException if some required attributes are not set
     */
    public BatchPasswordInvalidationByEmail build() throws BuildException {
      checkRequiredAttributes();
      // With clone true, two or more emails are copied and one email becomes a singleton list.
      // Later adds on this builder therefore do not reach instances already built.
      return new BatchPasswordInvalidationByEmail(createUnmodifiableList(true, userEmails), requiredAfter, requestedBy, type);
    }

    private boolean isRequiredAfterSet() {
      return (initBits & INIT_BIT_REQUIRED_AFTER) == 0;
    }

    private boolean isRequestedBySet() {
      return (initBits & INIT_BIT_REQUESTED_BY) == 0;
    }

    private boolean isTypeSet() {
      return (initBits & INIT_BIT_TYPE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!isRequiredAfterSet()) attributes.add("requiredAfter");
      if (!isRequestedBySet()) attributes.add("requestedBy");
      if (!isTypeSet()) attributes.add("type");
      return "Cannot build BatchPasswordInvalidationByEmail, some of required attributes are not set " + attributes;
    }
  }

  /**
   * An empty Collection returns the shared immutable empty list; anything else yields a new
   * ArrayList. skipNulls is tested before checkNulls, so with both set, nulls are dropped rather
   * than rejected.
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

  /**
   * With clone false a list of two or more is trimmed and wrapped, not copied. Only pass a list no
   * one else holds, such as the output of createSafeList.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch (list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
