/*
 * Asks the meetings API for a user's audit total, using the LegacyApiClient that MeetingsModule
 * binds under MEETINGS_API_CLIENT.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMultimap;
import com.google.inject.Inject;
import com.google.inject.name.Named;

public class AuditClient
{
  private final LegacyApiClient client; // That's for meetings api

  @Inject
  public AuditClient(@Named(MeetingsModule.MEETINGS_API_CLIENT) LegacyApiClient client)
  {
    this.client = client;
  }

  public int countUserAudits(final int portalId, final int userId)
  {
    // userId goes into the path and portalId is sent as the portalId parameter; e.g. user 7 in
    // portal 42 requests audit/user/7/total with portalId=42.
    return client.get(String.format("audit/user/%d/total", userId), Integer.class,
                ImmutableMultimap.of(
                    "portalId", Integer.toString(portalId)
                )
    );
  }
}
