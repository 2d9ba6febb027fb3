/*
 * Shared constants for analytics reporting. They cover paging defaults, a record cap, channel and
 * metric name strings, and the set of report types used as the default channels.
 */
package com.hubspot.content;

import java.util.EnumSet;

public class AnalyticsConstants {
    /**
     * 60 * 24 = 1440 minutes in one day.
     */
    public static final int MINUTES_PER_DAY = 60 * 24;
    public static final int DEFAULT_PAGE_SIZE = 32;
    public static final int MAX_RECORDS = 100000;
    public static final String DEFAULT_SOURCE = "";
    public static final String DEFAULT_MEDIUM = "";
    public static final String OFFLINE_CHANNEL = "offline";
    public static final String OTHER_CHANNEL_NAME = "Other";
    public static final String OVERALL = "overall";
    public static final int DEFAULT_PAGE = 1;

    // metric names
    public static final String TOTAL = "total";
    public static final String SESSIONS = "sessions";
    public static final String INTERACTIONS = "interactions";
    public static final String VIEWS = "views";
    public static final String BOUNCES = "bounces";
    public static final String NEW_VISITORS = "new-visitors";
    public static final String TIME = "time";


    // the default channel report types
    public static final EnumSet<ReportType> DEFAULT_CHANNEL_TYPES = EnumSet
        .of(ReportType.ORGANIC_SEARCH,
            ReportType.EMAIL_MARKETING,
            ReportType.PAID_SEARCH,
            ReportType.SOCIAL_MEDIA,
            ReportType.REFERRALS,
            ReportType.OTHER_CAMPAIGNS,
            ReportType.OFFLINE,
            ReportType.VISITS_BY_PAGE,
            ReportType.PAID_SOCIAL,
            ReportType.DEVICE_TYPE);
}
