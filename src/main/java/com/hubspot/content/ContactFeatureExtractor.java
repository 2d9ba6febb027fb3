package com.hubspot.content;

import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toMap;
import static java.util.stream.Collectors.toSet;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.common.primitives.Doubles;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * High level class to generate contact features needed by the scoring model to score a single contact. Uses and is configured by ScoringModel.
 *
 */
public class ContactFeatureExtractor implements Serializable {
  private static final Logger LOG = LoggerFactory.getLogger(ContactFeatureExtractor.class);
  /**
   * Fallback statistics for features that have no entry in the model's stats, so a missing value
   * for such a feature resolves to a mean of 0.0.
   */
  private static final FeatureStatistics defaultStats =
      new FeatureStatistics.FeatureStatisticsBuilder().setMax(0.0).setMin(0.0).setMean(0.0).buildCopy();

  private final ScoringModel modelConfig;
  private final ExampleFeatureBuilder featureFetcher;
  private final Map<ContactFeature, FeatureStatistics> statsByFeature;
  private final boolean verifyFeatures;
  private final ModelFeatureExtractor featureBuilder;
  private final LifecycleStageRule scoreModel;

  /**
   * Stat names must be ContactFeature constant names: an unknown name makes valueOf throw
   * IllegalArgumentException, and a repeated name makes toMap throw IllegalStateException.
   */
  public ContactFeatureExtractor(ScoringModel modelConfig,
                                 ModelFeatureExtractor featureBuilder,
                                 ExampleFeatureBuilder featureFetcher,
                                 LifecycleStageRule scoreModel,
                                 boolean verifyFeatures) {
    this.modelConfig = modelConfig;
    this.verifyFeatures = verifyFeatures;
    this.featureBuilder = featureBuilder;
    this.featureFetcher = featureFetcher;
    this.scoreModel = scoreModel;

    // index feature stat map to apply defaults when adding missing means
    this.statsByFeature =
        modelConfig.getFeatureStats()
            .stream()
            .collect(Collectors.toMap(stat -> ContactFeature.valueOf(stat.getName()), stat -> stat));
  }

  /**
   * A null data source falls back to FeatureSetVersion.V1 and null settings fall back to
   * ScoreModelVersion.V2_CONVERSION.
   */
  public static ContactFeatureExtractor create(ScoringModel modelConfig, boolean verifyFeatures) {
    FeatureSpec featureSpec = Optional.fromNullable(modelConfig.getDataSource()).or(FeatureSetVersion.V1).getFeatureSet();
    LifecycleStageRule scoreModel = Optional.fromNullable(modelConfig.getSettings()).or(ScoreModelVersion.V2_CONVERSION).getModel();

    ModelFeatureExtractor featureBuilder = ModelFeatureExtractor.create(featureSpec);

    // The same scoreModel supplies both the list membership rule and the customer and lead stages
    // of the lifecycle filter.
    ExampleFeatureBuilder featureFetcher = ExampleFeatureBuilder.create(
        ListMembershipRule.of(scoreModel),
        LifecycleFilter.createFromConfig(
            scoreModel.getCustomerStages(),
            scoreModel.getLeadStages(),
            modelConfig),
        featureSpec
    );

    return new ContactFeatureExtractor(modelConfig, featureBuilder, featureFetcher, scoreModel, verifyFeatures);
  }

  /**
   * Extracts all configured features from an input contact.
   * @param contact The contact to process
   * @return The extracted feature vectors and additional metadata required by predict
   */
  public ContactFeatures extractFeatures(ContactProtos.ContactRecord2 contact) {
    // A contact needs a portal id, a non-zero vid and at least one property; anything else is
    // rejected before features are built.
    if (!(contact.hasPortalId() && contact.getVid() != 0L && contact.hasVid() && contact.getPropertiesCount() > 0 && !contact.getPropertiesList().isEmpty())) {
      throw new IllegalArgumentException(String.format("contact inelligible for property extraction: portalId=%s, vid=%s",
          contact.getPortalId(), contact.getVid()));
    }

    return computeFeatureVector(new ArrayList<>(
        this.featureFetcher.buildFeatures(contact.getPortalId(), contact.getVid(), contact)));
  }

