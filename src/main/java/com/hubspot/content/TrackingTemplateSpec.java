/*
 * Immutable holder of an optional tracking template, with warnings derived from the template and
 * helpers that wrap a template string into a TrackingUrlTemplate. Empty values are left out of
 * JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.collect.ImmutableSet;

import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Value.Immutable
@ImmutableStyle
public abstract class TrackingTemplateSpec {

    public abstract Optional<String> getTemplate();

    /**
     * Derived from getTemplate rather than set by callers; an absent template yields an empty set.
     */
    @Value.Derived
    public Set<TrackingTemplateError> getWarnings() {
        ImmutableSet.Builder<TrackingTemplateError> builder = ImmutableSet.builder();

        getTemplate().ifPresent(template -> {
            // A present template that is not the default adds one warning.
            if (!AdsTrackingTemplate.isDefaultTemplate(template)) {
                builder.add(TrackingTemplateError.TRACKING_TEMPLATE_NOT_HUBSPOT_DEFAULT);
            }
        });

        return builder.build();
    }

    /**
     * Wraps with ofNullable, so a null template gives a builder set from an empty Optional instead
     * of throwing.
     */
    public static TrackingUrlTemplate fromTemplate(String template) {
        return TrackingUrlTemplate.builder()
                .setTemplateFromOptional(Optional.ofNullable(template))
                .build();
    }

    public static TrackingUrlTemplate fromOptionalTemplate(Optional<String> template) {
        return TrackingUrlTemplate.builder()
                .setTemplateFromOptional(template)
                .build();
    }

}
