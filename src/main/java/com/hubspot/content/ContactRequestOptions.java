/*
 * Describes which extra contact data a request should fetch beyond properties, as optional flags,
 * enum modes and two sets. The mutable Builder is the only implementation here. It is mapped to
 * JSON by Jackson through its @JsonProperty fields, and it is also carried as a compressed Base64
 * string of Java serialization through serialize and deserialize. merge combines two option sets
 * into the widest request that satisfies both: booleans are ORed, enums keep the later-declared
 * constant, and an empty property or list-id set wins because it means everything. An absent
 * Optional means no choice was made, and merge keeps that apart from an explicit false or a
 * default mode.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;

/**
 * These options control what data is fetched for contacts, in addition to properties.
 *
 */
public interface ContactRequestOptions extends BuilderSource<ContactRequestOptions.Builder> {
  /**
   * Declaration order matters: mergeEnumOptionals keeps the constant with the higher ordinal, so
   * value_and_history outranks value_only.
   */
  enum PropertyMode {
    value_only,
    value_and_history
  }

  /**
   * Merging picks the later constant, so all beats newest or oldest and any mode beats none;
   * newest set against oldest makes merge throw instead.
   */
  enum FormSubmissionMode {
    none,
    newest,
    oldest,
    all,
  }

  /**
   * Ordinal order drives merging, so first outranks all, which outranks non_empty, standard and
   * none.
   */
  enum IdentityProfileMode {
    none,
    standard,
    non_empty,
    all,
    first
  }

  /**
   * Merging keeps the higher ordinal: all over standard over none.
   */
  enum OwnerMode {
    none,
    standard,
    all
  }

  /**
   * Built from a fresh Builder on which no setter was called.
   */
  ContactRequestOptions DEFAULT = new Builder().buildCopy();

  /**
   * Unlike DEFAULT, every option here is explicit, so merging it into other options always yields
   * present values; the public token is on and identity profiles are standard.
   */
  @Deprecated
  public static final ContactRequestOptions LEGACY_DEFAULT = new Builder()
    .setResolveAssociations(false)
    .setPropertyMode(PropertyMode.value_only)
    .setShowListMemberships(false)
    .setShowPastListMemberships(false)
    .setFormSubmissionMode(FormSubmissionMode.none)
    .setShowAnalyticsDetails(false)
    .setShowSourceMetadata(false)
    .setShowPublicToken(true)
    .setOwnerMode(OwnerMode.none)
    .setIdentityProfileMode(IdentityProfileMode.standard)
    .buildCopy();

  /**
   * Every option is set explicitly to its lowest choice; setResolveOwner(false) and the later
   * setOwnerMode(none) both leave ownerMode at none. Merged with other options, it turns their
   * absent booleans into present false values.
   */
  public static final ContactRequestOptions MINIMAL = new Builder()
    .setResolveAssociations(false)
    .setResolveOwner(false)
    .setShowListMemberships(false)
    .setShowPastListMemberships(false)
    .setShowAnalyticsDetails(false)
    .setShowSourceMetadata(false)
    .setShowPublicToken(false)
    .setFormSubmissionMode(FormSubmissionMode.none)
    .setPropertyMode(PropertyMode.value_only)
    .setIdentityProfileMode(IdentityProfileMode.none)
    .setOwnerMode(OwnerMode.none)
    .buildCopy();

  /**
   * JSON names of the Builder fields; resolveOwner has no field of its own and is bound to the
   * setter that converts it into an owner mode.
   */
  public static final String FORM_SUBMISSION_MODE_PROPERTY = "formSubmissionMode";
  public static final String PROPERTY_MODE_PROPERTY = "propertyMode";
  public static final String IDENTITY_PROFILE_MODE_PROPERTY = "identityProfileMode";

