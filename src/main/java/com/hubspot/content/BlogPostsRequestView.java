package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.joda.time.LocalDate;

/**
 * An analytics request for one portal, scoped by dates, paged and sorted; the same query
 * parameters as {@link AnalyticsRequest}.
 */
public interface BlogPostsRequestView {

  int getPortalId();

  Optional<LocalDate> getStart();

  Optional<LocalDate> getEnd();

  Optional<Integer> getLimit();

  Optional<Integer> getOffset();

  Optional<SortField2> getSort();

  Optional<SortDirection> getSortDirection();

  List<QueryParam2> getQueryParams();

  List<QueryParam2> getDimensionParams();

  /**
   * portalId is always added. Start, end, offset, limit, sort and sortDir follow in that order,
   * each only when present. A fresh mutable list is returned so implementations can append to it.
   */
  default List<QueryParam2> toBaseQueryParams() {
    List<QueryParam2> params = new ArrayList<>();

    params.add(new QueryParam2("portalId", String.valueOf(getPortalId())));

    getStart().ifPresent(start -> params.add(new QueryParam2("start", String.valueOf(toDateInt(start)))));
    getEnd().ifPresent(end -> params.add(new QueryParam2("end", String.valueOf(toDateInt(end)))));
    getOffset().ifPresent(offset -> params.add(new QueryParam2("offset", String.valueOf(offset))));
    getLimit().ifPresent(limit -> params.add(new QueryParam2("limit", String.valueOf(limit))));
    getSort().ifPresent(s -> params.add(new QueryParam2("sort", s.name().toLowerCase())));
    getSortDirection().ifPresent(sd -> params.add(new QueryParam2("sortDir", sd.name().toLowerCase())));

    return params;
  }

  /**
   * Packs the date as yyyymmdd.
   */
  default int toDateInt(LocalDate date) {
    return (date.getYear() * 10000) + (date.getMonthOfYear() * 100) + date.getDayOfMonth();
  }

  // Metrics a request can be sorted on
  enum SortField2 {
    RAW_VIEWS,
    VISITS,
    LEADS,
    CUSTOMERS,
    SUBMISSIONS,
    CLOSED_CUSTOMERS,
    VISITORS,
    CTA_VIEWS,
    CTA_CLICKS,
    ENGAGED_LEADS,
    ENGAGED_CUSTOMERS,
    COMPLETIONS,
    REVENUE,
    CONTACTS,
    SUBSCRIBERS,
    MARKETING_QUALIFIED_LEADS,
    SALES_QUALIFIED_LEADS,
    OPPORTUNITIES,
    OTHERS,
    CUSTOM_1,
    CUSTOM_2,
    CUSTOM_3,
    CUSTOM_4,
    CUSTOM_5,
    EVANGELISTS,
    FORM_VIEWS,
    SUBMISSIONS_PER_VIEW
  }

  enum SortDirection {
    ASC, DESC
  }

  enum Period2 {
    DAILY("d"),
    WEEKLY("w"),
    MONTHLY("m"),
    YEARLY("y"),
    TOTAL("total");

    final String key;

    Period2(String key) {
      this.key = key;
    }

    public String getKey() {
      return key;
    }
  }

  /**
   * Neither the key nor the value is checked for null.
   */
  final class QueryParam2 {
    private final String key;
    private final String value;

    public QueryParam2(String key, String value) {
      this.key = key;
      this.value = value;
    }

    public String getKey() {
      return key;
    }

    public String getValue() {
      return value;
    }
  }
}
