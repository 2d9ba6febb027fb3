/*
 * Loads every ContextHook service once into an immutable list. capture stores each hook's captured
 * value in a snapshot keyed by hook identity, restore applies those values, and release hands back
 * what restore applied. release therefore expects the snapshot returned by restore, not the one
 * from capture, since only that one holds the applied values. The overloads without a type pass
 * null as the type.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Holds global information on any ContextHooks that are registered with the classloader via SPI {@link java.util.ServiceLoader}
 * Simple utility methods to capture and restore data are provided.
 */
public enum ContextHookRegistry {
    INSTANCE;

    private final Collection<ContextHook> hooks;

    private ContextHookRegistry() {
        // ServiceLoader discovers the hooks when the enum constant is initialized; the list never
        // changes afterwards.
        hooks = ImmutableList.copyOf(ServiceLoader.load(ContextHook.class));
    }

    public ContextSnapshot capture(String type) {
        final IdentityHashMap<ContextHook, Object> map = new IdentityHashMap<>();
        for (ContextHook hook : hooks) {
            map.put(hook, hook.capture(type));
        }
        return new ContextSnapshot(Collections.unmodifiableMap(map));
    }

    public ContextSnapshot restore(String type, ContextSnapshot snapshot) {
        final IdentityHashMap<ContextHook, Object> map = new IdentityHashMap<>();
        for (ContextHook hook : hooks) {
            Object snap = snapshot.values.get(hook);
            // Hooks whose captured value is null are skipped and get no entry in the returned
            // snapshot.
            if (snap != null) {
                try {
                    map.put(hook, hook.apply(type, snap));
                } catch (RuntimeException e) {
                    // The hooks already applied release what they applied before the failure
                    // propagates.
                    map.forEach((applied, value) -> applied.release(type, value));
                    throw e;
                }
            }
        }
        return new ContextSnapshot(Collections.unmodifiableMap(map));
    }

    public void release(String type, ContextSnapshot snapshot) {
        for (ContextHook hook : hooks) {
            // Every hook is called, and one with no entry in the snapshot receives null.
            hook.release(type, snapshot.values.get(hook));
        }
    }

    public ContextSnapshot capture() {
        return capture(null);
    }

    public void release(ContextSnapshot snapshot) {
        release(null, snapshot);
    }


    public ContextSnapshot restore(ContextSnapshot snapshot) {
        return restore(null, snapshot);
    }



    public static class ContextSnapshot {
        /**
         * Keyed by hook identity through IdentityHashMap and wrapped unmodifiable.
         */
        private final Map<ContextHook, Object> values;

        private ContextSnapshot(Map<ContextHook, Object> values) {
            this.values = values;
        }

    }
}
