/*
 * Declares the fields of a creative report entry, which LinkedInCreativeReportView implements with
 * a builder, copy-on-change withers and JSON support; only hubSpotUpdateId may be absent, and its
 * builder rejects nulls for the others.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class CreativeReportView {

    public abstract String getUpdateKey();

    public abstract Optional<String> getHubSpotUpdateId();

    public abstract boolean isWasCloned();

    public abstract long getCreativeId();

    public abstract String getCreativeStatus();

    public abstract String getComment();

    public abstract String getDescription();

    public abstract Publication getShare();

    public abstract Funnel2 getFunnel();

    public abstract EngagementCounts getSocialInteractions();
}
