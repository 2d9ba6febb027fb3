/*
 * Fixed set of association kinds, each with a small integer id that can be looked up again with
 * fromId or written out as a single byte.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.function.Function;

public enum AssociationType {
    COMPANY_TO_CONTACT(0),
    COMPANY_TO_DEAL(1),
    CONTACT_TO_DEAL(2),
    COMPANY_TO_ENGAGEMENT(3),
    CONTACT_TO_ENGAGEMENT(4),
    DEAL_TO_ENGAGEMENT(5),
    PARENT_TO_CHILD_COMPANY(6);

    private final int id;
    private static final ImmutableMap<Integer, AssociationType> BY_ID = Arrays
            .stream(AssociationType.values())
            .collect(GuavaCollectors.toImmutableMap(AssociationType::getId, Function.identity()));

    AssociationType(int id) {
        this.id = id;
    }

    private byte byteValue() {
        // The cast keeps only the low 8 bits; every id declared here (0 to 6) fits, so
        // DEAL_TO_ENGAGEMENT.toBytes() gives {5}.
        return (byte) this.id;
    }

    public byte[] toBytes() {
        return new byte[] { byteValue() };
    }

    public int getId() {
        return this.id;
    }

    /**
     * Returns null for an id with no constant, such as 7, because the map lookup finds no entry.
     */
    public static AssociationType fromId(int id) {
        return BY_ID.get(id);
    }
}
