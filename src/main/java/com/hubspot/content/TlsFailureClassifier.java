package com.hubspot.content;

import com.hubspot.content.EmailDelivery.DeliveryDetails.BounceType;
import com.hubspot.content.EmailDelivery.DeliveryDetails.DeliveryLocation;

import java.util.Optional;

public class TlsFailureClassifier implements BounceRule {

    @Override
    public Optional<MatcherResponse> evaluate(BounceEvent bounceEvent) {
        // Checked first, so a STARTTLS-stage bounce gets MEDIUM even when its text would give
        // HIGH. Lowercasing below makes the phrase check case-insensitive.
        if (bounceEvent.getLocation().isPresent() &&
            bounceEvent.getLocation().get() == DeliveryLocation.STARTTLS) {
            return Optional.of(MatcherResponse.builder()
                    .confidence(Confidence.MEDIUM)
                    .bounceType(BounceType.TLS_FAILURE)
                    .build());
        } else if (bounceEvent.getResponse().toLowerCase().contains("not an ssl/tls record")) {
            return Optional.of(MatcherResponse.builder()
                    .confidence(Confidence.HIGH)
                    .bounceType(BounceType.TLS_FAILURE)
                    .build());
        } else {
            return Optional.empty();
        }
    }
}
