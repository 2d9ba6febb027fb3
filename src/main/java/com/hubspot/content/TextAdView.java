/*
 * Immutables value type for a text ad: optional ad group, headline, display URL, description,
 * paths, final and tracking URLs, status and enabled flag, plus a keyword list.
 */
package com.hubspot.content;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class TextAdView {
    /**
     * Unless the builder sets it, this is true exactly when an ad group id is present.
     */
    @Value.Default
    boolean hasBidValue() {
        return getAdGroupId().isPresent();
    }

    @Value.Default
    public AdType getAdType() {
        return AdType.TEXT_AD;
    }

    public abstract Optional<Long> getAdGroupId();

    public abstract Optional<String> getHeadlinePart1();

    public abstract Optional<String> getDisplayUrl();

    public abstract Optional<String> getDescription();

    public abstract Optional<String> getPath1();

    public abstract Optional<String> getPath2();

    public abstract List<String> getKeywords();

    public abstract Optional<String> getFinalUrl();

    public abstract Optional<String> getTrackingUrlTemplate();

    public abstract Optional<String> getStatus();

    public abstract Optional<Boolean> isEnabled();
}
