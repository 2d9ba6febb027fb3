/*
 * Builds a manage-preferences URL for one email on one domain. toString packs the email, optional
 * time bounds, subscription and offset into a PreferencesToken, then formats the encoded token
 * into the URL together with the domain, the subclass's endpoint and the fixed version 1.
 * Subclasses only choose the endpoint.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

abstract class PreferencesLink {
    private final int version = 1;

    private final String domain;
    private final String email;

    private final Optional<Long> fromTimestamp;
    private final Optional<Long> toTimestamp;
    private final Optional<EmailProtos.SubscriptionProto> subscription;
    private final Optional<EventProtos.BounceEvent> offset;

    protected PreferencesLink(String domain, String email, Optional<Long> fromTimestamp, Optional<Long> toTimestamp, Optional<EmailProtos.SubscriptionProto> subscription, Optional<EventProtos.BounceEvent> offset) {
        // Domain and email must be non-null and non-empty or IllegalArgumentException is thrown;
        // the Optional arguments are stored without checks.
        Preconditions.checkArgument(!Strings.isNullOrEmpty(domain), "Parameter 'domain' must be supplied");
        Preconditions.checkArgument(!Strings.isNullOrEmpty(email), "Parameter 'email' must be supplied");

        this.domain = domain;
        this.email = email;

        this.fromTimestamp = fromTimestamp;
        this.toTimestamp = toTimestamp;
        this.subscription = subscription;
        this.offset = offset;
    }

    @Override
    public String toString() {
        return buildUrl(new PreferencesToken(email, fromTimestamp, toTimestamp, subscription, offset).toEncodedString());
    }

    protected abstract String getEndpoint();

    private String buildUrl(String token) {
        return String.format("http://%s/hs/manage-preferences/%s?v=%s&d=%s", domain, getEndpoint(), version, token);
    }
}
