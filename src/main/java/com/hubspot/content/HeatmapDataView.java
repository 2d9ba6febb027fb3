/*
 * Read-only view of heatmap data: optional start and end seconds plus a list of points.
 */
package com.hubspot.content;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface HeatmapDataView {
  Optional<Double> getStartSeconds();

  Optional<Double> getEndSeconds();

  List<HeatmapPoint> getPoints();
}
