/*
 * Collects the settings for one training run: batch size, mode, input, feature set and model type,
 * tree depth, iteration count, label, learning rate, regularization, sample rate, threshold,
 * decay, random seed and timeout. The nested builder is also the implementation, so a config is
 * filled through chained setters and read through the interface. Nothing here checks the values or
 * how they relate to each other.
 */
package com.hubspot.content;

public interface TrainingConfig extends BuilderSource<TrainingConfig.TrainingConfigBuilder> {

  int getBatchSize();

  ScoreInput getInput();

  TrainingMode getMode();

  FeatureSetVersion getFeatureSet();

  ScoreModelVersion getModelType();

  int getMaxDepth();

  int getNumIterations();

  String getLabel();

  double getLearningRate();

  double getRegularization();

  double getSampleRate();

  double getThreshold();

  double getDecay();

  long getSeed();

  long getTimeoutMillis();

  /**
   * The modes a training run can use.
   */
  enum TrainingMode {
    ADHOC,
    US_B2B,
    US_B2C;

    /**
     * Exposes the constant's name unchanged as its API name, so renaming a constant changes the
     * API value.
     */
    @ApiEnumName
    public String getApiName() {
      return this.name();
    }
  }

  /**
   * The builder fields keep Java defaults until set: numbers are 0 and references null.
   */
  class TrainingConfigBuilder extends EqualityBuilderBase<TrainingConfig, TrainingConfig.TrainingConfigBuilder> implements TrainingConfig {

    private int batchSize;
    private TrainingMode mode;
    private ScoreInput input;
    private FeatureSetVersion featureSet;
    private ScoreModelVersion modelType;
    private int maxDepth;
    private int numIterations;
    private String label;
    private double learningRate;
    private double regularization;
    private double sampleRate;
    private double threshold;
    private double decay;
    /**
     * The seed is stored as given, and 0 is used if it is never set.
     */
    private long seed;
    /**
     * A timeout in milliseconds, stored without any range check, so 0 or a negative value passes
     * through unchanged.
     */
    private long timeoutMillis;

    @Override
    public int getBatchSize() {
      return batchSize;
    }

    public TrainingConfig.TrainingConfigBuilder setBatchSize(int batchSize) {
      this.batchSize = batchSize;
      return this;
    }

    /**
     * The input's annotations are repeated on its setter as well as its getter.
     */
    @JsonDefault
    @ParamLocation("body")
    @Override
    public ScoreInput getInput() {
      return input;
    }

    @JsonDefault
    @ParamLocation("body")
    public TrainingConfig.TrainingConfigBuilder setInput(ScoreInput input) {
      this.input = input;
      return this;
    }

    @Override
    public TrainingMode getMode() {
      return mode;
    }

    public TrainingConfigBuilder setMode(TrainingMode mode) {
      this.mode = mode;
      return this;
    }

    @Override
    public FeatureSetVersion getFeatureSet() {
      return featureSet;
    }

    public TrainingConfigBuilder setFeatureSet(FeatureSetVersion featureSet) {
      this.featureSet = featureSet;
      return this;
    }

    @Override
    public ScoreModelVersion getModelType() {
      return modelType;
    }

    public TrainingConfigBuilder setModelType(
        ScoreModelVersion modelType) {
      this.modelType = modelType;
      return this;
    }

    @Override
    public int getMaxDepth() {
      return maxDepth;
    }

    public TrainingConfigBuilder setMaxDepth(int maxDepth) {
      this.maxDepth = maxDepth;
      return this;
    }

    @Override
    public int getNumIterations() {
      return numIterations;
    }

    public TrainingConfigBuilder setNumIterations(int numIterations) {
      this.numIterations = numIterations;
      return this;
    }

    @Override
    public String getLabel() {
      return label;
    }

    public TrainingConfigBuilder setLabel(String label) {
      this.label = label;
      return this;
    }

    @Override
    public double getLearningRate() {
      return learningRate;
    }

    public TrainingConfigBuilder setLearningRate(double learningRate) {
      this.learningRate = learningRate;
      return this;
    }

    @Override
    public double getRegularization() {
      return regularization;
    }

    public TrainingConfigBuilder setRegularization(double regularization) {
      this.regularization = regularization;
      return this;
    }

    @Override
    public double getSampleRate() {
      return sampleRate;
    }

    public TrainingConfigBuilder setSampleRate(double sampleRate) {
      this.sampleRate = sampleRate;
      return this;
    }

    @Override
    public double getThreshold() {
      return threshold;
    }

    public TrainingConfigBuilder setThreshold(double threshold) {
      this.threshold = threshold;
      return this;
    }

    @Override
    public double getDecay() {
      return decay;
    }

    public TrainingConfigBuilder setDecay(double decay) {
      this.decay = decay;
      return this;
    }

    @Override
    public long getSeed() {
      return seed;
    }

    public TrainingConfigBuilder setSeed(long seed) {
      this.seed = seed;
      return this;
    }

    @Override
    public long getTimeoutMillis() {
      return timeoutMillis;
    }

    public TrainingConfigBuilder setTimeoutMillis(long timeoutMillis) {
      this.timeoutMillis = timeoutMillis;
      return this;
    }
  }


}
