/*
 * Declares the login audit value that LoginAuditEgg implements, and converts a UsersProtos login
 * audit message into a LoginAuditEgg.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@ImmutableStyle @Value.Immutable
public interface LoginAuditEggValue extends LoginAuditAttributes
{

    /**
     * Each message field whose has-check fails becomes an empty Optional, so the builder stores
     * null for it. The login type is stored by its enum number. build cannot throw here, because
     * loginAt, loginTypeId and succeeded, the only required attributes, are always set.
     */
    static LoginAuditEgg fromMessage(UsersProtos.LoginAuditMessage login)
  {
    return LoginAuditEgg.builder()
        .setLoginAt(login.getLoginAt())
        .setLoginTypeId(login.getLoginType().getNumber())
        .setLoginUserId(login.hasUserId() ? Optional.of(login.getUserId()) : Optional.empty())
        .setActingUserId(login.hasActingUserId() ? Optional.of(login.getActingUserId()) : Optional.empty())
        .setLoginUserEmail(login.hasUserEmail() ? Optional.of(login.getUserEmail())
                                       : Optional.empty())
        .setPortalId(login.hasPortalId() ? Optional.of(login.getPortalId()) : Optional.empty())
        .setRedirectUrl(login.hasRedirectUrl() ? Optional.of(login.getRedirectUrl()) : Optional.empty())
        .setClientIpAddress(login.hasClientIpAddress() ? Optional.of(login.getClientIpAddress()) : Optional.empty())
        .setSucceeded(login.getSucceeded())
        .build();
  }


}
