/*
 * Declares the two read-only attributes that Immutables builds a value class from.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface AppAuthorizationExistenceValue {
	HubSpotOwnedIntegration getHubSpotOwnedIntegration();

	boolean isAppAuthorizationExists();
}
