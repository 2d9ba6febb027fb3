/*
 * Guice module that installs the scoring module and provides the sets the scoring code injects.
 * These are word, first-name and last-name lists read from classpath resources, domain sets built
 * from the @BaseNames set, feature and score model versions read from configuration, and the
 * contact property names to fetch. The resource and property sets are singletons, so each file is
 * read once per injector. The preprocessing property set is derived from the configured feature
 * version and then extended with two predictive score properties to form the with-score set. The
 * static helpers let other code compute property sets without an injector.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableSet;
import com.google.common.io.Resources;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentModule4 extends ClassEqualityModule {
  private static final Logger LOG = LoggerFactory.getLogger(ContentModule4.class);

  public static final String PREPROCESSING_CONTACT_PROPERTIES_KEY = "contacts.spark.scoring.preprocessing.contact.properties";
  public static final String CONTACT_PROPERTIES_WITH_SCORE_KEY = "contacts.spark.scoring.contact.properties.with.score";
  public static final String CURRENT_FEATURES_VERSION_KEY = "contacts.predictive.scoring.current.features.version";
  public static final String CURRENT_POSITIVE_EXAMPLES_VERSION_KEY = "contacts.predictive.scoring.current.positiveexamples.version";

  private static final String UNIX_DICTIONARY_FILE = "unix_words_dictionary.txt";
  private static final String CENSUS_FIRST_NAMES_FILE = "census-derived-all-first.csv";
  private static final String CENSUS_LAST_NAMES_FILE = "census-dist-2500-last.csv";
  private static final String BLACKLISTED_DOMAINS_FILE = "blacklisted-domains.txt";
  private static final String BLACKLISTED_DOMAINS_BRIGHTMAP_FILE = "blacklisted-domains-brightmap.txt";
  private static final String BLACKLISTED_DOMAINS_ZIPTR_FILE = "blacklisted-domains-ziptr.txt";
  private static final String BLACKLISTED_DOMAINS_HOSTBLITZ_FILE = "blacklisted-domains-hostblitz.txt";

  @Override
  protected void configure() {
    install(new ScoringModule());
    bind(ScoringComponent.class);
  }

  @Provides
  @Singleton
  @LowercaseNames
  public Set<String> provideDictionaryWords() {
    return readResourceLines(UNIX_DICTIONARY_FILE);
  }

  @Provides
  @Singleton
  @ExcludedNames
  public Set<String> provideFirstNames() {
    return readResourceLines(CENSUS_FIRST_NAMES_FILE);
  }

  @Provides
  @Singleton
  @ExcludedValues
  public Set<String> provideLastNames() {
    return readResourceLines(CENSUS_LAST_NAMES_FILE);
  }

  /**
   * Extract shortened domain names, such as "gmail" from "gmail.com", together with the full domains.
   */
  @Provides
  @Singleton
  @BlockedNames
  public Set<String> provideShortDomains(@BaseNames Set<String> fullDomains) {
    // Each full domain must contain a '.', because indexOf returns -1 otherwise and substring(0,
    // -1) throws. The short form is cut at the first dot, so "news.example.org" gives "news".
    return ImmutableSet.<String>builder()
        .addAll(
            fullDomains.stream()
                .map(s -> s.substring(0, s.indexOf('.')))
                .collect(Collectors.toSet())
        )
        .addAll(fullDomains)
        .build();
  }

  @Provides
  @Singleton
  @ReservedNames
  public Set<String> provideBlacklistedDomains(@BaseNames Set<String> baseNames) {
    // Union of four resource files and the @BaseNames set; ImmutableSet drops duplicates, so the
    // logged size counts distinct domains.
    Set<String> domains = ImmutableSet.<String>builder()
        .addAll(readResourceLines(BLACKLISTED_DOMAINS_FILE))
        .addAll(readResourceLines(BLACKLISTED_DOMAINS_BRIGHTMAP_FILE))
        .addAll(readResourceLines(BLACKLISTED_DOMAINS_ZIPTR_FILE))
        .addAll(readResourceLines(BLACKLISTED_DOMAINS_HOSTBLITZ_FILE))
        .addAll(baseNames)
        .build();

    LOG.info("have {} blacklisted domains", domains.size());
    return domains;
  }

  static Set<String> readResourceLines(String filename) {
    try {
      URL file = Resources.getResource(filename);
      // Lines are read as UTF-8 and duplicate lines collapse. A missing resource or a read error
      // is logged and rethrown unchecked, which fails the provision.
      return ImmutableSet.copyOf(Resources.readLines(file, StandardCharsets.UTF_8));
    } catch (Exception e) {
      LOG.error("Error providing set of strings from {}: {}", filename, e);
      throw Throwables.propagate(e);
    }
  }

  @Provides
  FeatureSetVersion provideFeaturesVersion(ConfigSource config) {
    // This is not a singleton, so the config value is read on each injection. valueOf throws if
    // the string is not exactly an enum constant name.
    return FeatureSetVersion.valueOf(config.getString(CURRENT_FEATURES_VERSION_KEY));
  }

  @Provides
  ScoreModelVersion provideExamplesVersion(ConfigSource config) {
    return ScoreModelVersion.valueOf(config.getString(CURRENT_POSITIVE_EXAMPLES_VERSION_KEY));
  }

  @Provides
  @Named(PREPROCESSING_CONTACT_PROPERTIES_KEY)
  @Singleton
  Set<String> provideScoringPreprocessingProperties(FeatureSetVersion version) {
    return propertiesOf(version.getFeatureSet());
  }

  public static Set<String> propertiesOf(FeatureSpec featureSpec) {
    return withBaseProperties(featureSpec.getAllPropertyNames());
  }

  /**
   * Union of the property names of every FeatureSetVersion plus the base properties, for code that
   * needs all versions at once.
   */
  public static Set<String> allPropertyNames() {
    return withBaseProperties(
        Arrays.asList(FeatureSetVersion.values()).stream()
            .map(FeatureSetVersion::getFeatureSet)
            .flatMap(specBuilder -> specBuilder.getAllPropertyNames().stream())
            .collect(Collectors.toSet())
    );
  }

  public static Set<String> withBaseProperties(Set<String> featureProperties) {
    // Adds the properties returned by ContactMetadataExtractor.getRequiredProperties() to the
    // feature ones; duplicates collapse.
    return ImmutableSet.<String>builder()
        .addAll(featureProperties)
        .addAll(ContactMetadataExtractor.getRequiredProperties())
        .build();
  }

  @Provides
  @Named(CONTACT_PROPERTIES_WITH_SCORE_KEY)
  @Singleton
  Set<String> withPredictiveScore(@Named(PREPROCESSING_CONTACT_PROPERTIES_KEY) Set<String> baseProperties) {
    // Builds on the preprocessing set bound above, so changing the configured feature version
    // changes this set too.
    return ImmutableSet.<String>builder()
        .addAll(baseProperties)
        .add(PredictiveScoreProperty.hs_predictivecontactscore.name())
        .add(PredictiveScoreProperty.hs_predictivecontactscorebucket.name())
        .build();
  }
}