  public static final String RESOLVE_ASSOCIATIONS_PROPERTY = "resolveAssociations";
  public static final String RESOLVE_OWNER_PROPERTY = "resolveOwner";
  public static final String OWNER_MODE_PROPERTY = "ownerMode";
  public static final String PROPERTY_PROPERTY = "property";
  public static final String SHOW_LIST_MEMBERSHIPS_PROPERTY = "showListMemberships";
  public static final String SHOW_PAST_LIST_MEMBERSHIPS_PROPERTY = "showPastListMemberships";
  public static final String LIST_IDS_TO_FILTER_PROPERTY = "listIdsToFilter";
  public static final String SHOW_ANALYTICS_DETAILS_PROPERTY = "showAnalyticsDetails";
  public static final String SHOW_SOURCE_METADATA_PROPERTY = "showSourceMetadata";
  public static final String SHOW_PUBLIC_TOKEN_PROPERTY = "showPublicToken";
  public static final String INCLUDE_DEFAULT_PROPERTIES_PROPERTY = "includeDefaultProperties";

  Optional<Boolean> getResolveAssociations();

  Optional<ContactRequestOptions.OwnerMode> getOwnerMode();

  Collection<String> getProperties();

  Optional<PropertyMode> getPropertyMode();

  Optional<FormSubmissionMode> getFormSubmissionMode();

  Optional<IdentityProfileMode> getIdentityProfileMode();

  Optional<Boolean> getShowListMemberships();

  Optional<Boolean> getShowPastListMemberships();

  Set<Integer> getListIdsToFilter();

  Optional<Boolean> getShowAnalyticsDetails();

  Optional<Boolean> getShowSourceMetadata();

  Optional<Boolean> getShowPublicToken();

  @Deprecated
  Optional<Boolean> getIncludeDefaultProperties();

  /**
   * True when list data of any kind must be loaded: whenever needsListMemberships is true, or when
   * current memberships were explicitly requested.
   */
  @JsonIgnore
  default boolean needsListData() {
    return needsListMemberships() || getShowListMemberships().or(false);
  }

  /**
   * A non-empty filter set or an explicit request for past memberships requires membership data;
   * an absent flag counts as false.
   */
  @JsonIgnore
  default boolean needsListMemberships() {
    return !getListIdsToFilter().isEmpty() || getShowPastListMemberships().or(false);
  }

  /**
   * Note that the vast majority of methods in this builder mutate. The collection getters
   * return the backing sets.
   */
  @SuppressWarnings("deprecation")
  public static class Builder extends ImmutableBuilderBase<ContactRequestOptions, ContactRequestOptions.Builder> implements ContactRequestOptions, Serializable {

    /**
     * All fields start absent or empty, so a new builder expresses no preference.
     */
    @Deprecated
    public Builder() {
    }

    @JsonProperty(RESOLVE_ASSOCIATIONS_PROPERTY)
    Optional<Boolean> resolveAssociations = Optional.absent();

    @Override
    public Optional<Boolean> getResolveAssociations() {
      return this.resolveAssociations;
    }

    public Builder setResolveAssociations(boolean resolveAssociations) {
      this.resolveAssociations = Optional.of(resolveAssociations);
      return this;
    }

    @JsonProperty(OWNER_MODE_PROPERTY)
    Optional<ContactRequestOptions.OwnerMode> ownerMode = Optional.absent();

    /**
     * Jackson maps a resolveOwner JSON key here; true becomes OwnerMode.standard and false becomes
     * OwnerMode.none, overwriting any earlier owner mode.
     */
    @JsonProperty(RESOLVE_OWNER_PROPERTY)
    public Builder setResolveOwner(boolean resolveOwner) {
      this.ownerMode = Optional.of(resolveOwner ? ContactRequestOptions.OwnerMode.standard : ContactRequestOptions.OwnerMode.none);
      return this;
    }

    @Override
    public Optional<ContactRequestOptions.OwnerMode> getOwnerMode() {
      return this.ownerMode;
    }

    /**
     * The only enum setter using fromNullable: null resets the mode to absent, whereas the other
     * setters pass the value to Optional.of, which rejects null with a NullPointerException.
     */
    public Builder setOwnerMode(ContactRequestOptions.OwnerMode ownerMode) {
      this.ownerMode = Optional.fromNullable(ownerMode);
      return this;
    }

    /**
     * A HashSet, so duplicates collapse; merge treats an empty set as a request for all
     * properties.
     */
    @JsonProperty(PROPERTY_PROPERTY)
    Set<String> properties = new HashSet<>();

