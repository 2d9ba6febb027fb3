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
 * SignupEgg is an immutable implementation of {@link SignupEggSpec}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code SignupEgg.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class SignupEgg implements SignupEggSpec {
  /**
   * Same invariants as Signup, without an id: domain is non-null and parcelIds is an unmodifiable
   * set, both ensured by the builder and with-methods.
   */
  private final String domain;
  private final Set<Integer> parcelIds;

  /**
   * Stores the arguments as given, so callers must pass an already unmodifiable set.
   */
  private SignupEgg(String domain, Set<Integer> parcelIds) {
    this.domain = domain;
    this.parcelIds = parcelIds;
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
   * Copy the current immutable object by setting a value for the {@link SignupEggSpec#getDomain() domain} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for domain
   * @return A modified copy of the {@code this} object
   */
  public final SignupEgg withDomain(String value) {
    // A null value compares unequal here, then fails on the next line with a NullPointerException
    // naming "domain".
    if (this.domain.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "domain");
    return new SignupEgg(newValue, this.parcelIds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SignupEggSpec#getParcelIds() parcelIds}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final SignupEgg withParcelIds(int... elements) {
    // Always returns a new instance. Duplicate ids collapse, so 4, 4 gives {4}.
    ArrayList<Integer> list = new ArrayList<>(elements.length);
    for (int i : elements) {
      list.add(i);
    }
    Set<Integer> newValue = unmodifiableSetOf(list);
    return new SignupEgg(this.domain, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SignupEggSpec#getParcelIds() parcelIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of parcelIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final SignupEgg withParcelIdList(Iterable<Integer> elements) {
    // Only the identical reference, such as getParcelIds(), returns this. Equal but distinct
    // collections are copied, and null elements throw.
    if (this.parcelIds == elements) return this;
    Set<Integer> newValue = unmodifiableSetOf(copyItems(elements, true, false));
    return new SignupEgg(this.domain, newValue);
  }

  /**
   * This instance is equal to all instances of {@code SignupEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof SignupEgg
        && sameAs((SignupEgg) another);
  }

  private boolean sameAs(SignupEgg another) {
    // Order-insensitive set comparison. It must cover the same attributes that hashCode uses.
    return domain.equals(another.domain)
        && parcelIds.equals(another.parcelIds);
  }

  /**
   * Computes a hash code from attributes: {@code domain}, {@code parcelIds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the same attributes as sameAs. Changing one without the other breaks hash-based
    // collections.
    int h = 31;
    h = h * 17 + domain.hashCode();
    h = h * 17 + parcelIds.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SignupEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SignupEgg{"
        + "domain=" + domain
        + ", parcelIds=" + parcelIds
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class MutableSignupEgg implements SignupEggSpec {
    /**
     * Jackson fills this holder only through setters, since field detection is off. The getters
     * throw because nothing reads them.
     */
    @Nullable String domain;
    /**
     * An absent parcelIds key leaves an empty set. An explicit JSON null may leave null, hence the
     * check in fromJson.
     */
    Set<Integer> parcelIds = Collections.emptySet();

    @JsonProperty
    public void setDomain(String domain) {
      this.domain = domain;
    }

    @JsonProperty
    public void setParcelIds(Set<Integer> parcelIds) {
      this.parcelIds = parcelIds;
    }

    @Override
    public String getDomain() { throw new UnsupportedOperationException(); }

    @Override
    public Set<Integer> getParcelIds() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static SignupEgg fromJson(MutableSignupEgg json) {
    SignupEggBuilder builder = builder();
    // Without a domain the builder bit stays set, and build throws BuildException.
    if (json.domain != null) {
      builder.setDomain(json.domain);
    }
    if (json.parcelIds != null) {
      builder.addAllParcelIds(json.parcelIds);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SignupEggSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SignupEgg instance
   */
  public static SignupEgg copyOf(SignupEggSpec instance) {
    // Already immutable, so it is returned without copying.
    if (instance instanceof SignupEgg) {
      return (SignupEgg) instance;
    }
    return SignupEgg.builder()
        .fromSignupEgg(instance)
        .build();
  }

  /**
   * Creates a builder for {@link SignupEgg SignupEgg}.
   * <pre>
   * SignupEgg.builder()
   *    .setDomain(String) // required {@link SignupEggSpec#getDomain() domain}
   *    .addParcelId|addParcelIds|addAllParcelIds(int) // {@link SignupEggSpec#getParcelIds() parcelIds} elements
   *    .build();
   * </pre>
   * @return A new SignupEgg builder
   */
  public static SignupEggBuilder builder() {
    return new SignupEggBuilder();
  }

  /**
   * Builds instances of type {@link SignupEgg SignupEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code SignupEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class SignupEggBuilder {
    /**
     * One bit for the only required attribute. setDomain clears it, and build requires initBits to
     * be 0.
     */
    private static final long DOMAIN_SET_BIT = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String domain;
    private List<Integer> parcelIds = new ArrayList<Integer>();

    private SignupEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SignupLike} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final SignupEggBuilder fromSignupLike(SignupLike instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SignupEggSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final SignupEggBuilder fromSignupEgg(SignupEggSpec instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    private void from(Object object) {
      // SignupEggSpec extends SignupLike, so both entry points copy parcel ids and domain here.
      if (object instanceof SignupLike) {
        SignupLike instance = (SignupLike) object;
        // Ids are appended, not replaced. A null domain throws after the ids were appended,
        // leaving the builder partly filled.
        addAllParcelIds(instance.getParcelIds());
        setDomain(instance.getDomain());
      }
    }

    /**
     * Initializes the value for the {@link SignupEggSpec#getDomain() domain} attribute.
     * @param domain The value for domain 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SignupEggBuilder setDomain(String domain) {
      this.domain = Objects.requireNonNull(domain, "domain");
      initBits &= ~DOMAIN_SET_BIT;
      return this;
    }

    /**
     * Adds one element to {@link SignupEggSpec#getParcelIds() parcelIds} list.
     * @param element A parcelIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final SignupEggBuilder addParcelId(int element) {
      // Duplicates are kept until build turns the list into a set.
      this.parcelIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link SignupEggSpec#getParcelIds() parcelIds} list.
     * @param elements An array of parcelIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final SignupEggBuilder addParcelIds(int... elements) {
      for (int i : elements) {
        this.parcelIds.add(i);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SignupEggSpec#getParcelIds() parcelIds} list.
     * @param elements An iterable of parcelIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final SignupEggBuilder setParcelIds(Iterable<Integer> elements) {
      // If iteration throws after the clear, only the elements added before the failure remain.
      this.parcelIds.clear();
      return addAllParcelIds(elements);
    }

    /**
     * Adds elements to {@link SignupEggSpec#getParcelIds() parcelIds} list.
     * @param elements An iterable of parcelIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final SignupEggBuilder addAllParcelIds(Iterable<Integer> elements) {
      // A null element throws NullPointerException when unboxed to int, before requireNonNull is
      // reached.
      for (int element : elements) {
        this.parcelIds.add(Objects.requireNonNull(element, "parcelIds element"));
      }
      return this;
    }

    /**
     * Builds a new {@link SignupEgg SignupEgg}.
     * @return An immutable instance of SignupEgg
     * @throws BuildException if any required attributes are missing
     */
    public SignupEgg build() throws BuildException {
      checkRequiredAttributes();
      // Copies into a fresh set, so the builder can keep changing without affecting built
      // instances.
      return new SignupEgg(domain, unmodifiableSetOf(parcelIds));
    }

    private boolean domainIsSet() {
      return (initBits & DOMAIN_SET_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!domainIsSet()) attributes.add("domain");
      return "Cannot build SignupEgg, some of required attributes are not set " + attributes;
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
        list.add(clone ? Objects.requireNonNull(element, "element") : element);
      } else if (element != null) {
        list.add(clone ? element : element);
      }
    }
    return list;
  }

  private static <T> Set<T> unmodifiableSetOf(List<T> list) {
    // The size before deduplication picks the branch. [9, 9] goes to default and yields {9}.
    // Larger sets keep first-insertion order.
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
