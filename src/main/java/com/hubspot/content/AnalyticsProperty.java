/*
 * Maps each analytics or social property constant to its lowercase string name, which starts with
 * hs_analytics_ or hs_social_. Callers read that name through getPropertyName.
 */
package com.hubspot.content;

public enum AnalyticsProperty {
    FIRST_URL("hs_analytics_first_url"),
    LAST_URL("hs_analytics_last_url"),
    FIRST_TIMESTAMP("hs_analytics_first_timestamp"),
    LAST_TIMESTAMP("hs_analytics_last_timestamp"),
    LAST_VISIT_TIMESTAMP("hs_analytics_last_visit_timestamp"),
    FIRST_REFERRER("hs_analytics_first_referrer"),
    LAST_REFERRER("hs_analytics_last_referrer"),
    NUM_PAGE_VIEWS("hs_analytics_num_page_views"),
    NUM_EVENT_COMPLETIONS("hs_analytics_num_event_completions"),
    NUM_VISITS("hs_analytics_num_visits"),
    SOURCE("hs_analytics_source"),
    SOURCE_DATA_1("hs_analytics_source_data_1"),
    SOURCE_DATA_2("hs_analytics_source_data_2"),
    NUM_BROADCAST_CLICKS("hs_social_num_broadcast_clicks"),
    SOCIAL_LAST_ENGAGEMENT("hs_social_last_engagement"),
    SOCIAL_TWITTER_CLICKS("hs_social_twitter_clicks"),
    SOCIAL_FACEBOOK_CLICKS("hs_social_facebook_clicks"),
    SOCIAL_LINKEDIN_CLICKS("hs_social_linkedin_clicks"),
    SOCIAL_GOOGLE_PLUS_CLICKS("hs_social_google_plus_clicks"),
    REVENUE("hs_analytics_revenue"),
    FIRST_VISIT_TIMESTAMP("hs_analytics_first_visit_timestamp"),
    AVERAGE_PAGE_VIEWS("hs_analytics_average_page_views");

    /**
     * Set once by the constructor and final, so each constant always returns the same name.
     */
    private final String propertyName;

    private AnalyticsProperty(String propertyName) {
        this.propertyName = propertyName;
    }

    /**
     * Returns the string the constant was declared with, for example FIRST_URL gives
     * hs_analytics_first_url.
     */
    public String getPropertyName() {
        return propertyName;
    }

}
