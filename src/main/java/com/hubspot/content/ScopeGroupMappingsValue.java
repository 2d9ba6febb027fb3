/*
 * Declares the two stored attributes of a scope group mapping and four lookups derived from them,
 * which ScopeGroupMappings caches per instance after first use.
 */
package com.hubspot.content;

import com.google.common.collect.Multimap;

import java.util.Map;
import java.util.function.Function;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ScopeGroupMappingsValue {

    ScopeGroupsInventory getScopeGroupsInventory();

    ScopeRegistry getScopesInventoryWrap();

    @Value.Lazy
    default Map<Integer, String> getScopeGroupNameById() {
        // Streams the inventory's scope groups once per call, so any implementation that does not
        // cache the result rebuilds the map each time.
        return getScopeGroupsInventory().getScopeGroups().stream()
                .collect(CollectionUtils2.toImmutableMap(ScopeGroup::getId, ScopeGroup::getName));
    }

    @Value.Lazy
    default Map<String, Integer> getScopeGroupIdByName() {
        return getScopeGroupsInventory().getScopeGroups().stream()
                .collect(CollectionUtils2.toImmutableMap(ScopeGroup::getName, ScopeGroup::getId));
    }

    @Value.Lazy
    default Map<String, ScopeGroup> getScopeGroupByName() {
        return getScopeGroupsInventory().getScopeGroups().stream()
                .collect(CollectionUtils2.toImmutableMap(ScopeGroup::getName, Function.identity()));
    }

    @Value.Lazy
    default Multimap<Integer, String> getScopeGroupIdToScope() {
        // Each inventory entry contributes its group id, mapped to the name of its scope as found
        // by id in the registry, so this lookup depends on both attributes.
        return getScopeGroupsInventory().getEntries().stream()
                .collect(CollectionUtils2.toHashMultimapFlattened(
                        ScopeRecord2::getScopeGroupId,
                        scopeRecord2 -> getScopesInventoryWrap().getById(scopeRecord2.getScopeId()).getName())
                );
    }
}
