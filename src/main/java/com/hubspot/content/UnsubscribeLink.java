/*
 * Preferences link whose URL uses the unsubscribe endpoint and may carry a subscription;
 * isUnsubscribeUrl recognizes such URLs.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.regex.Pattern;

public class UnsubscribeLink extends PreferencesLink {
    public static final String UNSUBSCRIBE_ENDPOINT = "unsubscribe";
    public static final String UNSUBSCRIBE_LINK_KEY = "unsubscribe_link";

    /**
     * Because .*? allows any suffix, a path ending in hs/manage-preferences/unsubscribe-all also
     * matches, so isUnsubscribeAllUrl is the test that separates the two kinds.
     */
    public static final Pattern URL_PATTERN = Pattern.compile("^https?://.+?/(?:content/.+?|hs/manage-preferences)/unsubscribe.*?$");

    protected UnsubscribeLink(String domain, String email, Optional<Long> fromTimestamp, Optional<Long> toTimestamp, Optional<EmailProtos.SubscriptionProto> subscription, Optional<EventProtos.BounceEvent> offset) {
        super(domain, email, fromTimestamp, toTimestamp, subscription, offset);
    }

    @Override
    protected String getEndpoint() {
        return UNSUBSCRIBE_ENDPOINT;
    }

    public static boolean isUnsubscribeUrl(String url) {
        return URL_PATTERN.matcher(url).matches();
    }
}
