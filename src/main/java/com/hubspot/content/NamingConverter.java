/*
 * Pairs a forward and a backward Translator between two conventions built from one override table:
 * forward uses it as given and backward uses its inverse.
 */
package com.hubspot.content;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

public class NamingConverter {

    private Translator forward;
    private Translator backward;

    public NamingConverter(NamingConvention from, NamingConvention to) {
        this(from, to, new HashMap<String, String>());
    }

    public NamingConverter(NamingConvention from, NamingConvention to, ImmutableMap<String, String> overrides) {
        // Copying into a HashMap makes the call select the Map constructor rather than this one.
        this(from, to, new HashMap<>(overrides));
    }

    public NamingConverter(NamingConvention from, NamingConvention to, Map<String, String> overrides) {
        // HashBiMap.create rejects duplicate values, so two override keys mapping to the same name
        // throw IllegalArgumentException.
        BiMap<String, String> overridesNote = HashBiMap.create(overrides);
        this.forward = Translator.create(from, to, ImmutableMap.copyOf(overridesNote));
        this.backward = Translator.create(to, from, ImmutableMap.copyOf(overridesNote.inverse()));
    }

    public Translator forward() {
        return forward;
    }

    public Translator backward() {
        return backward;
    }

}
