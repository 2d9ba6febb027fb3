package com.hubspot.content;

import java.util.Collection;

import org.immutables.value.Value;

/**
 * Filter that compares a field against values using an operator.
 */
@Value.Immutable
@ImmutableStyle
public interface FieldFilter2 {
    /**
     * The generated builder rejects null for each of these three values.
     */
    String getField();
    FacebookFieldOperator getOperator();
    Collection<String> getValue();
}
