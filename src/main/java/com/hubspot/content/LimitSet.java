/*
 * Wraps one limit list and indexes its entries by id and by name when it is constructed, so every
 * lookup afterwards is a map read. The find methods report a miss as an absent Guava Optional, and
 * the get methods build on them and turn a miss into an IllegalArgumentException that names the id
 * or name asked for.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Set;

/**
 * One limit list, indexed by limit id and by limit name.
 */
public class LimitSet {

    private final FeatureSchema.LimitList limits;
    private final Map<Integer, FeatureSchema.Entry> byId;
    private final Map<String, FeatureSchema.Entry> byName;

    public LimitSet(FeatureSchema.LimitList limits) {
        this.limits = limits;
        // ImmutableMap.Builder.build throws IllegalArgumentException on a duplicate key, so two
        // entries that share an id, or two that share a name, make construction fail.
        ImmutableMap.Builder<Integer, FeatureSchema.Entry> ids = ImmutableMap.builder();
        ImmutableMap.Builder<String, FeatureSchema.Entry> names = ImmutableMap.builder();
        for (FeatureSchema.Entry entry : limits.getLimitsList()) {
            ids.put(entry.getId(), entry);
            names.put(entry.getName(), entry);
        }
        this.byId = ids.build();
        this.byName = names.build();
    }

    public FeatureSchema.LimitList getProto() {
        return limits;
    }

    public Optional<FeatureSchema.Entry> findById(int id) {
        return Optional.fromNullable(byId.get(id));
    }

    public Optional<FeatureSchema.Entry> findByName(String name) {
        return Optional.fromNullable(byName.get(name));
    }

    public FeatureSchema.Entry getById(int id) {
        Optional<FeatureSchema.Entry> entry = findById(id);
        if (!entry.isPresent()) {
            throw new IllegalArgumentException("Unknown limit id: " + id);
        }
        return entry.get();
    }

    public FeatureSchema.Entry getByName(String name) {
        Optional<FeatureSchema.Entry> entry = findByName(name);
        if (!entry.isPresent()) {
            throw new IllegalArgumentException("Unknown limit name: " + name);
        }
        return entry.get();
    }

    public Set<Integer> getIds() {
        // Both key sets come from immutable maps, so callers can't change them. They iterate in
        // the order of the limit list.
        return byId.keySet();
    }

    public Set<String> getNames() {
        return byName.keySet();
    }
}
