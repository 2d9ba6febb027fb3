/*
 * Declares the four attributes that FacebookAuth implements; only the access token carries the
 * AdsNamespaceEntry JSON view, and the HubSpot user id may be absent.
 */
package com.hubspot.content;

import com.hubspot.content.AdsNamespace.AdsNamespaceEntry;
import com.fasterxml.jackson.annotation.JsonView;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface FacebookAuthView {

    int getPortalId();

    @JsonView(AdsNamespaceEntry.class)
    String getAccessToken();

    Optional<Integer> getHubSpotUserId();

    long getFacebookUserId();
}
