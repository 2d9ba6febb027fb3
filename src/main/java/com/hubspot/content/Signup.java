package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Signup is an immutable implementation of {@link SignupSpec}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code Signup.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class Signup implements SignupSpec {
  /**
   * Fields are final and set only by the private constructor. The builder and with-methods always
   * supply a non-null domain and an unmodifiable parcel id set.
   */
  private final String domain;
  private final Set<Integer> parcelIds;
  private final int id;

  /**
   * Stores the arguments as given, with no copy and no null check, so every caller must pass an
   * already unmodifiable set.
   */
  private Signup(String domain, Set<Integer> parcelIds, int id) {
    this.domain = domain;
    this.parcelIds = parcelIds;
    this.id = id;
  }

  /**
   * @return The value of the {@code domain} attribute
   */
  @JsonProperty
  @Override
  public String getDomain() {
    return domain;
  }

  /**
   * @return The value of the {@code parcelIds} attribute
   */
  @JsonProperty
  @Override
  public Set<Integer> getParcelIds() {
    return parcelIds;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SignupSpec#getDomain() domain} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for domain
   * @return A modified copy of the {@code this} object
   */
  public final Signup withDomain(String value) {
    // Comparing first means a null value compares unequal here, then fails on the next line with a
    // NullPointerException naming "domain".
    if (this.domain.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "domain");
    return new Signup(newValue, this.parcelIds, this.id);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SignupSpec#getParcelIds() parcelIds}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final Signup withParcelIds(int... elements) {
    // Always makes a new instance, even for identical ids. Duplicates collapse: 3, 3, 5 becomes
    // {3, 5}.
    ArrayList<Integer> list = new ArrayList<>(elements.length);
    for (int i : elements) {
      list.add(i);
    }
    Set<Integer> newValue = unmodifiableSetOf(list);
    return new Signup(this.domain, newValue, this.id);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SignupSpec#getParcelIds() parcelIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of parcelIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final Signup withParcelIdList(Iterable<Integer> elements) {
    // Only the same reference short-circuits, such as passing back getParcelIds(). An equal but
    // distinct collection is still copied, and a null element throws.
    if (this.parcelIds == elements) return this;
    Set<Integer> newValue = unmodifiableSetOf(copyItems(elements, true, false));
    return new Signup(this.domain, newValue, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SignupSpec#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final Signup withId(int value) {
    if (this.id == value) return this;
    return new Signup(this.domain, this.parcelIds, value);
  }

  /**
   * This instance is equal to all instances of {@code Signup} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Signup
        && sameAs((Signup) another);
  }

  private boolean sameAs(Signup another) {
    // Set equality ignores order, so {1, 2} and {2, 1} built in different orders compare equal.
    return domain.equals(another.domain)
        && parcelIds.equals(another.parcelIds)
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code domain}, {@code parcelIds}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Must use the same three attributes as sameAs. Overflow wraps silently. With domain and set
    // hashes of 0 and id 1: ((31*17)*17)*17 + 1 = 152304.
    int h = 31;
    h = h * 17 + domain.hashCode();
    h = h * 17 + parcelIds.hashCode();
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code Signup} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Signup{"
        + "domain=" + domain
        + ", parcelIds=" + parcelIds
        + ", id=" + id
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class MutableSignup implements SignupSpec {
    /**
     * Jackson fills this holder only through setters, since field detection is off. The getters
     * below throw because nothing is meant to read them.
     */
    @Nullable String domain;
    /**
     * A missing parcelIds key leaves an empty set. An explicit JSON null may leave null, which
     * fromJson checks.
     */
    Set<Integer> parcelIds = Collections.emptySet();
    int id;
    /**
     * Separates an absent id from an explicit 0, since an int cannot be null.
     */
    boolean idSet;

    @JsonProperty
    public void setDomain(String domain) {
      this.domain = domain;
    }

    @JsonProperty
    public void setParcelIds(Set<Integer> parcelIds) {
      this.parcelIds = parcelIds;
    }

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

    @Override
    public String getDomain() { throw new UnsupportedOperationException(); }

    @Override
    public Set<Integer> getParcelIds() { throw new UnsupportedOperationException(); }

    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static Signup fromJson(MutableSignup json) {
    SignupBuilder builder = builder();
    // A missing domain or id leaves its builder bit set, so build throws BuildException instead of
    // defaulting.
    if (json.domain != null) {
      builder.setDomain(json.domain);
    }
    if (json.parcelIds != null) {
      builder.addAllParcelIds(json.parcelIds);
    }
    if (json.idSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SignupSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Signup instance
   */
  public static Signup copyOf(SignupSpec instance) {
    // Already immutable, so it is returned without copying.
    if (instance instanceof Signup) {
      return (Signup) instance;
    }
    return Signup.builder()
        .fromSpec(instance)
        .build();
  }

  /**
   * Creates a builder for {@link Signup Signup}.
   * <pre>
   * Signup.builder()
   *    .setDomain(String) // required {@link SignupSpec#getDomain() domain}
   *    .addParcelId|addParcelIds|addAllParcelIds(int) // {@link SignupSpec#getParcelIds() parcelIds} elements
   *    .setId(int) // required {@link SignupSpec#getId() id}
   *    .build();
   * </pre>
   * @return A new Signup builder
   */
  public static SignupBuilder builder() {
    return new SignupBuilder();
  }

  /**
   * Builds instances of type {@link Signup Signup}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code SignupBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class SignupBuilder {
    /**
     * Each required attribute owns one bit. initBits starts with all of them set (0x3), and each
     * setter clears its own bit. A new required attribute needs a new bit and a wider start mask.
     */
    private static final long DOMAIN_SET_BIT = 0x1L;
    private static final long ID_SET_BIT = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String domain;
    private List<Integer> parcelIds = new ArrayList<Integer>();
    private int id;

    private SignupBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final SignupBuilder fromIdentifiable(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SignupLike} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final SignupBuilder fromSignupLike(SignupLike instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SignupSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final SignupBuilder fromSpec(SignupSpec instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    private void from(Object object) {
      // Not else-if: a SignupSpec is both types, so id, parcel ids and domain are all copied.
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
      if (object instanceof SignupLike) {
        SignupLike instance = (SignupLike) object;
        // Parcel ids are appended to any already added. A null domain throws after the ids were
        // appended, leaving the builder partly filled.
        addAllParcelIds(instance.getParcelIds());
        setDomain(instance.getDomain());
      }
    }

    /**
     * Initializes the value for the {@link SignupSpec#getDomain() domain} attribute.
     * @param domain The value for domain 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SignupBuilder setDomain(String domain) {
      this.domain = Objects.requireNonNull(domain, "domain");
      initBits &= ~DOMAIN_SET_BIT;
      return this;
    }

    /**
     * Adds one element to {@link SignupSpec#getParcelIds() parcelIds} list.
     * @param element A parcelIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final SignupBuilder addParcelId(int element) {
      // Duplicates stay in the list; they collapse only when build makes the set.
      this.parcelIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link SignupSpec#getParcelIds() parcelIds} list.
     * @param elements An array of parcelIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final SignupBuilder addParcelIds(int... elements) {
      for (int i : elements) {
        this.parcelIds.add(i);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SignupSpec#getParcelIds() parcelIds} list.
     * @param elements An iterable of parcelIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final SignupBuilder setParcelIds(Iterable<Integer> elements) {
      // Clears first. If iterating the new elements throws, the builder keeps only those added
      // before the failure.
      this.parcelIds.clear();
      return addAllParcelIds(elements);
    }

    /**
     * Adds elements to {@link SignupSpec#getParcelIds() parcelIds} list.
     * @param elements An iterable of parcelIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final SignupBuilder addAllParcelIds(Iterable<Integer> elements) {
      // A null element throws NullPointerException when unboxed to int, before requireNonNull
      // runs.
      for (int element : elements) {
        this.parcelIds.add(Objects.requireNonNull(element, "parcelIds element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link SignupSpec#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SignupBuilder setId(int id) {
      this.id = id;
      initBits &= ~ID_SET_BIT;
      return this;
    }

    /**
     * Builds a new {@link Signup Signup}.
     * @return An immutable instance of Signup
     * @throws BuildException if any required attributes are missing
     */
    public Signup build() throws BuildException {
      checkRequiredAttributes();
      // Copies the list into a fresh set, so later additions to this builder do not change built
      // instances.
      return new Signup(domain, unmodifiableSetOf(parcelIds), id);
    }

    private boolean domainIsSet() {
      return (initBits & DOMAIN_SET_BIT) == 0;
    }

    private boolean idIsSet() {
      return (initBits & ID_SET_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Zero only when every required setter ran. After setDomain alone initBits is 0x2, and the
      // message lists [id].
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!domainIsSet()) attributes.add("domain");
      if (!idIsSet()) attributes.add("id");
      return "Cannot build Signup, some of required attributes are not set " + attributes;
    }
  }

  private static <T> List<T> copyItems(Iterable<? extends T> elements, boolean clone, boolean allowNulls) {
    ArrayList<T> list;
    if (elements instanceof Collection<?>) {
      // An empty collection returns a shared empty list without iterating.
      if (((Collection<?>) elements).size() == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : elements) {
      if (!allowNulls) {
        // withParcelIdList passes allowNulls false, so a null element throws here.
        list.add(clone ? Objects.requireNonNull(element, "element") : element);
      } else if (element != null) {
        list.add(clone ? element : element);
      }
    }
    return list;
  }

  private static <T> Set<T> unmodifiableSetOf(List<T> list) {
    // The branch depends on the size before deduplication. [7, 7] takes the default branch and
    // yields {7}. Sets of two or more keep first-insertion order.
    switch (list.size()) {
    case 0: return Collections.emptySet();
    case 1: return Collections.singleton(list.get(0));
    default:
      Set<T> set = new LinkedHashSet<>(list.size());
      set.addAll(list);
      return Collections.unmodifiableSet(set);
    }
  }
}
