/*
 * Declares the three required attributes that FacebookConnectedAccount implements and builds.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface FacebookConnectedAccountView {

    int getPortalId();

    long getAccountId();

    long getFacebookUserId();
}
