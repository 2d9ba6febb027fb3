/*
 * Flags a bounce as a TLS failure, judged either by where delivery stopped or by the response
 * text.
 */
package com.hubspot.content;

import com.hubspot.content.BounceTypes.BounceCategory.ResponseType;
import com.hubspot.content.EmailDelivery.DeliveryDetails.DeliveryLocation;

import java.util.Optional;

public class TlsFailureClassifier implements BounceRule {

    @Override
    public Optional<MatcherResponse> evaluate(ResponseMatchRequestValue bounceEvent) {
        // A STARTTLS location wins over the text check and gets only MEDIUM confidence, even when
        // the text also matches.
        if (bounceEvent.getLocation().isPresent() &&
            bounceEvent.getLocation().get() == DeliveryLocation.STARTTLS) {
            return Optional.of(MatcherResponse.builder()
                    .setConfidence(Confidence.MEDIUM)
                    .setType(ResponseType.TLS_FAILURE)
                    .build());
        } else if (bounceEvent.getResponse().toLowerCase().contains("not an ssl/tls record")) {
            // Reached only when the location is absent or not STARTTLS; lowercasing lets "Not an
            // SSL/TLS record" match, at HIGH confidence.
            return Optional.of(MatcherResponse.builder()
                    .setConfidence(Confidence.HIGH)
                    .setType(ResponseType.TLS_FAILURE)
                    .build());
        } else {
            return Optional.empty();
        }
    }
}
