/*
 * Names fixed combinations of SendKey dimensions, each with a one-byte code, and builds combined
 * string keys for a message by joining one value from each dimension with underscores. combine
 * draws values from KeySetData and combineMultimap from a prebuilt index; both share combineValues
 * for the cross product. fromCode and fromSet look constants up by code or by dimension set
 * through two static maps built when the enum loads.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.twenty.common.collect.ImmutableSet;
import com.google.twenty.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public enum SendKeySet {
    // Keyset all
    ALL(0,
        SendKey.SENDING_IP, SendKey.MAILFROM_DOMAIN, SendKey.FRIENDLYFROM_DOMAIN,
        SendKey.RECIPIENT_DOMAIN, SendKey.RECIPIENT_MX_GROUP, SendKey.RECIPIENT_PROTECTOR
    ),
    ALL_BUT_PROTECTOR(13,
        SendKey.SENDING_IP, SendKey.MAILFROM_DOMAIN, SendKey.FRIENDLYFROM_DOMAIN,
        SendKey.RECIPIENT_DOMAIN, SendKey.RECIPIENT_MX_GROUP
    ),
    // KeySet of 1 key
    SENDING_IP(1, SendKey.SENDING_IP),
    MAILFROM_DOMAIN(2, SendKey.MAILFROM_DOMAIN),
    FRIENDLYFROM_DOMAIN(3, SendKey.FRIENDLYFROM_DOMAIN),
    RECIPIENT_DOMAIN(4, SendKey.RECIPIENT_DOMAIN),
    RECIPIENT_MX_GROUP(5, SendKey.RECIPIENT_MX_GROUP),
    RECIPIENT_PROTECTOR(6, SendKey.RECIPIENT_PROTECTOR),
    // KeySet of 2 keys
    SENDING_IP_FRIENDLY_FROM(7, SendKey.SENDING_IP, SendKey.FRIENDLYFROM_DOMAIN),
    SENDING_IP_RECIPIENT_DOMAIN(8, SendKey.SENDING_IP, SendKey.RECIPIENT_DOMAIN),
    SENDING_IP_RECIPIENT_MX_GROUP(9, SendKey.SENDING_IP, SendKey.RECIPIENT_MX_GROUP),
    SENDING_IP_RECIPIENT_PROTECTOR(10, SendKey.SENDING_IP, SendKey.RECIPIENT_PROTECTOR),
    MAILFROM_DOMAIN_RECIPIENT_DOMAIN(11, SendKey.MAILFROM_DOMAIN, SendKey.RECIPIENT_DOMAIN),
    MAILFROM_DOMAIN_MX_GROUP(12, SendKey.MAILFROM_DOMAIN, SendKey.RECIPIENT_MX_GROUP),
    ;

    private final ImmutableList<SendKey> dimensions;
    private final byte code;
    /**
     * uniqueIndex throws on a duplicate key, so two constants with the same code or the same
     * dimension set stop the enum from loading.
     */
    private static final ImmutableMap<Byte, SendKeySet> codeIndex =
            Maps.uniqueIndex(Arrays.asList(values()), SendKeySet::getCode);
    private static final ImmutableMap<ImmutableSet<SendKey>, SendKeySet> dimensionSetIndex =
            Maps.uniqueIndex(Arrays.asList(values()), SendKeySet::toEnumSet);

    SendKeySet(int code, SendKey... dimensions) {
        // Codes above 127 would wrap when narrowed, so they must stay within byte range to
        // round-trip through fromCode.
        this.code = (byte) code;
        this.dimensions = ImmutableList.copyOf(dimensions);
    }

    /**
     * A set ignores order, so fromSet finds a constant whatever order its keys arrive in;
     * dimensions keep their order only for joining values.
     */
    public ImmutableSet<SendKey> toEnumSet() {
        return Sets.immutableEnumSet(dimensions);
    }

    public ImmutableList<SendKey> getDimensions() {
        return dimensions;
    }

    public byte getCode() {
        return this.code;
    }

    public int size() {
        return dimensions.size();
    }

    public Collection<String> combine(KeySetData message) {
        Collection<Collection<String>> collect = dimensions
            .stream()
            .map(keySet -> keySet.collectValues(message))
            .collect(Collectors.toList());

        // If there are any dimensions having no values, the keyset itself has no values.
        boolean hasEmptyValues = collect.stream().anyMatch(Collection::isEmpty);
        // One empty dimension empties the whole result: SENDING_IP_RECIPIENT_PROTECTOR with no
        // protectors yields nothing even when the IP is known.
        if (hasEmptyValues) {
            return Collections.emptyList();
        } else {
            return combineValues(collect.iterator());
        }
    }

    private Collection<String> combineValues(Iterator<Collection<String>> iter) {
        if (iter.hasNext()) {
            Collection<String> left = iter.next();
            Collection<String> right = combineValues(iter);
            if (right.isEmpty()) {
                return left;
            }

            List<String> accumulator = new ArrayList<>(left.size() * right.size());
            for (String leftValue : left) {
                for (String rightValue : right) {
                    accumulator.add(leftValue + "_" + rightValue);
                }
            }

            return accumulator;
        }

        // Reached only past the last collection, where the empty result tells the caller above to
        // return its own values unchanged.
        return Collections.emptyList();
    }

    public Collection<String> combineMultimap(Multimap<SendKey, String> index) {
        // Guava's Multimap.get returns an empty collection for an absent key, so a dimension
        // missing from the index counts as empty below.
        Collection<Collection<String>> collect = dimensions
            .stream()
            .map(index::get)
            .collect(Collectors.toList());

        // If there are any dimensions having no values, the keyset itself has no values.
        boolean hasEmptyValues = collect.stream().anyMatch(Collection::isEmpty);

        if (hasEmptyValues) {
            return Collections.emptyList();
        } else {
            return combineValues(collect.iterator());
        }
    }

    public static Optional<SendKeySet> fromCode(byte code) {
        return Optional.ofNullable(codeIndex.get(code));
    }

    public static Optional<SendKeySet> fromSet(ImmutableSet<SendKey> keySet) {
        return Optional.ofNullable(dimensionSetIndex.get(keySet));
    }
}
