package com.hubspot.content.model.targeted;

/**
  * Targeted smart object with a typed value.
  * @param <T> Value type
  */
public interface SmartObjectIF<T> {

  long getCriterionId();

  String getDisplayName();

  /**
   * A plain int; nothing here limits its range or uniqueness.
   */
  int getOrder();

  T getValue();
}
