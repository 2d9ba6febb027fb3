/*
 * Immutable value that holds an app, an event name and a list of dated integer metrics.
 */
package com.hubspot.content;

import java.time.LocalDate;
import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface EventMetricsInfo {
  String getApp();
  String getEvent();
  List<Pair2<LocalDate, Integer>> getMetrics();
}
