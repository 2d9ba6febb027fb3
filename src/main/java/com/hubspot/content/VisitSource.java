/*
 * Lists visit sources; toReportType maps each one to the ReportType constant with the same name,
 * which exists for all nine.
 */
package com.hubspot.content;

public enum VisitSource {
  ORGANIC_SEARCH, // 0
  EMAIL_MARKETING, // 1
  PAID_SEARCH, // 2
  PAID_SOCIAL, // 3
  SOCIAL_MEDIA, // 4
  DIRECT_TRAFFIC, // 5
  REFERRALS, // 6
  OTHER_CAMPAIGNS, // 7
  OFFLINE; // 8

  public ReportType toReportType() {
    return ReportType.valueOf(this.name());
  }
}
