package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.seventeen.common.base.Objects;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.Set;

/**
 * All bounds are epoch milliseconds in UTC. The training window is inclusive at both ends.
 */
public class LifecycleFilter implements Serializable {
  private final Set<String> positiveLifecycleStages;
  private final Set<String> negativeLifecycleStages;
  private final long negativeLatestCreateDate;
  private final long trainFromTimestamp;
  private final long trainUntilTimestamp;

  /**
   * Helper class for generating examples given the Lifecycle Filtering
   * criterium
   *
   * @param positiveLifecycleStages list of lifecycle stages that are used to establish positive examples
   * @param negativeLifecycleStages list of lifecycle stages that are used to establish negative examples
   * @param negativeLatestCreateDate latest timestamp allowed for negative contact examples
   * @param trainFromTimestamp oldest boundary for examples used to train model
   * @param trainUntilTimestamp newest boundary for examples used to train model
   */
  private LifecycleFilter(Set<String> positiveLifecycleStages, Set<String> negativeLifecycleStages,
      long negativeLatestCreateDate, long trainFromTimestamp, long trainUntilTimestamp) {
    this.positiveLifecycleStages = positiveLifecycleStages;
    this.negativeLifecycleStages = negativeLifecycleStages;
    this.negativeLatestCreateDate = negativeLatestCreateDate;
    this.trainFromTimestamp = trainFromTimestamp;
    this.trainUntilTimestamp = trainUntilTimestamp;
  }

  public static LifecycleFilter createFromDates(Set<String> positiveLifecycleStages, Set<String> negativeLifecycleStages,
      LocalDate trainFromDate, LocalDate trainUntilDate, int negativeExamplesLastXDays)
  {
    // The current time is read as a LocalDateTime in UTC and then converted as UTC. The cutoff is
    // fixed at creation: with 30 days, it stays 30 days before the
    // moment this filter was built.
    long senescenceLimit = LocalDateTime.now(ZoneOffset.UTC).minus(negativeExamplesLastXDays, ChronoUnit.DAYS).toInstant(ZoneOffset.UTC).toEpochMilli();
    return new LifecycleFilter(positiveLifecycleStages, negativeLifecycleStages, senescenceLimit,
        startOfDayEpochMilli(trainFromDate), startOfDayEpochMilli(trainUntilDate));
  }

  public static LifecycleFilter createFromConfig(Set<String> positiveLifecycleStages, Set<String> negativeLifecycleStages,
      ScoringModel modelConfig)
  {
    // getSplitCount() supplies the negative-example day window.
    return createFromDates(positiveLifecycleStages, negativeLifecycleStages, modelConfig.getStartDate(), modelConfig.getEndDate(),
        modelConfig.getSplitCount());
  }

  /**
   * Matches a positive example, and returns the timestamp of transition into
   * that stage
   *
   * @param properties property map to match
   * @return boxed timestamp of match
   */
  public Optional<Long> matchPositiveTimestamp(Map<String, PropertyEntry> properties) {
    // The stage value chooses which stage-date property to read. Missing properties read as "" or
    // 0, and a stage date of 0 never matches.
    String lifecycleStage = getStringProperty(ContactProperty2.lifecyclestage.name(), properties); // LS
    String lifecycleStageDateProperty = LifecycleStageDateMap.getLifecycleStageDates().get(lifecycleStage);
    long lifecycleStageDate = getLongProperty(lifecycleStageDateProperty, properties);
    long createDate = getLongProperty(ContactProperty2.createdate.name(), properties);

    // Returns the transition timestamp only for a match. The timestamp itself is not checked
    // against the training window.
    if (isPositiveMatch(lifecycleStage, lifecycleStageDate, createDate)) {
      return Optional.of(lifecycleStageDate);
    }
    return Optional.absent();
  }

  /**
   * @param properties property map to match
   * @return true if the properties are within lifecycle filter criterium to be a positive example
   */
  public boolean isPositiveExample(Map<String, PropertyEntry> properties) {
    String lifecycleStage = getStringProperty(ContactProperty2.lifecyclestage.name(), properties); // LS
    String lifecycleStageDateProperty = LifecycleStageDateMap.getLifecycleStageDates().get(lifecycleStage);
    long lifecycleStageDate = getLongProperty(lifecycleStageDateProperty, properties);
    long createDate = getLongProperty(ContactProperty2.createdate.name(), properties);
    return isPositiveMatch(lifecycleStage, lifecycleStageDate, createDate);
  }

