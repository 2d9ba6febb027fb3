/*
 * Holds shared string constants for reports: placeholder identifiers, labels for rows with unknown
 * keywords, and the paid social key.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class ReportConstants {
  /**
   * SourceRule.detailOrEmpty returns an empty string for any detail equal to this value.
   */
  public static final String PLACEHOLDER_ID = "c90e6907-e895-479c-8689-0d22fa660677";
  public static final String SECONDARY_PLACEHOLDER_ID = "9bae4a1c-0f1c-11e1-9afb-58b0357d1cb3";
  public static final String TERTIARY_PLACEHOLDER_ID = "c1d25565-f664-4089-9f0a-1734cc1b3a65";
  public static final List<String> PLACEHOLDER_IDS = ImmutableList.of(PLACEHOLDER_ID, PLACEHOLDER_ID);

  public static final String UNKNOWN_KEYWORDS_SSL_LABEL = "Unknown keywords (SSL)";
  public static final String UNKNOWN_KEYWORDS_IMAGE_PREVIEW_LABEL = "Unknown keywords (image preview)";
  /**
   * The HTTPS and TLS labels are the same string as the SSL label, so all three display
   * identically.
   */
  public static final String UNKNOWN_KEYWORDS_HTTPS_LABEL = UNKNOWN_KEYWORDS_SSL_LABEL;
  public static final String UNKNOWN_KEYWORDS_TLS_LABEL = UNKNOWN_KEYWORDS_SSL_LABEL;

  public static final String PAID_SOCIAL_KEY = "paidsocial";
}
