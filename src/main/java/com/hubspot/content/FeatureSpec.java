/*
 * Abstract description of a feature set: subclasses supply the contact features and property
 * features. The base class derives their property names, evaluates the features for one contact
 * and filters property features. Evaluation and filtering go through one FeatureCalculator, which
 * a static Guice injector over ContentModule4 builds when the class is initialized and which all
 * instances share.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collector;

public abstract class FeatureSpec implements Serializable {
  /**
   * Because these fields are static, the injector and calculator are not serialized with
   * instances; each JVM that loads the class builds its own.
   */
  private static final Injector injector = Guice.createInjector(new ContentModule4());
  private static final FeatureCalculator featureCalculator =
      injector.getInstance(FeatureCalculator.class);

  public abstract Set<ContactFeature> getFeatureTypes();

  public abstract Set<PropertyFeature> getPropertyTypes();

  public Function<ContactFeature, List<Double>> vectorExtractor() {
    return prop -> prop.getNormalization().getBucketBoundaries();
  }

  public Set<String> getFeatureTypeNames() {
    return getFeatureTypes().stream()
        .map(ContactFeature::getFallbackName)
        .collect(CollectionUtils2.toImmutableSet());
  }

  public Set<String> getPropertyTypeNames() {
    return getPropertyTypes().stream()
        .map(PropertyFeature::getName)
        .collect(CollectionUtils2.toImmutableSet());
  }

  public Set<String> getAllPropertyNames() {
    return ImmutableSet.<String>builder()
        .addAll(getFeatureTypeNames())
        .addAll(getPropertyTypeNames())
        .build();
  }

  public Map<ContactFeature, Optional<Double>> evaluateFeatures(PropertyValueIndex properties) {
    // Collects into an EnumMap, so entries iterate in ordinal order. The combiner merges partial
    // maps for parallel streams, and whatever Optional the calculator returns is stored as the
    // value.
    return getFeatureTypes()
        .stream()
        .collect(Collector.of(
            () -> new EnumMap<ContactFeature, Optional<Double>>(ContactFeature.class),
            (map, feature) -> map.put(
                feature,
                featureCalculator.getFeatureValue(feature, properties)
            ),
            (map, map2) -> {
              map.putAll(map2);
              return map;
            },
            Collector.Characteristics.IDENTITY_FINISH
        ));
  }

  public boolean matchesFilter(PropertyFeatureValue feature) {
    List<String> values = feature.getValue();
    // A feature with no values passes. For the email domain and company features only the first
    // value is checked, and any other feature name passes.
    if (values.isEmpty()) {
      return true;
    }
    if (PropertyId.emailDomain.name().equalsIgnoreCase(feature.getName())) {
      return featureCalculator.isFreeEmailAccount(values.get(0));
    }

    if (PropertyDefinitionEnum.company.name().equalsIgnoreCase(feature.getName())) {
      return featureCalculator.isFreeEmailDomain(values.get(0));
    }

    return true;
  }

  public static Set<ContactFeature> allFeatureTypes(Set<FeatureSpec> specs) {
    return specs.stream()
        .flatMap(spec -> spec.getFeatureTypes().stream())
        .collect(CollectionUtils2.toImmutableEnumSet());
  }
}