  /**
   * Transforms a list of featureValues into a list of contactFeatures.
   *
   * @param featureValues The features to transform
   * @return The feature vector with additional metadata required by predict
   */
  public ContactFeatures computeFeatureVector(List<PropertyFeatureValue> featureValues) {
    // individual binary features for each value that this field took, with 1 if the feature is present
    List<FeatureValue> statValues = toFeatureValues(featureValues);

    // map featureValues to full list of expected features
    Map<ContactFeature, Optional<Double>> featureMap = featureBuilder.extractFeatureMap(featureValues);

    // replace missing values with means/defaults before sending to preprocessor
    Map<ContactFeature, Double> finalFeatures = resolveMeans(featureMap, statsByFeature);

    // work with dense feature vector so that we can easily index
    List<FeatureValue> modelFeatures = featureBuilder.expandFeatures(finalFeatures);
    // The order of this list fixes the order of the output vector, so it must match the order the
    // model was trained with.
    List<FeatureInfo> requiredFeatures = modelConfig.getFeatures();

    // This check runs only when verifyFeatures is set; without it, model features that were not
    // extracted silently become 0.0 below.
    if (verifyFeatures) {
      // compare extracted features with model to ensure we aren't missing any
      checkFeatures(new HashSet<>(requiredFeatures),
                    modelFeatures.stream().map(FeatureValue::getFeatureInfo).collect(toSet()));
    }

    // add statValues. If not part of the model, they will be dropped in next step
    modelFeatures.addAll(statValues);

    // convert from hs feature values to model feature values, throw away values that are not requested by model
    Map<String, Double> featureValueMap = modelFeatures.stream().collect(toMap(
        value -> value.getFeatureInfo().getName(),
        FeatureValue::getNumericValue
    ));
    // Each model feature takes its value by name, or 0.0 if absent. toMap above throws
    // IllegalStateException if a stat value has the same name as an expanded feature.
    List<FeatureValue> extractedFeatures = mapFeatureValues(requiredFeatures, featureValueMap);

    // convert to dense vector in the order of the model features
    double[] contactFeatureVector = Doubles.toArray(extractedFeatures.stream()
        .map(FeatureValue::getNumericValue)
        .collect(Collectors.toList())
    );

    // sanity check the constructed vector
    Preconditions.checkArgument(contactFeatureVector.length == requiredFeatures.size(),
        "contact feature vector and model features do not have same size");

    // Metadata comes from the raw property values, not from the model vector.
    ContactRecord2 contactMetadata = ModelFeatureExtractor.getMetadata(featureValues);

    return new ContactFeatures(contactMetadata, contactFeatureVector);
  }

  /**
   * Keeps v1 first, then v2: [1, 2] and [3] give [1, 2, 3].
   */
  public static double[] concatVectors(double[] v1, double[] v2) {
    return DoubleStream.concat(Arrays.stream(v1), Arrays.stream(v2)).toArray();
  }

  /**
   * Filter to boolean indicators indicating presence of categorical features
   */
  public static List<FeatureValue> toFeatureValues(List<PropertyFeatureValue> featureValues) {
    // Only categorical values produce an indicator, always valued 1; numeric values yield nothing
    // here.
    return featureValues.stream()
        // remove numeric properties
        .filter(PropertyFeatureValue::isCategorical)
        // map to FeatureInfo
        .map(PropertyFilterFactory::fromFeatureValue)
        // map to FeatureValue
        .map(v -> new FeatureValue(v, 1))
        .collect(toList());
  }

