/*
 * Enumerates audit resource kinds, each with a fixed integer code, plus a reverse lookup by code.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Optional;

public enum AuditResource {
    IP_ADDRESS(1),
    ACCOUNT(2),
    IP_ACCOUNT_LOOKUP(3),
    DKIM_INFO(4);

    /**
     * uniqueIndex throws if two constants share a code, failing class initialization.
     */
    private final static ImmutableMap<Integer, AuditResource> CODES_BY_VALUE = Maps.uniqueIndex(Arrays.asList(values()), auditResource -> auditResource.code);

    private final int code;

    AuditResource(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code such as 5 yields an empty Optional.
     */
    static Optional<AuditResource> fromCode(int code) {
        return Optional.ofNullable(CODES_BY_VALUE.get(code));
    }
}