    @Override
    public Collection<String> getProperties() {
      return this.properties;
    }

    /**
     * Adds to the backing set rather than replacing it; an empty argument leaves the set
     * unchanged.
     */
    public Builder addProperties(Collection<String> properties) {
      this.properties.addAll(properties);
      return this;
    }

    public Builder addProperties(String... properties) {
      this.properties.addAll(Arrays.asList(properties));
      return this;
    }

    @JsonProperty(PROPERTY_MODE_PROPERTY)
    Optional<PropertyMode> propertyMode = Optional.absent();

    @Override
    public Optional<PropertyMode> getPropertyMode() {
      return this.propertyMode;
    }

    public Builder setPropertyMode(PropertyMode propertyMode) {
      this.propertyMode = Optional.of(propertyMode);
      return this;
    }

    @JsonProperty(FORM_SUBMISSION_MODE_PROPERTY)
    Optional<FormSubmissionMode> formSubmissionMode = Optional.absent();

    @Override
    public Optional<FormSubmissionMode> getFormSubmissionMode() {
      return this.formSubmissionMode;
    }

    public Builder setFormSubmissionMode(FormSubmissionMode formSubmissionMode) {
      this.formSubmissionMode = Optional.of(formSubmissionMode);
      return this;
    }

    @JsonProperty(IDENTITY_PROFILE_MODE_PROPERTY)
    Optional<IdentityProfileMode> identityProfileMode = Optional.absent();

    @Override
    public Optional<IdentityProfileMode> getIdentityProfileMode() {
      return this.identityProfileMode;
    }

    public Builder setIdentityProfileMode(IdentityProfileMode identityProfileMode) {
      this.identityProfileMode = Optional.of(identityProfileMode);
      return this;
    }

    @JsonProperty(SHOW_LIST_MEMBERSHIPS_PROPERTY)
    Optional<Boolean> showListMemberships = Optional.absent();

    @Override
    public Optional<Boolean> getShowListMemberships() {
      return this.showListMemberships;
    }

    public Builder setShowListMemberships(boolean showListMemberships) {
      this.showListMemberships = Optional.of(showListMemberships);
      return this;
    }

    @JsonProperty(SHOW_PAST_LIST_MEMBERSHIPS_PROPERTY)
    Optional<Boolean> showPastListMemberships = Optional.absent();

    @Override
    public Optional<Boolean> getShowPastListMemberships() {
      return this.showPastListMemberships;
    }

    public Builder setShowPastListMemberships(boolean showPastListMemberships) {
      this.showPastListMemberships = Optional.of(showPastListMemberships);
      return this;
    }

    /**
     * Empty means no list filter; merge treats empty as unrestricted, and needsListMemberships
     * becomes true as soon as one id is added.
     */
    @JsonProperty(LIST_IDS_TO_FILTER_PROPERTY)
    Set<Integer> listIdsToFilter = new HashSet<>();

    @Override
    public Set<Integer> getListIdsToFilter() {
      return this.listIdsToFilter;
    }

    public Builder addListIdsToFilter(Collection<Integer> listIdsToFilter) {
      this.listIdsToFilter.addAll(listIdsToFilter);
      return this;
    }

    public Builder addListIdsToFilter(Integer... listIdsToFilter) {
      this.listIdsToFilter.addAll(Arrays.asList(listIdsToFilter));
      return this;
    }

    @JsonProperty(SHOW_ANALYTICS_DETAILS_PROPERTY)
    Optional<Boolean> showAnalyticsDetails = Optional.absent();

    @Override
    public Optional<Boolean> getShowAnalyticsDetails() {
      return this.showAnalyticsDetails;
    }

    public Builder setShowAnalyticsDetails(boolean showAnalyticsDetails) {
      this.showAnalyticsDetails = Optional.of(showAnalyticsDetails);
      return this;
    }

    @JsonProperty(SHOW_SOURCE_METADATA_PROPERTY)
    Optional<Boolean> showSourceMetadata = Optional.absent();