  /**
   * @param record test record to see if examples is positive
   * @return true if the properties are within lifecycle filter criterium to be a positive example
   */
  public boolean isPositive(ContactRecord2 record) {
    String lifecycleStage = record.getLifecycleStage();
    long lifecycleStageDate = record.getLifecycleStageDate();
    long createDate = record.getCreateDate();
    return isPositiveMatch(lifecycleStage, lifecycleStageDate, createDate);
  }

  /**
   * @param lifecycleStage the assigned lifecyclestage string
   * @param lifecycleStageDate timestamp of transition into that stage
   * @param createDate timestamp of record creation date
   * @return true if the properties are within lifecycle filter criterium to be a positive example
   */
  private boolean isPositiveMatch(String lifecycleStage, long lifecycleStageDate, long createDate) {
    // trainUntilTimestamp is midnight UTC of the until date, so a contact created later that day
    // is excluded. A missing create date of 0 passes only if trainFromTimestamp is at most 0.
    return positiveLifecycleStages.contains(lifecycleStage)
        && lifecycleStageDate > 0
        && createDate <= trainUntilTimestamp
        && createDate >= trainFromTimestamp;
  }

  /**
   * @param properties property map to match
   * @return true if the properties are within lifecycle filter criterium criterium to be a negative example
   */
  public boolean isNegativeExample(Map<String, PropertyEntry> properties) {
    String lifecycleStage = getStringProperty(ContactProperty2.lifecyclestage.name(), properties);
    long createDate = getLongProperty(ContactProperty2.createdate.name(), properties);
    return isNegativeMatch(lifecycleStage, createDate);
  }

  /**
   * @param record test record to see if negative example
   * @return true if the properties are within lifecycle filter criterium criterium to be a negative example
   */
  public boolean isNegative(ContactRecord2 record) {
    String lifecycleStage = record.getLifecycleStage();
    long createDate = record.getCreateDate();
    return isNegativeMatch(lifecycleStage, createDate);
  }

  /**
   * @param lifecycleStage the assigned lifecycle stage string
   * @param createDate timestamp of record creation date
   * @return true if the properties are within lifecycle filter criterium criterium to be a negative example
   */
  public boolean isNegativeMatch(String lifecycleStage, long createDate) {
    // Negatives need no stage date. The create date must fall strictly before the senescence
    // cutoff and inside the inclusive training window.
    return negativeLifecycleStages.contains(lifecycleStage)
        && createDate < negativeLatestCreateDate
        && createDate <= trainUntilTimestamp
        && createDate >= trainFromTimestamp;
  }

  /**
   * Midnight at the start of the day, in UTC.
   */
  public static long startOfDayEpochMilli(LocalDate date) {
    return toEpochMilli(LocalDateTime.of(date, LocalTime.MIDNIGHT));
  }

  public static long toEpochMilli(LocalDateTime dateTime) {
    return dateTime.atZone(ZoneId.of("UTC")).toInstant().toEpochMilli();
  }

  /**
   * Returns 0 for a missing key and also for a value that does not parse as a long.
   */
  public static long getLongProperty(String key, Map<String, PropertyEntry> properties) {
    if (!properties.containsKey(key)) return 0;
    return StringFeatureUtils.parseOptionalLong(properties.get(key).getValue()).or(0L);
  }

  /**
   * Returns "" for a missing key.
   */
  public static String getStringProperty(String key, Map<String, PropertyEntry> properties) {
    if (!properties.containsKey(key)) return "";
    return properties.get(key).getValue();
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(LifecycleFilter.class)
        .add("positiveLifecycleStages", positiveLifecycleStages)
        .add("negativeLifecycleStages", negativeLifecycleStages)
        .add("negativeExamplesLatestAllowedCreateDate", negativeLatestCreateDate)
        .add("createdateTrainModelTimestampFrom", trainFromTimestamp)
        .add("createdateTrainModelTimestampUntil", trainUntilTimestamp)
        .toString();
  }
}
