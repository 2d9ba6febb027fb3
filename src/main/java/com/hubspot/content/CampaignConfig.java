/*
 * Immutables-generated value holding Facebook ad settings and an optional owner URL.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class CampaignConfig {

	public abstract FacebookAdWrapper getSettings();

	public abstract Optional<HttpUrl> getOwner();
}
