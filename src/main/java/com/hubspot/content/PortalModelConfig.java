/*
 * Configuration of one model for one portal: identifiers, type, status, an optional body, version
 * markers, counts, five scores, three times, two timestamps and an active flag. On top of the
 * getters, the interface adds two checks: validate enforces the identifier and type rules and
 * throws at the first one broken, and hasBody reports whether the wrapped body carries a usable
 * report. PortalModelConfigBuilder both stores and exposes the values. Its Optional fields start
 * absent, and most setters take a nullable value and wrap it, so passing null clears a field back
 * to absent.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public interface PortalModelConfig extends Buildable<PortalModelConfig.PortalModelConfigBuilder> {
  enum ModelType {
    CUSTOM,
    DYNAMIC,
    DEFAULT;

    /**
     * Returns the constant's name, so renaming a constant changes this value too.
     */
    @ApiEnumName
    public String getTypeName() {
      return this.name();
    }
  }

  int getPortalId();

  int getModelId();

  Optional<ModelWrapper> getBody();

  ModelStatus getStatus();

  Optional<ModelFailureReason> getPreview();

  ModelType getModelType();

  Optional<FeatureSetVersion> getFeaturesVersion();

  Optional<ScoreModelVersion> getPositiveExamplesVersion();

  Optional<Integer> getExternalModelId();

  Optional<Integer> getSampleLimit();

  Optional<Integer> getFeatureCount();

  Optional<Integer> getSampleCount();

  Optional<String> getDescription();

  Optional<Double> getScoreOne();

  Optional<Double> getScoreTwo();

  Optional<Double> getScoreThree();

  Optional<Double> getScoreFour();

  Optional<Double> getScoreFive();

  long getLastRecalculatedAt();

  Optional<Long> getTimeOne();

  Optional<Long> getTimeTwo();

  Optional<Long> getTimeThree();

  boolean isActive();

  long getLastUpdatedAt();

  /**
   * Throws IllegalArgumentException through Preconditions at the first failed check, in this
   * order: portal id, model id, then the type rule.
   */
  default void validate() {
    Preconditions.checkArgument(getPortalId() > 0, "Must have a portalId");
    Preconditions.checkArgument(getModelId() > 0, "Must have a modelId");
    // An external model id is required exactly when the type is DEFAULT: DEFAULT with id 7 passes,
    // DEFAULT without an id fails, CUSTOM with id 7 fails. A null modelType counts as not DEFAULT,
    // so it passes only without an external id.
    Preconditions.checkArgument(
      getModelType() == ModelType.DEFAULT && getExternalModelId().isPresent() ||
        getModelType() != ModelType.DEFAULT && !getExternalModelId().isPresent(),
      "must have `externalModelId` i.f.f modelType is `DEFAULT`"
    );
  }

  /**
   * An absent body gives false; a present body defers to ModelWrapper.hasReport, which also needs
   * a definition and a non-empty parameter list.
   */
  default boolean hasBody() {
    if (getBody().isPresent()) {
      return getBody().get().hasReport();
    } else {
      return false;
    }
  }

  /**
   * Fields that are never set keep their defaults: ids and timestamps 0, status and modelType
   * null, every Optional absent and active false. A new builder therefore fails validate on the
   * portal id check until both ids are set to positive values.
   */
  class PortalModelConfigBuilder extends
    AbstractBuilder<PortalModelConfig, PortalModelConfigBuilder> implements PortalModelConfig {
    private int portalId;
    private int modelId;
    private long lastRecalculatedAt;
    private ModelStatus status;
    private Optional<ModelFailureReason> preview = Optional.absent();
    private ModelType modelType;
    private Optional<FeatureSetVersion> featuresVersion = Optional.absent();
    private Optional<ScoreModelVersion> positiveExamplesVersion = Optional.absent();
    private Optional<Integer> externalModelId = Optional.absent();
    private Optional<ModelWrapper> body = Optional.absent();
    private Optional<Integer> sampleLimit = Optional.absent();
    private Optional<Integer> featureCount = Optional.absent();
    private Optional<Integer> sampleCount = Optional.absent();
    private Optional<String> description = Optional.absent();
    private Optional<Double> scoreOne = Optional.absent();
    private Optional<Double> scoreTwo = Optional.absent();
    private Optional<Double> scoreThree = Optional.absent();
    private Optional<Double> scoreFour = Optional.absent();
    private Optional<Double> scoreFive = Optional.absent();
    private Optional<Long> timeOne = Optional.absent();
    private Optional<Long> timeTwo = Optional.absent();
    private Optional<Long> timeThree = Optional.absent();
    private boolean active = false;
    private long lastUpdatedAt;

    @Override
    public int getPortalId() {
      return portalId;
    }

    public PortalModelConfigBuilder setPortalId(int portalId) {
      this.portalId = portalId;
      return this;
    }

    @Override
    public int getModelId() {
      return modelId;
    }

    public PortalModelConfigBuilder setModelId(int modelId) {
      this.modelId = modelId;
      return this;
    }

    @Override
    @JsonDefault
    @BeanProperty2(value = "body")
    public Optional<ModelWrapper> getBody() {
      return body;
    }

    /**
     * Unlike most setters here, this one takes the Optional itself rather than a nullable value;
     * setPreview and setSampleLimit work the same way.
     */
    @JsonDefault
    @BeanProperty2(value = "body")
    public PortalModelConfigBuilder setBody(Optional<ModelWrapper> body) {
      this.body = body;
      return this;
    }

    @Override
    public ModelStatus getStatus() {
      return status;
    }

    @BeanProperty2("status")
    public PortalModelConfigBuilder setStatus(ModelStatus status) {
      this.status = status;
      return this;
    }

    @Override
    public Optional<ModelFailureReason> getPreview() {
      return preview;
    }

    public PortalModelConfigBuilder setPreview(Optional<ModelFailureReason> preview) {
      this.preview = preview;
      return this;
    }

    @Override
    public ModelType getModelType() {
      return modelType;
    }

    public PortalModelConfigBuilder setModelType(ModelType modelType) {
      this.modelType = modelType;
      return this;
    }

    @Override
    public Optional<FeatureSetVersion> getFeaturesVersion() {
      return featuresVersion;
    }

    /**
     * Wraps the value with fromNullable, so null resets the version to absent;
     * setPositiveExamplesVersion follows the same rule.
     */
    @BeanProperty2("featuresVersion")
    public PortalModelConfigBuilder setFeaturesVersion(FeatureSetVersion featuresVersion) {
      this.featuresVersion = Optional.fromNullable(featuresVersion);
      return this;
    }

    @Override
    public Optional<ScoreModelVersion> getPositiveExamplesVersion() {
      return positiveExamplesVersion;
    }

    @BeanProperty2("positiveExamplesVersion")
    public PortalModelConfigBuilder setPositiveExamplesVersion(ScoreModelVersion scoreModelVersion) {
      this.positiveExamplesVersion = Optional.fromNullable(scoreModelVersion);
      return this;
    }

    @Override
    public Optional<Integer> getExternalModelId() {
      return externalModelId;
    }

    /**
     * A null id makes externalModelId absent, and validate then accepts the config only if
     * modelType is not DEFAULT.
     */
    public PortalModelConfigBuilder setExternalModelId(Integer integer) {
      this.externalModelId = Optional.fromNullable(integer);
      return this;
    }

    @Override
    public Optional<Integer> getSampleLimit() {
      return sampleLimit;
    }

    public PortalModelConfigBuilder setSampleLimit(Optional<Integer> sampleLimit) {
      this.sampleLimit = sampleLimit;
      return this;
    }

    @Override
    public Optional<Integer> getFeatureCount() {
      return featureCount;
    }

    public PortalModelConfigBuilder setFeatureCount(Integer integer) {
      this.featureCount = Optional.fromNullable(integer);
      return this;
    }

    @Override
    public Optional<Integer> getSampleCount() {
      return sampleCount;
    }

    public PortalModelConfigBuilder setSampleCount(Integer integer) {
      this.sampleCount = Optional.fromNullable(integer);
      return this;
    }

    @Override
    public Optional<String> getDescription() {
      return description;
    }

    public PortalModelConfigBuilder setDescription(String s) {
      this.description = Optional.fromNullable(s);
      return this;
    }

    @Override
    public Optional<Double> getScoreOne() {
      return scoreOne;
    }

    /**
     * The five score setters and the three time setters follow one pattern: null stores absent,
     * and any other value is wrapped as given, with no range check.
     */
    public PortalModelConfigBuilder setScoreOne(Double d) {
      this.scoreOne = Optional.fromNullable(d);
      return this;
    }

    @Override
    public Optional<Double> getScoreTwo() {
      return scoreTwo;
    }

    public PortalModelConfigBuilder setScoreTwo(Double d) {
      this.scoreTwo = Optional.fromNullable(d);
      return this;
    }

    @Override
    public Optional<Double> getScoreThree() {
      return scoreThree;
    }

    public PortalModelConfigBuilder setScoreThree(Double d) {
      this.scoreThree = Optional.fromNullable(d);
      return this;
    }

    @Override
    public Optional<Double> getScoreFour() {
      return scoreFour;
    }

    public PortalModelConfigBuilder setScoreFour(Double d) {
      this.scoreFour = Optional.fromNullable(d);
      return this;
    }

    @Override
    public Optional<Double> getScoreFive() {
      return scoreFive;
    }

    public PortalModelConfigBuilder setScoreFive(Double d) {
      this.scoreFive = Optional.fromNullable(d);
      return this;
    }

    @Override
    public long getLastRecalculatedAt() {
      return lastRecalculatedAt;
    }

    /**
     * Unboxes the argument, so a null Long throws NullPointerException here instead of leaving the
     * timestamp at 0.
     */
    public PortalModelConfigBuilder setLastRecalculatedAt(Long l) {
      this.lastRecalculatedAt = l;
      return this;
    }

    @Override
    public Optional<Long> getTimeOne() {
      return timeOne;
    }

    public PortalModelConfigBuilder setTimeOne(Long l) {
      this.timeOne = Optional.fromNullable(l);
      return this;
    }

    @Override
    public Optional<Long> getTimeTwo() {
      return timeTwo;
    }

    public PortalModelConfigBuilder setTimeTwo(Long l) {
      this.timeTwo = Optional.fromNullable(l);
      return this;
    }

    @Override
    public Optional<Long> getTimeThree() {
      return timeThree;
    }

    public PortalModelConfigBuilder setTimeThree(Long l) {
      this.timeThree = Optional.fromNullable(l);
      return this;
    }

    @Override
    public boolean isActive() {
      return active;
    }

    /**
     * Null maps to false, which matches the field's default.
     */
    public PortalModelConfigBuilder setActive(Boolean b1) {
      this.active = (b1 == null) ? false : b1;
      return this;
    }

    @Override
    public long getLastUpdatedAt() {
      return lastUpdatedAt;
    }

    /**
     * Takes a primitive long, unlike setLastRecalculatedAt, so a null value cannot reach this
     * setter.
     */
    public PortalModelConfigBuilder setLastUpdatedAt(long lastUpdatedAt) {
      this.lastUpdatedAt = lastUpdatedAt;
      return this;
    }
  }
}
