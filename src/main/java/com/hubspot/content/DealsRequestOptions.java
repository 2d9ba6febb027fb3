package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableSet;
import com.hubspot.content.PropertyHistoryOptions.HistoryMode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable options value. Booleans and the fetch mode that the builder leaves unset take their
 * defaults from the inherited AbstractDealsRequestOptions methods. Those defaults are resolved once
 * during construction, and afterwards every accessor reads a final field.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class DealsRequestOptions extends AbstractDealsRequestOptions {
  private final boolean includeDeletes;
  private final boolean includeImports;
  private final boolean includeAssociations;
  private final boolean idsOnly;
  private final ImmutableSet<String> properties;
  private final ImmutableSet<String> propertiesWithHistory;
  private final HistoryMode allPropertiesFetchMode;
  private final boolean includeAllProperties;
  private final boolean includeAllValues;

  /**
   * The sets are assigned before any default is resolved, so an inherited default that reads
   * getPropertiesWithHistory or getPropertiesWithoutHistory already sees the final sets.
   */
  private DealsRequestOptions(DealsRequestOptions.Builder builder) {
    this.properties = builder.properties.build();
    this.propertiesWithHistory = builder.propertiesWithHistory.build();
    // Explicit builder values go into the lazy holder first, so defaults computed by the getter
    // calls below can read them instead of recomputing them.
    if (builder.isIncludeDeletesSet()) {
      lazyAttributes.setIncludeDeletes(builder.includeDeletes);
    }
    if (builder.isIncludeImportsSet()) {
      lazyAttributes.setIncludeImports(builder.includeImports);
    }
    if (builder.isIncludeAssociationsSet()) {
      lazyAttributes.setIncludeAssociations(builder.includeAssociations);
    }
    if (builder.isIdsOnlySet()) {
      lazyAttributes.setIdsOnly(builder.idsOnly);
    }
    // Null means the fetch mode was never set. The default then comes from the inherited
    // getHistoryMode and must not be null.
    if (builder.allPropertiesFetchMode != null) {
      lazyAttributes.setAllPropertiesFetchMode(builder.allPropertiesFetchMode);
    }
    if (builder.isIncludeAllValuesSet()) {
      lazyAttributes.setIncludeAllValues(builder.includeAllValues);
    }
    // Each getter returns the explicit value or computes the inherited default now. A default that
    // reaches itself through other accessors ends in BuildException.
    this.includeDeletes = lazyAttributes.getIncludeDeletes();
    this.includeImports = lazyAttributes.getIncludeImports();
    this.includeAssociations = lazyAttributes.getIncludeAssociations();
    this.idsOnly = lazyAttributes.getIdsOnly();
    this.allPropertiesFetchMode = lazyAttributes.getAllPropertiesFetchMode();
    this.includeAllValues = lazyAttributes.getIncludeAllValues();
    // includeAllProperties has no setter, so it is always derived, and only after all other
    // attributes are settled.
    this.includeAllProperties = lazyAttributes.getIncludeAllProperties();
    // From here on the accessors read the final fields instead of the holder.
    this.lazyAttributes = null;
  }

  /**
   * Copy constructor used by the with* methods. All values are already resolved, so every setter
   * runs and only includeAllProperties is derived again.
   */
  private DealsRequestOptions(
      boolean includeDeletes,
      boolean includeImports,
      boolean includeAssociations,
      boolean idsOnly,
      ImmutableSet<String> properties,
      ImmutableSet<String> propertiesWithHistory,
      HistoryMode allPropertiesFetchMode,
      boolean includeAllValues) {
    this.includeDeletes = includeDeletes;
    this.includeImports = includeImports;
    this.includeAssociations = includeAssociations;
    this.idsOnly = idsOnly;
    this.properties = properties;
    this.propertiesWithHistory = propertiesWithHistory;
    this.allPropertiesFetchMode = allPropertiesFetchMode;
    this.includeAllValues = includeAllValues;
    lazyAttributes.setIncludeDeletes(this.includeDeletes);
    lazyAttributes.setIncludeImports(this.includeImports);
    lazyAttributes.setIncludeAssociations(this.includeAssociations);
    lazyAttributes.setIdsOnly(this.idsOnly);
    lazyAttributes.setAllPropertiesFetchMode(this.allPropertiesFetchMode);
    lazyAttributes.setIncludeAllValues(this.includeAllValues);
    // Derived again rather than copied, because it may depend on the attribute that just changed.
    this.includeAllProperties = lazyAttributes.getIncludeAllProperties();
    this.lazyAttributes = null;
  }

  /**
   * Lazily evaluated attribute values, used during construction to detect
   * attribute initializers that form a cycle.
   */
  final class LazyAttributes {
    /**
     * Each value has a state: 0 not yet resolved, -1 being resolved, 1 resolved or set explicitly.
     * Meeting -1 again means resolution has re-entered itself.
     */
    private boolean includeDeletes;
    private int includeDeletesState;
    private boolean includeImports;
    private int includeImportsState;
    private boolean includeAssociations;
    private int includeAssociationsState;
    private boolean idsOnly;
    private int idsOnlyState;
    private HistoryMode allPropertiesFetchMode;
    private int allPropertiesFetchModeState;
    private boolean includeAllProperties;
    private int includeAllPropertiesState;
    private boolean includeAllValues;
    private int includeAllValuesState;

    private LazyAttributes() {
    }

    boolean getIncludeDeletes() {
      // Re-entry while this attribute is still resolving means its default depends on itself.
      if (includeDeletesState == -1) {
        throw new BuildException(describeCycle());
      }
      if (includeDeletesState == 0) {
        // Marked in progress before the inherited call, which may reach back into this holder
        // through the overridden accessors.
        includeDeletesState = -1;
        includeDeletes = DealsRequestOptions.super.includeDeleted();
        includeDeletesState = 1;
      }
      return includeDeletes;
    }

    void setIncludeDeletes(boolean value) {
      this.includeDeletes = value;
      // State 1 makes the getter return this value and skip the inherited default.
      includeDeletesState = 1;
    }

    boolean getIncludeImports() {
      if (includeImportsState == -1) {
        throw new BuildException(describeCycle());
      }
      if (includeImportsState == 0) {
        includeImportsState = -1;
        // The default comes from the inherited includeAssociations, the accessor that exposes this
        // attribute.
        includeImports = DealsRequestOptions.super.includeAssociations();
        includeImportsState = 1;
      }
      return includeImports;
    }

    void setIncludeImports(boolean value) {
      this.includeImports = value;
      includeImportsState = 1;
    }

    boolean getIncludeAssociations() {
      if (includeAssociationsState == -1) {
        throw new BuildException(describeCycle());
      }
      if (includeAssociationsState == 0) {
        includeAssociationsState = -1;
        // The default comes from the inherited includeContacts, the accessor that exposes this
        // attribute.
        includeAssociations = DealsRequestOptions.super.includeContacts();
        includeAssociationsState = 1;
      }
      return includeAssociations;
    }

    void setIncludeAssociations(boolean value) {
      this.includeAssociations = value;
      includeAssociationsState = 1;
    }

    boolean getIdsOnly() {
      if (idsOnlyState == -1) {
        throw new BuildException(describeCycle());
      }
      if (idsOnlyState == 0) {
        idsOnlyState = -1;
        idsOnly = DealsRequestOptions.super.idsOnly();
        idsOnlyState = 1;
      }
      return idsOnly;
    }

    void setIdsOnly(boolean value) {
      this.idsOnly = value;
      idsOnlyState = 1;
    }

    HistoryMode getAllPropertiesFetchMode() {
      if (allPropertiesFetchModeState == -1) {
        throw new BuildException(describeCycle());
      }
      if (allPropertiesFetchModeState == 0) {
        allPropertiesFetchModeState = -1;
        // A null default fails here with a NullPointerException naming allPropertiesFetchMode, so
        // the final field never holds null.
        allPropertiesFetchMode = Objects.requireNonNull(DealsRequestOptions.super.getHistoryMode(), "allPropertiesFetchMode");
        allPropertiesFetchModeState = 1;
      }
      return allPropertiesFetchMode;
    }

    void setAllPropertiesFetchMode(HistoryMode value) {
      this.allPropertiesFetchMode = value;
      allPropertiesFetchModeState = 1;
    }

    /**
     * No setter exists for this attribute, so it is always taken from the inherited hasHistory.
     */
    boolean getIncludeAllProperties() {
      if (includeAllPropertiesState == -1) {
        throw new BuildException(describeCycle());
      }
      if (includeAllPropertiesState == 0) {
        includeAllPropertiesState = -1;
        includeAllProperties = DealsRequestOptions.super.hasHistory();
        includeAllPropertiesState = 1;
      }
      return includeAllProperties;
    }

    boolean getIncludeAllValues() {
      if (includeAllValuesState == -1) {
        throw new BuildException(describeCycle());
      }
      if (includeAllValuesState == 0) {
        includeAllValuesState = -1;
        includeAllValues = DealsRequestOptions.super.isAllProperties();
        includeAllValuesState = 1;
      }
      return includeAllValues;
    }

    void setIncludeAllValues(boolean value) {
      this.includeAllValues = value;
      includeAllValuesState = 1;
    }

    /**
     * Lists every attribute currently in progress in declaration order, not call order. With two
     * attributes in progress the message ends in "form cycle[includeDeletes, idsOnly]".
     */
    private String describeCycle() {
      java.util.List<String> attributes = new ArrayList<>();
      if (includeDeletesState == -1) attributes.add("includeDeletes");
      if (includeImportsState == -1) attributes.add("includeImports");
      if (includeAssociationsState == -1) attributes.add("includeAssociations");
      if (idsOnlyState == -1) attributes.add("idsOnly");
      if (allPropertiesFetchModeState == -1) attributes.add("allPropertiesFetchMode");
      if (includeAllPropertiesState == -1) attributes.add("includeAllProperties");
      if (includeAllValuesState == -1) attributes.add("includeAllValues");
      return "Cannot build DealsRequestOptions, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Non-null only while a constructor runs. Field initializers run before the constructor body, so
   * the holder exists when the constructors fill it. Transient keeps it out of Java serialization.
   */
  private transient volatile LazyAttributes lazyAttributes = new LazyAttributes();

  /**
   * @return The value of the {@code includeDeletes} attribute
   */
  @JsonProperty("includeDeletes")
  @Override
  public boolean includeDeleted() {
    // The volatile field is read once, so the null check and the use see the same reference.
    LazyAttributes lazyAttributes = this.lazyAttributes;
    return lazyAttributes != null
        ? lazyAttributes.getIncludeDeletes()
        : this.includeDeletes;
  }

  /**
   * @return The value of the {@code includeImports} attribute
   */
  @JsonProperty("includeImports")
  @Override
  public boolean includeAssociations() {
    LazyAttributes lazyAttributes = this.lazyAttributes;
    return lazyAttributes != null
        ? lazyAttributes.getIncludeImports()
        : this.includeImports;
  }

  /**
   * @return The value of the {@code includeAssociations} attribute
   */
  @JsonProperty("includeAssociations")
  @Override
  public boolean includeContacts() {
    LazyAttributes lazyAttributes = this.lazyAttributes;
    return lazyAttributes != null
        ? lazyAttributes.getIncludeAssociations()
        : this.includeAssociations;
  }

  /**
   * @return The value of the {@code idsOnly} attribute
   */
  @JsonProperty
  @Override
  public boolean idsOnly() {
    LazyAttributes lazyAttributes = this.lazyAttributes;
    return lazyAttributes != null
        ? lazyAttributes.getIdsOnly()
        : this.idsOnly;
  }

  /**
   * @return The value of the {@code properties} attribute
   */
  @JsonProperty("properties")
  @Override
  public ImmutableSet<String> getPropertiesWithHistory() {
    // Not routed through the holder, because the set is final before any default is resolved.
    return properties;
  }

  /**
   * @return The value of the {@code propertiesWithHistory} attribute
   */
  @JsonProperty("propertiesWithHistory")
  @Override
  public ImmutableSet<String> getPropertiesWithoutHistory() {
    return propertiesWithHistory;
  }

  /**
   * @return The value of the {@code allPropertiesFetchMode} attribute
   */
  @JsonProperty("allPropertiesFetchMode")
  @Override
  public HistoryMode getHistoryMode() {
    LazyAttributes lazyAttributes = this.lazyAttributes;
    return lazyAttributes != null
        ? lazyAttributes.getAllPropertiesFetchMode()
        : this.allPropertiesFetchMode;
  }

  /**
   * @return The value of the {@code includeAllProperties} attribute
   */
  @JsonProperty("includeAllProperties")
  @Override
  public boolean hasHistory() {
    LazyAttributes lazyAttributes = this.lazyAttributes;
    return lazyAttributes != null
        ? lazyAttributes.getIncludeAllProperties()
        : this.includeAllProperties;
  }

  /**
   * @return The value of the {@code includeAllValues} attribute
   */
  @JsonProperty("includeAllValues")
  @Override
  public boolean isAllProperties() {
    LazyAttributes lazyAttributes = this.lazyAttributes;
    return lazyAttributes != null
        ? lazyAttributes.getIncludeAllValues()
        : this.includeAllValues;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractDealsRequestOptions#includeDeleted() includeDeleted} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeDeleted
   * @return A modified copy or the {@code this} object
   */
  public final DealsRequestOptions withIncludeDeletes(boolean value) {
    // Booleans compare by value, so an unchanged value returns this without making a copy.
    if (this.includeDeletes == value) return this;
    // A changed value goes through the copy constructor and validated, so every copy passes
    // checkState like a built instance.
    return validated(new DealsRequestOptions(value, this.includeImports, this.includeAssociations, this.idsOnly, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractDealsRequestOptions#includeAssociations() includeAssociations} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeAssociations
   * @return A modified copy or the {@code this} object
   */
  public final DealsRequestOptions withIncludeImports(boolean value) {
    if (this.includeImports == value) return this;
    return validated(new DealsRequestOptions(this.includeDeletes, value, this.includeAssociations, this.idsOnly, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractDealsRequestOptions#includeContacts() includeContacts} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeContacts
   * @return A modified copy or the {@code this} object
   */
  public final DealsRequestOptions withIncludeAssociations(boolean value) {
    if (this.includeAssociations == value) return this;
    return validated(new DealsRequestOptions(this.includeDeletes, this.includeImports, value, this.idsOnly, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractDealsRequestOptions#idsOnly() idsOnly} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for idsOnly
   * @return A modified copy or the {@code this} object
   */
  public final DealsRequestOptions withIdsOnly(boolean value) {
    if (this.idsOnly == value) return this;
    return validated(new DealsRequestOptions(this.includeDeletes, this.includeImports, this.includeAssociations, value, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PropertyHistoryOptions#getPropertiesWithHistory() properties}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final DealsRequestOptions withProperties(String... elements) {
    // Always builds a new instance, even for equal contents. Duplicates collapse, and a null
    // element makes ImmutableSet throw NullPointerException.
    ImmutableSet<String> newValue = ImmutableSet.copyOf(Arrays.asList(elements));
    return validated(new DealsRequestOptions(this.includeDeletes, this.includeImports, this.includeAssociations, this.idsOnly, newValue, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PropertyHistoryOptions#getPropertiesWithHistory() properties}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of properties to set
   * @return A modified copy of {@code this} object
   */
  public final DealsRequestOptions withProperties(Iterable<String> elements) {
    // Only the very same set instance short-circuits. An equal but distinct collection still
    // produces a copy.
    if (this.properties == elements) return this;
    ImmutableSet<String> newValue = ImmutableSet.copyOf(elements);
    return validated(new DealsRequestOptions(this.includeDeletes, this.includeImports, this.includeAssociations, this.idsOnly, newValue, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PropertyHistoryOptions#getPropertiesWithoutHistory() propertiesWithHistory}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final DealsRequestOptions withPropertiesWithHistory(String... elements) {
    ImmutableSet<String> newValue = ImmutableSet.copyOf(Arrays.asList(elements));
    return validated(new DealsRequestOptions(this.includeDeletes, this.includeImports, this.includeAssociations, this.idsOnly, this.properties, newValue, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PropertyHistoryOptions#getPropertiesWithoutHistory() propertiesWithHistory}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of propertiesWithHistory to set
   * @return A modified copy of {@code this} object
   */
  public final DealsRequestOptions withPropertiesWithHistory(Iterable<String> elements) {
    if (this.propertiesWithHistory == elements) return this;
    ImmutableSet<String> newValue = ImmutableSet.copyOf(elements);
    return validated(new DealsRequestOptions(this.includeDeletes, this.includeImports, this.includeAssociations, this.idsOnly, this.properties, newValue, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PropertyHistoryOptions#getHistoryMode() allPropertiesFetchMode} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for allPropertiesFetchMode
   * @return A modified copy or the {@code this} object
   */
  public final DealsRequestOptions withAllPropertiesFetchMode(HistoryMode value) {
    // This runs before the null test, but null never matches because the field is never null. A
    // null argument therefore reaches requireNonNull and throws.
    if (this.allPropertiesFetchMode == value) return this;
    HistoryMode newValue = Objects.requireNonNull(value, "allPropertiesFetchMode");
    return validated(new DealsRequestOptions(this.includeDeletes, this.includeImports, this.includeAssociations, this.idsOnly, this.properties, this.propertiesWithHistory, newValue, this.includeAllValues));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PropertyHistoryOptions#isAllProperties() includeAllValues} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeAllValues
   * @return A modified copy or the {@code this} object
   */
  public final DealsRequestOptions withIncludeAllValues(boolean value) {
    if (this.includeAllValues == value) return this;
    return validated(new DealsRequestOptions(this.includeDeletes, this.includeImports, this.includeAssociations, this.idsOnly, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, value));
  }

  /**
   * This instance is equal to all instances of {@code DealsRequestOptions} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof DealsRequestOptions
        && equalTo((DealsRequestOptions) another);
  }

  /**
   * Compares resolved fields, so an explicit value equals an identical inherited default. The
   * cached needsAssociations and needsContactCount values are left out.
   */
  private boolean equalTo(DealsRequestOptions another) {
    return includeDeletes == another.includeDeletes
        && includeImports == another.includeImports
        && includeAssociations == another.includeAssociations
        && idsOnly == another.idsOnly
        && properties.equals(another.properties)
        && propertiesWithHistory.equals(another.propertiesWithHistory)
        && allPropertiesFetchMode.equals(another.allPropertiesFetchMode)
        && includeAllProperties == another.includeAllProperties
        && includeAllValues == another.includeAllValues;
  }

  /**
   * Computes a hash code from attributes: {@code includeDeletes}, {@code includeImports}, {@code includeAssociations}, {@code idsOnly}, {@code properties}, {@code propertiesWithHistory}, {@code allPropertiesFetchMode}, {@code includeAllProperties}, {@code includeAllValues}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Fields are mixed in order with multiplier 17 from seed 31, and int overflow wraps. With
    // includeDeletes true, the first step gives 31*17 + 1231 = 1758.
    int h = 31;
    h = h * 17 + Boolean.hashCode(includeDeletes);
    h = h * 17 + Boolean.hashCode(includeImports);
    h = h * 17 + Boolean.hashCode(includeAssociations);
    h = h * 17 + Boolean.hashCode(idsOnly);
    h = h * 17 + properties.hashCode();
    h = h * 17 + propertiesWithHistory.hashCode();
    h = h * 17 + allPropertiesFetchMode.hashCode();
    h = h * 17 + Boolean.hashCode(includeAllProperties);
    h = h * 17 + Boolean.hashCode(includeAllValues);
    return h;
  }

  /**
   * Prints the immutable value {@code DealsRequestOptions} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DealsRequestOptions{"
        + "includeDeletes=" + includeDeletes
        + ", includeImports=" + includeImports
        + ", includeAssociations=" + includeAssociations
        + ", idsOnly=" + idsOnly
        + ", properties=" + properties
        + ", propertiesWithHistory=" + propertiesWithHistory
        + ", allPropertiesFetchMode=" + allPropertiesFetchMode
        + ", includeAllProperties=" + includeAllProperties
        + ", includeAllValues=" + includeAllValues
        + "}";
  }

  /**
   * Construct a new immutable {@code DealsRequestOptions} instance from the
   * {@link JsonDelegate} instance filled by Jackson.
   * @param json The json delegate instance
   * @return A new immutable DealsRequestOptions instance
   */
  @Deprecated
  @JsonCreator
  static DealsRequestOptions fromDelegate(JsonDelegate json) {
    // Only attributes Jackson actually set are forwarded, so missing JSON fields fall back to the
    // inherited defaults rather than to false.
    DealsRequestOptions.Builder builder = builder();
    if (json.includeDeletesSet) {
      builder.setIncludeDeletes(json.includeDeletes);
    }
    if (json.includeImportsSet) {
      builder.setIncludeImports(json.includeImports);
    }
    if (json.includeAssociationsSet) {
      builder.setIncludeAssociations(json.includeAssociations);
    }
    if (json.idsOnlySet) {
      builder.setIdsOnly(json.idsOnly);
    }
    // The delegate starts with empty sets, so null here only comes from an explicit JSON null,
    // which is then treated as absent.
    if (json.properties != null) {
      builder.addAllProperties(json.properties);
    }
    if (json.propertiesWithHistory != null) {
      builder.addAllPropertiesWithHistory(json.propertiesWithHistory);
    }
    if (json.allPropertiesFetchMode != null) {
      builder.setAllPropertiesFetchMode(json.allPropertiesFetchMode);
    }
    if (json.includeAllValuesSet) {
      builder.setIncludeAllValues(json.includeAllValues);
    }
    return builder.build();
  }

  /**
   * One bit per cached derived value. It is written only under synchronized(this), so updates to
   * the two bits cannot overwrite each other.
   */
  private volatile long initializedFlags;
  private static final long FLAG_INCLUDE_ALL_ASSOCIATIONS = 0x1L;
  private boolean includeAllAssociationsCached;

  /**
   * Derived attribute, computed once from the inherited value and cached.
   * @return the cached derived value
   */
  @Override
  public boolean needsAssociations() {
    // Double-checked: the cached boolean is written before the volatile flag, so a thread that
    // sees the bit also sees the value. The inherited method runs at most once per instance.
    if ((initializedFlags & FLAG_INCLUDE_ALL_ASSOCIATIONS) == 0) {
      synchronized (this) {
        if ((initializedFlags & FLAG_INCLUDE_ALL_ASSOCIATIONS) == 0) {
          this.includeAllAssociationsCached = super.needsAssociations();
          initializedFlags |= FLAG_INCLUDE_ALL_ASSOCIATIONS;
        }
      }
    }
    return includeAllAssociationsCached;
  }

  private static final long FLAG_INCLUDE_ALL_OBJECTS = 0x2L;
  private boolean includeAllObjectsCached;

  /**
   * Derived attribute, computed once from the inherited value and cached.
   * @return the cached derived value
   */
  @Override
  public boolean needsContactCount() {
    // Same once-only caching as needsAssociations, using the second flag bit.
    if ((initializedFlags & FLAG_INCLUDE_ALL_OBJECTS) == 0) {
      synchronized (this) {
        if ((initializedFlags & FLAG_INCLUDE_ALL_OBJECTS) == 0) {
          this.includeAllObjectsCached = super.needsContactCount();
          initializedFlags |= FLAG_INCLUDE_ALL_OBJECTS;
        }
      }
    }
    return includeAllObjectsCached;
  }

  /**
   * Every built or copied instance passes through checkState before it is handed out.
   */
  private static DealsRequestOptions validated(DealsRequestOptions instance) {
    instance.checkState();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link AbstractDealsRequestOptions} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DealsRequestOptions instance
   */
  public static DealsRequestOptions of(AbstractDealsRequestOptions instance) {
    // An instance that is already a DealsRequestOptions is returned as is, not copied.
    if (instance instanceof DealsRequestOptions) {
      return (DealsRequestOptions) instance;
    }
    // Any other implementation is read through its accessors, and its fetch mode must be non-null
    // or the builder throws.
    return DealsRequestOptions.builder()
        .fromOptions(instance)
        .build();
  }

  /**
   * Creates a builder for {@link DealsRequestOptions DealsRequestOptions}.
   * <pre>
   * DealsRequestOptions.builder()
   *    .fromOptions(com.hubspot.content.AbstractDealsRequestOptions) // copy from instance
   *    .setIncludeDeletes(boolean) // optional {@link AbstractDealsRequestOptions#includeDeleted() includeDeletes}
   *    .setIncludeImports(boolean) // optional {@link AbstractDealsRequestOptions#includeAssociations() includeImports}
   *    .setIncludeAssociations(boolean) // optional {@link AbstractDealsRequestOptions#includeContacts() includeAssociations}
   *    .setIdsOnly(boolean) // optional {@link AbstractDealsRequestOptions#idsOnly() idsOnly}
   *    .addProperty|addProperties&#40;String&nbsp;properties&#41; // {@link PropertyHistoryOptions#getPropertiesWithHistory() properties} elements
   *    .addAllProperties(Iterable&amp;lt;String&amp;gt;) // <i>addAll</i> method adds all elements from a given collection or array to collection of properties
   *    .addPropertyWithHistory|addPropertiesWithHistory&#40;String&nbsp;propertiesWithHistory&#41; // {@link PropertyHistoryOptions#getPropertiesWithoutHistory() propertiesWithHistory} elements
   *    .addAllPropertiesWithHistory(Iterable&amp;lt;String&amp;gt;) // <i>addAll</i> method adds all elements from a given collection or array to collection of propertiesWithHistory
   *    .setAllPropertiesFetchMode(com.hubspot.content.PropertyHistoryOptions.HistoryMode) // optional {@link PropertyHistoryOptions#getHistoryMode() allPropertiesFetchMode}
   *    .setIncludeAllValues(boolean) // optional {@link PropertyHistoryOptions#isAllProperties() includeAllValues}
   *    .build();
   * </pre>
   * @return A new DealsRequestOptions builder
   */
  public static DealsRequestOptions.Builder builder() {
    return new DealsRequestOptions.Builder();
  }

  /**
   * Builds instances of type {@link DealsRequestOptions DealsRequestOptions}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * These bits record which booleans were set explicitly, because false alone cannot tell
     * "unset" from "set to false". The fetch mode uses null for unset instead.
     */
    private static final long FLAG_INCLUDE_DELETES = 0x1L;
    private static final long FLAG_INCLUDE_IMPORTS = 0x2L;
    private static final long FLAG_INCLUDE_ASSOCIATIONS = 0x4L;
    private static final long FLAG_IDS_ONLY = 0x8L;
    private static final long FLAG_INCLUDE_ALL_VALUES = 0x10L;
    private long setFlags;
    private boolean includeDeletes;
    private boolean includeImports;
    private boolean includeAssociations;
    private boolean idsOnly;
    /**
     * The set builders keep insertion order and collapse duplicates on build.
     */
    private ImmutableSet.Builder<String> properties = ImmutableSet.builder();
    private ImmutableSet.Builder<String> propertiesWithHistory = ImmutableSet.builder();
    @Nullable
    private HistoryMode allPropertiesFetchMode;
    private boolean includeAllValues;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.AbstractDealsRequestOptions} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final DealsRequestOptions.Builder fromOptions(AbstractDealsRequestOptions instance) {
      // The null check fires before any attribute is touched.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.PropertyHistoryOptions} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final DealsRequestOptions.Builder fromPropertyOptions(PropertyHistoryOptions instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * An object implementing both types runs both blocks. Single attributes are overwritten, while
     * collections are appended to rather than replaced.
     */
    private void from(Object object) {
      if (object instanceof AbstractDealsRequestOptions) {
        AbstractDealsRequestOptions instance = (AbstractDealsRequestOptions) object;
        setIncludeDeletes(instance.includeDeleted());
        setIdsOnly(instance.idsOnly());
        setIncludeImports(instance.includeAssociations());
        setIncludeAssociations(instance.includeContacts());
      }
      if (object instanceof PropertyHistoryOptions) {
        PropertyHistoryOptions instance = (PropertyHistoryOptions) object;
        setIncludeAllValues(instance.isAllProperties());
        addAllPropertiesWithHistory(instance.getPropertiesWithoutHistory());
        addAllProperties(instance.getPropertiesWithHistory());
        // A null fetch mode from the source throws NullPointerException after the other values
        // have already been copied into this builder.
        setAllPropertiesFetchMode(instance.getHistoryMode());
      }
    }

    /**
     * Initializes the value for the {@link AbstractDealsRequestOptions#includeDeleted() includeDeleted} attribute.
     * @param includeDeletes The value for includeDeletes 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DealsRequestOptions.Builder setIncludeDeletes(boolean includeDeletes) {
      this.includeDeletes = includeDeletes;
      setFlags |= FLAG_INCLUDE_DELETES;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractDealsRequestOptions#includeAssociations() includeAssociations} attribute.
     * @param includeImports The value for includeImports 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DealsRequestOptions.Builder setIncludeImports(boolean includeImports) {
      this.includeImports = includeImports;
      setFlags |= FLAG_INCLUDE_IMPORTS;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractDealsRequestOptions#includeContacts() includeContacts} attribute.
     * @param includeAssociations The value for includeAssociations 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DealsRequestOptions.Builder setIncludeAssociations(boolean includeAssociations) {
      this.includeAssociations = includeAssociations;
      setFlags |= FLAG_INCLUDE_ASSOCIATIONS;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractDealsRequestOptions#idsOnly() idsOnly} attribute.
     * @param idsOnly The value for idsOnly 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DealsRequestOptions.Builder setIdsOnly(boolean idsOnly) {
      this.idsOnly = idsOnly;
      setFlags |= FLAG_IDS_ONLY;
      return this;
    }

    /**
     * Adds one element to {@link AbstractDealsRequestOptions#getPropertiesWithHistory() properties} set.
     * @param element A properties element
     * @return {@code this} builder for use in a chained invocation
     */
    public final DealsRequestOptions.Builder addProperty(String element) {
      this.properties.add(element);
      return this;
    }

    /**
     * Adds elements to {@link AbstractDealsRequestOptions#getPropertiesWithHistory() properties} set.
     * @param elements An array of properties elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final DealsRequestOptions.Builder addProperties(String... elements) {
      this.properties.addAll(Arrays.asList(elements));
      return this;
    }

    /**
     * Sets or replaces all elements for {@link AbstractDealsRequestOptions#getPropertiesWithHistory() properties} set.
     * @param elements An iterable of properties elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final DealsRequestOptions.Builder replaceProperties(Iterable<String> elements) {
      // A fresh set builder discards all earlier elements.
      this.properties = ImmutableSet.builder();
      return addAllProperties(elements);
    }

    /**
     * Adds elements to {@link AbstractDealsRequestOptions#getPropertiesWithHistory() properties} set.
     * @param elements An iterable of properties elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final DealsRequestOptions.Builder addAllProperties(Iterable<String> elements) {
      this.properties.addAll(elements);
      return this;
    }

    /**
     * Adds one element to {@link AbstractDealsRequestOptions#getPropertiesWithoutHistory() propertiesWithHistory} set.
     * @param element A propertiesWithHistory element
     * @return {@code this} builder for use in a chained invocation
     */
    public final DealsRequestOptions.Builder addPropertyWithHistory(String element) {
      this.propertiesWithHistory.add(element);
      return this;
    }

    /**
     * Adds elements to {@link AbstractDealsRequestOptions#getPropertiesWithoutHistory() propertiesWithHistory} set.
     * @param elements An array of propertiesWithHistory elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final DealsRequestOptions.Builder addPropertiesWithHistory(String... elements) {
      this.propertiesWithHistory.addAll(Arrays.asList(elements));
      return this;
    }

    /**
     * Sets or replaces all elements for {@link AbstractDealsRequestOptions#getPropertiesWithoutHistory() propertiesWithHistory} set.
     * @param elements An iterable of propertiesWithHistory elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final DealsRequestOptions.Builder replacePropertiesWithHistory(Iterable<String> elements) {
      this.propertiesWithHistory = ImmutableSet.builder();
      return addAllPropertiesWithHistory(elements);
    }

    /**
     * Adds elements to {@link AbstractDealsRequestOptions#getPropertiesWithoutHistory() propertiesWithHistory} set.
     * @param elements An iterable of propertiesWithHistory elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final DealsRequestOptions.Builder addAllPropertiesWithHistory(Iterable<String> elements) {
      this.propertiesWithHistory.addAll(elements);
      return this;
    }

    /**
     * Initializes the value for the {@link PropertyHistoryOptions#getHistoryMode() allPropertiesFetchMode} attribute.
     * @param allPropertiesFetchMode The value for allPropertiesFetchMode 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DealsRequestOptions.Builder setAllPropertiesFetchMode(HistoryMode allPropertiesFetchMode) {
      // Rejects null, so null stays reserved for "never set".
      this.allPropertiesFetchMode = Objects.requireNonNull(allPropertiesFetchMode, "allPropertiesFetchMode");
      return this;
    }

    /**
     * Initializes the value for the {@link PropertyHistoryOptions#isAllProperties() includeAllValues} attribute.
     * @param includeAllValues The value for includeAllValues 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DealsRequestOptions.Builder setIncludeAllValues(boolean includeAllValues) {
      this.includeAllValues = includeAllValues;
      setFlags |= FLAG_INCLUDE_ALL_VALUES;
      return this;
    }

    /**
     * Builds a new {@link DealsRequestOptions DealsRequestOptions}.
     * @return An immutable instance of DealsRequestOptions
     * @throws BuildException if attribute initializers form a cycle
     */
    public DealsRequestOptions build() throws BuildException {
      // Throws BuildException when defaults form a cycle, and NullPointerException when the
      // inherited fetch mode default is null.
      return validated(new DealsRequestOptions(this));
    }

    private boolean isIncludeDeletesSet() {
      return (setFlags & FLAG_INCLUDE_DELETES) != 0;
    }

    private boolean isIncludeImportsSet() {
      return (setFlags & FLAG_INCLUDE_IMPORTS) != 0;
    }

    private boolean isIncludeAssociationsSet() {
      return (setFlags & FLAG_INCLUDE_ASSOCIATIONS) != 0;
    }

    private boolean isIdsOnlySet() {
      return (setFlags & FLAG_IDS_ONLY) != 0;
    }

    private boolean isIncludeAllValuesSet() {
      return (setFlags & FLAG_INCLUDE_ALL_VALUES) != 0;
    }
  }

  /**
   * Json delegate class of {@link AbstractDealsRequestOptions AbstractDealsRequestOptions}.
   * Used by Jackson to deserialize the objects of type {@code DealsRequestOptions}.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class JsonDelegate extends AbstractDealsRequestOptions {
    /**
     * Fields are not auto-detected, so Jackson fills them only through the annotated setters. Each
     * boolean has a companion flag, letting fromDelegate tell an absent field from false.
     */
    boolean includeDeletes;
    boolean includeDeletesSet;
    boolean includeImports;
    boolean includeImportsSet;
    boolean includeAssociations;
    boolean includeAssociationsSet;
    boolean idsOnly;
    boolean idsOnlySet;
    /**
     * Empty by default; only an explicit JSON value replaces it.
     */
    ImmutableSet<String> properties = ImmutableSet.of();
    ImmutableSet<String> propertiesWithHistory = ImmutableSet.of();
    @Nullable HistoryMode allPropertiesFetchMode;
    boolean includeAllValues;
    boolean includeAllValuesSet;

    @JsonProperty
    public void setIncludeDeletes(boolean value) {
      this.includeDeletes = value;
      this.includeDeletesSet = true;
    }

    @JsonProperty
    public void setIncludeImports(boolean value) {
      this.includeImports = value;
      this.includeImportsSet = true;
    }

    @JsonProperty
    public void setIncludeAssociations(boolean value) {
      this.includeAssociations = value;
      this.includeAssociationsSet = true;
    }

    @JsonProperty
    public void setIdsOnly(boolean value) {
      this.idsOnly = value;
      this.idsOnlySet = true;
    }

    @JsonProperty
    public void setProperties(ImmutableSet<String> properties) {
      this.properties = properties;
    }

    @JsonProperty
    public void setPropertiesWithHistory(ImmutableSet<String> propertiesWithHistory) {
      this.propertiesWithHistory = propertiesWithHistory;
    }

    @JsonProperty
    public void setAllPropertiesFetchMode(HistoryMode allPropertiesFetchMode) {
      this.allPropertiesFetchMode = allPropertiesFetchMode;
    }

    @JsonProperty
    public void setIncludeAllValues(boolean value) {
      this.includeAllValues = value;
      this.includeAllValuesSet = true;
    }

    /**
     * The attribute is derived, so a value read from JSON is accepted and not used.
     */
    @JsonProperty
    public void setIncludeAllProperties(boolean value) {
    }

    /**
     * The delegate only carries values into fromDelegate, so every accessor throws
     * UnsupportedOperationException.
     */
    @Override
    public boolean includeDeleted() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean includeAssociations() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean includeContacts() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean idsOnly() {
      throw new UnsupportedOperationException();
    }

    @Override
    public ImmutableSet<String> getPropertiesWithHistory() {
      throw new UnsupportedOperationException();
    }

    @Override
    public ImmutableSet<String> getPropertiesWithoutHistory() {
      throw new UnsupportedOperationException();
    }

    @Override
    public HistoryMode getHistoryMode() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasHistory() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isAllProperties() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean needsAssociations() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean needsContactCount() {
      throw new UnsupportedOperationException();
    }
  }
}