    @Override
    public Optional<Boolean> getShowSourceMetadata() {
      return this.showSourceMetadata;
    }

    public Builder setShowSourceMetadata(boolean showSourceMetadata) {
      this.showSourceMetadata = Optional.of(showSourceMetadata);
      return this;
    }

    @JsonProperty(SHOW_PUBLIC_TOKEN_PROPERTY)
    Optional<Boolean> showPublicToken = Optional.absent();

    @Override
    public Optional<Boolean> getShowPublicToken() {
      return this.showPublicToken;
    }

    public Builder setShowPublicToken(boolean showPublicToken) {
      this.showPublicToken = Optional.of(showPublicToken);
      return this;
    }

    @JsonProperty(INCLUDE_DEFAULT_PROPERTIES_PROPERTY)
    Optional<Boolean> includeDefaultProperties = Optional.absent();

    @Deprecated
    @Override
    public Optional<Boolean> getIncludeDefaultProperties() {
      return this.includeDefaultProperties;
    }

    @Deprecated
    public Builder setIncludeDefaultProperties(boolean includeDefaultProperties) {
      this.includeDefaultProperties = Optional.of(includeDefaultProperties);
      return this;
    }

    /**
     * The two form modes that cannot be derived from each other; merge rejects a pair made of one
     * of each.
     */
    private static Set<FormSubmissionMode> conflictingFormModes =
      ImmutableSet.of(FormSubmissionMode.newest, FormSubmissionMode.oldest);

    /**
     * Mutates and returns this builder. Example: this has showPublicToken false and properties
     * {email}, while other has showPublicToken absent and properties {name}; the result has
     * showPublicToken present as false, because absent counts as false, and properties {email,
     * name}.
     */
    public Builder merge(ContactRequestOptions other) {
      this.resolveAssociations = mergeBooleanOptionals(this.resolveAssociations, other.getResolveAssociations());
      this.showListMemberships = mergeBooleanOptionals(this.showListMemberships, other.getShowListMemberships());
      this.showPastListMemberships = mergeBooleanOptionals(this.showPastListMemberships, other.getShowPastListMemberships());
      this.showAnalyticsDetails = mergeBooleanOptionals(this.showAnalyticsDetails, other.getShowAnalyticsDetails());
      this.showSourceMetadata = mergeBooleanOptionals(this.showSourceMetadata, other.getShowSourceMetadata());
      this.showPublicToken = mergeBooleanOptionals(this.showPublicToken, other.getShowPublicToken());

      if (this.properties.isEmpty() || other.getProperties().isEmpty()) {
        // an empty set means all properties were requested
        this.properties.clear();
      } else {
        this.properties.addAll(other.getProperties());
      }

      // Same rule as properties: an empty filter on either side widens the result to no filter.
      // Example: {1,2} merged with {} gives {}, while {1} merged with {2} gives {1,2}.
      if (this.listIdsToFilter.isEmpty() || other.getListIdsToFilter().isEmpty()) {
        this.listIdsToFilter.clear();
      } else {
        this.listIdsToFilter.addAll(other.getListIdsToFilter());
      }

      // Special case handling: it can be impossible to satisfy form submission modes because
      // newest cannot be converted to oldest, and vice versa
      if (conflictingFormModes.contains(this.formSubmissionMode.or(FormSubmissionMode.none)) &&
        conflictingFormModes.contains(other.getFormSubmissionMode().or(FormSubmissionMode.none)) &&
        !this.formSubmissionMode.equals(other.getFormSubmissionMode())) {
        // Runs after the booleans and sets above were already updated, so when this throws the
        // builder is left partly merged. Example: newest against oldest reaches here, while newest
        // against newest, or newest against all, does not.
        throw new IllegalArgumentException("Cannot merge ContactRequestOptions with " +
          "incompatible form submission modes: this=" + this + ", other=" + other);
      }

      // Each default takes part in the ordinal comparison for an absent side; because
      // identityProfileMode defaults to standard, an absent side counts as standard.
      this.propertyMode = mergeEnumOptionals(this.propertyMode, other.getPropertyMode(), PropertyMode.value_only);
      this.formSubmissionMode = mergeEnumOptionals(this.formSubmissionMode, other.getFormSubmissionMode(), FormSubmissionMode.none);
      this.identityProfileMode = mergeEnumOptionals(this.identityProfileMode, other.getIdentityProfileMode(), IdentityProfileMode.standard);
      this.ownerMode = mergeEnumOptionals(this.getOwnerMode(), other.getOwnerMode(), OwnerMode.none);


      return this;
    }


