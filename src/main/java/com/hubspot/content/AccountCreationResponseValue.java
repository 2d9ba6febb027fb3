/*
 * Result of creating an account: its account, IP addresses and DKIM info, implemented by
 * AccountCreationResponse.
 */
package com.hubspot.content;

import java.util.Collection;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface AccountCreationResponseValue {
    Account getAccount();
    Collection<IpAddress> getIpAddresses();
    DkimInfo getDkimInfo();
}
