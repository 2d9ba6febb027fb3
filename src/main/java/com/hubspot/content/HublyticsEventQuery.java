/*
 * Holds the parameters of an event query: an account id, an email, start and end times in
 * milliseconds, segment filters and the columns to return. Setters return this for chaining.
 * hasEmail and hasAccountId report whether the optional identifiers are present.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HublyticsEventQuery {
  private String accountId;
  private String email;
  private long startMillis;
  private long endMillis;

  private SegmentFilter filters = new SegmentFilter();
  /**
   * Default column list, kept unless setColumns replaces it; it is a mutable list, so callers can
   * also edit it through getColumns.
   */
  private List<String> columns = Lists.newArrayList(
    "hublytics_account_id",
    "what_event",
    "when_timestamp",
    "who_identifier_v2",
    "who_email",
    "where_app",
    "where_screen",
    "where_subscreen",
    "what_event_subtype",
    "what_extra_json"
  );

  public String getAccountId() {
    return accountId;
  }

  public HublyticsEventQuery setAccountId(String accountId) {
    this.accountId = accountId;
    return this;
  }

  public String getEmail() {
    return email;
  }

  public HublyticsEventQuery setEmail(String email) {
    this.email = email;
    return this;
  }

  public long getStartMillis() {
    return startMillis;
  }

  public HublyticsEventQuery setStartMillis(long startMillis) {
    this.startMillis = startMillis;
    return this;
  }

  public long getEndMillis() {
    return endMillis;
  }

  public HublyticsEventQuery setEndMillis(long endMillis) {
    this.endMillis = endMillis;
    return this;
  }

  public SegmentFilter getFilters() {
    return filters;
  }

  public HublyticsEventQuery setFilters(SegmentFilter filters) {
    this.filters = filters;
    return this;
  }

  public List<String> getColumns() {
    return columns;
  }

  public HublyticsEventQuery setColumns(List<String> columns) {
    this.columns = columns;
    return this;
  }

  /**
   * Blank and whitespace-only values count as absent, the same as null.
   */
  public boolean hasEmail() {
    return StringUtils.isNotBlank(getEmail());
  }

  public boolean hasAccountId() {
    return StringUtils.isNotBlank(getAccountId());
  }
}
