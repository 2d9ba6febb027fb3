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
 * Immutable implementation of {@link FatParcelValue}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code FatParcel.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FatParcel implements FatParcelValue {
  /**
   * All fields are non-null once constructed. Setters and with-methods reject null, and scopeIds
   * always holds an unmodifiable set produced by toSet or taken from another instance.
   */
  private final Set<Integer> scopeIds;
  private final String name;
  private final String displayName;
  private final String owner;
  private final String description;
  private final int id;

  /**
   * Stores its arguments as given. Callers pass sets already built by toSet and strings already
   * null-checked, so no copying or checks happen here.
   */
  private FatParcel(
      Set<Integer> scopeIds,
      String name,
      String displayName,
      String owner,
      String description,
      int id) {
    this.scopeIds = scopeIds;
    this.name = name;
    this.displayName = displayName;
    this.owner = owner;
    this.description = description;
    this.id = id;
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
   * @return The value associated with the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FatParcelValue#getScopeIds() scopeIds} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final FatParcel withScopeIds(int... elements) {
    // Primitive varargs cannot hold null, so no element check is needed. There is no shortcut
    // here, so a new instance always results. Duplicates collapse in toSet, e.g. (4, 2, 4) gives
    // {4, 2}.
    ArrayList<Integer> list = new ArrayList<Integer>(elements.length);
    
    for (int element : elements) {
      list.add(element);
    }
    Set<Integer> newValue = toSet(list);
    return new FatParcel(newValue, this.name, this.displayName, this.owner, this.description, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FatParcelValue#getScopeIds() scopeIds} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of scopeIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final FatParcel withScopeIds(Iterable<Integer> elements) {
    // Only the identical set instance returns this. An equal but distinct collection still yields
    // a new instance, and a null element throws NullPointerException.
    if (this.scopeIds == elements) return this;
    Set<Integer> newValue = toSet(copyNonNull(elements, true, false));
    return new FatParcel(newValue, this.name, this.displayName, this.owner, this.description, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FatParcelValue#getName() name} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final FatParcel withName(String value) {
    // A null value fails equals, then requireNonNull throws NullPointerException naming the
    // attribute.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new FatParcel(this.scopeIds, newValue, this.displayName, this.owner, this.description, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FatParcelValue#getDisplayName() displayName} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for displayName
   * @return A modified copy of the {@code this} object
   */
  public final FatParcel withDisplayName(String value) {
    // Same null handling as withName.
    if (this.displayName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "displayName");
    return new FatParcel(this.scopeIds, this.name, newValue, this.owner, this.description, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FatParcelValue#getOwner() owner} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for owner
   * @return A modified copy of the {@code this} object
   */
  public final FatParcel withOwner(String value) {
    // Same null handling as withName.
    if (this.owner.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "owner");
    return new FatParcel(this.scopeIds, this.name, this.displayName, newValue, this.description, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FatParcelValue#getDescription() description} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final FatParcel withDescription(String value) {
    // Same null handling as withName.
    if (this.description.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "description");
    return new FatParcel(this.scopeIds, this.name, this.displayName, this.owner, newValue, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FatParcelValue#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final FatParcel withId(int value) {
    // Primitive comparison; an unchanged id returns this.
    if (this.id == value) return this;
    return new FatParcel(this.scopeIds, this.name, this.displayName, this.owner, this.description, value);
  }

  /**
   * This instance is equal to all instances of {@code FatParcel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // The class is final, so only a FatParcel can match. A FatParcelEgg with the same field values
    // is never equal.
    return another instanceof FatParcel
        && isEqualTo((FatParcel) another);
  }

  private boolean isEqualTo(FatParcel another) {
    // Every field is non-null, so the equals calls need no null guards.
    return this.scopeIds.equals(another.scopeIds)
        && this.name.equals(another.name)
        && this.displayName.equals(another.displayName)
        && this.owner.equals(another.owner)
        && this.description.equals(another.description)
        && this.id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code scopeIds}, {@code name}, {@code displayName}, {@code owner}, {@code description}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Field order matters, because each earlier hash is multiplied by 17 once more for every later
    // field. Overflow wraps silently. The seed alone contributes 31 * 17^6 = 748264639.
    int h = 31;
    h = h * 17 + scopeIds.hashCode();
    h = h * 17 + name.hashCode();
    h = h * 17 + displayName.hashCode();
    h = h * 17 + owner.hashCode();
    h = h * 17 + description.hashCode();
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code FatParcel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "FatParcel{"
        + "scopeIds=" + scopeIds
        + ", name=" + name
        + ", displayName=" + displayName
        + ", owner=" + owner
        + ", description=" + description
        + ", id=" + id
        + "}";
  }

  /**
   * Collects raw JSON properties for fromJson. Strings start null so absent properties can be told
   * apart. Reading it through FatParcelValue throws.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate implements FatParcelValue {
    Set<Integer> scopeIds = Collections.emptySet();
    @Nullable String name;
    @Nullable String displayName;
    @Nullable String owner;
    @Nullable String description;
    /**
     * id is primitive, so 0 cannot mean absent. idSet records whether the JSON carried it.
     */
    int id;
    boolean idSet;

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

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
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

    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static FatParcel fromJson(JsonDelegate json) {
    FatParcel.Builder builder = FatParcel.builder();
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
    if (json.idSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link FatParcelValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FatParcel instance
   */
  public static FatParcel copyOf(FatParcelValue instance) {
    // Already this type, so the same instance comes back with no copy.
    if (instance instanceof FatParcel) {
      return (FatParcel) instance;
    }
    // Accessors returning null make the builder throw NullPointerException. Unset attributes cause
    // BuildException.
    return FatParcel.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FatParcel FatParcel}.
   * @return A new FatParcel builder
   */
  public static FatParcel.Builder builder() {
    return new FatParcel.Builder();
  }

  /**
   * Builds instances of type {@link FatParcel FatParcel}.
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
    private static final long ID_BIT = 0x10L;
    /**
     * Starts with all five bits set (0x1f). Each setter clears its bit, and build needs zero. E.g.
     * setting only name and id leaves 0x0e, reported as displayName, owner, description.
     */
    private long initBits = 0x1fL;

    /**
     * A list, so duplicates are accepted here. build collapses them into an insertion-ordered set.
     */
    private List<Integer> scopeIds = new ArrayList<Integer>();
    private @Nullable String name;
    private @Nullable String displayName;
    private @Nullable String owner;
    private @Nullable String description;
    private int id;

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
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code FatParcelValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(FatParcelValue instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * The instanceof checks are independent, so an object implementing several of these interfaces
     * contributes every matching attribute. Strings and id replace earlier values, but scope ids
     * are appended, so merging twice accumulates them.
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
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Adds one element to {@link FatParcelValue#getScopeIds() scopeIds} set.
     * @param element A scopeIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addScopeId(int element) {
      scopeIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link FatParcelValue#getScopeIds() scopeIds} set.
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
     * Sets or replaces all elements for {@link FatParcelValue#getScopeIds() scopeIds} set.
     * @param elements An iterable of scopeIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setScopeIds(Iterable<Integer> elements) {
      // Clears first so only the given elements remain.
      scopeIds.clear();
      return addAllScopeIds(elements);
    }

    /**
     * Adds elements to {@link FatParcelValue#getScopeIds() scopeIds} set.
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
     * Initializes the value for the {@link FatParcelValue#getName() name} attribute.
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
     * Initializes the value for the {@link FatParcelValue#getDisplayName() displayName} attribute.
     * @param displayName The value for displayName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDisplayName(String displayName) {
      this.displayName = Objects.requireNonNull(displayName, "displayName");
      initBits &= ~DISPLAY_NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link FatParcelValue#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOwner(String owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      initBits &= ~OWNER_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link FatParcelValue#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDescription(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~DESCRIPTION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link FatParcelValue#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(int id) {
      this.id = id;
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Builds a new {@link FatParcel FatParcel}.
     * @return An immutable instance of FatParcel
     * @throws BuildException if some required attributes are not set
     */
    public FatParcel build() throws BuildException {
      // Checked first so no instance is ever created with a null field.
      checkRequiredAttributes();
      // toSet copies the list, so later use of this builder cannot change the built instance.
      return new FatParcel(FatParcel.toSet(scopeIds), name, displayName, owner, description, id);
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

    private boolean idIsUnset() {
      return (initBits & ID_BIT) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Lists missing attributes in declaration order, e.g. [displayName, owner].
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (nameIsUnset()) attributes.add("name");
      if (displayNameIsUnset()) attributes.add("displayName");
      if (ownerIsUnset()) attributes.add("owner");
      if (descriptionIsUnset()) attributes.add("description");
      if (idIsUnset()) attributes.add("id");
      return "Cannot build FatParcel, some of required attributes are not set " + attributes;
    }
  }

  /**
   * When checkItems is set, a null element throws NullPointerException. excludeNulls is tested
   * first, so with both flags set, nulls are skipped instead. An empty collection returns the
   * shared empty list.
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
   * unmodifiable, and sizes 0 and 1 use the compact JDK forms.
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
