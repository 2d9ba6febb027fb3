package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * Source interface for the generated EventDetail; details is required and heatmap data is
 * optional.
 */
@Value.Immutable
@ImmutableStyle
public interface EventDetailValue
{
	String getDetails();

	Optional<HeatmapData> getHeatmapData();
}
