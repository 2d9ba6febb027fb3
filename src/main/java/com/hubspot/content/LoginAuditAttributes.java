/*
 * Read-only attributes of one login attempt, without an id; the builder's fromAttributes copies
 * them, skipping any empty Optional.
 */
package com.hubspot.content;

import java.util.Optional;

public interface LoginAuditAttributes {
    long getLoginAt();

    int getLoginTypeId();

    Optional<Integer> getLoginUserId();

    Optional<Integer> getActingUserId();

    Optional<String> getLoginUserEmail();

    Optional<Integer> getPortalId();

    Optional<String> getRedirectUrl();

    Optional<String> getClientIpAddress();

    boolean isSucceeded();
}
