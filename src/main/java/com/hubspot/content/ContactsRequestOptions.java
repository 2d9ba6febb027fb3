package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.google.common.primitives.Ints;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value of ExportFilterOptions. Attributes given explicitly, through the builder, a
 * with-method or JSON, are stored as given. Attributes not given take the superclass defaults
 * once, at construction. Three further attributes are always derived from the superclass at
 * construction. Six more booleans are derived on first use and cached. Every instance passes
 * checkState and validate before it is returned.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ContactsRequestOptions extends ExportFilterOptions {
  /**
   * Values of the per-attribute state ints in LazyAttributes. UNINITIALIZED is 0 because that is
   * the default of a new int field, so every attribute starts unresolved with no explicit setup.
   */
  private static final int STATE_IN_PROGRESS = -1;
  private static final int STATE_UNINITIALIZED = 0;
  private static final int STATE_INITIALIZED = 1;

  /**
   * Builds from a Builder in three phases, and the order matters. First the collection fields are
   * assigned, because their accessors read the fields directly and a superclass default may call
   * them. Next every explicitly set value is pushed into lazyAttributes. Last every attribute is
   * read back, which fills the unset ones from the superclass defaults.
   */
  private ContactsRequestOptions(ContactsRequestOptions.Builder builder) {
    this.listMemberships = builder.listMemberships.build();
    // Stored by reference exactly as the builder holds it. Unlike the three sets, it is not
    // rebuilt here.
    this.calculatedProperties = builder.calculatedProperties;
    this.properties = builder.properties.build();
    this.propertiesWithHistory = builder.propertiesWithHistory.build();
    // Unset values are left out rather than written as null or false, so the matching getter below
    // falls back to the superclass default. The two mode attributes use null to mean unset. The
    // booleans use the builder's initBits, because false is a valid explicit value.
    if (builder.identitiesFetchMode != null) {
      lazyAttributes.setIdentitiesFetchMode(builder.identitiesFetchMode);
    }
    if (builder.isFormSubmissionsSet()) {
      lazyAttributes.setIncludeFormSubmissions(builder.includeFormSubmissions);
    }
    if (builder.isAnalyticsSet()) {
      lazyAttributes.setIncludeAnalytics(builder.includeAnalytics);
    }
    if (builder.isCampaignsSet()) {
      lazyAttributes.setIncludeCampaigns(builder.includeCampaigns);
    }
    if (builder.isCompanyAssociationSet()) {
      lazyAttributes.setIncludeCompanyAssociation(builder.includeCompanyAssociation);
    }
    if (builder.isAllListMembershipsSet()) {
      lazyAttributes.setIncludeAllListMemberships(builder.includeAllListMemberships);
    }
    if (builder.isPublicTokenSet()) {
      lazyAttributes.setIncludePublicToken(builder.includePublicToken);
    }
    if (builder.isImportsSet()) {
      lazyAttributes.setIncludeImports(builder.includeImports);
    }
    if (builder.isOwnersSet()) {
      lazyAttributes.setIncludeOwners(builder.includeOwners);
    }
    if (builder.isMergeAuditsSet()) {
      lazyAttributes.setIncludeMergeAudits(builder.includeMergeAudits);
    }
    if (builder.allPropertiesFetchMode != null) {
      lazyAttributes.setAllPropertiesFetchMode(builder.allPropertiesFetchMode);
    }
    if (builder.isIncludeAllValuesSet()) {
      lazyAttributes.setIncludeAllValues(builder.includeAllValues);
    }
    // Must follow all the setters. Each getter returns either the explicit value or a default
    // computed now, and a default may read another attribute that has to be settled first.
    this.identitiesFetchMode = lazyAttributes.getIdentitiesFetchMode();
    this.includeFormSubmissions = lazyAttributes.getIncludeFormSubmissions();
    this.includeAnalytics = lazyAttributes.getIncludeAnalytics();
    this.includeCampaigns = lazyAttributes.getIncludeCampaigns();
    this.includeCompanyAssociation = lazyAttributes.getIncludeCompanyAssociation();
    this.includeAllListMemberships = lazyAttributes.getIncludeAllListMemberships();
    this.includePublicToken = lazyAttributes.getIncludePublicToken();
    this.includeImports = lazyAttributes.getIncludeImports();
    this.includeOwners = lazyAttributes.getIncludeOwners();
    this.includeMergeAudits = lazyAttributes.getIncludeMergeAudits();
    this.allPropertiesFetchMode = lazyAttributes.getAllPropertiesFetchMode();
    this.includeAllValues = lazyAttributes.getIncludeAllValues();
    // These three have no builder input and are always derived, after every other attribute is
    // known.
    this.calculatorProperties = lazyAttributes.getCalculatorProperties();
    this.calculatorRequiredProperties = lazyAttributes.getCalculatorRequiredProperties();
    this.includeAllProperties = lazyAttributes.isIncludeAllProperties();
    // From here on, every accessor reads the final fields. Clearing the field also lets the
    // LazyAttributes object be collected.
    this.lazyAttributes = null;
  }

  /**
   * Used by the with-methods. All inputs are already resolved values, so every settable attribute
   * is pushed into lazyAttributes unconditionally. Only the three derived attributes are then
   * computed by the superclass, from the new combination. The final fields are assigned first
   * because the collection accessors read them directly.
   */
  private ContactsRequestOptions(
      SelectionMode identitiesFetchMode,
      boolean includeFormSubmissions,
      boolean includeAnalytics,
      boolean includeCampaigns,
      boolean includeCompanyAssociation,
      boolean includeAllListMemberships,
      boolean includePublicToken,
      boolean includeImports,
      boolean includeOwners,
      boolean includeMergeAudits,
      ImmutableSet<Integer> listMemberships,
      Optional<Set<DerivedConversionProperty>> calculatedProperties,
      ImmutableSet<String> properties,
      ImmutableSet<String> propertiesWithHistory,
      HistoryMode allPropertiesFetchMode,
      boolean includeAllValues) {
    this.identitiesFetchMode = identitiesFetchMode;
    this.includeFormSubmissions = includeFormSubmissions;
    this.includeAnalytics = includeAnalytics;
    this.includeCampaigns = includeCampaigns;
    this.includeCompanyAssociation = includeCompanyAssociation;
    this.includeAllListMemberships = includeAllListMemberships;
    this.includePublicToken = includePublicToken;
    this.includeImports = includeImports;
    this.includeOwners = includeOwners;
    this.includeMergeAudits = includeMergeAudits;
    this.listMemberships = listMemberships;
    this.calculatedProperties = calculatedProperties;
    this.properties = properties;
    this.propertiesWithHistory = propertiesWithHistory;
    this.allPropertiesFetchMode = allPropertiesFetchMode;
    this.includeAllValues = includeAllValues;

    lazyAttributes.setIdentitiesFetchMode(this.identitiesFetchMode);
    lazyAttributes.setIncludeFormSubmissions(this.includeFormSubmissions);
    lazyAttributes.setIncludeAnalytics(this.includeAnalytics);
    lazyAttributes.setIncludeCampaigns(this.includeCampaigns);
    lazyAttributes.setIncludeCompanyAssociation(this.includeCompanyAssociation);
    lazyAttributes.setIncludeAllListMemberships(this.includeAllListMemberships);
    lazyAttributes.setIncludePublicToken(this.includePublicToken);
    lazyAttributes.setIncludeImports(this.includeImports);
    lazyAttributes.setIncludeOwners(this.includeOwners);
    lazyAttributes.setIncludeMergeAudits(this.includeMergeAudits);
    lazyAttributes.setAllPropertiesFetchMode(this.allPropertiesFetchMode);
    lazyAttributes.setIncludeAllValues(this.includeAllValues);

    // Recomputed for every copy rather than taken from the source instance, so they always match
    // the new combination of settable attributes.
    this.calculatorProperties = lazyAttributes.getCalculatorProperties();
    this.calculatorRequiredProperties = lazyAttributes.getCalculatorRequiredProperties();
    this.includeAllProperties = lazyAttributes.isIncludeAllProperties();
    this.lazyAttributes = null;
  }

  /**
   * Holds each attribute while an instance is being built. An attribute set explicitly is marked
   * ready by its setter. Any other attribute is computed on first read from the superclass
   * default, through ContactsRequestOptions.super. That call bypasses this class's overriding
   * accessors, so it does not loop straight back into the accessor that is asking. Each attribute
   * has its own state int: 0 means not yet computed, -1 means being computed, 1 means ready.
   */
  final class LazyAttributes {
    private LazyAttributes() {}

    private SelectionMode identitiesFetchMode;
    private int identitiesFetchModeState;

    SelectionMode getIdentitiesFetchMode() {
      // An attribute whose default is still being computed has been read again. That means some
      // superclass default reads, directly or through other accessors, the attribute it is
      // computing. Throwing BuildException here stops endless recursion, and the message lists
      // every attribute in progress at that moment.
      if (identitiesFetchModeState == STATE_IN_PROGRESS) throw new BuildException(describeInitializationCycle());
      if (identitiesFetchModeState == STATE_UNINITIALIZED) {
        identitiesFetchModeState = STATE_IN_PROGRESS;
        // A null superclass default fails construction with NullPointerException naming
        // identitiesFetchMode. The same check guards calculatorProperties,
        // calculatorRequiredProperties and allPropertiesFetchMode; the boolean defaults need none.
        identitiesFetchMode = Objects.requireNonNull(ContactsRequestOptions.super.getSelectionMode(), "identitiesFetchMode");
        // Reached only if the default returned normally. If the superclass call throws, the state
        // stays -1, but the exception also aborts the constructor, so the instance is never
        // returned.
        identitiesFetchModeState = STATE_INITIALIZED;
      }
      return identitiesFetchMode;
    }

    /**
     * Setters are called only from the two constructors, before any getter of the same attribute.
     * So an explicit value is never replaced by the superclass default.
     */
    void setIdentitiesFetchMode(SelectionMode identitiesFetchMode) {
      this.identitiesFetchMode = identitiesFetchMode;
      identitiesFetchModeState = STATE_INITIALIZED;
    }

    private boolean includeFormSubmissions;
    private int includeFormSubmissionsState;

    boolean getIncludeFormSubmissions() {
      if (includeFormSubmissionsState == STATE_IN_PROGRESS) throw new BuildException(describeInitializationCycle());
      if (includeFormSubmissionsState == STATE_UNINITIALIZED) {
        includeFormSubmissionsState = STATE_IN_PROGRESS;
        // Each default comes from the superclass implementation of the accessor this attribute
        // backs. For includeFormSubmissions that accessor is isIncludeCompanies.
        includeFormSubmissions = ContactsRequestOptions.super.isIncludeCompanies();
        includeFormSubmissionsState = STATE_INITIALIZED;
      }
      return includeFormSubmissions;
    }

    void setIncludeFormSubmissions(boolean includeFormSubmissions) {
      this.includeFormSubmissions = includeFormSubmissions;
      includeFormSubmissionsState = STATE_INITIALIZED;
    }

    private boolean includeAnalytics;
    private int includeAnalyticsState;

    boolean getIncludeAnalytics() {
      if (includeAnalyticsState == STATE_IN_PROGRESS) throw new BuildException(describeInitializationCycle());
      if (includeAnalyticsState == STATE_UNINITIALIZED) {
        includeAnalyticsState = STATE_IN_PROGRESS;
        includeAnalytics = ContactsRequestOptions.super.isIncludeDeals();
        includeAnalyticsState = STATE_INITIALIZED;
      }
      return includeAnalytics;
    }

    void setIncludeAnalytics(boolean includeAnalytics) {
      this.includeAnalytics = includeAnalytics;
      includeAnalyticsState = STATE_INITIALIZED;
    }

    private boolean includeCampaigns;
    private int includeCampaignsState;

    boolean getIncludeCampaigns() {
      if (includeCampaignsState == STATE_IN_PROGRESS) throw new BuildException(describeInitializationCycle());
      if (includeCampaignsState == STATE_UNINITIALIZED) {
        includeCampaignsState = STATE_IN_PROGRESS;
        includeCampaigns = ContactsRequestOptions.super.isIncludeTickets();
        includeCampaignsState = STATE_INITIALIZED;
      }
      return includeCampaigns;
    }

    void setIncludeCampaigns(boolean includeCampaigns) {
      this.includeCampaigns = includeCampaigns;
      includeCampaignsState = STATE_INITIALIZED;
    }

    private boolean includeCompanyAssociation;
    private int includeCompanyAssociationState;

    boolean getIncludeCompanyAssociation() {
      if (includeCompanyAssociationState == STATE_IN_PROGRESS) throw new BuildException(describeInitializationCycle());
      if (includeCompanyAssociationState == STATE_UNINITIALIZED) {
        includeCompanyAssociationState = STATE_IN_PROGRESS;
        includeCompanyAssociation = ContactsRequestOptions.super.isIncludeAssociatedCompanyId();
        includeCompanyAssociationState = STATE_INITIALIZED;
      }
      return includeCompanyAssociation;
    }

    void setIncludeCompanyAssociation(boolean includeCompanyAssociation) {
      this.includeCompanyAssociation = includeCompanyAssociation;
      includeCompanyAssociationState = STATE_INITIALIZED;
    }

    private boolean includeAllListMemberships;
    private int includeAllListMembershipsState;

    boolean getIncludeAllListMemberships() {
      if (includeAllListMembershipsState == STATE_IN_PROGRESS) throw new BuildException(describeInitializationCycle());
      if (includeAllListMembershipsState == STATE_UNINITIALIZED) {
        includeAllListMembershipsState = STATE_IN_PROGRESS;
        includeAllListMemberships = ContactsRequestOptions.super.isIncludeAllLists();
        includeAllListMembershipsState = STATE_INITIALIZED;
      }
      return includeAllListMemberships;
    }

    void setIncludeAllListMemberships(boolean includeAllListMemberships) {
      this.includeAllListMemberships = includeAllListMemberships;
      includeAllListMembershipsState = STATE_INITIALIZED;
    }

    private boolean includePublicToken;
    private int includePublicTokenState;

    boolean getIncludePublicToken() {
      if (includePublicTokenState == STATE_IN_PROGRESS) throw new BuildException(describeInitializationCycle());
      if (includePublicTokenState == STATE_UNINITIALIZED) {
        includePublicTokenState = STATE_IN_PROGRESS;
        includePublicToken = ContactsRequestOptions.super.isIncludeMetadata();
        includePublicTokenState = STATE_INITIALIZED;
      }
      return includePublicToken;
    }

    void setIncludePublicToken(boolean includePublicToken) {
      this.includePublicToken = includePublicToken;
      includePublicTokenState = STATE_INITIALIZED;
    }

    private boolean includeImports;
    private int includeImportsState;

    boolean getIncludeImports() {
      if (includeImportsState == STATE_IN_PROGRESS) throw new BuildException(describeInitializationCycle());
      if (includeImportsState == STATE_UNINITIALIZED) {
        includeImportsState = STATE_IN_PROGRESS;
        includeImports = ContactsRequestOptions.super.isIncludeEmails();
        includeImportsState = STATE_INITIALIZED;
      }
      return includeImports;
    }

    void setIncludeImports(boolean includeImports) {
      this.includeImports = includeImports;
      includeImportsState = STATE_INITIALIZED;
    }

    private boolean includeOwners;
    private int includeOwnersState;

    boolean getIncludeOwners() {
      if (includeOwnersState == STATE_IN_PROGRESS) throw new BuildException(describeInitializationCycle());
      if (includeOwnersState == STATE_UNINITIALIZED) {
        includeOwnersState = STATE_IN_PROGRESS;
        includeOwners = ContactsRequestOptions.super.isIncludeOwnerId();
        includeOwnersState = STATE_INITIALIZED;
      }
      return includeOwners;
    }

    void setIncludeOwners(boolean includeOwners) {
      this.includeOwners = includeOwners;
      includeOwnersState = STATE_INITIALIZED;
    }

    private boolean includeMergeAudits;
    private int includeMergeAuditsState;

    boolean getIncludeMergeAudits() {
      if (includeMergeAuditsState == STATE_IN_PROGRESS) throw new BuildException(describeInitializationCycle());
      if (includeMergeAuditsState == STATE_UNINITIALIZED) {
        includeMergeAuditsState = STATE_IN_PROGRESS;
        includeMergeAudits = ContactsRequestOptions.super.isIncludeTimeline();
        includeMergeAuditsState = STATE_INITIALIZED;
      }
      return includeMergeAudits;
    }

    void setIncludeMergeAudits(boolean includeMergeAudits) {
      this.includeMergeAudits = includeMergeAudits;
      includeMergeAuditsState = STATE_INITIALIZED;
    }

    private Set<DerivedConversionProperty> calculatorProperties;
    private int calculatorPropertiesState;

    /**
     * This attribute has no setter, and neither do calculatorRequiredProperties and
     * includeAllProperties. All three are always derived from the superclass methods. They are
     * read after every explicit value is in place, so those methods see the final combination.
     */
    Set<DerivedConversionProperty> getCalculatorProperties() {
      if (calculatorPropertiesState == STATE_IN_PROGRESS) throw new BuildException(describeInitializationCycle());
      if (calculatorPropertiesState == STATE_UNINITIALIZED) {
        calculatorPropertiesState = STATE_IN_PROGRESS;
        calculatorProperties = Objects.requireNonNull(ContactsRequestOptions.super.getSelectedProperties(), "calculatorProperties");
        calculatorPropertiesState = STATE_INITIALIZED;
      }
      return calculatorProperties;
    }

    private Set<String> calculatorRequiredProperties;
    private int calculatorRequiredPropertiesState;

    Set<String> getCalculatorRequiredProperties() {
      if (calculatorRequiredPropertiesState == STATE_IN_PROGRESS) throw new BuildException(describeInitializationCycle());
      if (calculatorRequiredPropertiesState == STATE_UNINITIALIZED) {
        calculatorRequiredPropertiesState = STATE_IN_PROGRESS;
        calculatorRequiredProperties = Objects.requireNonNull(ContactsRequestOptions.super.getPropertyNames(), "calculatorRequiredProperties");
        calculatorRequiredPropertiesState = STATE_INITIALIZED;
      }
      return calculatorRequiredProperties;
    }

    private HistoryMode allPropertiesFetchMode;
    private int allPropertiesFetchModeState;

    HistoryMode getAllPropertiesFetchMode() {
      if (allPropertiesFetchModeState == STATE_IN_PROGRESS) throw new BuildException(describeInitializationCycle());
      if (allPropertiesFetchModeState == STATE_UNINITIALIZED) {
        allPropertiesFetchModeState = STATE_IN_PROGRESS;
        allPropertiesFetchMode = Objects.requireNonNull(ContactsRequestOptions.super.getHistoryMode(), "allPropertiesFetchMode");
        allPropertiesFetchModeState = STATE_INITIALIZED;
      }
      return allPropertiesFetchMode;
    }

    void setAllPropertiesFetchMode(HistoryMode allPropertiesFetchMode) {
      this.allPropertiesFetchMode = allPropertiesFetchMode;
      allPropertiesFetchModeState = STATE_INITIALIZED;
    }

    private boolean includeAllProperties;
    private int includeAllPropertiesState;

    boolean isIncludeAllProperties() {
      if (includeAllPropertiesState == STATE_IN_PROGRESS) throw new BuildException(describeInitializationCycle());
      if (includeAllPropertiesState == STATE_UNINITIALIZED) {
        includeAllPropertiesState = STATE_IN_PROGRESS;
        includeAllProperties = ContactsRequestOptions.super.hasHistory();
        includeAllPropertiesState = STATE_INITIALIZED;
      }
      return includeAllProperties;
    }

    private boolean includeAllValues;
    private int includeAllValuesState;

    boolean getIncludeAllValues() {
      if (includeAllValuesState == STATE_IN_PROGRESS) throw new BuildException(describeInitializationCycle());
      if (includeAllValuesState == STATE_UNINITIALIZED) {
        includeAllValuesState = STATE_IN_PROGRESS;
        includeAllValues = ContactsRequestOptions.super.isAllProperties();
        includeAllValuesState = STATE_INITIALIZED;
      }
      return includeAllValues;
    }

    void setIncludeAllValues(boolean includeAllValues) {
      this.includeAllValues = includeAllValues;
      includeAllValuesState = STATE_INITIALIZED;
    }

    /**
     * Builds the BuildException message from every attribute whose state is -1. Names are listed
     * in declaration order, not in the order of the chain that closed the cycle. The list's
     * toString is appended with no space, so a single-attribute cycle reads "...form
     * cycle[includeAllValues]".
     */
    private String describeInitializationCycle() {
      List<String> dependsOn = new ArrayList<>();
      if (identitiesFetchModeState == STATE_IN_PROGRESS) dependsOn.add("identitiesFetchMode");
      if (includeFormSubmissionsState == STATE_IN_PROGRESS) dependsOn.add("includeFormSubmissions");
      if (includeAnalyticsState == STATE_IN_PROGRESS) dependsOn.add("includeAnalytics");
      if (includeCampaignsState == STATE_IN_PROGRESS) dependsOn.add("includeCampaigns");
      if (includeCompanyAssociationState == STATE_IN_PROGRESS) dependsOn.add("includeCompanyAssociation");
      if (includeAllListMembershipsState == STATE_IN_PROGRESS) dependsOn.add("includeAllListMemberships");
      if (includePublicTokenState == STATE_IN_PROGRESS) dependsOn.add("includePublicToken");
      if (includeImportsState == STATE_IN_PROGRESS) dependsOn.add("includeImports");
      if (includeOwnersState == STATE_IN_PROGRESS) dependsOn.add("includeOwners");
      if (includeMergeAuditsState == STATE_IN_PROGRESS) dependsOn.add("includeMergeAudits");
      if (calculatorPropertiesState == STATE_IN_PROGRESS) dependsOn.add("calculatorProperties");
      if (calculatorRequiredPropertiesState == STATE_IN_PROGRESS) dependsOn.add("calculatorRequiredProperties");
      if (allPropertiesFetchModeState == STATE_IN_PROGRESS) dependsOn.add("allPropertiesFetchMode");
      if (includeAllPropertiesState == STATE_IN_PROGRESS) dependsOn.add("includeAllProperties");
      if (includeAllValuesState == STATE_IN_PROGRESS) dependsOn.add("includeAllValues");
      return "Cannot build ContactsRequestOptions, attribute initializers form cycle" + dependsOn;
    }
  }

  /**
   * Present only while a constructor runs. The field initializer creates it before either
   * constructor body, and both bodies set it to null as their last step. Accessors treat a
   * non-null value as a sign that the final fields are not filled yet. It is transient, so Java
   * serialization skips it. It is volatile, so a thread that sees null also sees the final fields
   * written before that.
   */
  private transient volatile LazyAttributes lazyAttributes = new LazyAttributes();

  private final SelectionMode identitiesFetchMode;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public SelectionMode getSelectionMode() {
    // Reads the volatile field once into a local, so the null check and the call use the same
    // reference.
    LazyAttributes lazy = lazyAttributes;
    return lazy != null ? lazy.getIdentitiesFetchMode() : identitiesFetchMode;
  }

  private final boolean includeFormSubmissions;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public boolean isIncludeCompanies() {
    LazyAttributes lazy = lazyAttributes;
    return lazy != null ? lazy.getIncludeFormSubmissions() : includeFormSubmissions;
  }

  private final boolean includeAnalytics;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public boolean isIncludeDeals() {
    LazyAttributes lazy = lazyAttributes;
    return lazy != null ? lazy.getIncludeAnalytics() : includeAnalytics;
  }

  private final boolean includeCampaigns;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public boolean isIncludeTickets() {
    LazyAttributes lazy = lazyAttributes;
    return lazy != null ? lazy.getIncludeCampaigns() : includeCampaigns;
  }

  private final boolean includeCompanyAssociation;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public boolean isIncludeAssociatedCompanyId() {
    LazyAttributes lazy = lazyAttributes;
    return lazy != null ? lazy.getIncludeCompanyAssociation() : includeCompanyAssociation;
  }

  private final boolean includeAllListMemberships;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public boolean isIncludeAllLists() {
    LazyAttributes lazy = lazyAttributes;
    return lazy != null ? lazy.getIncludeAllListMemberships() : includeAllListMemberships;
  }

  private final boolean includePublicToken;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public boolean isIncludeMetadata() {
    LazyAttributes lazy = lazyAttributes;
    return lazy != null ? lazy.getIncludePublicToken() : includePublicToken;
  }

  private final boolean includeImports;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public boolean isIncludeEmails() {
    LazyAttributes lazy = lazyAttributes;
    return lazy != null ? lazy.getIncludeImports() : includeImports;
  }

  private final boolean includeOwners;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public boolean isIncludeOwnerId() {
    LazyAttributes lazy = lazyAttributes;
    return lazy != null ? lazy.getIncludeOwners() : includeOwners;
  }

  private final boolean includeMergeAudits;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public boolean isIncludeTimeline() {
    LazyAttributes lazy = lazyAttributes;
    return lazy != null ? lazy.getIncludeMergeAudits() : includeMergeAudits;
  }

  private final ImmutableSet<Integer> listMemberships;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public ImmutableSet<Integer> getListIds() {
    // Always read from the field, even during construction. This is why both constructors assign
    // the collection fields before touching lazyAttributes.
    return listMemberships;
  }

  private final Optional<Set<DerivedConversionProperty>> calculatedProperties;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  @Deprecated
  public Optional<Set<DerivedConversionProperty>> getLegacyPropertySet() {
    return calculatedProperties;
  }

  private final Set<DerivedConversionProperty> calculatorProperties;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public Set<DerivedConversionProperty> getSelectedProperties() {
    LazyAttributes lazy = lazyAttributes;
    return lazy != null ? lazy.getCalculatorProperties() : calculatorProperties;
  }

  private final Set<String> calculatorRequiredProperties;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public Set<String> getPropertyNames() {
    LazyAttributes lazy = lazyAttributes;
    return lazy != null ? lazy.getCalculatorRequiredProperties() : calculatorRequiredProperties;
  }

  /**
   * Holds the values that getPropertiesWithHistory returns; addProperty and withProperties fill
   * it.
   */
  private final ImmutableSet<String> properties;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public ImmutableSet<String> getPropertiesWithHistory() {
    return properties;
  }

  /**
   * Holds the values that getPropertiesWithoutHistory returns; addPropertyWithHistory and
   * withPropertiesWithHistory fill it.
   */
  private final ImmutableSet<String> propertiesWithHistory;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public ImmutableSet<String> getPropertiesWithoutHistory() {
    return propertiesWithHistory;
  }

  private final HistoryMode allPropertiesFetchMode;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public HistoryMode getHistoryMode() {
    LazyAttributes lazy = lazyAttributes;
    return lazy != null ? lazy.getAllPropertiesFetchMode() : allPropertiesFetchMode;
  }

  private final boolean includeAllProperties;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public boolean hasHistory() {
    LazyAttributes lazy = lazyAttributes;
    return lazy != null ? lazy.isIncludeAllProperties() : includeAllProperties;
  }

  private final boolean includeAllValues;

  /**
   * {@inheritDoc}
   */
  @JsonProperty
  @Override
  public boolean isAllProperties() {
    LazyAttributes lazy = lazyAttributes;
    return lazy != null ? lazy.getIncludeAllValues() : includeAllValues;
  }

  /**
   * Copy current immutable object by setting a value for the {@link ExportFilterOptions#getSelectionMode() identitiesFetchMode} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for identitiesFetchMode
   * @return A modified copy of the {@code this} object
   */
  public final ContactsRequestOptions withIdentitiesFetchMode(SelectionMode value) {
    // The identity check runs before the null check. Since the stored mode is never null, a null
    // argument always reaches requireNonNull and throws.
    if (this.identitiesFetchMode == value) return this;
    SelectionMode newValue = Objects.requireNonNull(value, "identitiesFetchMode");
    return validate(new ContactsRequestOptions(newValue, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, this.includeImports, this.includeOwners, this.includeMergeAudits, this.listMemberships, this.calculatedProperties, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ExportFilterOptions#isIncludeCompanies() includeFormSubmissions} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeFormSubmissions
   * @return A modified copy of the {@code this} object
   */
  public final ContactsRequestOptions withIncludeFormSubmissions(boolean value) {
    // Returns this when the flag already has the requested value. Otherwise a full copy is built,
    // so the derived attributes are recomputed and validation runs again.
    if (this.includeFormSubmissions == value) return this;
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, value, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, this.includeImports, this.includeOwners, this.includeMergeAudits, this.listMemberships, this.calculatedProperties, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ExportFilterOptions#isIncludeDeals() includeAnalytics} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeAnalytics
   * @return A modified copy of the {@code this} object
   */
  public final ContactsRequestOptions withIncludeAnalytics(boolean value) {
    if (this.includeAnalytics == value) return this;
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, value, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, this.includeImports, this.includeOwners, this.includeMergeAudits, this.listMemberships, this.calculatedProperties, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ExportFilterOptions#isIncludeTickets() includeCampaigns} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeCampaigns
   * @return A modified copy of the {@code this} object
   */
  public final ContactsRequestOptions withIncludeCampaigns(boolean value) {
    if (this.includeCampaigns == value) return this;
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, value, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, this.includeImports, this.includeOwners, this.includeMergeAudits, this.listMemberships, this.calculatedProperties, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ExportFilterOptions#isIncludeAssociatedCompanyId() includeCompanyAssociation} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeCompanyAssociation
   * @return A modified copy of the {@code this} object
   */
  public final ContactsRequestOptions withIncludeCompanyAssociation(boolean value) {
    if (this.includeCompanyAssociation == value) return this;
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, value, this.includeAllListMemberships, this.includePublicToken, this.includeImports, this.includeOwners, this.includeMergeAudits, this.listMemberships, this.calculatedProperties, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ExportFilterOptions#isIncludeAllLists() includeAllListMemberships} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeAllListMemberships
   * @return A modified copy of the {@code this} object
   */
  public final ContactsRequestOptions withIncludeAllListMemberships(boolean value) {
    if (this.includeAllListMemberships == value) return this;
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, value, this.includePublicToken, this.includeImports, this.includeOwners, this.includeMergeAudits, this.listMemberships, this.calculatedProperties, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ExportFilterOptions#isIncludeMetadata() includePublicToken} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includePublicToken
   * @return A modified copy of the {@code this} object
   */
  public final ContactsRequestOptions withIncludePublicToken(boolean value) {
    if (this.includePublicToken == value) return this;
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, value, this.includeImports, this.includeOwners, this.includeMergeAudits, this.listMemberships, this.calculatedProperties, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ExportFilterOptions#isIncludeEmails() includeImports} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeImports
   * @return A modified copy of the {@code this} object
   */
  public final ContactsRequestOptions withIncludeImports(boolean value) {
    if (this.includeImports == value) return this;
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, value, this.includeOwners, this.includeMergeAudits, this.listMemberships, this.calculatedProperties, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ExportFilterOptions#isIncludeOwnerId() includeOwners} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeOwners
   * @return A modified copy of the {@code this} object
   */
  public final ContactsRequestOptions withIncludeOwners(boolean value) {
    if (this.includeOwners == value) return this;
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, this.includeImports, value, this.includeMergeAudits, this.listMemberships, this.calculatedProperties, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ExportFilterOptions#isIncludeTimeline() includeMergeAudits} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeMergeAudits
   * @return A modified copy of the {@code this} object
   */
  public final ContactsRequestOptions withIncludeMergeAudits(boolean value) {
    if (this.includeMergeAudits == value) return this;
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, this.includeImports, this.includeOwners, value, this.listMemberships, this.calculatedProperties, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object with elements that replace the content of {@link ExportFilterOptions#getListIds() listMemberships}.
   * @param values The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ContactsRequestOptions withListMemberships(int... values) {
    // No shortcut here: the varargs form always creates a new instance, even for the same ids.
    ImmutableSet<Integer> newValue = ImmutableSet.copyOf(Ints.asList(values));
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, this.includeImports, this.includeOwners, this.includeMergeAudits, newValue, this.calculatedProperties, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object with elements that replace the content of {@link ExportFilterOptions#getListIds() listMemberships}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ContactsRequestOptions withListMemberships(Iterable<Integer> elements) {
    // Short-circuits only when given the very set this instance holds, such as the one from
    // getListIds(). An equal but distinct set still produces a copy.
    if (this.listMemberships == elements) return this;
    ImmutableSet<Integer> newValue = ImmutableSet.copyOf(elements);
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, this.includeImports, this.includeOwners, this.includeMergeAudits, newValue, this.calculatedProperties, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ExportFilterOptions#getLegacyPropertySet() calculatedProperties} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for calculatedProperties (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  @Deprecated
  public final ContactsRequestOptions withCalculatedProperties(@Nullable Set<DerivedConversionProperty> value) {
    // Only a present value holding the identical set returns this. Null always yields a new
    // instance with an absent value.
    Optional<Set<DerivedConversionProperty>> newValue = Optional.fromNullable(value);
    if (this.calculatedProperties.isPresent() && this.calculatedProperties.get() == value) return this;
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, this.includeImports, this.includeOwners, this.includeMergeAudits, this.listMemberships, newValue, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ExportFilterOptions#getLegacyPropertySet() calculatedProperties} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for calculatedProperties
   * @return A modified copy of the {@code this} object
   */
  @Deprecated
  public final ContactsRequestOptions withCalculatedProperties(Optional<Set<DerivedConversionProperty>> optional) {
    Optional<Set<DerivedConversionProperty>> value = Objects.requireNonNull(optional, "calculatedProperties");
    // Returns this when both values are absent, or both are present with the same set reference. A
    // different but equal set still produces a copy.
    if (!this.calculatedProperties.isPresent() && !value.isPresent()) return this;
    if (this.calculatedProperties.isPresent() && value.isPresent() && this.calculatedProperties.get() == value.get()) return this;
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, this.includeImports, this.includeOwners, this.includeMergeAudits, this.listMemberships, value, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object with elements that replace the content of {@link ExportFilterOptions#getPropertiesWithHistory() properties}.
   * @param values The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ContactsRequestOptions withProperties(String... values) {
    // Arrays.asList wraps the array and copyOf removes duplicates. A null element throws
    // NullPointerException.
    ImmutableSet<String> newValue = ImmutableSet.copyOf(Arrays.asList(values));
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, this.includeImports, this.includeOwners, this.includeMergeAudits, this.listMemberships, this.calculatedProperties, newValue, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object with elements that replace the content of {@link ExportFilterOptions#getPropertiesWithHistory() properties}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ContactsRequestOptions withProperties(Iterable<String> elements) {
    // Short-circuits only on the identical set, such as the one from getPropertiesWithHistory().
    // The same holds for withPropertiesWithHistory below.
    if (this.properties == elements) return this;
    ImmutableSet<String> newValue = ImmutableSet.copyOf(elements);
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, this.includeImports, this.includeOwners, this.includeMergeAudits, this.listMemberships, this.calculatedProperties, newValue, this.propertiesWithHistory, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object with elements that replace the content of {@link ExportFilterOptions#getPropertiesWithoutHistory() propertiesWithHistory}.
   * @param values The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ContactsRequestOptions withPropertiesWithHistory(String... values) {
    ImmutableSet<String> newValue = ImmutableSet.copyOf(Arrays.asList(values));
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, this.includeImports, this.includeOwners, this.includeMergeAudits, this.listMemberships, this.calculatedProperties, this.properties, newValue, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object with elements that replace the content of {@link ExportFilterOptions#getPropertiesWithoutHistory() propertiesWithHistory}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ContactsRequestOptions withPropertiesWithHistory(Iterable<String> elements) {
    if (this.propertiesWithHistory == elements) return this;
    ImmutableSet<String> newValue = ImmutableSet.copyOf(elements);
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, this.includeImports, this.includeOwners, this.includeMergeAudits, this.listMemberships, this.calculatedProperties, this.properties, newValue, this.allPropertiesFetchMode, this.includeAllValues));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ExportFilterOptions#getHistoryMode() allPropertiesFetchMode} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for allPropertiesFetchMode
   * @return A modified copy of the {@code this} object
   */
  public final ContactsRequestOptions withAllPropertiesFetchMode(HistoryMode value) {
    // Compared by reference before requireNonNull, so a null argument always throws, because the
    // stored mode is never null.
    if (this.allPropertiesFetchMode == value) return this;
    HistoryMode newValue = Objects.requireNonNull(value, "allPropertiesFetchMode");
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, this.includeImports, this.includeOwners, this.includeMergeAudits, this.listMemberships, this.calculatedProperties, this.properties, this.propertiesWithHistory, newValue, this.includeAllValues));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ExportFilterOptions#isAllProperties() includeAllValues} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeAllValues
   * @return A modified copy of the {@code this} object
   */
  public final ContactsRequestOptions withIncludeAllValues(boolean value) {
    if (this.includeAllValues == value) return this;
    return validate(new ContactsRequestOptions(this.identitiesFetchMode, this.includeFormSubmissions, this.includeAnalytics, this.includeCampaigns, this.includeCompanyAssociation, this.includeAllListMemberships, this.includePublicToken, this.includeImports, this.includeOwners, this.includeMergeAudits, this.listMemberships, this.calculatedProperties, this.properties, this.propertiesWithHistory, this.allPropertiesFetchMode, value));
  }

  /**
   * This instance is equal to all instances of {@code ContactsRequestOptions} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ContactsRequestOptions
        && equalTo((ContactsRequestOptions) another);
  }

  /**
   * Reads the final fields, including the three derived ones, rather than the accessors. Those
   * fields hold every value once construction has finished. The lazily cached flags are not
   * compared.
   */
  private boolean equalTo(ContactsRequestOptions another) {
    // Neither mode field is null here: the builder and the with-methods reject null, and the
    // defaults pass requireNonNull.
    return identitiesFetchMode.equals(another.identitiesFetchMode)
        && includeFormSubmissions == another.includeFormSubmissions
        && includeAnalytics == another.includeAnalytics
        && includeCampaigns == another.includeCampaigns
        && includeCompanyAssociation == another.includeCompanyAssociation
        && includeAllListMemberships == another.includeAllListMemberships
        && includePublicToken == another.includePublicToken
        && includeImports == another.includeImports
        && includeOwners == another.includeOwners
        && includeMergeAudits == another.includeMergeAudits
        && listMemberships.equals(another.listMemberships)
        && calculatedProperties.equals(another.calculatedProperties)
        && calculatorProperties.equals(another.calculatorProperties)
        && calculatorRequiredProperties.equals(another.calculatorRequiredProperties)
        && properties.equals(another.properties)
        && propertiesWithHistory.equals(another.propertiesWithHistory)
        && allPropertiesFetchMode.equals(another.allPropertiesFetchMode)
        && includeAllProperties == another.includeAllProperties
        && includeAllValues == another.includeAllValues;
  }

  /**
   * Computes a hash code from attributes: {@code identitiesFetchMode}, {@code includeFormSubmissions}, {@code includeAnalytics}, {@code includeCampaigns}, {@code includeCompanyAssociation}, {@code includeAllListMemberships}, {@code includePublicToken}, {@code includeImports}, {@code includeOwners}, {@code includeMergeAudits}, {@code listMemberships}, {@code calculatedProperties}, {@code calculatorProperties}, {@code calculatorRequiredProperties}, {@code properties}, {@code propertiesWithHistory}, {@code allPropertiesFetchMode}, {@code includeAllProperties}, {@code includeAllValues}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31 and folds in each attribute as h * 17 + hash, over the same attributes equalTo
    // compares; keep the two in step. A boolean contributes 1231 for true and 1237 for false. The
    // first step gives 31 * 17 + hash(mode) = 527 + hash(mode). Overflow wraps silently, as int
    // arithmetic does.
    int h = 31;
    h = h * 17 + identitiesFetchMode.hashCode();
    h = h * 17 + Boolean.hashCode(includeFormSubmissions);
    h = h * 17 + Boolean.hashCode(includeAnalytics);
    h = h * 17 + Boolean.hashCode(includeCampaigns);
    h = h * 17 + Boolean.hashCode(includeCompanyAssociation);
    h = h * 17 + Boolean.hashCode(includeAllListMemberships);
    h = h * 17 + Boolean.hashCode(includePublicToken);
    h = h * 17 + Boolean.hashCode(includeImports);
    h = h * 17 + Boolean.hashCode(includeOwners);
    h = h * 17 + Boolean.hashCode(includeMergeAudits);
    h = h * 17 + listMemberships.hashCode();
    h = h * 17 + calculatedProperties.hashCode();
    h = h * 17 + calculatorProperties.hashCode();
    h = h * 17 + calculatorRequiredProperties.hashCode();
    h = h * 17 + properties.hashCode();
    h = h * 17 + propertiesWithHistory.hashCode();
    h = h * 17 + allPropertiesFetchMode.hashCode();
    h = h * 17 + Boolean.hashCode(includeAllProperties);
    h = h * 17 + Boolean.hashCode(includeAllValues);
    return h;
  }

  /**
   * Prints the immutable value {@code ContactsRequestOptions} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ContactsRequestOptions{");
    builder.append("identitiesFetchMode=").append(identitiesFetchMode);
    builder.append(", ");
    builder.append("includeFormSubmissions=").append(includeFormSubmissions);
    builder.append(", ");
    builder.append("includeAnalytics=").append(includeAnalytics);
    builder.append(", ");
    builder.append("includeCampaigns=").append(includeCampaigns);
    builder.append(", ");
    builder.append("includeCompanyAssociation=").append(includeCompanyAssociation);
    builder.append(", ");
    builder.append("includeAllListMemberships=").append(includeAllListMemberships);
    builder.append(", ");
    builder.append("includePublicToken=").append(includePublicToken);
    builder.append(", ");
    builder.append("includeImports=").append(includeImports);
    builder.append(", ");
    builder.append("includeOwners=").append(includeOwners);
    builder.append(", ");
    builder.append("includeMergeAudits=").append(includeMergeAudits);
    builder.append(", ");
    builder.append("listMemberships=").append(listMemberships);
    // calculatedProperties is printed only when present; an absent value is left out entirely.
    if (calculatedProperties.isPresent()) {
      builder.append(", ");
      builder.append("calculatedProperties=").append(calculatedProperties.get());
    }
    builder.append(", ");
    builder.append("calculatorProperties=").append(calculatorProperties);
    builder.append(", ");
    builder.append("calculatorRequiredProperties=").append(calculatorRequiredProperties);
    builder.append(", ");
    builder.append("properties=").append(properties);
    builder.append(", ");
    builder.append("propertiesWithHistory=").append(propertiesWithHistory);
    builder.append(", ");
    builder.append("allPropertiesFetchMode=").append(allPropertiesFetchMode);
    builder.append(", ");
    builder.append("includeAllProperties=").append(includeAllProperties);
    builder.append(", ");
    builder.append("includeAllValues=").append(includeAllValues);
    return builder.append("}").toString();
  }

  /**
   * Holder that Jackson fills only through the annotated setters, since field auto-detection is
   * off. Each boolean has a companion Set flag, so a key missing from the JSON is told apart from
   * an explicit false. Missing keys then take the superclass defaults during build.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonInput extends ExportFilterOptions {
    @Nullable SelectionMode identitiesFetchMode;
    boolean includeFormSubmissionsSet;
    boolean includeFormSubmissions;
    boolean includeAnalyticsSet;
    boolean includeAnalytics;
    boolean includeCampaignsSet;
    boolean includeCampaigns;
    boolean includeCompanyAssociationSet;
    boolean includeCompanyAssociation;
    boolean includeAllListMembershipsSet;
    boolean includeAllListMemberships;
    boolean includePublicTokenSet;
    boolean includePublicToken;
    boolean includeImportsSet;
    boolean includeImports;
    boolean includeOwnersSet;
    boolean includeOwners;
    boolean includeMergeAuditsSet;
    boolean includeMergeAudits;
    /**
     * The defaults are empty or absent, so a missing key yields an empty set. The null checks in
     * fromJson matter only when a setter received null.
     */
    ImmutableSet<Integer> listMemberships = ImmutableSet.of();
    Optional<Set<DerivedConversionProperty>> calculatedProperties = Optional.absent();
    ImmutableSet<String> properties = ImmutableSet.of();
    ImmutableSet<String> propertiesWithHistory = ImmutableSet.of();
    @Nullable HistoryMode allPropertiesFetchMode;
    boolean includeAllValuesSet;
    boolean includeAllValues;

    /**
     * No flag here: a null value means the same as a missing key.
     */
    @JsonProperty
    public void setIdentitiesFetchMode(SelectionMode identitiesFetchMode) {
      this.identitiesFetchMode = identitiesFetchMode;
    }

    /**
     * Marks the key as present, so fromJson forwards the value even when it is false.
     */
    @JsonProperty
    public void setIncludeFormSubmissions(boolean includeFormSubmissions) {
      this.includeFormSubmissions = includeFormSubmissions;
      this.includeFormSubmissionsSet = true;
    }

    @JsonProperty
    public void setIncludeAnalytics(boolean includeAnalytics) {
      this.includeAnalytics = includeAnalytics;
      this.includeAnalyticsSet = true;
    }

    @JsonProperty
    public void setIncludeCampaigns(boolean includeCampaigns) {
      this.includeCampaigns = includeCampaigns;
      this.includeCampaignsSet = true;
    }

    @JsonProperty
    public void setIncludeCompanyAssociation(boolean includeCompanyAssociation) {
      this.includeCompanyAssociation = includeCompanyAssociation;
      this.includeCompanyAssociationSet = true;
    }

    @JsonProperty
    public void setIncludeAllListMemberships(boolean includeAllListMemberships) {
      this.includeAllListMemberships = includeAllListMemberships;
      this.includeAllListMembershipsSet = true;
    }

    @JsonProperty
    public void setIncludePublicToken(boolean includePublicToken) {
      this.includePublicToken = includePublicToken;
      this.includePublicTokenSet = true;
    }

    @JsonProperty
    public void setIncludeImports(boolean includeImports) {
      this.includeImports = includeImports;
      this.includeImportsSet = true;
    }

    @JsonProperty
    public void setIncludeOwners(boolean includeOwners) {
      this.includeOwners = includeOwners;
      this.includeOwnersSet = true;
    }

    @JsonProperty
    public void setIncludeMergeAudits(boolean includeMergeAudits) {
      this.includeMergeAudits = includeMergeAudits;
      this.includeMergeAuditsSet = true;
    }

    @JsonProperty
    public void setListMemberships(ImmutableSet<Integer> listMemberships) {
      this.listMemberships = listMemberships;
    }

    @JsonProperty
    public void setCalculatedProperties(Optional<Set<DerivedConversionProperty>> calculatedProperties) {
      this.calculatedProperties = calculatedProperties;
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
    public void setIncludeAllValues(boolean includeAllValues) {
      this.includeAllValues = includeAllValues;
      this.includeAllValuesSet = true;
    }

    /**
     * Every ExportFilterOptions method of this holder throws UnsupportedOperationException, so any
     * use of it as options fails at once. It only carries values into fromJson.
     */
    @Override
    public SelectionMode getSelectionMode() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isIncludeCompanies() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isIncludeDeals() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isIncludeTickets() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isIncludeAssociatedCompanyId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isIncludeAllLists() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isIncludeMetadata() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isIncludeEmails() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isIncludeOwnerId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isIncludeTimeline() {
      throw new UnsupportedOperationException();
    }

    @Override
    public ImmutableSet<Integer> getListIds() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Set<DerivedConversionProperty>> getLegacyPropertySet() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Set<DerivedConversionProperty> getSelectedProperties() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Set<String> getPropertyNames() {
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
    public boolean requiresAllProperties() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDealsSelected() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isTicketsSelected() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasSelectionMode() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEmailsSelected() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isTimelineSelected() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Jackson's entry point. Each attribute present in the JSON is forwarded to the builder, and
   * each absent one is left to the superclass default. The result goes through build, so it gets
   * the same validation as any other instance.
   */
  @Deprecated
  @JsonCreator
  static ContactsRequestOptions fromJson(JsonInput json) {
    ContactsRequestOptions.Builder builder = ContactsRequestOptions.builder();
    // Goes through the mergeFrom(SelectionMode) overload, chosen by the static type of the field.
    if (json.identitiesFetchMode != null) {
      builder.mergeFrom(json.identitiesFetchMode);
    }
    if (json.includeFormSubmissionsSet) {
      builder.setIncludeFormSubmissions(json.includeFormSubmissions);
    }
    if (json.includeAnalyticsSet) {
      builder.setIncludeAnalytics(json.includeAnalytics);
    }
    if (json.includeCampaignsSet) {
      builder.setIncludeCampaigns(json.includeCampaigns);
    }
    if (json.includeCompanyAssociationSet) {
      builder.setIncludeCompanyAssociation(json.includeCompanyAssociation);
    }
    if (json.includeAllListMembershipsSet) {
      builder.setIncludeAllListMemberships(json.includeAllListMemberships);
    }
    if (json.includePublicTokenSet) {
      builder.setIncludePublicToken(json.includePublicToken);
    }
    if (json.includeImportsSet) {
      builder.setIncludeImports(json.includeImports);
    }
    if (json.includeOwnersSet) {
      builder.setIncludeOwners(json.includeOwners);
    }
    if (json.includeMergeAuditsSet) {
      builder.setIncludeMergeAudits(json.includeMergeAudits);
    }
    // Appends into a fresh builder, so the result holds exactly the JSON elements. The same holds
    // for the two property sets below.
    if (json.listMemberships != null) {
      builder.addAllListMemberships(json.listMemberships);
    }
    // Forwards the Optional as it is. An explicit null from the setter is skipped, which leaves
    // the builder's absent value.
    if (json.calculatedProperties != null) {
      builder.setCalculatedProperties(json.calculatedProperties);
    }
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
   * Caches six booleans that the superclass derives. Each is computed on its first call after
   * construction, not in the constructor. One bit per value records that it has been computed,
   * because false alone cannot mean "not computed". For example, once isDealsSelected and
   * hasSelectionMode have each been called, lazyFlags is 0x2 | 0x8 = 0xA. These caches take no
   * part in equals, hashCode or toString.
   */
  private volatile long lazyFlags;
  private static final long LAZY_FLAG_1_BIT = 0x1L;
  /**
   * Not volatile. It is written before the volatile write to lazyFlags and read after the volatile
   * read that saw the bit, which orders the two accesses.
   */
  private boolean lazyFlag1;

  @Override
  public boolean requiresAllProperties() {
    // Double-checked. The unlocked test skips the monitor once the bit is set, and the second test
    // under the lock stops two threads from both running the superclass method. The lock is the
    // instance itself, so any code that synchronizes on an instance shares this monitor.
    if ((lazyFlags & LAZY_FLAG_1_BIT) == 0) {
      synchronized (this) {
        if ((lazyFlags & LAZY_FLAG_1_BIT) == 0) {
          // The value must be stored before the bit is set. Reversing these two lines would let
          // another thread see the bit and read the field's default false.
          lazyFlag1 = super.requiresAllProperties();
          lazyFlags |= LAZY_FLAG_1_BIT;
        }
      }
    }
    return lazyFlag1;
  }

  private static final long LAZY_FLAG_2_BIT = 0x2L;
  private boolean lazyFlag2;

  @Override
  public boolean isDealsSelected() {
    if ((lazyFlags & LAZY_FLAG_2_BIT) == 0) {
      synchronized (this) {
        if ((lazyFlags & LAZY_FLAG_2_BIT) == 0) {
          lazyFlag2 = super.isDealsSelected();
          lazyFlags |= LAZY_FLAG_2_BIT;
        }
      }
    }
    return lazyFlag2;
  }

  private static final long LAZY_FLAG_3_BIT = 0x4L;
  private boolean lazyFlag3;

  @Override
  public boolean isTicketsSelected() {
    if ((lazyFlags & LAZY_FLAG_3_BIT) == 0) {
      synchronized (this) {
        if ((lazyFlags & LAZY_FLAG_3_BIT) == 0) {
          lazyFlag3 = super.isTicketsSelected();
          lazyFlags |= LAZY_FLAG_3_BIT;
        }
      }
    }
    return lazyFlag3;
  }

  private static final long LAZY_FLAG_4_BIT = 0x8L;
  private boolean lazyFlag4;

  @Override
  public boolean hasSelectionMode() {
    if ((lazyFlags & LAZY_FLAG_4_BIT) == 0) {
      synchronized (this) {
        if ((lazyFlags & LAZY_FLAG_4_BIT) == 0) {
          lazyFlag4 = super.hasSelectionMode();
          lazyFlags |= LAZY_FLAG_4_BIT;
        }
      }
    }
    return lazyFlag4;
  }

  private static final long LAZY_FLAG_5_BIT = 0x10L;
  private boolean lazyFlag5;

  @Override
  public boolean isEmailsSelected() {
    if ((lazyFlags & LAZY_FLAG_5_BIT) == 0) {
      synchronized (this) {
        if ((lazyFlags & LAZY_FLAG_5_BIT) == 0) {
          lazyFlag5 = super.isEmailsSelected();
          lazyFlags |= LAZY_FLAG_5_BIT;
        }
      }
    }
    return lazyFlag5;
  }

  private static final long LAZY_FLAG_6_BIT = 0x20L;
  private boolean lazyFlag6;

  @Override
  public boolean isTimelineSelected() {
    if ((lazyFlags & LAZY_FLAG_6_BIT) == 0) {
      synchronized (this) {
        if ((lazyFlags & LAZY_FLAG_6_BIT) == 0) {
          lazyFlag6 = super.isTimelineSelected();
          lazyFlags |= LAZY_FLAG_6_BIT;
        }
      }
    }
    return lazyFlag6;
  }

  /**
   * Every instance passes through here before it is returned, whether it comes from build or from
   * a with-method. The superclass checkState runs first, then its validate. Whatever either throws
   * reaches the caller, and the new instance is discarded.
   */
  private static ContactsRequestOptions validate(ContactsRequestOptions instance) {
    instance.checkState();
    instance.validate();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link ExportFilterOptions} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ContactsRequestOptions instance
   */
  public static ContactsRequestOptions copyOf(ExportFilterOptions instance) {
    // An instance of this class is returned as is, with no copy. Any other implementation is read
    // through its accessors, and the derived attributes are recomputed rather than taken from it.
    if (instance instanceof ContactsRequestOptions) {
      return (ContactsRequestOptions) instance;
    }
    return ContactsRequestOptions.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ContactsRequestOptions ContactsRequestOptions}.
   * <pre>
   * ContactsRequestOptions.builder()
   *    .mergeFrom(SelectionMode) // optional {@link ContactsRequestOptions#getSelectionMode() identitiesFetchMode}
   *    .setIncludeFormSubmissions(boolean) // optional {@link ContactsRequestOptions#isIncludeCompanies() includeFormSubmissions}
   *    .setIncludeAnalytics(boolean) // optional {@link ContactsRequestOptions#isIncludeDeals() includeAnalytics}
   *    .setIncludeCampaigns(boolean) // optional {@link ContactsRequestOptions#isIncludeTickets() includeCampaigns}
   *    .setIncludeCompanyAssociation(boolean) // optional {@link ContactsRequestOptions#isIncludeAssociatedCompanyId() includeCompanyAssociation}
   *    .setIncludeAllListMemberships(boolean) // optional {@link ContactsRequestOptions#isIncludeAllLists() includeAllListMemberships}
   *    .setIncludePublicToken(boolean) // optional {@link ContactsRequestOptions#isIncludeMetadata() includePublicToken}
   *    .setIncludeImports(boolean) // optional {@link ContactsRequestOptions#isIncludeEmails() includeImports}
   *    .setIncludeOwners(boolean) // optional {@link ContactsRequestOptions#isIncludeOwnerId() includeOwners}
   *    .setIncludeMergeAudits(boolean) // optional {@link ContactsRequestOptions#isIncludeTimeline() includeMergeAudits}
   *    .addListMembership|addAllListMemberships(int) // {@link ContactsRequestOptions#getListIds() listMemberships} elements
   *    .setCalculatedProperties(Set&lt;DerivedConversionProperty&gt;) // {@link ContactsRequestOptions#getLegacyPropertySet() calculatedProperties}
   *    .addProperty|addAllProperties(String) // {@link ContactsRequestOptions#getPropertiesWithHistory() properties} elements
   *    .addPropertyWithHistory|addAllPropertiesWithHistory(String) // {@link ContactsRequestOptions#getPropertiesWithoutHistory() propertiesWithHistory} elements
   *    .setAllPropertiesFetchMode(HistoryMode) // optional {@link ContactsRequestOptions#getHistoryMode() allPropertiesFetchMode}
   *    .setIncludeAllValues(boolean) // optional {@link ContactsRequestOptions#isAllProperties() includeAllValues}
   *    .build();
   * </pre>
   * @return A new ContactsRequestOptions builder
   */
  public static ContactsRequestOptions.Builder builder() {
    return new ContactsRequestOptions.Builder();
  }

  /**
   * Builds instances of type {@link ContactsRequestOptions ContactsRequestOptions}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit in initBits per boolean attribute. A bit records that its setter was called, because
     * a boolean field cannot tell an explicit false from a value never set.
     */
    private static final long FORM_SUBMISSIONS_BIT = 0x1L;
    private static final long ANALYTICS_BIT = 0x2L;
    private static final long CAMPAIGNS_BIT = 0x4L;
    private static final long COMPANY_ASSOCIATION_BIT = 0x8L;
    private static final long ALL_LIST_MEMBERSHIPS_BIT = 0x10L;
    private static final long PUBLIC_TOKEN_BIT = 0x20L;
    private static final long IMPORTS_BIT = 0x40L;
    private static final long OWNERS_BIT = 0x80L;
    private static final long MERGE_AUDITS_BIT = 0x100L;
    private static final long ALL_VALUES_BIT = 0x200L;

    /**
     * Example: setIncludeAnalytics(false) and then setIncludeOwners(true) give initBits = 0x2 |
     * 0x80 = 0x82. includeAnalytics counts as set although its value is false, and the other eight
     * booleans take the superclass defaults. Bits are only ever added; no method clears one.
     */
    private long initBits;

    /**
     * Null means not set. The two reference attributes need no bit because their setters reject
     * null.
     */
    private @Nullable SelectionMode identitiesFetchMode;
    private boolean includeFormSubmissions;
    private boolean includeAnalytics;
    private boolean includeCampaigns;
    private boolean includeCompanyAssociation;
    private boolean includeAllListMemberships;
    private boolean includePublicToken;
    private boolean includeImports;
    private boolean includeOwners;
    private boolean includeMergeAudits;
    /**
     * Guava's ImmutableSet.Builder drops duplicates, keeps first-insertion order and rejects null
     * elements with NullPointerException. For example, addProperty("a"), addProperty("b"),
     * addProperty("a") builds [a, b].
     */
    private ImmutableSet.Builder<Integer> listMemberships = ImmutableSet.builder();
    private Optional<Set<DerivedConversionProperty>> calculatedProperties = Optional.absent();
    private ImmutableSet.Builder<String> properties = ImmutableSet.builder();
    private ImmutableSet.Builder<String> propertiesWithHistory = ImmutableSet.builder();
    private @Nullable HistoryMode allPropertiesFetchMode;
    private boolean includeAllValues;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ExportFilterOptions} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(ExportFilterOptions instance) {
      // A null source fails at once with NullPointerException naming instance.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code PropertyHistoryOptions} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(PropertyHistoryOptions instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Takes Object so that a source implementing both ExportFilterOptions and
     * PropertyHistoryOptions has both parts copied in one pass. Scalar attributes are overwritten.
     * Collections are appended to what the builder already holds, so merging two sources unions
     * their sets. The derived attributes are not copied, because build recomputes them.
     */
    private void from(Object object) {
      if (object instanceof ExportFilterOptions) {
        ExportFilterOptions instance = (ExportFilterOptions) object;
        Optional<Set<DerivedConversionProperty>> legacyPropertySetOptional = instance.getLegacyPropertySet();
        // Copied only when present, so an absent source value does not clear one already set on
        // this builder.
        if (legacyPropertySetOptional.isPresent()) {
          setCalculatedProperties(legacyPropertySetOptional);
        }
        setIncludePublicToken(instance.isIncludeMetadata());
        setIncludeFormSubmissions(instance.isIncludeCompanies());
        // Throws NullPointerException if the source returns a null mode.
        mergeFrom(instance.getSelectionMode());
        setIncludeCompanyAssociation(instance.isIncludeAssociatedCompanyId());
        setIncludeOwners(instance.isIncludeOwnerId());
        setIncludeCampaigns(instance.isIncludeTickets());
        setIncludeAllListMemberships(instance.isIncludeAllLists());
        setIncludeMergeAudits(instance.isIncludeTimeline());
        setIncludeImports(instance.isIncludeEmails());
        setIncludeAnalytics(instance.isIncludeDeals());
        addAllListMemberships(instance.getListIds());
      }
      if (object instanceof PropertyHistoryOptions) {
        PropertyHistoryOptions instance = (PropertyHistoryOptions) object;
        setIncludeAllValues(instance.isAllProperties());
        addAllPropertiesWithHistory(instance.getPropertiesWithoutHistory());
        addAllProperties(instance.getPropertiesWithHistory());
        setAllPropertiesFetchMode(instance.getHistoryMode());
      }
    }

    /**
     * Initializes the value for the {@link ExportFilterOptions#getSelectionMode() identitiesFetchMode} attribute.
     * @param identitiesFetchMode The value for identitiesFetchMode 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(SelectionMode identitiesFetchMode) {
      // The only builder method that sets identitiesFetchMode. Rejecting null here keeps null in
      // the builder meaning "never set".
      this.identitiesFetchMode = Objects.requireNonNull(identitiesFetchMode, "identitiesFetchMode");
      return this;
    }

    /**
     * Initializes the value for the {@link ExportFilterOptions#isIncludeCompanies() includeFormSubmissions} attribute.
     * @param includeFormSubmissions The value for includeFormSubmissions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncludeFormSubmissions(boolean includeFormSubmissions) {
      this.includeFormSubmissions = includeFormSubmissions;
      initBits |= FORM_SUBMISSIONS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ExportFilterOptions#isIncludeDeals() includeAnalytics} attribute.
     * @param includeAnalytics The value for includeAnalytics 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncludeAnalytics(boolean includeAnalytics) {
      this.includeAnalytics = includeAnalytics;
      initBits |= ANALYTICS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ExportFilterOptions#isIncludeTickets() includeCampaigns} attribute.
     * @param includeCampaigns The value for includeCampaigns 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncludeCampaigns(boolean includeCampaigns) {
      this.includeCampaigns = includeCampaigns;
      initBits |= CAMPAIGNS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ExportFilterOptions#isIncludeAssociatedCompanyId() includeCompanyAssociation} attribute.
     * @param includeCompanyAssociation The value for includeCompanyAssociation 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncludeCompanyAssociation(boolean includeCompanyAssociation) {
      this.includeCompanyAssociation = includeCompanyAssociation;
      initBits |= COMPANY_ASSOCIATION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ExportFilterOptions#isIncludeAllLists() includeAllListMemberships} attribute.
     * @param includeAllListMemberships The value for includeAllListMemberships 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncludeAllListMemberships(boolean includeAllListMemberships) {
      this.includeAllListMemberships = includeAllListMemberships;
      initBits |= ALL_LIST_MEMBERSHIPS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ExportFilterOptions#isIncludeMetadata() includePublicToken} attribute.
     * @param includePublicToken The value for includePublicToken 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncludePublicToken(boolean includePublicToken) {
      this.includePublicToken = includePublicToken;
      initBits |= PUBLIC_TOKEN_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ExportFilterOptions#isIncludeEmails() includeImports} attribute.
     * @param includeImports The value for includeImports 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncludeImports(boolean includeImports) {
      this.includeImports = includeImports;
      initBits |= IMPORTS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ExportFilterOptions#isIncludeOwnerId() includeOwners} attribute.
     * @param includeOwners The value for includeOwners 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncludeOwners(boolean includeOwners) {
      this.includeOwners = includeOwners;
      initBits |= OWNERS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ExportFilterOptions#isIncludeTimeline() includeMergeAudits} attribute.
     * @param includeMergeAudits The value for includeMergeAudits 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncludeMergeAudits(boolean includeMergeAudits) {
      this.includeMergeAudits = includeMergeAudits;
      initBits |= MERGE_AUDITS_BIT;
      return this;
    }

    /**
     * Adds one element to {@link ExportFilterOptions#getListIds() listMemberships} set.
     * @param element A listMemberships element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addListMembership(int element) {
      listMemberships.add(element);
      return this;
    }

    /**
     * Adds elements to {@link ExportFilterOptions#getListIds() listMemberships} set.
     * @param elements An array of listMemberships elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addListMemberships(int... elements) {
      // Ints.asList boxes the array, and duplicates collapse: addListMemberships(7, 7, 9) yields
      // {7, 9}.
      listMemberships.addAll(Ints.asList(elements));
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ExportFilterOptions#getListIds() listMemberships} set.
     * @param elements An iterable of listMemberships elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setListMemberships(Iterable<Integer> elements) {
      // Starts a fresh set builder, so earlier elements are discarded. The add methods append
      // instead. setProperties and setPropertiesWithHistory work the same way.
      this.listMemberships = ImmutableSet.builder();
      return addAllListMemberships(elements);
    }

    /**
     * Adds elements to {@link ExportFilterOptions#getListIds() listMemberships} set.
     * @param elements An iterable of listMemberships elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllListMemberships(Iterable<Integer> elements) {
      listMemberships.addAll(elements);
      return this;
    }

    /**
     * Initializes the optional value {@link ExportFilterOptions#getLegacyPropertySet() calculatedProperties} to calculatedProperties.
     * @param calculatedProperties The value for calculatedProperties
     * @return {@code this} builder for use in a chained invocation
     */
    @Deprecated
    public final Builder setCalculatedProperties(@Nullable Set<DerivedConversionProperty> calculatedProperties) {
      // Null becomes Optional.absent(), so passing null clears a value set earlier.
      this.calculatedProperties = Optional.fromNullable(calculatedProperties);
      return this;
    }

    /**
     * Initializes the optional value {@link ExportFilterOptions#getLegacyPropertySet() calculatedProperties} to calculatedProperties.
     * @param calculatedProperties The value for calculatedProperties
     * @return {@code this} builder for use in a chained invocation
     */
    @Deprecated
    public final Builder setCalculatedProperties(Optional<Set<DerivedConversionProperty>> calculatedProperties) {
      // The Optional itself must not be null; pass Optional.absent() to clear.
      this.calculatedProperties = Objects.requireNonNull(calculatedProperties, "calculatedProperties");
      return this;
    }

    /**
     * Adds one element to {@link ExportFilterOptions#getPropertiesWithHistory() properties} set.
     * @param element A properties element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addProperty(String element) {
      properties.add(element);
      return this;
    }

    /**
     * Adds elements to {@link ExportFilterOptions#getPropertiesWithHistory() properties} set.
     * @param elements An array of properties elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addProperties(String... elements) {
      properties.addAll(Arrays.asList(elements));
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ExportFilterOptions#getPropertiesWithHistory() properties} set.
     * @param elements An iterable of properties elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setProperties(Iterable<String> elements) {
      this.properties = ImmutableSet.builder();
      return addAllProperties(elements);
    }

    /**
     * Adds elements to {@link ExportFilterOptions#getPropertiesWithHistory() properties} set.
     * @param elements An iterable of properties elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllProperties(Iterable<String> elements) {
      properties.addAll(elements);
      return this;
    }

    /**
     * Adds one element to {@link ExportFilterOptions#getPropertiesWithoutHistory() propertiesWithHistory} set.
     * @param element A propertiesWithHistory element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addPropertyWithHistory(String element) {
      propertiesWithHistory.add(element);
      return this;
    }

    /**
     * Adds elements to {@link ExportFilterOptions#getPropertiesWithoutHistory() propertiesWithHistory} set.
     * @param elements An array of propertiesWithHistory elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addPropertiesWithHistory(String... elements) {
      propertiesWithHistory.addAll(Arrays.asList(elements));
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ExportFilterOptions#getPropertiesWithoutHistory() propertiesWithHistory} set.
     * @param elements An iterable of propertiesWithHistory elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPropertiesWithHistory(Iterable<String> elements) {
      this.propertiesWithHistory = ImmutableSet.builder();
      return addAllPropertiesWithHistory(elements);
    }

    /**
     * Adds elements to {@link ExportFilterOptions#getPropertiesWithoutHistory() propertiesWithHistory} set.
     * @param elements An iterable of propertiesWithHistory elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllPropertiesWithHistory(Iterable<String> elements) {
      propertiesWithHistory.addAll(elements);
      return this;
    }

    /**
     * Initializes the value for the {@link ExportFilterOptions#getHistoryMode() allPropertiesFetchMode} attribute.
     * @param allPropertiesFetchMode The value for allPropertiesFetchMode 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAllPropertiesFetchMode(HistoryMode allPropertiesFetchMode) {
      // Null is rejected, so null in the builder keeps meaning "never set" and the superclass
      // default applies.
      this.allPropertiesFetchMode = Objects.requireNonNull(allPropertiesFetchMode, "allPropertiesFetchMode");
      return this;
    }

    /**
     * Initializes the value for the {@link ExportFilterOptions#isAllProperties() includeAllValues} attribute.
     * @param includeAllValues The value for includeAllValues 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncludeAllValues(boolean includeAllValues) {
      this.includeAllValues = includeAllValues;
      initBits |= ALL_VALUES_BIT;
      return this;
    }

    /**
     * Builds a new {@link ContactsRequestOptions ContactsRequestOptions}.
     * @return An immutable instance of ContactsRequestOptions
     * @throws BuildException if attribute initializers form a cycle
     */
    public ContactsRequestOptions build() throws BuildException {
      // Each call builds a new instance from the builder's current state and runs the same
      // validation as the with-methods. BuildException signals a cycle among superclass defaults;
      // checkState and validate may throw too.
      return ContactsRequestOptions.validate(new ContactsRequestOptions(this));
    }

    /**
     * Each of these returns whether the matching setter has been called at least once, whatever
     * value it set.
     */
    private boolean isFormSubmissionsSet() {
      return (initBits & FORM_SUBMISSIONS_BIT) != 0;
    }

    private boolean isAnalyticsSet() {
      return (initBits & ANALYTICS_BIT) != 0;
    }

    private boolean isCampaignsSet() {
      return (initBits & CAMPAIGNS_BIT) != 0;
    }

    private boolean isCompanyAssociationSet() {
      return (initBits & COMPANY_ASSOCIATION_BIT) != 0;
    }

    private boolean isAllListMembershipsSet() {
      return (initBits & ALL_LIST_MEMBERSHIPS_BIT) != 0;
    }

    private boolean isPublicTokenSet() {
      return (initBits & PUBLIC_TOKEN_BIT) != 0;
    }

    private boolean isImportsSet() {
      return (initBits & IMPORTS_BIT) != 0;
    }

    private boolean isOwnersSet() {
      return (initBits & OWNERS_BIT) != 0;
    }

    private boolean isMergeAuditsSet() {
      return (initBits & MERGE_AUDITS_BIT) != 0;
    }

    private boolean isIncludeAllValuesSet() {
      return (initBits & ALL_VALUES_BIT) != 0;
    }
  }
}
