/*
 * Declares a four-attribute report whose concrete immutable form, with its builder and JSON
 * creator, is AudiencePerformanceReportView.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AudiencePerformanceReport {

  abstract long getClicks();

  abstract long getImpressions();

  abstract double getCost();

  abstract double getConversions();
}
