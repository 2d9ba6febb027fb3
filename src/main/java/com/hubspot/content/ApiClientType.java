/*
 * Maps each kind of outgoing API client to the user-agent string it sends. Each constant stores
 * its string once, at construction.
 */
package com.hubspot.content;

public enum ApiClientType {
    CONTACTS("Acme-Contacts"),
    SUBMISSIONS("Acme-Submission"),
    BREAKER("Acme-BreakerTest"),
    ANALYTICS_API("Analytics API Client"),
    HUBSPOT_CONNECT("Acme Connect"),
    ANALYTICS_API_NIO("Analytics API NIO Client/3.0"),
    ANALYTICS_JOBS("Acme-Analytics-Jobs");

    private final String userAgent;

    ApiClientType(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent(){
        return userAgent;
    }
}
