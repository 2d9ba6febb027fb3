/*
 * Lists operators, from numeric comparisons such as GREATER_THAN and BETWEEN to per-value checks
 * such as IS_DICTIONARY_WORD.
 */
package com.hubspot.content;

public enum FeatureOperator {
    GREATER_THAN,
    BETWEEN,
    EQUALS,
    BUCKETED,
    EXISTS,
    IS,
    IS_TRUE,
    IS_CAPITALIZED,
    IS_DICTIONARY_WORD,
    IS_COMMON_USA_NAME,
    CONTAINS_SPECIAL_CHARACTERS,
    CONTAINS_DIGITS,
    ALL_UPPERCASE,
    ALL_LOWERCASE,
    IS_VALID,
    IS_FREE_ACCOUNT,
    HAS_ANY,
    IS_SIMILAR
}
