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
 * Immutable implementation of {@link ScopedParcelValue}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code FatParcelEgg.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FatParcelEgg implements ScopedParcelValue {
  /**
   * All fields are non-null once constructed. scopeIds always holds an unmodifiable set produced
   * by toSet or taken from another instance.
   */
  private final Set<Integer> scopeIds;
  private final String name;
  private final String displayName;
  private final String owner;
  private final String description;

  /**
   * Stores its arguments as given. Callers pass sets built by toSet and strings already
   * null-checked.
   */
  private FatParcelEgg(
      Set<Integer> scopeIds,
      String name,
      String displayName,
      String owner,
      String description) {
    this.scopeIds = scopeIds;
    this.name = name;
    this.displayName = displayName;
    this.owner = owner;
    this.description = description;
  }

  /**
   * @return The value associated with the {@code scopeIds} attribute
   */
  @JsonProperty
  @Override
  public Set<Integer> getScopeIds() {
    return scopeIds;
  }

  /**
   * @return The value associated with the {@code name} attribute
   */
  @JsonProperty
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value associated with the {@code displayName} attribute
   */
  @JsonProperty
  @Override
  public String getDisplayName() {
    return displayName;
  }

  /**
   * @return The value associated with the {@code owner} attribute
   */
  @JsonProperty
  @Override
  public String getOwner() {
    return owner;
  }

  /**
   * @return The value associated with the {@code description} attribute
   */
  @JsonProperty
  @Override
  public String getDescription() {
    return description;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopedParcelValue#getScopeIds() scopeIds} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final FatParcelEgg withScopeIds(int... elements) {
    // Primitive varargs cannot hold null, so no element check is needed. A new instance always
    // results, and duplicates collapse, e.g. (4, 2, 4) gives {4, 2}.
    ArrayList<Integer> list = new ArrayList<Integer>(elements.length);
    
    for (int element : elements) {
      list.add(element);
    }
    Set<Integer> newValue = toSet(list);
    return new FatParcelEgg(newValue, this.name, this.displayName, this.owner, this.description);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopedParcelValue#getScopeIds() scopeIds} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of scopeIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final FatParcelEgg withScopeIds(Iterable<Integer> elements) {
    // Only the identical set instance returns this. An equal but distinct collection still yields
    // a new instance, and a null element throws NullPointerException.
    if (this.scopeIds == elements) return this;
    Set<Integer> newValue = toSet(copyNonNull(elements, true, false));
    return new FatParcelEgg(newValue, this.name, this.displayName, this.owner, this.description);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopedParcelValue#getName() name} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final FatParcelEgg withName(String value) {
    // A null value fails equals, then requireNonNull throws NullPointerException naming the
    // attribute.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new FatParcelEgg(this.scopeIds, newValue, this.displayName, this.owner, this.description);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopedParcelValue#getDisplayName() displayName} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for displayName
   * @return A modified copy of the {@code this} object
   */
  public final FatParcelEgg withDisplayName(String value) {
    // Same null handling as withName.
    if (this.displayName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "displayName");
    return new FatParcelEgg(this.scopeIds, this.name, newValue, this.owner, this.description);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopedParcelValue#getOwner() owner} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for owner
   * @return A modified copy of the {@code this} object
   */
  public final FatParcelEgg withOwner(String value) {
    // Same null handling as withName.
    if (this.owner.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "owner");
    return new FatParcelEgg(this.scopeIds, this.name, this.displayName, newValue, this.description);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopedParcelValue#getDescription() description} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final FatParcelEgg withDescription(String value) {
    // Same null handling as withName.
    if (this.description.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "description");
    return new FatParcelEgg(this.scopeIds, this.name, this.displayName, this.owner, newValue);
  }

  /**
   * This instance is equal to all instances of {@code FatParcelEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // The class is final, so only a FatParcelEgg can match. A FatParcel with the same strings and
    // scope ids is never equal.
    return another instanceof FatParcelEgg
        && isEqualTo((FatParcelEgg) another);
  }

  private boolean isEqualTo(FatParcelEgg another) {
    // Every field is non-null, so the equals calls need no null guards.
    return this.scopeIds.equals(another.scopeIds)
        && this.name.equals(another.name)
        && this.displayName.equals(another.displayName)
        && this.owner.equals(another.owner)
        && this.description.equals(another.description);
  }

  /**
   * Computes a hash code from attributes: {@code scopeIds}, {@code name}, {@code displayName}, {@code owner}, {@code description}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Field order matters, and overflow wraps silently. The seed alone contributes 31 * 17^5 =
    // 44015567.
    int h = 31;
    h = h * 17 + scopeIds.hashCode();
    h = h * 17 + name.hashCode();
    h = h * 17 + displayName.hashCode();
    h = h * 17 + owner.hashCode();
    h = h * 17 + description.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FatParcelEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "FatParcelEgg{"
        + "scopeIds=" + scopeIds
        + ", name=" + name
        + ", displayName=" + displayName
        + ", owner=" + owner
        + ", description=" + description
        + "}";
  }

  /**
   * Collects raw JSON properties for fromJson. Strings start null so absent properties can be told
   * apart. Reading it through ScopedParcelValue throws.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate implements ScopedParcelValue {
    Set<Integer> scopeIds = Collections.emptySet();
    @Nullable String name;
    @Nullable String displayName;
    @Nullable String owner;
    @Nullable String description;

    @JsonProperty
    public void setScopeIds(Set<Integer> scopeIds) {
      // A JSON null stores null here. fromJson skips it, leaving scope ids empty.
      this.scopeIds = scopeIds;
    }

    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }

    @JsonProperty
    public void setDisplayName(String displayName) {
      this.displayName = displayName;
    }

    @JsonProperty
    public void setOwner(String owner) {
      this.owner = owner;
    }

    @JsonProperty
    public void setDescription(String description) {
      this.description = description;
    }

    /**
     * This holder only receives values; every accessor throws UnsupportedOperationException.
     */
    @Override
    public Set<Integer> getScopeIds() { throw new UnsupportedOperationException(); }

    @Override
    public String getName() { throw new UnsupportedOperationException(); }

    @Override
    public String getDisplayName() { throw new UnsupportedOperationException(); }

    @Override
    public String getOwner() { throw new UnsupportedOperationException(); }

    @Override
    public String getDescription() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static FatParcelEgg fromJson(JsonDelegate json) {
    FatParcelEgg.Builder builder = FatParcelEgg.builder();
    if (json.scopeIds != null) {
      builder.addAllScopeIds(json.scopeIds);
    }
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.displayName != null) {
      builder.setDisplayName(json.displayName);
    }
    if (json.owner != null) {
      builder.setOwner(json.owner);
    }
    if (json.description != null) {
      builder.setDescription(json.description);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ScopedParcelValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FatParcelEgg instance
   */
  public static FatParcelEgg copyOf(ScopedParcelValue instance) {
    // Already this type, so the same instance comes back with no copy.
    if (instance instanceof FatParcelEgg) {
      return (FatParcelEgg) instance;
    }
    // Accessors returning null make the builder throw NullPointerException.
    return FatParcelEgg.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FatParcelEgg FatParcelEgg}.
   * @return A new FatParcelEgg builder
   */
  public static FatParcelEgg.Builder builder() {
    return new FatParcelEgg.Builder();
  }

  /**
   * Builds instances of type {@link FatParcelEgg FatParcelEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. scopeIds has no bit and defaults to empty.
     */
    private static final long NAME_BIT = 0x1L;
    private static final long DISPLAY_NAME_BIT = 0x2L;
    private static final long OWNER_BIT = 0x4L;
    private static final long DESCRIPTION_BIT = 0x8L;
    /**
     * Starts with all four bits set (0xf), and build needs zero. E.g. setting only name leaves
     * 0xe, reported as displayName, owner, description.
     */
    private long initBits = 0xfL;

    /**
     * A list, so duplicates are accepted here until build collapses them.
     */
    private List<Integer> scopeIds = new ArrayList<Integer>();
    private @Nullable String name;
    private @Nullable String displayName;
    private @Nullable String owner;
    private @Nullable String description;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ParcelEggData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(ParcelEggData instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ScopedParcel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(ScopedParcel instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ScopedParcelValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(ScopedParcelValue instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * The instanceof checks are independent, so all matching attributes are copied. Strings
     * replace earlier values, but scope ids are appended, so merging twice accumulates them.
     */
    private void from(Object object) {
      if (object instanceof ParcelEggData) {
        ParcelEggData instance = (ParcelEggData) object;
        setOwner(instance.getOwner());
        setName(instance.getName());
        setDescription(instance.getDescription());
        setDisplayName(instance.getDisplayName());
      }
      if (object instanceof ScopedParcel) {
        ScopedParcel instance = (ScopedParcel) object;
        addAllScopeIds(instance.getScopeIds());
      }
    }

    /**
     * Adds one element to {@link ScopedParcelValue#getScopeIds() scopeIds} set.
     * @param element A scopeIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addScopeId(int element) {
      scopeIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link ScopedParcelValue#getScopeIds() scopeIds} set.
     * @param elements An array of scopeIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addScopeIds(int... elements) {
      for (int element : elements) {
        scopeIds.add(element);
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link ScopedParcelValue#getScopeIds() scopeIds} set.
     * @param elements An iterable of scopeIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setScopeIds(Iterable<Integer> elements) {
      // Clears first so only the given elements remain.
      scopeIds.clear();
      return addAllScopeIds(elements);
    }

    /**
     * Adds elements to {@link ScopedParcelValue#getScopeIds() scopeIds} set.
     * @param elements An iterable of scopeIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllScopeIds(Iterable<Integer> elements) {
      // A null element throws NullPointerException when it is unboxed in the loop header.
      for (int element : elements) {
        scopeIds.add(Objects.requireNonNull(element, "scopeIds element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ScopedParcelValue#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setName(String name) {
      // Calling again replaces the value; the bit stays cleared.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopedParcelValue#getDisplayName() displayName} attribute.
     * @param displayName The value for displayName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDisplayName(String displayName) {
      this.displayName = Objects.requireNonNull(displayName, "displayName");
      initBits &= ~DISPLAY_NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopedParcelValue#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOwner(String owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      initBits &= ~OWNER_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopedParcelValue#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDescription(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~DESCRIPTION_BIT;
      return this;
    }

    /**
     * Builds a new {@link FatParcelEgg FatParcelEgg}.
     * @return An immutable instance of FatParcelEgg
     * @throws BuildException if some required attributes are not set
     */
    public FatParcelEgg build() throws BuildException {
      // Checked first so no instance is ever created with a null field.
      checkRequiredAttributes();
      // toSet copies the list, so later use of this builder cannot change the built instance.
      return new FatParcelEgg(FatParcelEgg.toSet(scopeIds), name, displayName, owner, description);
    }

    private boolean nameIsUnset() {
      return (initBits & NAME_BIT) != 0;
    }

    private boolean displayNameIsUnset() {
      return (initBits & DISPLAY_NAME_BIT) != 0;
    }

    private boolean ownerIsUnset() {
      return (initBits & OWNER_BIT) != 0;
    }

    private boolean descriptionIsUnset() {
      return (initBits & DESCRIPTION_BIT) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Lists missing attributes in declaration order, e.g. [owner, description].
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (nameIsUnset()) attributes.add("name");
      if (displayNameIsUnset()) attributes.add("displayName");
      if (ownerIsUnset()) attributes.add("owner");
      if (descriptionIsUnset()) attributes.add("description");
      return "Cannot build FatParcelEgg, some of required attributes are not set " + attributes;
    }
  }

  /**
   * With checkItems set, a null element throws NullPointerException, unless excludeNulls is also
   * set, which skips it first. An empty collection returns the shared empty list.
   */
  private static <T> List<T> copyNonNull(Iterable<? extends T> iterable, boolean checkItems, boolean excludeNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (excludeNulls && element == null) continue;
      if (checkItems) {
        Objects.requireNonNull(element, "element");
      }
      list.add(element);
    }
    return list;
  }

  /**
   * Keeps first-seen order and drops duplicates, e.g. [3, 1, 3] gives {3, 1}. Every result is
   * unmodifiable.
   */
  private static <T> Set<T> toSet(List<T> list) {
    switch (list.size()) {
    case 0:
      return Collections.emptySet();
    case 1:
      return Collections.singleton(list.get(0));
    default:
      Set<T> set = new LinkedHashSet<T>(list.size());
      set.addAll(list);
      return Collections.unmodifiableSet(set);
    }
  }
}
