package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Builds feature maps from contact data, filtered for labeling criterium
 */
public class ExampleFeatureBuilder implements Serializable {
  private final ListMembershipRule options;
  private final Set<String> propertyNames;
  private final ContactFeatureBuilder propertyEncoder;
  private final LifecycleFilter lifecycleFilter;
  private final ConversionPropertyFilter labelingPipeline;

  /**
   * Constructor for marginal user cases, such as unit tests.
   * @param options list membership options to label good or bad members
   * @param lifecycleFilter lifecycle filter used for labeling
   * @param propertyNames complete list of property names to tokenize and encode
   * @param propertyEncoder encoder defining the token values for categorical features
   */
  @VisibleForTesting
  ExampleFeatureBuilder(ListMembershipRule options, LifecycleFilter lifecycleFilter,
      Set<String> propertyNames,
      ContactFeatureBuilder propertyEncoder) {
    this.options = options;
    this.propertyNames = propertyNames;
    this.propertyEncoder = propertyEncoder;
    this.lifecycleFilter = lifecycleFilter;
    // The conversion filter shares this lifecycle filter, so labeling and property filtering use
    // the same criteria.
    this.labelingPipeline = new ConversionPropertyFilter(lifecycleFilter);
  }

  public static ExampleFeatureBuilder create(
      ListMembershipRule options, LifecycleFilter lifecycleFilter, FeatureSpec featureSpec
  ) {
    return new ExampleFeatureBuilder(
        options,
        lifecycleFilter,
        ContentModule4.propertiesOf(featureSpec),
        new ContactFeatureBuilder(featureSpec.getPropertyTypes())
    );
  }

  /**
   * The example label comes from the unfiltered record, because filtering removes properties that
   * match labels. The list flags are read from the filtered record.
   */
  public Set<PropertyFeatureValue> buildFeatures(int companyId, long vid, ContactProtos.ContactRecord2 record) {
    Map<String, PropertyEntry> properties = PropertyValueUtils.toPropertyMap(record.getPropertiesList());

    // Get example status from truth
    boolean isPositiveExample;
    // In list mode only the first list decides positivity. The lifecycle filter is not consulted.
    if (options.hasListIds())
      isPositiveExample = options.inFirstList(record);
    else
      isPositiveExample = lifecycleFilter.isPositiveExample(properties);

    // Filter sync properties matching labels
    ContactProtos.ContactRecord2 filteredRecord = labelingPipeline.filterProperties(record, properties);
    Collection<PropertyProtos.PropertyValue> propertyValues = filteredRecord.getPropertiesList();
    Collection<ContactProtos.ContactEntry> formSubmissions = filteredRecord.getFormSubmissionsList();
    boolean isInPositiveList = options.inFirstList(filteredRecord);
    boolean isInNegativeList = options.inSecondList(filteredRecord);

    return buildFeatureSet(companyId, vid, isPositiveExample, propertyValues, formSubmissions,
        isInPositiveList, isInNegativeList);
  }

  /**
   * Build the feature set of string encoded categorical variables, boolean
   * categorical variables, numeric features, and tokenized free text
   * features.
   *
   * @param companyId the customer the contact record belongs to
   * @param vid the record we're scoring
   * @param isPositiveExample whether the record is a positive example or not
   * @param properties property values containing contact data
   * @param formSubmissions form submissions to feature as numerical categorical variables
   * @return all the features describing a contact
   */
  private Set<PropertyFeatureValue> buildFeatureSet(int companyId, long vid, boolean isPositiveExample,
      Collection<PropertyProtos.PropertyValue> properties, Collection<ContactProtos.ContactEntry> formSubmissions,
      boolean isInPositiveList, boolean isInNegativeList
  ) {
    // Sized for the properties plus portalId and vid. More entries just grow the set.
    Set<PropertyFeatureValue> features = new HashSet<>(properties.size() + 2);
    // The company id is stored under the portalId feature name.
    features.add(PropertyFeatureFactory.createNumeric(portalIdPropertyName(), companyId));
    features.add(PropertyFeatureFactory.createNumeric(vidPropertyName(), vid));
    // These flag features are added only when true, so absence means false.
    if (isPositiveExample) {
      features.add(PropertyFeatureFactory.createNumeric(PropertyId.isPositiveExample.name(), 1));
    }
    if (isInPositiveList) {
      features.add(PropertyFeatureFactory.createNumeric(PropertyId.memberOfPositiveStaticList.name(), 1));
    }
    if (isInNegativeList) {
      features.add(PropertyFeatureFactory.createNumeric(PropertyId.memberOfNegativeStaticList.name(), 1));
    }

    // An empty propertyNames set keeps every property.
    Map<String, PropertyProtos.PropertyValue> filteredProperties = filterByNames(properties, propertyNames);
    for (PropertyProtos.PropertyValue property : filteredProperties.values()) {
      features.addAll(propertyEncoder.buildFeatures(property.getName(), property.getValue()));
    }
    features.addAll(propertyEncoder.buildFormFeatures(formSubmissions));
    return features;
  }

  /**
   * Keys of the given map are ignored. The values are re-indexed, and their names are tested.
   */
  public static Map<String, PropertyProtos.PropertyValue> filterProperties(Map<String, PropertyProtos.PropertyValue> properties, Set<String> names) {
    return filterByNames(properties.values(), names);
  }

  /**
   * An empty names set means no filtering. Matching uses each value's own name, not its map key.
   */
  public static Map<String, PropertyProtos.PropertyValue> filterByNames(Collection<PropertyProtos.PropertyValue> properties, Set<String> names) {
    Map<String, PropertyProtos.PropertyValue> indexMap = PropertyValueUtils.indexByName(properties);
    if (names.isEmpty()) {
      return indexMap;
    } else {
      return indexMap.entrySet().stream()
          .filter(entry -> names.contains(entry.getValue().getName()))
          .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }
  }

  public static String portalIdPropertyName() {
    return PropertyId.portalId.name();
  }

  public static String vidPropertyName() {
    return PropertyId.vid.name();
  }

  public static String companyIdPropertyName() {
    return PropertyId.companyId.name();
  }
}