    /**
     * The order of enums as defined is important for merging requests queries. This is the
     * useful kind of ordinal() call.
     */
    private static <T extends Enum<T>> Optional<T> mergeEnumOptionals(Optional<T> first, Optional<T> second, T defaultValue) {
      // Returned only when the winning side is absent. Example with FormSubmissionMode and default
      // none: first absent and second none gives none; first oldest (2) and second all (3) gives
      // all; ties go to second. With IdentityProfileMode and default standard, first absent and
      // second none gives standard, because the default outranks the explicit none.
      Optional<T> notActuallyAbsent = Optional.of(defaultValue);

      // Both absent stays absent, so the merged options still show no preference.
      if (!(first.isPresent() || second.isPresent())) {
        return Optional.absent();
      }

      return first.or(defaultValue).ordinal() > second.or(defaultValue).ordinal() ?
        first.or(notActuallyAbsent) :
        second.or(notActuallyAbsent);
    }

    /**
     * Absent only if both sides are absent; otherwise an explicit true on either side wins.
     * Example: absent with false gives present false, and false with true gives true.
     */
    private static Optional<Boolean> mergeBooleanOptionals(Optional<Boolean> first, Optional<Boolean> second) {
      return (!(first.isPresent() || second.isPresent())) ?
        Optional.absent() :
        Optional.of(first.or(false) || second.or(false));
    }

    /**
     * Exact JDK class names accepted in a stream read by deserialize; Enum and Number cover the
     * superclass descriptors written for the enum modes and Integer list ids.
     */
    private static final Set<String> SERIALIZED_JDK_CLASSES = ImmutableSet.of(
      "java.lang.Boolean",
      "java.lang.Integer",
      "java.lang.Number",
      "java.lang.Enum",
      "java.lang.String",
      "java.util.HashSet");

    /**
     * Accepts the exact names above, or any name starting with this interface's package or with
     * Guava Optional's package, which admits the Builder, its enums and Optional's subclasses.
     */
    private static boolean isSerializedClass(String className) {
      return SERIALIZED_JDK_CLASSES.contains(className)
        || className.startsWith(ContactRequestOptions.class.getPackage().getName() + ".")
        || className.startsWith(Optional.class.getPackage().getName() + ".");
    }

    /**
     * Reverses serialize: Base64 decode, Compression2.decompress, then Java deserialization
     * limited to the classes accepted by isSerializedClass. If the root object is a different
     * accepted type, the cast fails with ClassCastException.
     */
    public static Builder deserialize(String serialized) throws IOException {
      try {
        return (Builder) new ObjectInputStream(new ByteArrayInputStream(Compression2.decompress(Base64.decodeBase64(serialized)))) {
          @Override
          protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            // Checked for every class descriptor in the stream, so a single nested class that is
            // not accepted aborts the whole read with InvalidClassException.
            if (!isSerializedClass(desc.getName())) {
              throw new InvalidClassException(desc.getName(), "Unexpected class in serialized ContactRequestOptions");
            }
            return super.resolveClass(desc);
          }

          @Override
          protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
            // Dynamic proxies are refused whatever interfaces they name.
            throw new InvalidClassException("Unexpected proxy class in serialized ContactRequestOptions");
          }
        }.readObject();
      } catch (ClassNotFoundException e) {
        // Wraps a missing class so it fits the method's IOException contract.
        throw new IOException(e);
      }
    }

    /**
     * Writes this builder with Java serialization, compresses the bytes with Compression2 and
     * Base64-encodes them; deserialize reads the result back.
     */
    public String serialize() throws IOException {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(bos);
      oos.writeObject(this);
      return Base64.encodeBase64String(Compression2.compress(bos.toByteArray()));
    }
  }
}
