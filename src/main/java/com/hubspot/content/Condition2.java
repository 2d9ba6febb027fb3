/*
 * Represents one filter condition as a dimension column, an operator and an optional value, built
 * by Jackson from JSON properties or by the convenience constructors. The Operator enum maps each
 * operator to its SQL symbol and classifies it as JSON-based, standalone or negated. Equality and
 * hashing cover all three fields, so equal conditions can be found in sets and maps. The match
 * helpers test for a specific base-table column holding a specific value.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Condition2 {
  /**
   * Several constants share one symbol, e.g. equals and json_equals both give '=', so callers tell
   * them apart with isJsonOperator rather than by symbol.
   */
  public enum Operator {
    equals("="),
    does_not_equal("!="),
    is_not_null("IS NOT NULL"),
    is_null("IS NULL"),
    in("IN"),
    not_in("NOT IN"),
    less_than("<"),
    less_than_or_equal_to("<="),
    greater_than(">"),
    greater_than_or_equal_to(">="),
    like("LIKE"),
    not_like("NOT LIKE"),
    json_equals("="),
    json_not_equals("!="),
    json_is_set("!=''"),
    json_ilike("ILIKE"),
    ilike("ILIKE"),
    not_ilike("NOT ILIKE"),
    /**
     * This symbol embeds a second predicate on events_hourly_rollup.what_extra_json in addition to
     * the empty-string test.
     */
    json_is_not_set(" = ''  OR events_hourly_rollup.what_extra_json is null");

    private final String symbol;

    Operator(String symbol) {
      this.symbol = symbol;
    }

    /**
     * Ignores jsonField and returns the same symbol as getSymbol.
     */
    public String getQuery(String jsonField) {
      return symbol;
    }

    public String getSymbol() {
      return symbol;
    }

    public boolean isJsonOperator() {
      return this == json_equals
          || this == json_not_equals
          || this == json_is_set
          || this == json_is_not_set
          || this == json_ilike;
    }

    /**
     * These operators test presence alone, so a condition using them can be built with the value
     * absent.
     */
    public boolean isStandalone() {
      return this == is_not_null
          || this == is_null
          || this == json_is_set
          || this == json_is_not_set;
    }

    /**
     * Only these three count as negated; not_in, json_not_equals and is_null are not in the set.
     */
    private static final Set<Operator> NEGATED_OPERATORS = ImmutableSet.of(does_not_equal, not_like, not_ilike);

    public boolean isNegated() {
      return NEGATED_OPERATORS.contains(this);
    }
  }

  private final QueryColumn dimension;
  private final Operator operation;
  private final Optional<String> value;

  public QueryColumn getDimension() {
    return dimension;
  }

  public Operator getOperation() {
    return operation;
  }

  public Optional<String> getValue() {
    return value;
  }

  /**
   * Jackson creator; value uses Guava's Optional, and the class annotation makes unknown JSON
   * properties ignored.
   */
  public Condition2(
    @JsonProperty("dimension") QueryColumn dimension,
    @JsonProperty("operation") Operator operation,
    @JsonProperty("value") Optional<String> value) {
    this.dimension = dimension;
    this.operation = operation;
    this.value = value;
  }

  /**
   * Guava's Optional.of rejects null, so conditions without a value go through the two-argument
   * constructor.
   */
  public Condition2(QueryColumn dimension, Operator operation, String value) {
    this(dimension, operation, Optional.of(value));
  }

  public Condition2(QueryColumn dimension, Operator operation) {
    this(dimension, operation, Optional.absent());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Condition2 other = (Condition2) o;

    // dimension and value must be non-null here; operators are compared by identity, which is
    // exact for enum constants.
    return dimension.equals(other.dimension) && operation == other.operation && value.equals(other.value);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(dimension, operation, value);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("dimension", dimension)
        .add("operation", operation)
        .add("value", value)
        .toString();
  }

  /**
   * True for values starting with 'cohorts.', e.g. 'cohorts.min_timestamp'; matches needs the
   * whole string to fit, which the trailing .* allows.
   */
  public boolean hasCohortValue() {
    return value.isPresent() && value.get().matches("cohorts\\..*");
  }

  /**
   * The dimension column must be non-null once the table is TABLE, since equals is called on it.
   */
  public boolean matchesWhereApp(String whereApp) {
    return getDimension().getTable() == QueryColumn.TableName2.TABLE
        && getDimension().getColumn().equals("where_app")
        && getValue().isPresent()
        && getValue().get().equals(whereApp);
  }

  public boolean matchesWhatEvent(String whatEvent) {
    return getDimension().getTable() == QueryColumn.TableName2.TABLE
        && getDimension().getColumn().equals("what_event")
        && getValue().isPresent()
        && getValue().get().equals(whatEvent);
  }
}
