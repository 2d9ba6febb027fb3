/*
 * Defines single-bit int flag constants for bits 0 through 20, plus a lookup from a page
 * validation issue type to the flag mask that its PageCheckRule declares.
 */
package com.hubspot.content;

import com.google.common.collect.Maps;

import java.util.Map;

public class ContentFlags {
    /**
     * Each constant is one bit, so masks combine with | and are tested with &; for example, FLAG_1
     * | FLAG_4 is 5.
     */
    public static final int FLAG_1 = (1 << 0);
    public static final int FLAG_2 = (1 << 1);
    public static final int FLAG_4 = (1 << 2);
    public static final int FLAG_8 = (1 << 3);
    public static final int FLAG_16 = (1 << 4);
    public static final int FLAG_32 = (1 << 5);
    public static final int FLAG_64 = (1 << 6);
    public static final int FLAG_128 = (1 << 7);
    public static final int FLAG_256 = (1 << 8);
    public static final int FLAG_512 = (1 << 9);
    public static final int FLAG_1024 = (1 << 10);
    public static final int FLAG_2048 = (1 << 11);
    /**
     * Has the same value as FLAG_2048, bit 11, so the two cannot be told apart once they are OR-ed
     * into a mask.
     */
    public static final int FLAG_2048_ALIAS = (1 << 11);
    public static final int FLAG_4096 = (1 << 12);
    public static final int FLAG_8192 = (1 << 13);
    public static final int FLAG_16384 = (1 << 14);
    public static final int FLAG_32768 = (1 << 15);
    public static final int FLAG_65536 = (1 << 16);
    public static final int FLAG_131072 = (1 << 17);
    public static final int FLAG_262144 = (1 << 18);
    public static final int FLAG_524288 = (1 << 19);
    public static final int FLAG_1048576 = (1 << 20);

    /**
     * Filled once when the class loads, with one entry per PageCheckRule. If two rules share an
     * issue type, the rule later in values() order overwrites the earlier mask.
     */
    public static final Map<PageProtos.ValidationResult.ValidationError.IssueType, Integer> map = Maps.newHashMap();

    static {
        // Runs in the static initializer, so the map is complete before any code can read it
        // through this class.
        for (final PageCheckRule rule : PageCheckRule.values()) {
            map.put(rule.getIssueType(), rule.getFlagMask());
        }
    }
}
