package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collection;

public class PageCacheBlacklistClient {
  /**
   * Dates go out as zero-padded year-month-day with a four-digit year. LocalDate has no time or
   * zone, so the value is sent exactly as the caller gave it.
   */
  private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
  private final EmailApiClient emailApiClient;

  @Inject
  public PageCacheBlacklistClient(EmailApiClient emailApiClient) {
    this.emailApiClient = emailApiClient;
  }

  /**
   * Fetches blacklisted ip addresses from the system
   * @param startDate         - Date to begin fetching ips from
   * @param userAgentIps      - List of ip addresses to check
   * @return                  - Collection of blacklisted ips
   */
  public Collection<BlacklistedIp> getBlacklistedIps(LocalDate startDate, Collection<String> userAgentIps) throws IOException {
    // The request has no portal id, so the lookup is not tied to one portal. The whole
    // userAgentIps collection goes out as the "ips" query parameter, and an absent result goes to
    // getOptionalOrNotFound.
    return Preconditions2.getOptionalOrNotFound(emailApiClient.fetchWithType(emailApiClient.buildGetRequest(Optional.absent(), "blacklist/ip", ImmutableMap.of("since", startDate.format(DATE_FORMATTER), "ips", userAgentIps)), new TypeReference<Collection<BlacklistedIp>>(){}), "Email API returned invalid 404");
  }
}
