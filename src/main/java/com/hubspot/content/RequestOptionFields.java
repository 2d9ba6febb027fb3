/*
 * Turns a WorkflowRequestOptions into the set of field names a caller asked to include: each of
 * eight flags maps to one key constant, and a flag counts only when it is present and true.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public class RequestOptionFields {
    static final String idKey = "id";
    static final String insertedAtKey = "insertedAt";
    static final String updatedAtKey = "updatedAt";
    static final String nameKey = "name";
    static final String enabledKey = "enabled";
    static final String typeKey = "type";
    static final String contactListIdsKey = "contactListIds";
    static final String originalAuthorUserIdKey = "originalAuthorUserId";

    /**
     * An absent flag is treated like false, so options with nothing set yield an empty set; for
     * example, only flags one and five set to true gives {id, enabled}, in insertion order since
     * ImmutableSet keeps it.
     */
    public static Set<String> includedFields(final WorkflowRequestOptions options) {
        final ImmutableSet.Builder<String> result = ImmutableSet.builder();
        if (options.getFlagOne().orElse(false)) result.add(idKey);
        if (options.getFlagTwo().orElse(false)) result.add(insertedAtKey);
        if (options.getFlagThree().orElse(false)) result.add(updatedAtKey);
        if (options.getFlagFour().orElse(false)) result.add(nameKey);
        if (options.getFlagFive().orElse(false)) result.add(enabledKey);
        if (options.getFlagSix().orElse(false)) result.add(typeKey);
        if (options.getFlagSeven().orElse(false)) result.add(contactListIdsKey);
        if (options.getFlagEight().orElse(false)) result.add(originalAuthorUserIdKey);
        return result.build();
    }
}
