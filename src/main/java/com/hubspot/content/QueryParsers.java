/*
 * Translates request strings into content types and person report field codes. Names are matched
 * case-insensitively against fixed lookup tables, and unknown names are rejected with
 * TableNotFoundException2.
 */
package com.hubspot.content;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Optional;

public class QueryParsers {
  /**
   * Keys must be lower case, because each lookup lower-cases the input first.
   */
  private static final Map<String, ContentModels.ContentType2> contentTypesByName = ImmutableMap.<String, ContentModels.ContentType2>builder()
      .put("standard-page", ContentModels.ContentType2.STANDARD_PAGE)
      .put("landing-page", ContentModels.ContentType2.LANDING_PAGE)
      .put("listing-page", ContentModels.ContentType2.LISTING_PAGE)
      .put("blog-post", ContentModels.ContentType2.BLOG_POST)
      .build();

  /**
   * Each name maps to one field code, and a lookup succeeds only on these exact lower-case
   * spellings.
   */
  private static final Map<String, AnalyticsData.ReportFieldCode> personTypesByName = ImmutableMap.<String, AnalyticsData.ReportFieldCode>builder()
      .put("visits", AnalyticsData.ReportFieldCode.VISITS)
      .put("submissions", AnalyticsData.ReportFieldCode.SUBMISSIONS)
      .put("leads", AnalyticsData.ReportFieldCode.LEADS)
      .put("customers", AnalyticsData.ReportFieldCode.CUSTOMERS)
      .put("contacts", AnalyticsData.ReportFieldCode.CONTACTS)
      .put("subscribers", AnalyticsData.ReportFieldCode.SUBSCRIBERS)
      .put("marketing-qualified-leads", AnalyticsData.ReportFieldCode.MARKETING_QUALIFIED_LEADS)
      .put("sales-qualified-leads", AnalyticsData.ReportFieldCode.SALES_QUALIFIED_LEADS)
      .put("opportunites", AnalyticsData.ReportFieldCode.OPPORTUNITIES)
      .put("others", AnalyticsData.ReportFieldCode.OTHERS)
      .put("custom1", AnalyticsData.ReportFieldCode.CUSTOM_1)
      .put("custom2", AnalyticsData.ReportFieldCode.CUSTOM_2)
      .put("custom3", AnalyticsData.ReportFieldCode.CUSTOM_3)
      .put("custom4", AnalyticsData.ReportFieldCode.CUSTOM_4)
      .put("custom5", AnalyticsData.ReportFieldCode.CUSTOM_5) 
      .build();

  /**
   * Null, empty and "all" in any letter case all yield null rather than a content type.
   * "Blog-Post" yields BLOG_POST, and any other name throws.
   */
  public static ContentModels.ContentType2 parseContentType(String contentType) {
    if (Strings.isNullOrEmpty(contentType)) {
      return null;
    }

    // toLowerCase without arguments uses the JVM's default locale.
    final String lowerCaseContentType = contentType.toLowerCase();

    if ("all".equals(lowerCaseContentType)) {
      return null;
    }

    if (contentTypesByName.containsKey(lowerCaseContentType)) {
      return contentTypesByName.get(lowerCaseContentType);
    }
    
    throw new TableNotFoundException2("Invalid content type");
  }

  /**
   * Unlike parseContentType, this has no null or "all" case: a null input throws
   * NullPointerException from toLowerCase, and an unknown name throws TableNotFoundException2.
   */
  public static AnalyticsData.ReportFieldCode parsePersonType(String personType) {
    final String lowerCasePersonType = personType.toLowerCase();

    if (personTypesByName.containsKey(lowerCasePersonType)) {
      return personTypesByName.get(lowerCasePersonType);
    }

    throw new TableNotFoundException2("Invalid person type");
  }

  /**
   * Turns Optional.of("") into an empty Optional, and leaves every other value, present or absent,
   * unchanged.
   */
  public static Optional<String> nonEmpty(Optional<String> s) {
    return s.filter(string -> !string.isEmpty());
  }
}
