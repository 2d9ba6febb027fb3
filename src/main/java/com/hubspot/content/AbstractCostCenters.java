/*
 * Set of cost centers that can report its highest id and build new sets by combining itself with
 * others through the base class's streamWith and streamOverriding.
 */
package com.hubspot.content;

import java.util.stream.Collectors;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractCostCenters
extends CollectionBase<CostCenter>
{
    public int maxId() {
        // An empty set gives 0; for example, ids {3, 7} give 7.
        return indexById().keySet()
            .stream()
            .max(Integer::compare)
            .orElse(0);
    }

    public CostCenters costCentersByName(final Iterable<CostCenter> costCenters) {
        return CostCenters.ofSet(streamWith(costCenters).collect(Collectors.toSet()));
    }

    public CostCenters costCentersById(final Iterable<CostCenter> costCenters) {
        return CostCenters.ofSet(streamOverriding(costCenters).collect(Collectors.toSet()));
    }
}
