package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * One condition of a segment filter: a dimension (the queried column), the operation applied to
 * it and the value it is compared with. A new instance has no value.
 */
public class FilterCondition {

  /**
   * The operation of a condition. Only equals is matched.
   */
  public enum Operator {
    equals
  }

  private QueryColumn dimension;
  private Operator operation;
  private Optional<String> value = Optional.absent();

  public QueryColumn getDimension() {
    return dimension;
  }

  public FilterCondition setDimension(QueryColumn dimension) {
    this.dimension = dimension;
    return this;
  }

  public Operator getOperation() {
    return operation;
  }

  public FilterCondition setOperation(Operator operation) {
    this.operation = operation;
    return this;
  }

  public Optional<String> getValue() {
    return value;
  }

  public FilterCondition setValue(Optional<String> value) {
    this.value = value;
    return this;
  }
}