  /**
   * Maps a map of feature names to values to a collection of feature values matching the input
   * features. Features missing from the map get the value 0.
   *
   * @param features An object containing the featureIDs to fill in values for
   * @param featureMap A map with <featureName>:<value> pairs
   * @return The requested features as a list of FeatureValues
   */
  private static List<FeatureValue> mapFeatureValues(List<FeatureInfo> features,
                                                    Map<String, Double> featureMap) {
    // The result has one entry per requested feature, in the same order, so its length always
    // equals features.size().
    return features.stream().map(
        featureName -> new FeatureValue(
            featureName,
            featureMap.getOrDefault(featureName.getName(), 0.0))
    ).collect(toList());
  }


  /**
   * Validate extracted features against the configured ones. Throw an exception if any features are missing.
   *
   * @param modelFeatures    Features configured in the model
   * @param extractedFeatures Features detected in the subject in scope.
   */
  private void checkFeatures(Set<FeatureInfo> modelFeatures, Set<FeatureInfo> extractedFeatures) {
    // sanity check
    Set<String> modelFeatureNames = withoutExcluded(modelFeatures).stream()
        .map(FeatureInfo::getName)
        .collect(toSet());
    Set<String> extractedFeatureNames = extractedFeatures.stream()
        .map(FeatureInfo::getName)
        .collect(toSet());
    Set<String> requiredFeatures = Sets.intersection(modelFeatureNames, extractedFeatureNames);

    // Extra extracted features are only logged at debug level; only missing model features below
    // abort extraction.
    if (requiredFeatures.size() < extractedFeatures.size()) {
      Set<String> surplusFeatures = Sets.difference(extractedFeatureNames, modelFeatureNames);
      LOG.debug("preprocessor found {} more features than in model. " +
                    "Consider rebuilding model to take advantage of the new features. " +
                    "Surplus features (will be ignored): {}", surplusFeatures.size(), surplusFeatures);
    }
    // Throws MissingFeaturesException listing every model feature name that was not extracted.
    if (requiredFeatures.size() < modelFeatureNames.size()) {
      Set<String> missingFeatures = Sets.difference(modelFeatureNames, extractedFeatureNames);
      LOG.warn("preprocessor did not extract all expected model features, {} missing. " +
                   "Consider rebuilding model. Missing features: {}", missingFeatures.size(), missingFeatures);
      throw new MissingFeaturesException(missingFeatures, requiredFeatures);
    }
  }

  /**
   * Model features whose display name is a PropertyFeature key are never required, so their
   * absence does not throw in checkFeatures.
   */
  private Set<FeatureInfo> withoutExcluded(Set<FeatureInfo> modelFeatures) {
    return modelFeatures.stream()
        .filter(fi -> !PropertyFeature.hasKey(fi.getDisplayName()))
        .collect(toSet());
  }


  /**
   * Converts a feature map into a feature map where values that are absent are replaced with the mean for that feature.
   *
   * @param featureMap The feature map to resolve the means for.
   * @return A dense feature map where all features are present, filled in with the means for features that are missing.
   */
  @VisibleForTesting
  static Map<ContactFeature, Double> resolveMeans(Map<ContactFeature, Optional<Double>> featureMap, Map<ContactFeature, FeatureStatistics> statsByFeature) {
    // The result has exactly the keys of featureMap. An absent value takes the configured mean, or
    // 0.0 when no stats exist for that feature; e.g. absent visits with mean 2.5 becomes 2.5.
    return featureMap.entrySet().stream().collect(
        toMap(
            Map.Entry::getKey,
            p -> p.getValue().or(statsByFeature.getOrDefault(p.getKey(), defaultStats).getMean())
        )
    );
  }

  /**
   * Delegates to the customer weight of the lifecycle rule chosen at construction.
   */
  public double score(ContactRecord2 m) {
    return scoreModel.customerWeight(m);
  }

  /**
   * Applies the same categorical filter as toFeatureValues but keeps the raw values.
   */
  public static List<PropertyFeatureValue> filterEligible(List<PropertyFeatureValue> featureValues) {
    return featureValues.stream()
        // remove numeric properties
        .filter(PropertyFeatureValue::isCategorical)
        .collect(toList());
  }
}
