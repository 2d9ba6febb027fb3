/*
 * Declares settings for connecting to a remote host; only local address and EHLO name may be
 * absent.
 */
package com.hubspot.content;

import java.net.InetAddress;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public
interface DeliveryAgentConfigData {
    Optional<InetAddress> getLocalAddress();

    Optional<String> getLocalEhloName();

    String getMxGroup();

    InetAddress getRemoteAddress();

    String getRemoteDomainName();

    int getRemotePort();

    /**
     * Applies when the builder never set it, so StartTLS defaults on.
     */
    @Value.Default
    default boolean isStartTlsEnabled() {
        return true;
    }
}
