/*
 * Asks the list-segments service, through ListSegmentsBaseClient, whether one contact belongs to
 * each of a set of lists, and turns the reply into a map from list id to true or false. The base
 * client already throws on 401 and on server errors. Of the responses it passes back, a 404
 * becomes ContactNotFoundException and any other error goes to throwUnknownResponse, which always
 * throws a RuntimeException carrying the status and body.
 */
package com.hubspot.content;

import com.google.common.collect.Multimap;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes a list of list-ids {@code listIds} and returns a map from each
 * element of {@code listIds} to a boolean indicating whether a contact belongs
 * to each list.
 */
public class ContactListMembershipClient {
  private final ListSegmentsBaseClient baseClient;

  @Inject
  public ContactListMembershipClient(ListSegmentsBaseClient baseClient) {
    this.baseClient = baseClient;
  }

  public Map<Integer, Boolean> getListMemberships(int portalId, long contactVid, List<Integer> listIds) throws UnauthorizedApiException, ApiFailureException, IOException {
    String endpoint = String.format("contact/vid/%d/is-member-of-lists", contactVid);
    // Each list id becomes its own repeated listId query parameter, so ids 4 and 9 give listId=4
    // and listId=9.
    Multimap<String, String> queryParams = listIds.stream()
        .collect(GuavaCollectors.toImmutableMultimap(listId -> "listId", String::valueOf));
    HttpResponse2 httpResponse2 = baseClient.get(endpoint, portalId, queryParams);
    if (httpResponse2.getStatusCode() == 404) {
      throw new ContactNotFoundException(contactVid);
    }
    if (httpResponse2.isError()) {
      throwUnknownResponse(httpResponse2);
    }
    ContactListMembership contactListMembership = httpResponse2.getAs(ContactListMembership.class);
    // The puts run in the order member, not-member, missing, so an id that appears in more than
    // one group keeps the last value written. Missing ids are reported as false, e.g. member [4]
    // and missing [9] give {4=true, 9=false}.
    Map<Integer, Boolean> memberships = new HashMap<>();
    contactListMembership.getMemberOfListIds().stream()
        .forEach(id -> memberships.put(id, true));
    contactListMembership.getNotMemberOfListIds().stream()
        .forEach(id -> memberships.put(id, false));
    contactListMembership.getMissingListIds().stream()
        .forEach(id -> memberships.put(id, false));
    return memberships;
  }

  protected static void throwUnknownResponse(HttpResponse2 httpResponse2) {
    throw new RuntimeException(String.format("Unknown response from contacts api: status=%d, message=%s",
            httpResponse2.getStatusCode(), httpResponse2.getAsString()));
  }
}
