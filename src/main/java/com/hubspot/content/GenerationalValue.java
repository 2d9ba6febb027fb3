package com.hubspot.content;

/**
 * A value paired with the generation it was retrieved at.
 */
public class GenerationalValue<ValueType> {

  /**
   * Both fields are final, so a pair never changes after it is built.
   */
  private final long generation;
  private final ValueType value;

  public GenerationalValue(long generation, ValueType value) {
    this.generation = generation;
    this.value = value;
  }

  public long getGeneration() {
    return generation;
  }

  public ValueType getValue() {
    return value;
  }
}
