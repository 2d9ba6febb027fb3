package com.hubspot.content;

/**
 * Reads and changes the limit definitions (the limit spec). LimitClient does it through the
 * product API.
 */
public interface LimitService {
  FeatureSchema.LimitList getSpec();

  LimitSet getLimitSet();

  FeatureSchema.Entry save(FeatureSchema.Entry limit);

  void delete(int id);

  void reload();
}
