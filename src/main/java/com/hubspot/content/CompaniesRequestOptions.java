package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableSet;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable options for requests on companies.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class CompaniesRequestOptions extends ContentAccessFlags {
  /**
   * While a constructor runs, each accessor goes through the Initializer so that
   * ContentAccessFlags defaults which call other accessors see builder values. Once construction
   * ends, the accessors read the final fields. The accessor names differ from the fields they
   * return: isArchived returns ignoreDeletes, isHidden returns includeAdditionalDomains, and so
   * on.
   */
  @Override
  @JsonProperty
  public boolean isArchived() {
    // The volatile field is read once into a local so the null check and the call use the same
    // reference.
    Initializer initializer = this.initializer;
    return initializer != null ? initializer.getIgnoreDeletes() : this.ignoreDeletes;
  }

  @Override
  @JsonProperty
  public boolean isHidden() {
    Initializer initializer = this.initializer;
    return initializer != null ? initializer.getIncludeAdditionalDomains() : this.includeAdditionalDomains;
  }

  @Override
  @JsonProperty
  public boolean isMuted() {
    Initializer initializer = this.initializer;
    return initializer != null ? initializer.getIncludeMergeAudits() : this.includeMergeAudits;
  }

  @Override
  @JsonProperty
  public boolean isLocked() {
    Initializer initializer = this.initializer;
    return initializer != null ? initializer.getIncludeImports() : this.includeImports;
  }

  @Override
  @JsonProperty
  public ImmutableSet<String> getPropertiesWithHistory() {
    // The getPropertiesWithHistory accessor returns the properties set. Builder.from reads it back
    // into properties, so copyFrom keeps each set in its own field.
    return properties;
  }

  @Override
  @JsonProperty
  public ImmutableSet<String> getPropertiesWithoutHistory() {
    // The getPropertiesWithoutHistory accessor returns propertiesWithHistory. Builder.from maps it
    // back the same way.
    return propertiesWithHistory;
  }

  @Override
  @JsonProperty
  public PropertyHistoryOptions.HistoryMode getHistoryMode() {
    Initializer initializer = this.initializer;
    return initializer != null ? initializer.getAllPropertiesFetchMode() : this.allPropertiesFetchMode;
  }

  @Override
  @JsonProperty
  public boolean hasHistory() {
    Initializer initializer = this.initializer;
    // Only inherited defaults decide includeAllProperties. The builder and the with methods cannot
    // set it.
    return initializer != null ? initializer.getIncludeAllProperties() : this.includeAllProperties;
  }

  @Override
  @JsonProperty
  public boolean isAllProperties() {
    Initializer initializer = this.initializer;
    return initializer != null ? initializer.getIncludeAllValues() : this.includeAllValues;
  }

  /**
   * Instantiates a builder for {@code CompaniesRequestOptions}.
   *
   * @return a new builder for this {@code CompaniesRequestOptions}
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builder for {@code CompaniesRequestOptions}. Attributes are configured
   * on the builder and {@link #build()} creates the immutable object.
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Null means "not set", so the default from getHistoryMode is used at build time. Unlike the
     * boolean attributes, this one needs no bit in setFlags.
     */
    @Nullable
    private PropertyHistoryOptions.HistoryMode allPropertiesFetchMode;
    private Builder() {}

    /**
     * Values are added to what the builder already holds. Sets are appended to, not replaced.
     */
    public final Builder copyFrom(PropertyHistoryOptions instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    public final Builder copyFrom(ContentAccessFlags instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * An object can be both types, in which case both blocks run. Each setter marks its attribute
     * as set, so every copied value overrides the defaults.
     */
    private void from(Object object) {
      if (object instanceof PropertyHistoryOptions) {
        PropertyHistoryOptions instance = (PropertyHistoryOptions) object;
        setIncludeAllValues(instance.isAllProperties());
        addAllPropertiesWithHistory(instance.getPropertiesWithoutHistory());
        addAllProperties(instance.getPropertiesWithHistory());
        setAllPropertiesFetchMode(instance.getHistoryMode());
      }
      if (object instanceof ContentAccessFlags) {
        ContentAccessFlags instance = (ContentAccessFlags) object;
        setIgnoreDeletes(instance.isArchived());
        setIncludeMergeAudits(instance.isMuted());
        setIncludeImports(instance.isLocked());
        setIncludeAdditionalDomains(instance.isHidden());
      }
    }

    /**
     * Sets {@code ignoreDeletes} and marks it as set.
     *
     * @param instance The new value
     * @return This builder
     */
    public final Builder setIgnoreDeletes(boolean instance) {
      this.ignoreDeletes = instance;
      setFlags |= BIT_IGNORE_DELETES;
      return this;
    }

    /**
     * Sets {@code includeAdditionalDomains} and marks it as set.
     * @param instance The new value
     * @return This builder
     */
    public final Builder setIncludeAdditionalDomains(boolean instance) {
      this.includeAdditionalDomains = instance;
      setFlags |= BIT_INCLUDE_ADDITIONAL_DOMAINS;
      return this;
    }

    /**
     * Sets {@code includeMergeAudits} and marks it as set.
     * @param instance The new value
     * @return This builder
     */
    public final Builder setIncludeMergeAudits(boolean instance) {
      this.includeMergeAudits = instance;
      setFlags |= BIT_INCLUDE_MERGE_AUDITS;
      return this;
    }

    /**
     * Sets {@code includeImports} and marks it as set.
     * @param instance The new value
     * @return This builder
     */
    public final Builder setIncludeImports(boolean instance) {
      this.includeImports = instance;
      setFlags |= BIT_INCLUDE_IMPORTS;
      return this;
    }

    public final Builder addProperty(String element) {
      this.propertiesBuilder.add(element);
      return this;
    }

    /**
     * A null array, or a null element, throws NullPointerException. Duplicates collapse and the
     * first insertion order is kept.
     */
    public final Builder addProperties(String... elements) {
      this.propertiesBuilder.addAll(Arrays.asList(elements));
      return this;
    }

    /**
     * The builder is replaced first, so earlier additions are dropped rather than merged.
     */
    public final Builder setProperties(Iterable<String> elements) {
      this.propertiesBuilder = ImmutableSet.builder();
      return addAllProperties(elements);
    }

    public final Builder addAllProperties(Iterable<String> elements) {
      this.propertiesBuilder.addAll(elements);
      return this;
    }

    public final Builder addPropertyWithHistory(String element) {
      this.propertiesWithHistoryBuilder.add(element);
      return this;
    }

    public final Builder addPropertiesWithHistory(String... elements) {
      this.propertiesWithHistoryBuilder.addAll(Arrays.asList(elements));
      return this;
    }

    /**
     * The builder is replaced first, so earlier additions are dropped rather than merged.
     */
    public final Builder setPropertiesWithHistory(Iterable<String> elements) {
      this.propertiesWithHistoryBuilder = ImmutableSet.builder();
      return addAllPropertiesWithHistory(elements);
    }

    public final Builder addAllPropertiesWithHistory(Iterable<String> elements) {
      this.propertiesWithHistoryBuilder.addAll(elements);
      return this;
    }

    public final Builder setAllPropertiesFetchMode(PropertyHistoryOptions.HistoryMode allPropertiesFetchMode) {
      // This rejects null here, at set time, rather than later in build.
      this.allPropertiesFetchMode = Objects.requireNonNull(allPropertiesFetchMode, "allPropertiesFetchMode");
      return this;
    }

    /**
     * Sets {@code includeAllValues} and marks it as set.
     * @param instance The new value
     * @return This builder
     */
    public final Builder setIncludeAllValues(boolean instance) {
      this.includeAllValues = instance;
      setFlags |= BIT_INCLUDE_ALL_VALUES;
      return this;
    }

    /**
     * Builds a new {@link CompaniesRequestOptions CompaniesRequestOptions}.
     * @return An immutable instance of CompaniesRequestOptions
     * @throws BuildException if the attribute initializers form a cycle
     */
    public CompaniesRequestOptions build() throws BuildException {
      // The constructor resolves the defaults and can throw BuildException on a cycle. Only after
      // that does checkState run on the finished instance.
      return CompaniesRequestOptions.validate(new CompaniesRequestOptions(this));
    }

    private ImmutableSet.Builder<String> propertiesBuilder = ImmutableSet.builder();
    private ImmutableSet.Builder<String> propertiesWithHistoryBuilder = ImmutableSet.builder();
    /**
     * One bit per boolean attribute tells "set to false" apart from "never set". An unset
     * attribute takes its inherited default.
     */
    private long setFlags;
    private boolean ignoreDeletes;
    private boolean includeAdditionalDomains;
    private boolean includeMergeAudits;
    private boolean includeImports;
    private boolean includeAllValues;
    private static final long BIT_IGNORE_DELETES = 0x1L;
    private static final long BIT_INCLUDE_ADDITIONAL_DOMAINS = 0x2L;
    private static final long BIT_INCLUDE_MERGE_AUDITS = 0x4L;
    private static final long BIT_INCLUDE_IMPORTS = 0x8L;
    private static final long BIT_INCLUDE_ALL_VALUES = 0x10L;

    private boolean hasIgnoreDeletes() {
      return (setFlags & BIT_IGNORE_DELETES) != 0;
    }

    private boolean hasIncludeAdditionalDomains() {
      return (setFlags & BIT_INCLUDE_ADDITIONAL_DOMAINS) != 0;
    }

    private boolean hasIncludeMergeAudits() {
      return (setFlags & BIT_INCLUDE_MERGE_AUDITS) != 0;
    }

    private boolean hasIncludeImports() {
      return (setFlags & BIT_INCLUDE_IMPORTS) != 0;
    }

    private boolean hasIncludeAllValues() {
      return (setFlags & BIT_INCLUDE_ALL_VALUES) != 0;
    }
  }

  /**
   * This holds attribute values during construction only. Each attribute is uninitialized, in
   * progress or initialized. Asking for a value that is still in progress means a default depends
   * on itself, directly or through other defaults.
   */
  final class Initializer {
    static final int STATE_UNINITIALIZED = 0;
    static final int STATE_IN_PROGRESS = -1;
    static final int STATE_INITIALIZED = 1;

    private Initializer() {}

    private int ignoreDeletesState;
    private boolean ignoreDeletes;
    boolean getIgnoreDeletes() {
      if (ignoreDeletesState == STATE_IN_PROGRESS) {
        // Re-entry while the default is being computed means the defaults call each other in a
        // loop.
        throw new BuildException(describeCycle());
      }
      if (ignoreDeletesState == STATE_UNINITIALIZED) {
        // The state is marked before calling the default so that a recursive call is caught above
        // instead of overflowing the stack.
        ignoreDeletesState = STATE_IN_PROGRESS;
        this.ignoreDeletes = CompaniesRequestOptions.super.isArchived();
        ignoreDeletesState = STATE_INITIALIZED;
      }
      return this.ignoreDeletes;
    }
    void setIgnoreDeletes(boolean ignoreDeletes) {
      this.ignoreDeletes = ignoreDeletes;
      ignoreDeletesState = STATE_INITIALIZED;
    }

    private int includeAdditionalDomainsState;
    private boolean includeAdditionalDomains;
    boolean getIncludeAdditionalDomains() {
      if (includeAdditionalDomainsState == STATE_IN_PROGRESS) {
        throw new BuildException(describeCycle());
      }
      if (includeAdditionalDomainsState == STATE_UNINITIALIZED) {
        includeAdditionalDomainsState = STATE_IN_PROGRESS;
        this.includeAdditionalDomains = CompaniesRequestOptions.super.isHidden();
        includeAdditionalDomainsState = STATE_INITIALIZED;
      }
      return this.includeAdditionalDomains;
    }
    void setIncludeAdditionalDomains(boolean includeAdditionalDomains) {
      this.includeAdditionalDomains = includeAdditionalDomains;
      includeAdditionalDomainsState = STATE_INITIALIZED;
    }

    private int includeMergeAuditsState;
    private boolean includeMergeAudits;
    boolean getIncludeMergeAudits() {
      if (includeMergeAuditsState == STATE_IN_PROGRESS) {
        throw new BuildException(describeCycle());
      }
      if (includeMergeAuditsState == STATE_UNINITIALIZED) {
        includeMergeAuditsState = STATE_IN_PROGRESS;
        this.includeMergeAudits = CompaniesRequestOptions.super.isMuted();
        includeMergeAuditsState = STATE_INITIALIZED;
      }
      return this.includeMergeAudits;
    }
    void setIncludeMergeAudits(boolean includeMergeAudits) {
      this.includeMergeAudits = includeMergeAudits;
      includeMergeAuditsState = STATE_INITIALIZED;
    }

    private int includeImportsState;
    private boolean includeImports;
    boolean getIncludeImports() {
      if (includeImportsState == STATE_IN_PROGRESS) {
        throw new BuildException(describeCycle());
      }
      if (includeImportsState == STATE_UNINITIALIZED) {
        includeImportsState = STATE_IN_PROGRESS;
        this.includeImports = CompaniesRequestOptions.super.isLocked();
        includeImportsState = STATE_INITIALIZED;
      }
      return this.includeImports;
    }
    void setIncludeImports(boolean includeImports) {
      this.includeImports = includeImports;
      includeImportsState = STATE_INITIALIZED;
    }

    private int allPropertiesFetchModeState;
    private PropertyHistoryOptions.HistoryMode allPropertiesFetchMode;
    PropertyHistoryOptions.HistoryMode getAllPropertiesFetchMode() {
      if (allPropertiesFetchModeState == STATE_IN_PROGRESS) {
        throw new BuildException(describeCycle());
      }
      if (allPropertiesFetchModeState == STATE_UNINITIALIZED) {
        allPropertiesFetchModeState = STATE_IN_PROGRESS;
        // A default of null is rejected, so allPropertiesFetchMode is never null after
        // construction. equals and hashCode rely on that.
        this.allPropertiesFetchMode = Objects.requireNonNull(CompaniesRequestOptions.super.getHistoryMode(), "allPropertiesFetchMode");
        allPropertiesFetchModeState = STATE_INITIALIZED;
      }
      return this.allPropertiesFetchMode;
    }
    void setAllPropertiesFetchMode(PropertyHistoryOptions.HistoryMode allPropertiesFetchMode) {
      this.allPropertiesFetchMode = allPropertiesFetchMode;
      allPropertiesFetchModeState = STATE_INITIALIZED;
    }
    /**
     * No setter exists here, so this value always comes from the inherited hasHistory default.
     * That default may read any of the other attributes.
     */
    private int includeAllPropertiesState;
    private boolean includeAllProperties;
    boolean getIncludeAllProperties() {
      if (includeAllPropertiesState == STATE_IN_PROGRESS) {
        throw new BuildException(describeCycle());
      }
      if (includeAllPropertiesState == STATE_UNINITIALIZED) {
        includeAllPropertiesState = STATE_IN_PROGRESS;
        this.includeAllProperties = CompaniesRequestOptions.super.hasHistory();
        includeAllPropertiesState = STATE_INITIALIZED;
      }
      return this.includeAllProperties;
    }

    private int includeAllValuesState;
    private boolean includeAllValues;
    boolean getIncludeAllValues() {
      if (includeAllValuesState == STATE_IN_PROGRESS) {
        throw new BuildException(describeCycle());
      }
      if (includeAllValuesState == STATE_UNINITIALIZED) {
        includeAllValuesState = STATE_IN_PROGRESS;
        this.includeAllValues = CompaniesRequestOptions.super.isAllProperties();
        includeAllValuesState = STATE_INITIALIZED;
      }
      return this.includeAllValues;
    }
    void setIncludeAllValues(boolean includeAllValues) {
      this.includeAllValues = includeAllValues;
      includeAllValuesState = STATE_INITIALIZED;
    }

    /**
     * This lists every attribute still in progress, in declaration order, not in the order the
     * loop was entered.
     */
    private String describeCycle() {
      java.util.List<String> attributes = new ArrayList<>();
      if (ignoreDeletesState == STATE_IN_PROGRESS) attributes.add("ignoreDeletes");
      if (includeAdditionalDomainsState == STATE_IN_PROGRESS) attributes.add("includeAdditionalDomains");
      if (includeMergeAuditsState == STATE_IN_PROGRESS) attributes.add("includeMergeAudits");
      if (includeImportsState == STATE_IN_PROGRESS) attributes.add("includeImports");
      if (allPropertiesFetchModeState == STATE_IN_PROGRESS) attributes.add("allPropertiesFetchMode");
      if (includeAllPropertiesState == STATE_IN_PROGRESS) attributes.add("includeAllProperties");
      if (includeAllValuesState == STATE_IN_PROGRESS) attributes.add("includeAllValues");
      return "Cannot build CompaniesRequestOptions, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * The field initializer runs before either constructor body, so the Initializer is ready when
   * the bodies use it. It is nulled once construction ends, and it is transient so it is never
   * serialized.
   */
  private transient volatile Initializer initializer = new Initializer();
  private CompaniesRequestOptions(Builder builder) {
    this.properties = builder.propertiesBuilder.build();
    this.propertiesWithHistory = builder.propertiesWithHistoryBuilder.build();
    // Explicit values go in before any default is computed, so defaults that read other attributes
    // see them.
    if (builder.hasIgnoreDeletes()) {
      initializer.setIgnoreDeletes(builder.ignoreDeletes);
    }
    if (builder.hasIncludeAdditionalDomains()) {
      initializer.setIncludeAdditionalDomains(builder.includeAdditionalDomains);
    }
    if (builder.hasIncludeMergeAudits()) {
      initializer.setIncludeMergeAudits(builder.includeMergeAudits);
    }
    if (builder.hasIncludeImports()) {
      initializer.setIncludeImports(builder.includeImports);
    }
    if (builder.allPropertiesFetchMode != null) {
      initializer.setAllPropertiesFetchMode(builder.allPropertiesFetchMode);
    }
    if (builder.hasIncludeAllValues()) {
      initializer.setIncludeAllValues(builder.includeAllValues);
    }
    // Every attribute is resolved here, and any cycle surfaces now rather than on a later accessor
    // call. includeAllProperties comes last, but it can still be computed early if another default
    // asks for it.
    this.ignoreDeletes = initializer.getIgnoreDeletes();
    this.includeAdditionalDomains = initializer.getIncludeAdditionalDomains();
    this.includeMergeAudits = initializer.getIncludeMergeAudits();
    this.includeImports = initializer.getIncludeImports();
    this.allPropertiesFetchMode = initializer.getAllPropertiesFetchMode();
    this.includeAllValues = initializer.getIncludeAllValues();
    this.includeAllProperties = initializer.getIncludeAllProperties();
    // The write makes later accessor calls return the final fields.
    this.initializer = null;
  }

  /**
   * The with methods use this constructor. Every settable value is given, and only
   * includeAllProperties is recomputed, because it may depend on the changed value.
   */
  private CompaniesRequestOptions(
      boolean ignoreDeletes,
      boolean includeAdditionalDomains,
      boolean includeMergeAudits,
      boolean includeImports,
      ImmutableSet<String> properties,
      ImmutableSet<String> propertiesWithHistory,
      PropertyHistoryOptions.HistoryMode allPropertiesFetchMode,
      boolean includeAllValues) {
    this.ignoreDeletes = ignoreDeletes;
    this.includeAdditionalDomains = includeAdditionalDomains;
    this.includeMergeAudits = includeMergeAudits;
    this.includeImports = includeImports;
    this.properties = properties;
    this.propertiesWithHistory = propertiesWithHistory;
    this.allPropertiesFetchMode = allPropertiesFetchMode;
    this.includeAllValues = includeAllValues;
    initializer.setIgnoreDeletes(this.ignoreDeletes);
    initializer.setIncludeAdditionalDomains(this.includeAdditionalDomains);
    initializer.setIncludeMergeAudits(this.includeMergeAudits);
    initializer.setIncludeImports(this.includeImports);
    initializer.setAllPropertiesFetchMode(this.allPropertiesFetchMode);
    initializer.setIncludeAllValues(this.includeAllValues);
    this.includeAllProperties = initializer.getIncludeAllProperties();
    this.initializer = null;
  }

  /**
   * Creates a copy of the current instance with a changed ignoreDeletes attribute value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ignoreDeletes
   * @return A modified copy of the {@code this} object
   */
  public final CompaniesRequestOptions withIgnoreDeletes(boolean value) {
    if (this.ignoreDeletes == value) return this;
    return validate(new CompaniesRequestOptions(
        value,
        this.includeAdditionalDomains,
        this.includeMergeAudits,
        this.includeImports,
        this.properties,
        this.propertiesWithHistory,
        this.allPropertiesFetchMode,
        this.includeAllValues));
  }

  /**
   * Creates a copy of the current instance with a changed includeAdditionalDomains attribute value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeAdditionalDomains
   * @return A modified copy of the {@code this} object
   */
  public final CompaniesRequestOptions withIncludeAdditionalDomains(boolean value) {
    if (this.includeAdditionalDomains == value) return this;
    return validate(new CompaniesRequestOptions(
        this.ignoreDeletes,
        value,
        this.includeMergeAudits,
        this.includeImports,
        this.properties,
        this.propertiesWithHistory,
        this.allPropertiesFetchMode,
        this.includeAllValues));
  }

  /**
   * Creates a copy of the current instance with a changed includeMergeAudits attribute value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeMergeAudits
   * @return A modified copy of the {@code this} object
   */
  public final CompaniesRequestOptions withIncludeMergeAudits(boolean value) {
    if (this.includeMergeAudits == value) return this;
    return validate(new CompaniesRequestOptions(
        this.ignoreDeletes,
        this.includeAdditionalDomains,
        value,
        this.includeImports,
        this.properties,
        this.propertiesWithHistory,
        this.allPropertiesFetchMode,
        this.includeAllValues));
  }

  /**
   * Creates a copy of the current instance with a changed includeImports attribute value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeImports
   * @return A modified copy of the {@code this} object
   */
  public final CompaniesRequestOptions withIncludeImports(boolean value) {
    if (this.includeImports == value) return this;
    return validate(new CompaniesRequestOptions(
        this.ignoreDeletes,
        this.includeAdditionalDomains,
        this.includeMergeAudits,
        value,
        this.properties,
        this.propertiesWithHistory,
        this.allPropertiesFetchMode,
        this.includeAllValues));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@code properties}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final CompaniesRequestOptions withProperties(String... elements) {
    // This always builds a new instance, even when the elements match the current set.
    ImmutableSet<String> newValue = ImmutableSet.copyOf(Arrays.asList(elements));
    return validate(new CompaniesRequestOptions(
        this.ignoreDeletes,
        this.includeAdditionalDomains,
        this.includeMergeAudits,
        this.includeImports,
        newValue,
        this.propertiesWithHistory,
        this.allPropertiesFetchMode,
        this.includeAllValues));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@code properties}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of properties to set
   * @return A modified copy of {@code this} object
   */
  public final CompaniesRequestOptions withProperties(Iterable<String> elements) {
    // Only an identical reference returns this. An equal but distinct collection is still copied
    // into a new instance.
    if (this.properties == elements) return this;
    ImmutableSet<String> newValue = ImmutableSet.copyOf(elements);
    return validate(new CompaniesRequestOptions(
        this.ignoreDeletes,
        this.includeAdditionalDomains,
        this.includeMergeAudits,
        this.includeImports,
        newValue,
        this.propertiesWithHistory,
        this.allPropertiesFetchMode,
        this.includeAllValues));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@code propertiesWithHistory}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final CompaniesRequestOptions withPropertiesWithHistory(String... elements) {
    ImmutableSet<String> newValue = ImmutableSet.copyOf(Arrays.asList(elements));
    return validate(new CompaniesRequestOptions(
        this.ignoreDeletes,
        this.includeAdditionalDomains,
        this.includeMergeAudits,
        this.includeImports,
        this.properties,
        newValue,
        this.allPropertiesFetchMode,
        this.includeAllValues));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@code propertiesWithHistory}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of properties to set
   * @return A modified copy of {@code this} object
   */
  public final CompaniesRequestOptions withPropertiesWithHistory(Iterable<String> elements) {
    if (this.propertiesWithHistory == elements) return this;
    ImmutableSet<String> newValue = ImmutableSet.copyOf(elements);
    return validate(new CompaniesRequestOptions(
        this.ignoreDeletes,
        this.includeAdditionalDomains,
        this.includeMergeAudits,
        this.includeImports,
        this.properties,
        newValue,
        this.allPropertiesFetchMode,
        this.includeAllValues));
  }

  /**
   * Creates a copy of the current instance with a changed allPropertiesFetchMode attribute value.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for allPropertiesFetchMode
   * @return A modified copy of the {@code this} object
   */
  public final CompaniesRequestOptions withAllPropertiesFetchMode(PropertyHistoryOptions.HistoryMode value) {
    // The field is never null, so a null argument skips this check and fails in requireNonNull.
    if (this.allPropertiesFetchMode == value) return this;
    PropertyHistoryOptions.HistoryMode newValue = Objects.requireNonNull(value, "allPropertiesFetchMode");
    return validate(new CompaniesRequestOptions(
        this.ignoreDeletes,
        this.includeAdditionalDomains,
        this.includeMergeAudits,
        this.includeImports,
        this.properties,
        this.propertiesWithHistory,
        newValue,
        this.includeAllValues));
  }

  /**
   * Creates a copy of the current instance with a changed includeAllValues attribute value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeAllValues
   * @return A modified copy of the {@code this} object
   */
  public final CompaniesRequestOptions withIncludeAllValues(boolean value) {
    if (this.includeAllValues == value) return this;
    return validate(new CompaniesRequestOptions(
        this.ignoreDeletes,
        this.includeAdditionalDomains,
        this.includeMergeAudits,
        this.includeImports,
        this.properties,
        this.propertiesWithHistory,
        this.allPropertiesFetchMode,
        value));
  }

  /**
   * This instance is equal to all instances of {@code CompaniesRequestOptions} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof CompaniesRequestOptions
        && isEqualTo((CompaniesRequestOptions) another);
  }

  private boolean isEqualTo(CompaniesRequestOptions another) {
    return ignoreDeletes == another.ignoreDeletes
        && includeAdditionalDomains == another.includeAdditionalDomains
        && includeMergeAudits == another.includeMergeAudits
        && includeImports == another.includeImports
        && properties.equals(another.properties)
        && propertiesWithHistory.equals(another.propertiesWithHistory)
        && allPropertiesFetchMode.equals(another.allPropertiesFetchMode)
        && includeAllProperties == another.includeAllProperties
        && includeAllValues == another.includeAllValues;
  }

  /**
   * Computes a hash code from attributes: {@code ignoreDeletes}, {@code includeAdditionalDomains}, {@code includeMergeAudits}, {@code includeImports}, {@code properties}, {@code propertiesWithHistory}, {@code allPropertiesFetchMode}, {@code includeAllProperties}, {@code includeAllValues}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash starts at 31 and multiplies by 17 before adding each attribute, in the same order
    // as isEqualTo.
    int h = 31;
    h = h * 17 + Boolean.hashCode(ignoreDeletes);
    h = h * 17 + Boolean.hashCode(includeAdditionalDomains);
    h = h * 17 + Boolean.hashCode(includeMergeAudits);
    h = h * 17 + Boolean.hashCode(includeImports);
    h = h * 17 + properties.hashCode();
    h = h * 17 + propertiesWithHistory.hashCode();
    h = h * 17 + allPropertiesFetchMode.hashCode();
    h = h * 17 + Boolean.hashCode(includeAllProperties);
    h = h * 17 + Boolean.hashCode(includeAllValues);
    return h;
  }

  /**
   * Prints the immutable value {@code CompaniesRequestOptions} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CompaniesRequestOptions{"
        + "ignoreDeletes=" + ignoreDeletes
        + ", includeAdditionalDomains=" + includeAdditionalDomains
        + ", includeMergeAudits=" + includeMergeAudits
        + ", includeImports=" + includeImports
        + ", properties=" + properties
        + ", propertiesWithHistory=" + propertiesWithHistory
        + ", allPropertiesFetchMode=" + allPropertiesFetchMode
        + ", includeAllProperties=" + includeAllProperties
        + ", includeAllValues=" + includeAllValues
        + "}";
  }

  private final boolean ignoreDeletes;
  private final boolean includeAdditionalDomains;
  private final boolean includeMergeAudits;
  private final boolean includeImports;
  private final ImmutableSet<String> properties;
  private final ImmutableSet<String> propertiesWithHistory;
  private final PropertyHistoryOptions.HistoryMode allPropertiesFetchMode;
  private final boolean includeAllProperties;
  private final boolean includeAllValues;

  /**
   * Mutable delegate that Jackson fills before the immutable object is built.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class JsonDelegate extends ContentAccessFlags {
    /**
     * Each *Set flag records whether JSON supplied the field, so absent fields stay unset on the
     * builder and take their defaults.
     */
    boolean ignoreDeletes;
    boolean ignoreDeletesSet;
    boolean includeAdditionalDomains;
    boolean includeAdditionalDomainsSet;
    boolean includeMergeAudits;
    boolean includeMergeAuditsSet;
    boolean includeImports;
    boolean includeImportsSet;
    /**
     * An empty set is the default. An explicit JSON null replaces it, which is why fromJson checks
     * for null.
     */
    ImmutableSet<String> properties = ImmutableSet.of();
    ImmutableSet<String> propertiesWithHistory = ImmutableSet.of();
    @Nullable PropertyHistoryOptions.HistoryMode allPropertiesFetchMode;
    boolean includeAllValues;
    boolean includeAllValuesSet;

    @JsonProperty
    public void setIgnoreDeletes(boolean value) {
      this.ignoreDeletes = value;
      this.ignoreDeletesSet = true;
    }

    @JsonProperty
    public void setIncludeAdditionalDomains(boolean value) {
      this.includeAdditionalDomains = value;
      this.includeAdditionalDomainsSet = true;
    }

    @JsonProperty
    public void setIncludeMergeAudits(boolean value) {
      this.includeMergeAudits = value;
      this.includeMergeAuditsSet = true;
    }

    @JsonProperty
    public void setIncludeImports(boolean value) {
      this.includeImports = value;
      this.includeImportsSet = true;
    }

    @JsonProperty
    public void setProperties(ImmutableSet<String> elements) {
      this.properties = elements;
    }

    @JsonProperty
    public void setPropertiesWithHistory(ImmutableSet<String> elements) {
      this.propertiesWithHistory = elements;
    }

    @JsonProperty
    public void setAllPropertiesFetchMode(PropertyHistoryOptions.HistoryMode value) {
      this.allPropertiesFetchMode = value;
    }

    @JsonProperty
    public void setIncludeAllValues(boolean value) {
      this.includeAllValues = value;
      this.includeAllValuesSet = true;
    }

    /**
     * The delegate only carries parsed values. Its inherited accessors are never meant to be
     * called, so they throw.
     */
    @Override
    public boolean isArchived() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isHidden() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isMuted() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isLocked() { throw new UnsupportedOperationException(); }
    @Override
    public ImmutableSet<String> getPropertiesWithHistory() { throw new UnsupportedOperationException(); }
    @Override
    public ImmutableSet<String> getPropertiesWithoutHistory() { throw new UnsupportedOperationException(); }
    @Override
    public PropertyHistoryOptions.HistoryMode getHistoryMode() { throw new UnsupportedOperationException(); }
    @Override
    public boolean hasHistory() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isAllProperties() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isHiddenOrRestricted() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isLockedOrRestricted() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isMutedOrRestricted() { throw new UnsupportedOperationException(); }
  }

  /**
   * Used by Jackson to construct the immutable object.
   */
  @Deprecated
  @JsonCreator
  static CompaniesRequestOptions fromJson(JsonDelegate json) {
    Builder builder = CompaniesRequestOptions.builder();
    if (json.ignoreDeletesSet) builder.setIgnoreDeletes(json.ignoreDeletes);
    if (json.includeAdditionalDomainsSet) builder.setIncludeAdditionalDomains(json.includeAdditionalDomains);
    if (json.includeMergeAuditsSet) builder.setIncludeMergeAudits(json.includeMergeAudits);
    if (json.includeImportsSet) builder.setIncludeImports(json.includeImports);
    // A null set from JSON is skipped and leaves the property set empty.
    if (json.properties != null) builder.addAllProperties(json.properties);
    if (json.propertiesWithHistory != null) builder.addAllPropertiesWithHistory(json.propertiesWithHistory);
    if (json.allPropertiesFetchMode != null) builder.setAllPropertiesFetchMode(json.allPropertiesFetchMode);
    if (json.includeAllValuesSet) builder.setIncludeAllValues(json.includeAllValues);
    return builder.build();
  }

  // Bits of lazily computed values that have been cached.
  private volatile long initFlags;
  /**
   * initFlags caches isHiddenOrRestricted under this bit.
   */
  private static final long BIT_INCLUDE_DELETED = 0x1L;
  private boolean includeDeleted;

  @Override
  public boolean isHiddenOrRestricted() {
    // Double-checked locking: the cached value is written before the volatile flag. A reader that
    // sees the bit also sees the value, and the default runs at most once per instance.
    if ((initFlags & BIT_INCLUDE_DELETED) == 0) {
      synchronized (this) {
        if ((initFlags & BIT_INCLUDE_DELETED) == 0) {
          this.includeDeleted = super.isHiddenOrRestricted();
          initFlags |= BIT_INCLUDE_DELETED;
        }
      }
    }
    return includeDeleted;
  }

  /**
   * initFlags caches isLockedOrRestricted under this bit.
   */
  private static final long BIT_INCLUDE_HISTORY = 0x2L;
  private boolean includeHistory;

  @Override
  public boolean isLockedOrRestricted() {
    if ((initFlags & BIT_INCLUDE_HISTORY) == 0) {
      synchronized (this) {
        if ((initFlags & BIT_INCLUDE_HISTORY) == 0) {
          this.includeHistory = super.isLockedOrRestricted();
          initFlags |= BIT_INCLUDE_HISTORY;
        }
      }
    }
    return includeHistory;
  }

  /**
   * initFlags caches isMutedOrRestricted under this bit.
   */
  private static final long BIT_INCLUDE_ASSOCIATIONS = 0x4L;
  private boolean includeAssociations;

  @Override
  public boolean isMutedOrRestricted() {
    if ((initFlags & BIT_INCLUDE_ASSOCIATIONS) == 0) {
      synchronized (this) {
        if ((initFlags & BIT_INCLUDE_ASSOCIATIONS) == 0) {
          this.includeAssociations = super.isMutedOrRestricted();
          initFlags |= BIT_INCLUDE_ASSOCIATIONS;
        }
      }
    }
    return includeAssociations;
  }

  /**
   * Runs the state check on a newly constructed instance.
   * @param instance The instance to validate
   * @return the validated instance
   */
  private static CompaniesRequestOptions validate(CompaniesRequestOptions instance) {
    // Every build and with method passes the new instance through here, so checkState runs on each
    // instance before it is returned.
    instance.checkState();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link ContentAccessFlags} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ContentAccessFlags instance
   */
  public static CompaniesRequestOptions copyOf(ContentAccessFlags instance) {
    // An existing instance is returned as is, without a copy or a new checkState.
    if (instance instanceof CompaniesRequestOptions) {
      return (CompaniesRequestOptions) instance;
    }
    return CompaniesRequestOptions.builder()
        .copyFrom(instance)
        .build();
  }
}
