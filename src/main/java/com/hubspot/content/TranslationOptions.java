/*
 * Holds the settings for translating field names and choosing which fields to include: a target
 * naming style, per-field name overrides, an inclusion mode and a strictness flag.
 * TranslationOptionsBuilder supplies defaults, takes changes through chained setters and is itself
 * a TranslationOptions.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public interface TranslationOptions extends BuilderSource<TranslationOptions.TranslationOptionsBuilder> {
  enum InclusionMode {POPULATED, ALL}

  NameStyle getNamingStrategy();
  ImmutableMap<String, String> getFieldNameOverrides();
  InclusionMode getPopulationMode();
  /**
   * Defaults to {@code true}.
   */
  boolean isStrict();

  class TranslationOptionsBuilder extends ImmutableBuilderBase<TranslationOptions, TranslationOptionsBuilder> implements TranslationOptions {
    /**
     * Unless changed, options use camel-cased names, no overrides, POPULATED mode and strict
     * handling.
     */
    private NameStyle namingStrategy = NameStyle.CAMELCASED;
    private ImmutableMap<String, String> fieldNameOverrides = ImmutableMap.of();
    private InclusionMode populationMode = InclusionMode.POPULATED;
    private boolean strict = true;

    @Override
    public NameStyle getNamingStrategy() {
      return namingStrategy;
    }

    @Override
    public ImmutableMap<String, String> getFieldNameOverrides() {
      return fieldNameOverrides;
    }

    @Override
    public InclusionMode getPopulationMode() {
      return populationMode;
    }

    @Override
    public boolean isStrict() {
      return strict;
    }

    public TranslationOptionsBuilder setNamingStrategy(NameStyle namingStrategy) {
      this.namingStrategy = namingStrategy;
      return this;
    }

    public TranslationOptionsBuilder setFieldNameOverrides(Map<String, String> fieldNameOverrides) {
      // Copies into an ImmutableMap, so later edits to the caller's map have no effect; a null
      // map, key or value throws NullPointerException.
      this.fieldNameOverrides = ImmutableMap.copyOf(fieldNameOverrides);
      return this;
    }

    public TranslationOptionsBuilder setPopulationMode(InclusionMode populationMode) {
      this.populationMode = populationMode;
      return this;
    }

    public TranslationOptionsBuilder setStrict(boolean strict) {
      this.strict = strict;
      return this;
    }
  }
}
