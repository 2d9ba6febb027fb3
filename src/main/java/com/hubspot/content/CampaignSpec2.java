/*
 * Immutables-generated value pairing Facebook ad settings with a list of AdCreative2 entries.
 */
package com.hubspot.content;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class CampaignSpec2 {

	public abstract FacebookAdWrapper getSettings();
	
	public abstract List<AdCreative2> getAdGroups();
	
}
