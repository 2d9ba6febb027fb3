/*
 * Preferences link whose URL uses the unsubscribe-all endpoint and never carries a subscription;
 * isUnsubscribeAllUrl recognizes such URLs.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.regex.Pattern;

public class UnsubscribeAllLink extends PreferencesLink {
    public static final String UNSUBSCRIBE_ALL_ENDPOINT = "unsubscribe-all";
    public static final String UNSUBSCRIBE_LINK_ALL_KEY = "unsubscribe_link_all";

    /**
     * Matches http or https URLs whose path reaches unsubscribe-all under either a content/ prefix
     * or hs/manage-preferences, followed by any suffix or none.
     */
    public static final Pattern URL_PATTERN = Pattern.compile("^https?://.+?/(content/.+?|hs/manage-preferences)/unsubscribe-all.*?$");

    protected UnsubscribeAllLink(String domain, String email, Optional<Long> fromTimestamp, Optional<Long> toTimestamp, Optional<EventProtos.BounceEvent> offset) {
        // The subscription is always passed as absent.
        super(domain, email, fromTimestamp, toTimestamp, Optional.absent(), offset);
    }

    @Override
    protected String getEndpoint() {
        return UNSUBSCRIBE_ALL_ENDPOINT;
    }

    public static boolean isUnsubscribeAllUrl(String url) {
        return URL_PATTERN.matcher(url).matches();
    }
}
