/*
 * Lists report types, each with a numeric code and a short name, and indexes them so a type can be
 * looked up from either value. Declaration order matters: ReportKey compares these enums by it,
 * and ReportKeyStreams uses the next declared type as a range bound. Inserting a constant
 * therefore changes how keys sort.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.Maps;

import java.util.Map;

public enum ReportType {
  SOURCES_SUMMARY(1, "summary"),
  ORGANIC_SEARCH(2, "organic"),
  EMAIL_MARKETING(3, "email"),
  PAID_SEARCH(4, "paid"),
  SOCIAL_MEDIA(5, "social"),
  DIRECT_TRAFFIC(6, "direct"),
  REFERRALS(7, "referrals"),
  OTHER_CAMPAIGNS(8, "other"),
  OFFLINE(9, "offline"),
  VISITS_BY_PAGE(10, "pages"),
  LANDING_PAGES(11, "landing-pages"),
  TOTALS(12, "totals"),
  PEOPLE(13, "people"),
  CONTENT_ASSISTS(14, "content-assists"),
  EVENT_COMPLETIONS(15, "event-completions"),
  PROGRESSIONS(16, "progressions"),
  STATISTICS(17, "statistics"),
  // code 18 is not used
  CTA(19, "cta"),
  CTA_URL(20, "cta-url"),
  SOCIAL_ASSISTS(21, "social-assists"),
  CTA_PLACEMENT(22, "cta-placement"),
  STANDARD_PAGES(23, "standard-pages"),
  FORM(24, "form"),
  FORM_BY_URL(25, "form-by-url"),
  BLOG_POSTS(26, "blog-posts"),
  PAID_SOCIAL(27, "paid-social"),
  LISTING_PAGES(28, "listing-pages"),
  DEVICE_TYPE(29, "device-type"),
  WEB_ANALYTICS(30, "web-analytics"),
  WEB_ANALYTICS_DASHBOARD(31, "web-analytics-dashboard"),
  CAMPAIGN(32, "campaign");

  short code;
  String shortName;

  /**
   * Java creates enum constants before running the other static initializers in declaration order,
   * so values() is complete when these maps are filled.
   */
  private static final Map<String, ReportType> shortNameIndex = Maps.newHashMap();
  static {
    for (ReportType type : ReportType.values()) {
      shortNameIndex.put(type.shortName, type);
    }
  }

  private static final Map<Short, ReportType> codeIndex = Maps.newHashMap();
  static {
    for (ReportType type : ReportType.values()) {
      codeIndex.put(type.getCode(), type);
    }
  }

  private ReportType(int code, String shortName) {
    this.code = (short) code;
    this.shortName = shortName;
  }

  /**
   * Returns null for a code that has no type, such as 18.
   */
  public static ReportType fromCode(short code) {
    return codeIndex.get(code);
  }
  
  /**
   * The lookup is exact and case-sensitive, and an unknown name returns null.
   */
  public static ReportType fromShortName(String shortName) {
    return shortNameIndex.get(shortName);
  }
  
  public static boolean hasCode(short s) {
    return codeIndex.containsKey(s);
  }

  public short getCode() {
    return code;
  }

  public String getShortName() {
    return shortName;
  }
}
