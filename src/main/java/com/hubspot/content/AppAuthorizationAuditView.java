/*
 * Defines the six attributes that the immutable AppAuthorizationAudit and its builder implement
 * and require.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface AppAuthorizationAuditView {

    int getPortalId();
    int getAppId();
    int getUserId();
    AuditSource getSource();
    AuditAction2 getAction();
    long getActionAt();

}
