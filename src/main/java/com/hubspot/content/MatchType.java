/*
 * Keyword match types with a string code used as their JSON form, convertible to and from the
 * AdWords keyword match type. Lookups by code are case-insensitive because the input is
 * upper-cased before searching the code index.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.api.ads.adwords.axis.v201607.cm.KeywordMatchType;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;

public enum MatchType {
    EXACT("EXACT"),
    PHRASE("PHRASE"),
    BROAD("BROAD");

    private final String code;

    /**
     * Maps.uniqueIndex keys each constant by its code and throws if two constants share one.
     */
    private static Map<String, MatchType> byCode = Maps.uniqueIndex(Arrays.asList(values()), MatchType::getCode);

    static Map<MatchType, KeywordMatchType> keywordMatchTypes = ImmutableMap.of(
            EXACT, KeywordMatchType.EXACT,
            PHRASE, KeywordMatchType.PHRASE,
            BROAD, KeywordMatchType.BROAD
    );

    MatchType(String code) {
        this.code = code;
    }

    @JsonCreator
    public static MatchType fromCode(String code) {
        Preconditions2.checkNotNull(code, "code cannot be null");
        // Upper-casing first means "phrase" and "Phrase" both resolve to PHRASE.
        MatchType matchType = byCode.get(code.toUpperCase());
        if (matchType == null) {
            throw new IllegalArgumentException(String.format("Unsupported match type: %s", code));
        }
        return matchType;
    }

    public static MatchType fromKeywordMatchType(KeywordMatchType keywordMatchType) {
        // Goes through the AdWords value string, so it fails the same way as fromCode for an
        // unknown value.
        return fromCode(keywordMatchType.getValue());
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    public KeywordMatchType toKeywordMatchType() {
        return KeywordMatchType.fromString(getCode().toUpperCase());
    }
}
