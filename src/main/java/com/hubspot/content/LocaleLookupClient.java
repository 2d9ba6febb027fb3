/*
 * Implements LocaleLookup by building a LocaleRequest and passing it to a QueryableCache's query;
 * the methods differ only in which request fields they set. The Code methods call the matching
 * full-result method and return its locale string.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.hubspot.content.LocaleSettings.LocaleRequest;
import com.hubspot.content.LocaleSettings.LocaleResult;

public class LocaleLookupClient implements LocaleLookup {

  private final QueryableCache<LocaleResult, LocaleRequest> requestService;

  @Inject
  public LocaleLookupClient(QueryableCache<LocaleResult, LocaleRequest> requestService) {
    this.requestService = requestService;
  }

  @Override
  public LocaleResult getUserLocale(int hub, int userId) {
    // Sets only hub and user id, leaving the email and skip flag unset.
    return requestService.query(LocaleRequest.newBuilder()
                                             .setHubId(hub)
                                             .setUserId(userId)
                                             .build());
  }

  @Override
  public LocaleResult getLocaleByEmail(int hub, String email) {
    return requestService.query(LocaleRequest.newBuilder()
                                             .setHubId(hub)
                                             .setEmail(email)
                                             .build());
  }

  @Override
  public LocaleResult getLocaleWithEmail(int hub, int userId, String email) {
    // Sets skipLookup; UserHubLocaleResolver reads that flag to fetch hub settings fresh and, when
    // both user id and email are present, builds the user from them instead of looking the user
    // up.
    return requestService.query(LocaleRequest.newBuilder()
                                             .setHubId(hub)
                                             .setUserId(userId)
                                             .setEmail(email)
                                             .setSkipLookup(true)
                                             .build());
  }

  @Override
  public String getUserLocaleCode(int hub, int userId) {
    // Reads the locale from the full result, so it goes through the same cached query as
    // getUserLocale.
    return getUserLocale(hub, userId).getLocale();
  }

  @Override
  public String getLocaleCodeByEmail(int hub, String email) {
    return getLocaleByEmail(hub, email).getLocale();
  }
}
