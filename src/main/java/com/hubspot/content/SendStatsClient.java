/*
 * Reads send counts and send-credit figures for a portal from the email API through
 * EmailApiClient. Each method builds a GET path from its arguments, fetches the result, and turns
 * an absent result into an error with Preconditions2.getOptionalOrNotFound. The count endpoints
 * return a small JSON object read through SendCountResponse, while the monthly credit history
 * arrives as a map keyed by month.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Optional;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.YearMonth;

public class SendStatsClient {
  private final EmailApiClient emailApiClient;

  @Inject
  public SendStatsClient(EmailApiClient emailApiClient) {
    this.emailApiClient = emailApiClient;
  }

  @SuppressWarnings("unused")
  public int getSendCountForMonth(int portalId, int year, int month) throws IOException {
    // Year and month are written into the path as plain integers, so month 3 becomes the segment
    // "3" with no zero padding.
    return Preconditions2.getOptionalOrNotFound(emailApiClient.fetch(emailApiClient.buildGetRequest(Optional.of(portalId),
                                                                                                  String.format("internal/rollup/sends/%d/%d/all", year, month),
                                                                                                  Collections.emptyMap()),
                                                                                                  SendCountResponse.class),
                                                                    "EmailAPI returned invalid 404").getCount();
  }

  /**
   * The lower-cased constant name is the last path segment, e.g. BATCHEMAIL becomes "batchemail".
   */
  public enum SendCategory {
    ALL,
    AUTOMATION,
    BATCHEMAIL
  }

  @SuppressWarnings("unused")
  public int getSendCountForDate(int portalId, SendCategory category, DateTime ymd) throws IOException {
    // Year, month and day are taken from the DateTime in its own zone; the time of day is ignored.
    return Preconditions2.getOptionalOrNotFound(emailApiClient.fetch(emailApiClient.buildGetRequest(Optional.of(portalId),
                                                                                                  String.format("internal/rollup/sends/%d/%d/%d/%s",
                                                                                                                ymd.getYear(), ymd.getMonthOfYear(), ymd.getDayOfMonth(), category.name().toLowerCase()),
                                                                                                  Collections.emptyMap()),
                                                                                                  SendCountResponse.class),
                                                                    "EmailAPI returned invalid 404.").getCount();
  }

  /**
   * Holds only the "count" field of the response; Jackson builds it through the private
   * constructor.
   */
  static class SendCountResponse {
    private final int count;

    @JsonCreator
    private SendCountResponse(@JsonProperty("count") int count) {
      this.count = count;
    }

    private int getCount() {
      return count;
    }
  }

  public PortalMonthlyStats getSendCredits(int portalId) throws IOException {
    // Unlike the count methods, the parsed PortalMonthlyStats object is returned whole.
    return Preconditions2.getOptionalOrNotFound(emailApiClient.fetch(emailApiClient.buildGetRequest(Optional.of(portalId),
                                                                                                   "portalstatus/sendcredits",
                                                                                                   Collections.emptyMap()),
                                                                                                   PortalMonthlyStats.class), "EmailAPI returned invalid 404");
  }

  public Optional<Integer> getSendCreditsForMonth(int portalId, YearMonth yearMonth) throws IOException {
    // The body is fetched as a raw String and parsed afterwards into a map from month key to
    // credit count.
    Optional<String> result = emailApiClient.fetch(emailApiClient.buildGetRequest(Optional.of(portalId),
        String.format("portalstatus/sendcredits/history/%s/%s", yearMonth.getYear(), yearMonth.getMonthOfYear()),
        Collections.emptyMap()), String.class);
    Map<String, Integer> creditResult = Json.mapper.readValue(
        Preconditions2.getOptionalOrNotFound(result, "EmailAPI returned invalid 404"),
        new TypeReference<Map<String, Integer>>(){});
    // Joda's YearMonth.toString() gives ISO "yyyy-MM", so the key is zero-padded (month 3 becomes
    // "-03") even though the path was not; a missing key gives absent.
    return Optional.fromNullable(creditResult.get(yearMonth.toString()));
  }
}
